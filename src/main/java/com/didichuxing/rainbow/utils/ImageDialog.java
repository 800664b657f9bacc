/*
 * A dialog that shows one bitmap at the full screen width, keeping its aspect ratio, and passes
 * taps anywhere on its root view to an optional callback. onCreate sets the layout, then finds the
 * views, sizes and sets the image, and wires the click handler, in that order, because the later
 * steps use the views found first. The callback sits in a field and is read only when a tap
 * happens, so it may be set before or after the dialog is shown.
 */
package com.didichuxing.rainbow.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didichuxing.rainbow.R;

public class ImageDialog extends Dialog {

    private Context context;
    private ImageView imageView;
    private Bitmap bitmap;
    private View rootView;
    private ImageClickCallback clickListener;

    public ImageDialog(Context context, Bitmap bitmap, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collection_whole_img_dialog);
        initViews();
        setupImage();
        setupClickListener();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.collection_whole_img);
        rootView = findViewById(R.id.rootView);
    }

    private void setupImage() {
        // With no bitmap the image view keeps the size from its layout and nothing is set on it
        // here.
        if (bitmap != null) {
            // Height over width as a float: a 1000x500 bitmap gives 0.5, so on a 1080-pixel-wide
            // screen the view becomes 1080x540.
            float ratio = 1f * bitmap.getHeight() / bitmap.getWidth();
            int width = ScreenUtils2.getScreenWidth();
            // These params are LinearLayout params, which the image view's parent in the layout
            // has to accept.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,(int) (width * ratio));
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setImageBitmap(bitmap);
        }
    }

    private void setupClickListener() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick();
                }
            }
        });
    }

    interface ImageClickCallback {
        void onImageClick();
    }

    void setClickListener(ImageClickCallback callback) {
        clickListener = callback;
    }
}
