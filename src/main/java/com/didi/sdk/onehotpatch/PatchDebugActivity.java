package com.didi.sdk.onehotpatch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.commonstatic.bean.LoadResult;

import java.io.File;

/**
 * The hot patch's debug screen (the action com.didi.sdk.onehotpatch.debug, from the about screen's
 * debug entries): the outcome of the last patch load and the patch installed for this version.
 */
public class PatchDebugActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onehotpatch_activity_debug);
        LoadResult result = ONEPatchFacade.getLastResult();
        File patch = PatchManager.getInstalledPatch(this);
        String none = getString(R.string.onehotpatch_debug_none);
        ((TextView) findViewById(R.id.onehotpatch_debug_result)).setText(
                getString(R.string.onehotpatch_debug_result, result == null ? none : result.toString()));
        ((TextView) findViewById(R.id.onehotpatch_debug_patch)).setText(
                getString(R.string.onehotpatch_debug_patch, patch == null ? none : patch.getAbsolutePath()));
    }
}
