/*
 * Lists the image files of the folder named by the "folderPath" extra, sorted by path, in a grid
 * whose adapter keeps the checked positions and reports through a handler. The done button returns
 * the checked paths as the "paths" extra with RESULT_OK. The adapter holds the same photoPaths
 * list, and checkedPaths maps its checked positions back into that list, so the list must not
 * change once the adapter is built.
 */
package com.didichuxing.rainbow.ui.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cynolio.droid.base.BaseEventActivity;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.adapter.PhotoWallAdapter;
import com.didichuxing.rainbow.utils.CommonUtils2;
import com.didichuxing.rainbow.utils.WeakHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The photo wall that the album picker opens for one album ("folderPath"): the album's pictures
 * in a grid, up to "upload_image_max" of them checked; done hands the checked paths back
 * ("paths") to the album picker, which passes them on to its caller.
 */
public class PhotoWallActivity extends BaseEventActivity {

    private PhotoWallAdapter adapter;
    private final ArrayList<String> photoPaths = new ArrayList<>();
    private int maxUploadCount;
    private Button doneButton;

    @Override
    protected int getLayoutId() {
        return R.layout.photo_wall;
    }

    @Override
    protected void initViews() {
        // Without the extra the limit is 9.
        maxUploadCount = getIntent().getIntExtra("upload_image_max", 9);
        // listFiles gives null when the path is no readable folder; the grid then stays empty.
        File[] files = new File(getIntent().getStringExtra("folderPath")).listFiles();
        if (files != null) {
            // Files compare by path name, so the grid runs in name order.
            Arrays.sort(files);
            for (File file : files) {
                if (CommonUtils2.isImageFile(file.getName())) {
                    photoPaths.add(file.getAbsolutePath());
                }
            }
        }
        doneButton = findViewById(R.id.photo_wall_done);
        adapter = new PhotoWallAdapter(this, photoPaths, maxUploadCount, new WeakHandler() {
            @Override
            public void onMessage(Message message) {
                // On message 201 the done button shows the current checked count in parentheses
                // after its label; on 202 a toast names the limit.
                if (message.what == 201) {
                    doneButton.setText(getString(R.string.app3_photo_wall_done) + "(" + checkedPaths().size() + ")");
                } else if (message.what == 202) {
                    ToastHelper.showShortInfo(PhotoWallActivity.this, getString(R.string.app3_photo_wall_max, maxUploadCount));
                }
            }
        });
        ((GridView) findViewById(R.id.photo_wall_grid)).setAdapter(adapter);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", checkedPaths()));
                finish();
            }
        });
    }

    ArrayList<String> checkedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Positions come from the adapter's checked map, so the returned paths follow that map's
        // key order.
        for (Integer position : adapter.getCheckedMap().keySet()) {
            paths.add(photoPaths.get(position));
        }
        return paths;
    }
}
