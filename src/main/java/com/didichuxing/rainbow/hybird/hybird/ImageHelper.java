/*
 * Runs the image and QR-code requests of a hosted web page on Android: it captures or picks a
 * picture, can send it through an editing screen, and returns it to a callback as a Base64 JPEG
 * string. Each public entry point stores its options and callback in instance fields and then
 * starts another activity with a numeric request code. handleActivityResult and
 * handlePermissionResult must later be given those results so the matching handler can finish the
 * work in a TaskExecutor task. Each picture is decoded downsampled toward the requested size,
 * rotated by its EXIF orientation, recompressed at the requested quality and, where the source had
 * readable EXIF tags, tagged with them as a JSON user comment. outputFile holds the camera target
 * between the launch and the result and is deleted once a result is handled.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.ValueCallback;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.util.IOUtil;
import com.didichuxing.gallery.CameraHelper;
import com.didichuxing.gallery.CanvasActivity;
import com.didichuxing.gallery.CardMaskCameraPreviewActivity;
import com.didichuxing.gallery.FaceMaskCameraPreviewActivity;
import com.didichuxing.gallery.MediaStorage;
import com.didichuxing.gallery.exif.ExifReader;
import com.didichuxing.gallery.exif.ExifTag;
import com.didichuxing.gallery.exif.Rational;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.qr.zxing.scan.QrScanLauncher;
import com.didichuxing.rainbow.utils.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import didi.com.dicommon.util.TaskExecutor;
import didi.com.dicommon.log.Logger;

/**
 * Per-request state lives in mutable fields, so only one image request is tracked at a time; a new
 * request overwrites the options and callbacks of the previous one.
 */
public class ImageHelper {

    private static final byte[] asciiCommentCode = new byte[]{65, 83, 67, 73, 73, 0, 0, 0};
    private static final byte[] jisCommentCode = new byte[]{74, 73, 83, 0, 0, 0, 0, 0};
    /**
     * Eight-byte prefix that buildExifBytes puts in front of the JSON text; its length is why
     * encodeBitmapToString only writes comment data of at least 8 bytes.
     */
    private static final byte[] unicodeCommentCode = new byte[]{85, 78, 73, 67, 79, 68, 69, 0};
    private static final byte[] undefinedCommentCode = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Cached by getAppDirPath; an empty value means the path has not been built yet in this
     * process.
     */
    private static String appDirPath = "";

    private final Activity activity;
    /**
     * Only read when fileChooserDelegate is set, to hand its WebView to the file chooser.
     */
    private final ShareableContainer webViewHolder;
    /**
     * When null, pickMultipleImages falls back to a single-image gallery pick.
     */
    private final FileChooserHost fileChooserDelegate;

    /**
     * Camera target shared between a launch and its result; clearOutputFile deletes the file and
     * sets this to null after each handled result.
     */
    private File outputFile;
    /**
     * Target size in pixels; -1 or any non-positive value means not given, and decodeResizedBitmap
     * derives a missing side from the aspect ratio.
     */
    private int targetHeight;
    private int targetWidth;
    /**
     * JPEG quality passed to Bitmap.compress; the entry points default it to 100.
     */
    private int quality;
    /**
     * Upper bound on how many chosen images processImages encodes.
     */
    private int maxCount;
    /**
     * Receives a single Base64 result and takes priority over imagesCallback in processImage.
     */
    private StringResultCallback stringCallback;
    private ImagesResultCallback imagesCallback;
    /**
     * When true, an image from handleChooseImageResult goes through CanvasActivity before
     * encoding; no other handler reads it.
     */
    private boolean editable;
    /**
     * Set by scanQrCode and kept after use, so each later QR result reaches the same callback.
     */
    private JsonResultCallback jsonCallback;
    /**
     * Options of the last camera-preview request, replayed after a camera-permission grant;
     * dispatchTakePicture sets it to null so a grant replays the plain camera path instead.
     */
    private JSONObject cameraJson;

    /**
     * Only the activity is required; the other two may be null, since webViewHolder is only read
     * when fileChooserDelegate is non-null.
     */
    public ImageHelper(final Activity activity, final ShareableContainer webViewHolder,
            final FileChooserHost fileChooserDelegate) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        this.activity = activity;
        this.webViewHolder = webViewHolder;
        this.fileChooserDelegate = fileChooserDelegate;
    }

    /**
     * Must be given the results of the activities started here; the request code picks the
     * handler, and the handler runs inside a TaskExecutor task, so every callback is invoked from
     * that task.
     */
    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A null result intent becomes an empty one so handlers can call getData and read extras;
        // on an empty intent those give null and the defaults.
        final Intent d = (data == null) ? new Intent() : data;
        // Read now, on the calling thread, because a request started before the task runs could
        // replace the field.
        final File outputFile = this.outputFile;
        Logger.getInstance().debug("ImageHelper", "handleActivityResult, data=" + d + ", output=" + outputFile);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 100: select, 101: camera, 103-106: choose, 110: edit, 130: qr scan
                    switch (requestCode) {
                        case 101:
                            handleTakePicResult(requestCode, resultCode, d);
                            break;
                        case 100:
                            handleSelectPicResult(requestCode, resultCode, d);
                            break;
                        case 103:
                        case 105:
                        case 106:
                            handleChooseImageResult(requestCode, resultCode, d);
                            break;
                        case 104:
                            // The camera wrote to outputFile through EXTRA_OUTPUT, so that file's
                            // URI is set as the result data and the shared choose handler reads
                            // the picture from it.
                            if (outputFile != null) {
                                d.setData(Uri.fromFile(outputFile));
                            }

                            handleChooseImageResult(requestCode, resultCode, d);
                            break;
                        case 110:
                            handleEditImageResult(requestCode, resultCode, d);
                            break;
                        case 130:
                            handleQrResult(requestCode, resultCode, d);
                            break;
                        default:
                            // Request codes not started by this class are ignored.
                            return;
                    }
                } catch (Throwable th) {
                    // Any failure in a handler or in a callback it calls is only logged; the
                    // caller then receives no result for that request.
                    Logger.getInstance().trace(Log.getStackTraceString(th));
                }
            }
        });
    }

    private void handleQrResult(final int requestCode, final int resultCode, final Intent data) {
        // A missing error code counts as 0, and a missing or empty text leaves data as an empty
        // object, e.g. {"data":{},"errno":0}.
        final String qrCode = data.getStringExtra("intent_qr_result");
        final int errno = data.getIntExtra("intent_qr_result_code", 0);
        // With no callback set by scanQrCode, the result is dropped.
        if (jsonCallback != null) {
            Map<String, Object> results = new HashMap<>();
            Map<String, Object> datas = new HashMap<>();
            if (!TextUtils.isEmpty(qrCode)) {
                datas.put("ret", qrCode);
            }
            results.put("data", datas);
            results.put("errno", errno);

            jsonCallback.onResult(new JSONObject(results));
        }
    }

    /**
     * Only request code 120, the camera permission asked for by openCameraPreview and
     * dispatchTakePicture, is handled; other codes, such as the storage request made with 130, are
     * ignored, so those callers must be invoked again after a grant.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. On a grant, the camera request that was
        // waiting for the permission is started again.
        if (requestCode == 120 && grantResults.length > 0) {
            int grantResult = grantResults[0];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                if (cameraJson != null) {
                    openCameraPreview(cameraJson);
                } else {
                    dispatchTakePicture();
                }
            } else {
                // On denial a prompt pointing the user to the settings is shown; the pending
                // request is not resumed and cameraJson keeps its value.
                PermissionUtils.showSettingsPromptRes(activity, R.string.driver_sdk_permission_description_camera,
                        new Object[0]);
            }
        }
    }

    /**
     * The scanner's result returns through handleActivityResult with request code 130; the json
     * options are not read.
     */
    public void scanQrCode(JSONObject json, JsonResultCallback cb) {
        this.jsonCallback = cb;
        QrScanLauncher.launch(activity);
    }

    /**
     * Returns one image as a Base64 string to cb, taken from the camera, the album or a dialog
     * that offers both.
     */
    public void chooseImage(final JSONObject json, StringResultCallback cb) {
        Logger.getInstance().debug("ImageHelper", "handleChooseImage");
        // Without storage permission it returns before any option or callback is stored, so the
        // page must call again once the permission is granted.
        if (!PermissionUtils.requestStoragePermission(activity, 130)) {
            return;
        }
        // Missing width and height become -1, meaning not given; quality defaults to 100.
        this.targetHeight = json.optInt("height", -1);
        this.targetWidth = json.optInt("width", -1);
        this.quality = json.optInt("quality", 100);

        this.editable = json.optBoolean("editable", false);
        this.stringCallback = cb;
        // A fresh camera target is named for every request, even when the album is used; the
        // handlers delete it after the result.
        outputFile = new File(MediaStorage.getCameraFilePath(MediaStorage.currentTimestamp()));
        int type = json.optInt("source", 0); // 0, 3: choose, 1: album, 2: camera
        switch (type) {
            case 0:
            case 3:
                break;
            case 1:
                pickImage();
                return;
            case 2:
                openCameraPreview(json);
                return;
            default:
                // Other source values start nothing; cb stays stored and may receive a later
                // request's result.
                return;
        }
        // Item indexes follow the string array driver_sdk_picture_chooser_with_cancel: 0 opens the
        // camera preview, 1 the album, 2 closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.driver_sdk_choose_picture)
                .setItems(R.array.driver_sdk_picture_chooser_with_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCameraPreview(json);
                                break;
                            case 1:
                                pickImage();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();

    }

    /**
     * Same flow as chooseImage, but results go to an array callback and the album route can return
     * several images, capped by maxCount.
     */
    public void chooseImages(final JSONObject json, ImagesResultCallback cb){
        Logger.getInstance().debug("ImageHelper", "handleChooseImage");
        if (!PermissionUtils.requestStoragePermission(activity, 130)) {
            return;
        }
        this.targetHeight = json.optInt("height", -1);
        this.targetWidth = json.optInt("width", -1);
        this.quality = json.optInt("quality", 100);
        this.editable = json.optBoolean("editable", false);
        this.maxCount = json.optInt("maxCount", 1);
        this.imagesCallback = cb;
        this.stringCallback = null;
        outputFile = new File(MediaStorage.getCameraFilePath(MediaStorage.currentTimestamp()));

        int type = json.optInt("source", 0); // 0, 3: choose, 1: album, 2: camera
        switch (type) {
            case 0:
            case 3:
                break;
            case 1:
                pickMultipleImages();
                return;
            case 2:
                // A camera capture still yields one image, which processImage wraps in a
                // one-element array.
                openCameraPreview(json);
                return;
            default:
                return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.driver_sdk_choose_picture)
                .setItems(R.array.driver_sdk_picture_chooser_with_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                openCameraPreview(json);
                                break;
                            case 1:
                                pickMultipleImages();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }


    /**
     * Starts the system camera with request code 104, writing the photo to outputFile; with no
     * outputFile nothing is started and nothing is called back.
     */
    private void openCamera() {
        try {
            if (outputFile != null) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, outputFile.getAbsolutePath());
                    final Uri outUri = activity.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                }
                activity.startActivityForResult(cameraIntent, 104);
            }
        } catch (Exception e) {
            // Failures are only logged; the page's callback is not called.
            Logger.getInstance().exception("ImageHelper", "Choose image from camera failed", e);
        }
    }

    private void openCameraPreview(JSONObject json) {
        // While the camera permission is still pending, nothing is launched. The grant path in
        // handlePermissionResult then calls this method again with the same options.
        this.cameraJson = json;
        if (PermissionUtils.requestCameraPermission(activity, 120)) {
            int scene = json.optInt("scene", 0); // 0:普通;1:身份证;2:人脸
            // Scenes 2 and 1 open in-app face and card previews with codes 105 and 106, whose
            // result must carry the image URI as data; scene 0 uses the system camera through
            // openCamera; other values start nothing.
            switch (scene) {
                case 2:
                    Intent intent = new Intent(activity, FaceMaskCameraPreviewActivity.class);
                    activity.startActivityForResult(intent, 105);
                    break;
                case 1:
                    intent = new Intent(activity, CardMaskCameraPreviewActivity.class);
                    activity.startActivityForResult(intent, 106);
                    break;
                case 0:
                    openCamera();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a hint with the limit, then lets the user pick images; results arrive through
     * processImages or, in the fallback, through handleActivityResult.
     */
    private void pickMultipleImages() {  // 多图

        ToastHelper.showShortInfo(activity, String.format(activity.getString(R.string.tips_set_choose_multi_image), maxCount));

        if (fileChooserDelegate == null) {
            // Without a chooser host a single-image gallery pick with code 103 is used, and
            // processImage wraps its one result in a one-element array.
            try {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(galleryIntent, 103);
            } catch (ActivityNotFoundException e) {
                // 不做处理
            }
        } else {
            try {
                // The host shows the web file chooser for the holder's WebView and hands the
                // chosen URIs straight to processImages, bypassing handleActivityResult and the
                // editable step.
                fileChooserDelegate.showFileChooser(webViewHolder.getWebView(), new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] uris) {
                        processImages(uris);
                    }
                }, new CaptureChooser(activity) {
                    // Only images are offered to the chooser.
                    public String[] acceptTypes() {
                        return new String[] {"image/*"};
                    }

                    @Override
                    public Intent createCaptureIntent() {
                        Intent i = new Intent();
                        // ACTION_OPEN_DOCUMENT exists from KitKat (API 19) on; older versions use
                        // ACTION_GET_CONTENT.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            i.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        } else {
                            i.setAction(Intent.ACTION_GET_CONTENT);
                        }
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        int maxCount = selectionMode();
                        // selectionMode below returns 1, so this subclass sets
                        // EXTRA_ALLOW_MULTIPLE.
                        if (maxCount != 0 && maxCount == 1) {
                            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        }

                        String[] acceptTypes = acceptTypes();
                        if (acceptTypes != null) {
                            if (acceptTypes.length > 1) {
                                i.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                                i.setType("*/*");
                            } else if (acceptTypes.length > 0) {
                                String anAcceptType = acceptTypes[0];
                                i.setType(TextUtils.isEmpty(anAcceptType) ? "*/*" : anAcceptType);
                            } else {
                                i.setType("*/*");
                            }
                        }

                        // isCaptureEnabled returns false in this subclass, so the plain document
                        // intent is returned here.
                        if (!isCaptureEnabled()) {
                            return i;
                        }

                        String type = i.getType();
                        Intent intent = Intent.createChooser(i, chooserTitle());
                        List<Intent> initialIntents = new ArrayList<>();
                        if (type != null) {
                            if (type.startsWith("image/")) {
                                initialIntents.add(
                                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri()));
                            }
                            if (type.startsWith("video/")) {
                                initialIntents.add(
                                        new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, getCaptureUri()));
                            }
                            if (type.startsWith("audio/")) {
                                initialIntents.add(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
                            }
                        }

                        if (!initialIntents.isEmpty()) {
                            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                            initialIntents.toArray(new Intent[initialIntents.size()]));
                        }

                        return intent;
                    }

                    public boolean isCaptureEnabled() {
                        return false;
                    }

                    public int selectionMode() {
                        return 1;
                    }

                    public CharSequence chooserTitle() {
                        return null;
                    }
                });
            } catch (ActivityNotFoundException e) {
                Logger.getInstance().trace(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Single-image gallery pick answered with request code 103; if no app handles it the error is
     * only logged.
     */
    private void pickImage() {
        try {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(galleryIntent, 103);
        } catch (ActivityNotFoundException e) {
            Logger.getInstance().trace(Log.getStackTraceString(e));
        }
    }

    /**
     * Lets the user take or pick a picture and returns it sized toward width by height at the
     * given quality. A non-positive size, a quality outside 1 to 100 or a null cb makes the call
     * do nothing, with no callback.
     */
    public void handleResizeImage(int width, int height, int quality, StringResultCallback cb) {
        Logger.getInstance().debug("ImageHelper", "handleResizeImage");
        if (width > 0 && height > 0 && quality > 0 && quality <= 100 && cb != null) {
            this.targetHeight = height;
            this.targetWidth = width;
            this.quality = quality;
            this.stringCallback = cb;
            // Unlike chooseImage, this dialog uses codes 101 and 100, whose handlers encode
            // directly and never consult editable.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.driver_sdk_choose_picture)
                    .setItems(R.array.driver_sdk_picture_chooser_with_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    dispatchTakePicture();
                                    break;
                                case 1:
                                    dispatchSelectPicture();
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Same validation as handleResizeImage, but goes straight to the camera.
     */
    public void handleImageCamera(int width, int height, int quality, StringResultCallback cb) {
        Logger.getInstance().debug("ImageHelper", "handleImageCamera");
        if (width > 0 && height > 0 && quality > 0 && quality <= 100 && cb != null) {
            this.targetHeight = height;
            this.targetWidth = width;
            this.quality = quality;
            this.stringCallback = cb;
            dispatchTakePicture();
        }
    }

    /**
     * Asks for storage and then camera permission and returns while either is pending; only the
     * camera grant (code 120) resumes this method, through handlePermissionResult.
     */
    private void dispatchTakePicture() {
        Logger.getInstance().debug("ImageHelper", "dispatchTakePictureIntent");
        if (!PermissionUtils.requestStoragePermission(activity, 130)) {
            return;
        }
        // Cleared so a camera-permission grant replays this path and not an earlier camera
        // preview.
        cameraJson = null;
        if (!PermissionUtils.requestCameraPermission(activity, 120)) {
            return;
        }
        // Replaces any earlier target with a file in the app's photo directory, named by the
        // current second.
        outputFile = createImageFile();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can take the picture, the target is dropped and nothing is called back.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (outputFile != null) {
                // Same file-versus-content URI split as openCamera.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
                } else {
                    ContentValues values = new ContentValues(1);
                    values.put(MediaStore.Images.Media.DATA, outputFile.getAbsolutePath());
                    final Uri outUri = activity.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                }
                activity.startActivityForResult(takePictureIntent, 101);
            } else {
                Logger.getInstance().warn("ImageHelper", "dispatchTakePictureIntent, mOutPutFile is empty");
            }
        } else {
            Logger.getInstance().warn("ImageHelper", "dispatchTakePictureIntent, takePictureIntent is empty");
            clearOutputFile();
        }
    }

    /**
     * Picks any openable image with code 100; no permission is requested, and when no app handles
     * it only a warning is logged.
     */
    private void dispatchSelectPicture() {
        Logger.getInstance().debug("ImageHelper", "dispatchSelectPictureIntent");
        Intent pickPictureIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickPictureIntent.setType("image/*");
        pickPictureIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (pickPictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(pickPictureIntent, 100);
        } else {
            Logger.getInstance().warn("ImageHelper", "dispatchSelectPictureIntent, pickPictureIntent is empty");
        }
    }

    /**
     * Reads the photo from outputFile rather than from data, since the capture intent was told
     * where to write.
     */
    protected void handleTakePicResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().debug("ImageHelper", "handleTakePicResult");
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (outputFile != null) {
                    Uri uri = Uri.fromFile(outputFile);
                    if (uri != null) {
                        processImage(uri);
                    } else {
                        Logger.getInstance().warn("ImageHelper", "handleTakePicResult, uri is empty");
                    }
                } else {
                    Logger.getInstance().warn("ImageHelper", "handleTakePicResult, mOutPutFile is empty");
                }
            }
        } else {
            Logger.getInstance().warn("ImageHelper", "handleTakePicResult, resultCode is not RESULT_OK");
        }
        // Runs on every outcome so a cancelled capture leaves no file; after processImage has
        // cleared the field it is null and this does nothing.
        clearOutputFile();
    }

    /**
     * The picked content URI is encoded as is, without the editing step.
     */
    protected void handleSelectPicResult(int requestCode, int resultCode, Intent data) {
        Logger.getInstance().debug("ImageHelper", "handleSelectPicResult");
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                Logger.getInstance().warn("ImageHelper", "handleSelectPicResult, data is null");
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    processImage(uri);
                } else {
                    Logger.getInstance().warn("ImageHelper", "handleSelectPicResult, uri is null");
                }
            }
        } else {
            Logger.getInstance().warn("ImageHelper", "handleSelectPicResult, resultCode is not RESULT_OK");
        }
        clearOutputFile();
    }

    /**
     * Shared by album picks (103), the system camera (104) and the face and card previews (105,
     * 106); a missing URI or a result other than RESULT_OK deletes the camera target.
     */
    protected void handleChooseImageResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            final Uri uri = data.getData();
            if (uri != null) {
                // When editing, outputFile is left in place so a captured photo still exists while
                // CanvasActivity reads it; the edit result with code 110 clears it.
                if (editable) {
                    // 需要编辑时
                    activity.startActivityForResult(new Intent(activity, CanvasActivity.class)
                            .setData(uri), 110);
                } else {
                    processImage(uri);
                }
            } else {
                Logger.getInstance().warn("ImageHelper", "handleChooseImageResult, data is null");
                clearOutputFile();
            }
        } else {
            Logger.getInstance().warn("ImageHelper", "handleChooseImageResult, resultCode is not RESULT_OK");
            clearOutputFile();
        }
    }

    /**
     * Encodes the URI that CanvasActivity returns as data, then deletes the camera target kept
     * during editing.
     */
    protected void handleEditImageResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            final Uri uri = data.getData();
            if (uri != null) {
                processImage(uri);
            } else {
                Logger.getInstance().warn("ImageHelper", "handleEditImageResult, data is null");
            }
        } else {
            Logger.getInstance().warn("ImageHelper", "handleEditImageResult, resultCode is not RESULT_OK");
        }
        clearOutputFile();
    }

    /**
     * Reads every EXIF tag from the image and serializes the tags to a JSON array prefixed with
     * unicodeCommentCode; returns null when the stream cannot be read or no tags are found.
     */
    private byte[] buildExifBytes(ExifReader exifReader, Uri imgUri) {
        byte[] exifData = null;
        InputStream is = null;
        try {
            is = activity.getContentResolver().openInputStream(imgUri);
            exifReader.readExif(is);
        } catch (Exception e) {
            // An unreadable stream or EXIF block gives no comment data; the image is still encoded
            // without it.
            return null;
        } finally {
            IOUtil.close(is);
        }
        List<ExifTag> fields = exifReader.getAllTags();
        if (fields != null && !fields.isEmpty()) {

            JSONArray jsonArray = new JSONArray();
            for (ExifTag field : fields) {
                JSONObject object = new JSONObject();
                try {
                    int fieldId = field.getTagId();
                    // Keeps the low 16 bits only; for example 0x00021234 becomes 0x1234, or 4660.
                    fieldId &= 0x0000FFFF;

                    object.putOpt("id", fieldId);
                    object.putOpt("ifd", field.getIfd());
                    short fieldType = field.getDataType();
                    object.putOpt("type", fieldType);
                    object.putOpt("count", field.getComponentCount());
                    // 2: ascii, 5/10: rational, 7: undefined
                    switch (fieldType) {
                        case ExifTag.TYPE_UNSIGNED_RATIONAL:
                        case ExifTag.TYPE_RATIONAL:
                            // Only the first rational component is kept, as [numerator,
                            // denominator], even when count is greater than 1.
                            Rational value = field.getRational(0L);
                            JSONArray array = new JSONArray();
                            array.put(value.getNumerator());
                            array.put(value.getDenominator());
                            object.putOpt("value", array);
                            break;
                        case ExifTag.TYPE_ASCII:
                            object.putOpt("value", field.getValueAsString());
                            break;
                        case ExifTag.TYPE_UNDEFINED:
                            object.putOpt("value", field.getValueAsString());
                            break;
                        default:
                            Object fieldValue = field.getValue();
                            // For array values, 0 components add no value key, 1 adds the bare
                            // element, and more add a JSON array of every element.
                            if (fieldValue.getClass().isArray()) {
                                int componentCount = field.getComponentCount();
                                switch (componentCount) {
                                    case 0:
                                        break;
                                    case 1:
                                        Object element = Array.get(fieldValue, 0);
                                        object.putOpt("value", element);
                                        break;
                                    default:
                                        JSONArray values = new JSONArray();
                                        for (int k = 0; k < Array.getLength(fieldValue); k++) {
                                            values.put(Array.get(fieldValue, k));
                                        }
                                        object.putOpt("value", values);
                                        break;
                                }
                            } else {
                                object.putOpt("value", fieldValue);
                            }
                    }
                } catch (Exception ignore) {
                    // A tag that fails to convert, e.g. one whose getValue returns null, is left
                    // out and the others are kept.
                    continue;
                }
                jsonArray.put(object);
            }

            // getBytes uses the platform default charset; the 8-byte prefix comes first and the
            // JSON follows, so the array is 8 bytes plus the JSON length.
            byte[] exifBytes = jsonArray.toString().getBytes();
            byte[] copy = new byte[unicodeCommentCode.length + exifBytes.length];
            System.arraycopy(unicodeCommentCode, 0, copy, 0, unicodeCommentCode.length);
            System.arraycopy(exifBytes, 0, copy, unicodeCommentCode.length, exifBytes.length);
            exifData = copy;
        }
        return exifData;
    }

    /**
     * Order matters: EXIF is read before decodeResizedBitmap, whose finally block deletes
     * outputFile, and for camera results outputFile is the very file the URI names.
     */
    private void processImage(Uri uri) {
        Logger.getInstance().debug("ImageHelper", "processImgAndCallback, uri=" + uri);
        byte[] exifData = buildExifBytes(new ExifReader(), uri);
        Bitmap bitmap = decodeResizedBitmap(uri);
        // A failed decode gives a null bitmap and so an empty string, which is still delivered to
        // the callback.
        String base64 = encodeBitmapToString(bitmap, exifData);
        // The single-string callback takes priority. chooseImages clears stringCallback, so a
        // later multi-image request is not sent to an earlier string callback.
        if (stringCallback != null) {
            Logger.getInstance().debug("ImageHelper", "processImgAndCallback, result=" + base64);
            stringCallback.onResult(base64);
        } else if (imagesCallback != null){
            String[] array = new String[1];
            array[0] = base64;
            Logger.getInstance().debug("ImageHelper", "processImgAndCallback, result=" + base64);
            imagesCallback.onResult(array);
        }else {
            Logger.getInstance().warn("ImageHelper", "processImgAndCallback, mImage2StringListener is null");
        }
        // decodeResizedBitmap has already cleared the field, so this call finds null and does
        // nothing.
        clearOutputFile();
        recycleBitmap(bitmap);
    }

    /**
     * Encodes at most maxCount of the chosen URIs in order; e.g. 5 URIs with maxCount 3 give a
     * 3-element array and the last two are dropped. A null array produces no callback.
     */
    private void processImages(Uri[] uris) {
        String[] base64Array = null;
        if (uris != null){
            int len = uris.length <= maxCount ? uris.length : maxCount;
            base64Array = new String[len];
            for (int i = 0; i < len; i++){
                byte[] exifData = buildExifBytes(new ExifReader(), uris[i]);
                Bitmap bitmap = decodeResizedBitmap(uris[i]);
                base64Array[i] = encodeBitmapToString(bitmap, exifData);
                // Each bitmap is recycled right after encoding, so only one decoded image is held
                // at a time.
                recycleBitmap(bitmap);
            }

            if (imagesCallback != null){
                Logger.getInstance().debug("ImageHelper", "processImgAndCallback, result=" + base64Array);
                imagesCallback.onResult(base64Array);
            }else {
                Logger.getInstance().warn("ImageHelper", "processImgAndCallback, mImage2StringListener is null");
            }
            clearOutputFile();
        }
    }

    /**
     * Decodes in two passes, one for bounds and one for pixels with a sample size, then rotates by
     * the EXIF orientation. Returns null on any failure and deletes outputFile in every case.
     */
    private Bitmap decodeResizedBitmap(Uri uri) {
        Logger.getInstance().debug("ImageHelper", "resizeImageIfNecessary, uri=" + uri);
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            {
                // Bounds-only pass: fills outWidth, outHeight and outMimeType without allocating
                // pixels.
                opts.inJustDecodeBounds = true;
                InputStream is = null;
                try {
                    is = activity.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    IOUtil.close(is);
                }
            }
            { // Calculate aspect ratio
                // Width over height; a 4000x3000 image gives 1.333.
                float aspectRatio = (float) opts.outWidth * 1.0f / (float) opts.outHeight;
                // These branches work on local copies of targetWidth and targetHeight, so a
                // derived value applies to this image only.
                int width = targetWidth;
                int height = targetHeight;
                // With both targets given they only act as a pixel budget; the decoded bitmap
                // keeps the source's aspect ratio, since only inSampleSize is set.
                if (width > 0 && height > 0) {
                    // use parameters
                } else if (width > 0) {
                    // Example: targetWidth 800 on a 4000x3000 image gives an aspect ratio of
                    // 1.333, so height becomes 600.
                    height = (int) ((float) width / aspectRatio);
                } else if (height > 0) {
                    // Example: targetHeight 600 on a 4000x3000 image gives width 800.
                    width = (int) ((float) height * aspectRatio);
                }
                // Both targets are multiplied into a pixel budget. If only one was given, the
                // other was filled in from the aspect ratio just above. With neither given, -1 is
                // passed and no pixel budget applies. Example: a 4000x3000
                // source with a 1000x750 target gives sqrt(12,000,000 / 750,000) = 4, so
                // inSampleSize is 4.
                opts.inSampleSize = calculateSampleSize(opts, -1,
                        (width > 0 && height > 0) ? height * width : -1);

                Logger.getInstance().debug("ImageHelper", "opts.outWidth    =" + opts.outWidth);
                Logger.getInstance().debug("ImageHelper", "opts.outHeight   =" + opts.outHeight);
                Logger.getInstance().debug("ImageHelper", "opts.outMimeType =" + opts.outMimeType);

                Logger.getInstance().debug("ImageHelper", "mTargetWidth   =" + targetWidth);
                Logger.getInstance().debug("ImageHelper", "mTargetHeight  =" + targetHeight);
                Logger.getInstance().debug("ImageHelper", "mTargetQuality =" + quality);
                Logger.getInstance().debug("ImageHelper", "inSampleSize   =" + opts.inSampleSize);

            }

            {
                // A new stream is opened because the bounds pass consumed the first one.
                opts.inJustDecodeBounds = false;
                InputStream is = null;
                try {
                    is = activity.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    IOUtil.close(is);
                }
            }

            // A third stream is read only for the EXIF orientation.
            InputStream is = null;
            try {
                is = activity.getContentResolver().openInputStream(uri);
                // The do-while(false) lets break skip the rotation when the orientation is 0.
                do {
                    int rotation = CameraHelper.readExifOrientation(is);
                    if (rotation == 0) {
                        break;
                    }
                    Bitmap bm = CameraHelper.rotateBitmap(bitmap, rotation);
                    // The unrotated bitmap is recycled once the rotated copy exists.
                    recycleBitmap(bitmap);
                    bitmap = bm;
                } while (false);
            } catch (Throwable rotateTr) {
                // A failed rotation keeps the unrotated bitmap
                Logger.getInstance().warn("ImageHelper", "rotate image: " + Log.getStackTraceString(rotateTr));
            } finally {
                IOUtil.close(is);
            }
        } catch (Throwable tr) {

            Logger.getInstance().warn("ImageHelper", "resizeImageIfNecessary: " + Log.getStackTraceString(tr));
            // Any decode failure recycles what was decoded and returns null.
            recycleBitmap(bitmap);
            bitmap = null;
        } finally {
            // Runs on success too, so the camera target file is gone once this returns.
            clearOutputFile();
        }
        return bitmap;
    }

    /**
     * Compresses to JPEG at quality, embeds exifData as the user-comment tag when present, and
     * returns NO_WRAP Base64; a null bitmap gives an empty string.
     */
    private String encodeBitmapToString(Bitmap bm, byte[] exifData) {
        Logger.getInstance().debug("ImageHelper", "encodeBitmapToString");
        if (bm == null) {
            Logger.getInstance().warn("ImageHelper", "encodeBitmapToString, bitmap is null");
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        byte[] imageBytes = bos.toByteArray();

        // Data shorter than the 8-byte prefix is not written; if writing the tag fails, the plain
        // JPEG bytes are encoded instead.
        if (exifData != null && exifData.length >= 8) {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            ExifReader exifReader = new ExifReader();
            try {
                ExifTag field = exifReader.buildTag(ExifReader.TAG_USER_COMMENT, 2, exifData);
                exifReader.setTags(Arrays.asList(field));
                exifReader.writeExif(bos.toByteArray(), result);
                imageBytes = result.toByteArray();
                return toBase64(imageBytes);
            } catch (Exception e) {
                Logger.getInstance().error("ImageHelper", Log.getStackTraceString(e));
            }
        }

        return toBase64(imageBytes);
    }

    /**
     * NO_WRAP keeps the Base64 on one line with no line breaks; null or empty input and encoding
     * errors give an empty string.
     */
    public String toBase64(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            try {
                return Base64.encodeToString(bytes, Base64.NO_WRAP);
            } catch (Exception ignored) {
            }
        }
        return "";
    }

    /**
     * Null and already recycled bitmaps are skipped, so the same bitmap may be passed more than
     * once.
     */
    private void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * deleteRecursively returns at once for null, so repeated calls do nothing further.
     */
    private void clearOutputFile() {
        deleteRecursively(outputFile);
        outputFile = null;
    }

    /**
     * Calculates best sample size for down sampling: rounded up to a power of two,
     * or to a multiple of 8 above 8.
     */
    private int calculateSampleSize(BitmapFactory.Options options, int minSide, int maxNumOfPixels) {
        // Example: 4000x3000 with an 800x600 budget gives ceil(sqrt(12,000,000 / 480,000)) = 5,
        // which rounds to 8, so the image decodes at 500x375.
        int initialSize = computeSampleSize(options, minSide, maxNumOfPixels);
        int roundedSize;
        // Powers of two up to 8: 1 stays 1, 3 becomes 4, 5 becomes 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Above 8 it rounds up to a multiple of 8: 9 becomes 16 and 17 becomes 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that brings w*h within maxNumOfPixels; upperBound is
     * capped by minSideLength, or is 128 when that is -1. The only call here passes -1 for
     * minSideLength, so the result is lowerBound, or 1 when there is no budget.
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                         (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                         (int) Math.min(
                                 Math.floor(w / minSideLength),
                                 Math.floor(h / minSideLength)
                         );
        // Example: 4000x3000 with a budget of 100 pixels gives lowerBound 347, above 128, so 347
        // is returned.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * External storage root path with a trailing slash.
     */
    public static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /**
     * Builds the dd/ path under the root once per process and creates the directory if it is
     * missing; the path is returned whether or not mkdirs succeeds.
     */
    public static final String getAppDirPath() {
        if (TextUtils.isEmpty(appDirPath)) {
            appDirPath = getStorageRootPath() + "dd/";
            File file = new File(appDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return appDirPath;
    }

    /**
     * Checks and creates the photo subdirectory on every call, unlike the cached parent path.
     */
    public static final String getPhotoDirPath() {
        String path = getAppDirPath() + "photo/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @SuppressLint("SimpleDateFormat")
    public static final File createImageFile() {
        // Names have one-second resolution, so two calls within the same second give the same
        // file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(getPhotoDirPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    /**
     * Deletes a file, or a directory's direct children and then the directory; deeper levels are
     * not walked, so a child directory that still has content stays, and then so does the parent.
     * If the listing fails, nothing is deleted.
     */
    public static void deleteRecursively(File f) {
        if (f == null) {
            return;
        }

        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files == null) {
                    return;
                }
                for (File child : files) {
                    child.delete();
                }
            }

            f.delete();
        }
    }

    /**
     * 回调(JS回调参数为Json格式)
     */
    public interface JsonResultCallback {
        /**
         * Called by handleQrResult inside the TaskExecutor task with an object holding data and
         * errno.
         */
        void onResult(JSONObject result);
    }

    /**
     * 获取图片资源回调(JS回调参数为String格式)
     */
    public interface StringResultCallback {
        /**
         * Receives a Base64 JPEG string, which is empty when decoding or encoding failed.
         */
        void onResult(String result);
    }

    /**
     * 选择多图的回调
     */
    public interface ImagesResultCallback{
        /**
         * Receives one Base64 string per image: at most maxCount entries from the chooser host, or
         * a single entry from the camera or gallery fallback.
         */
        void onResult(String[] result);
    }
}
