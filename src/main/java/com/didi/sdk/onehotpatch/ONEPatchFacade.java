package com.didi.sdk.onehotpatch;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.onehotpatch.commonstatic.bean.LoadResult;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * The hot patch launch: at the application's start it looks for the patch installed for the
 * running version of the app and loads it; with no patch the app goes on unpatched. Nothing that
 * goes wrong here stops the app.
 */
public final class ONEPatchFacade {

    private static final String TAG = "ONEPatchFacade";

    private static volatile LoadResult sLastResult;

    private static volatile ClassLoader sPatchLoader;

    private ONEPatchFacade() {
    }

    public static LoadResult launch(Context context) {
        long start = SystemClock.elapsedRealtime();
        LoadResult result = new LoadResult();
        try {
            File patch = PatchManager.getInstalledPatch(context);
            if (patch == null) {
                result.status = LoadResult.NO_NEED;
            } else {
                result.patchVersion = patch.getParentFile().getName();
                File optimized = context.getDir("onehotpatch_odex", Context.MODE_PRIVATE);
                sPatchLoader = new DexClassLoader(patch.getAbsolutePath(), optimized.getAbsolutePath(),
                        null, context.getClassLoader());
                result.status = LoadResult.SUCCESS;
            }
        } catch (Throwable t) {
            result.status = LoadResult.FAILURE;
            result.errorType = t.getClass().getName();
            result.errmsg = t.getMessage();
            Log.w(TAG, "patch load failed", t);
        }
        result.costTime = SystemClock.elapsedRealtime() - start;
        sLastResult = result;
        return result;
    }

    /** The outcome of the last launch, or null before it. */
    public static LoadResult getLastResult() {
        return sLastResult;
    }

    /** The class loader of the loaded patch, or null when none was loaded. */
    public static ClassLoader getPatchClassLoader() {
        return sPatchLoader;
    }
}
