/*
 * Bridges a WebView file input request to the hosting container. openFileChooser wraps the page's
 * parameters in a CaptureChooser and hands it, with the result callback, to the FileChooserHost,
 * which starts the intent and later resolves the callback. The chooser builds a document-picker
 * intent from the requested mode and accept types. When capture is asked for, it wraps that intent
 * in a system chooser that also offers camera, video or recorder apps.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;

import java.util.ArrayList;
import java.util.List;

public final class FileChooser {

    private final WebView webView;
    private final FileChooserHost delegate;

    public FileChooser(WebView webView, FileChooserHost delegate) {
        this.webView = webView;
        this.delegate = delegate;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void openFileChooser(final WebView webView, ValueCallback<Uri[]> filePathCallback,
                         final WebChromeClient.FileChooserParams params) {
        // FileChooserParams exists from Lollipop on. The capture file is created right here, when
        // the anonymous chooser is constructed, before any intent is built.
        delegate.showFileChooser(webView, filePathCallback, new CaptureChooser(webView.getContext()) {
            public CharSequence getChooserTitle() {
                return params.getTitle();
            }

            @Override
            public Intent createCaptureIntent() {
                // create content select intent
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // set multiple select mode
                int mode = params.getMode();
                // Multiple mode shows a hint toast and allows multi-select; picked files then come
                // back as clip data.
                if (mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
                    ToastHelper.showShortInfo(FileChooser.this.webView.getContext(),
                            FileChooser.this.webView.getContext().getString(R.string.tips_choose_multi_image));
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }

                // set select file type
                String[] mimeTypes = params.getAcceptTypes();
                if (mimeTypes != null) {
                    if (mimeTypes.length > 1) {
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.setType("*/*");
                    } else if (mimeTypes.length > 0) {
                        String t = mimeTypes[0];
                        intent.setType(TextUtils.isEmpty(t) ? "*/*" : t);
                    } else {
                        intent.setType("*/*");
                    }
                }

                if (!params.isCaptureEnabled()) {
                    return intent;
                }

                String mimeType = intent.getType();

                Intent chooserIntent = Intent.createChooser(intent, getChooserTitle());

                List<Intent> captureIntents = new ArrayList<>();

                if (mimeType != null) {
                    if (mimeType.startsWith("image/")) {
                        captureIntents.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri()));
                    }

                    if (mimeType.startsWith("video/")) {
                        captureIntents.add(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri()));
                    }

                    if (mimeType.startsWith("audio/")) {
                        // The recorder gets no output URI, so its recording comes back through the
                        // returned intent rather than through the capture file.
                        captureIntents.add(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
                    }
                }

                if (!captureIntents.isEmpty()) {
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            captureIntents.toArray(new Intent[captureIntents.size()]));
                }

                return chooserIntent;
            }
        });

    }
}
