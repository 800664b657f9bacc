/*
 * Shows a file's icon, name and size taken from intent extras, with one action label that opens
 * the file once a local copy exists or else downloads it from fileUrl. setContentView wraps the
 * layout under a TitleBar whose back action finishes the screen, then binds the annotated fields,
 * so those fields are set only after a content view is set. initViews checks for a local copy by
 * the shown name, and the download callbacks update the label, localFile and downloaded.
 */
package com.didichuxing.rainbow.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.MediaFileUtils;

import java.io.File;

public class FileDetailActivity extends BaseEventActivity{

    private View contentView;
    @Bind(R.id.rootView)
    View rootView;
    @Bind(R.id.file_detail_icon)
    ImageView fileIcon;
    @Bind(R.id.file_detail_name)
    TextView fileName;
    @Bind(R.id.file_detail_size)
    TextView fileSize;
    @Bind(R.id.file_detail_action)
    TextView fileAction;
    private TitleBar titleBar;
    private String fileUrl;
    private String fileType;
    /**
     * Local copy found by file name; set at start when one exists or after a download succeeds.
     */
    private File localFile;
    /**
     * Chooses what a click does: true opens localFile, false downloads.
     */
    private boolean downloaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (!StatusBarUtils.setDarkStatusIcon(FileDetailActivity.this, true)){
            StatusBarUtils.setTintColor(FileDetailActivity.this,0x55000000);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected View getLoadingTarget() {
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_detail;
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        // An icon extra of 0 or an absent one keeps the layout's icon.
        if (intent.getIntExtra("fileIcon", 0) != 0){
            fileIcon.setImageResource(intent.getIntExtra("fileIcon",0));
        }
        if (intent.getStringExtra("fileName") != null){
            fileName.setText(intent.getStringExtra("fileName"));
        }
        if (intent.getStringExtra("fileSize") != null){
            // The size string is inserted into the tips_file_size format.
            fileSize.setText(String.format(getResources().getString(R.string.tips_file_size),intent.getStringExtra("fileSize")));
        }
        if (intent.getStringExtra("fileUrl") != null){
            fileUrl = intent.getStringExtra("fileUrl");
        }
        if (intent.getStringExtra("fileType") != null){
            fileType = intent.getStringExtra("fileType");
        }

        // Looks up by the displayed name, which is the layout's default text when no fileName
        // extra was given.
        if (MediaFileUtils.findFileByName(fileName.getText().toString()) != null){
            localFile = MediaFileUtils.findFileByName(fileName.getText().toString());
            fileAction.setText(getResources().getString(R.string.tips_file_download_success));
            downloaded = true;
        }

        fileAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click cases: a local copy with a type opens it; a local copy without a type
                // shows a toast; no copy with a url downloads; no copy and no url does nothing.
                if (downloaded){
                    if (!TextUtils.isEmpty(fileType)) {
                        MediaFileUtils.openFile(FileDetailActivity.this, localFile, fileType);
                    } else {
                        ToastHelper.showShortInfo(FileDetailActivity.this,getResources().getString(R.string.tips_file_can_not_open));
                    }
                } else if (fileUrl != null){
                    FileDownloader.getInstance().downloadFile(FileDetailActivity.this,
                            fileUrl, fileName.getText().toString(), new DownloadListener2() {
                        @Override
                        public void onDownloadSuccess() {
                            // Each callback skips its work once fileAction has been set to null.
                            if (fileAction != null) {
                                fileAction.setText(getResources().getString(R.string.tips_file_download_success));
                                // Looks the file up again so a later click opens the saved copy.
                                localFile = MediaFileUtils.findFileByName(fileName.getText().toString());
                                downloaded = true;
                                fileAction.setClickable(true);
                            }
                        }
                        @Override
                        public void onDownloadFailed() {
                            if (fileAction != null) {
                                fileAction.setText(getResources().getString(R.string.tips_file_download_failed));
                                fileAction.setClickable(true);
                            }
                        }
                        @Override
                        public void onDownloadProgress(int progress) {
                            if (fileAction != null) {
                                fileAction.setText(getResources().getString(R.string.tips_file_downloading));
                                // Clicks are off while progress reports arrive, so no second
                                // download starts; success and failure turn them back on.
                                fileAction.setClickable(false);
                            }
                        }
                    });
            }

        }
        });
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflates with no parent and passes the view to the overload below, so both overloads get
        // the title bar and the binding.
        contentView = getLayoutInflater().inflate(layoutResId, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapWithTitleBar(view));
        // Binding runs after the wrapped view is attached, so ButterKnife finds the views by id in
        // the window.
        ButterKnife.bind(this);
    }

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private View wrapWithTitleBar(View view) {
        // Vertical wrapper: the title bar with an empty title on top, the content filling the rest
        // with MATCH_PARENT.
        LinearLayout wrapper = new LinearLayout(view.getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(view.getContext());
        titleBar.setTitle("", backClickListener, "", null);
        wrapper.addView(titleBar);
        wrapper.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return wrapper;
    }


    /**
     * Callbacks passed to FileDownloader.downloadFile for a download's progress, success and
     * failure.
     */
    public interface DownloadListener2 {
        void onDownloadSuccess();
        void onDownloadProgress(int progress);
        void onDownloadFailed();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
