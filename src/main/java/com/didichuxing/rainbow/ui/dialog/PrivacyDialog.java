/*
 * Shows a privacy prompt with a scrollable body, an optional link to a detail page, and cancel and
 * confirm buttons. All texts and the URL are fixed in the constructor and applied in onCreate. The
 * buttons report to PrivacyDialogListener without dismissing the dialog.
 */
package com.didichuxing.rainbow.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;

public class PrivacyDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView detailButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private LinearLayout detailLayout;
    /**
     * Kept so HybridRouter can open detailUrl when the detail link is tapped.
     */
    private Context context;
    private PrivacyDialogListener listener;
    private String title;
    private String content;
    private String detailUrl;
    private String cancelText;
    private String confirmText;

    public PrivacyDialog(Context context,
                         int theme,
                         String title,
                         String content,
                         String detailUrl,
                         String cancelText,
                         String confirmText) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.detailUrl = detailUrl;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_privacy_dialog);
        initViews();
        fillTexts();
        bindListeners();
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown;
     * with no listener, the cancel and confirm clicks do nothing.
     */
    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    private void bindListeners() {
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the details leaves the dialog showing.
                HybridRouter.open(context, detailUrl);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither cancel nor confirm dismisses the dialog; only the listener can do that.
                if (listener != null) listener.onCancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onConfirm();
            }
        });
        // Only outside touches are blocked; the back key still cancels the dialog, because
        // cancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Null texts go straight to setText, which shows them as empty.
     */
    private void fillTexts() {
        titleView.setText(title);
        contentView.setText(content);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_privacy_title);
        contentView = findViewById(R.id.tv_privacy_content);
        // Lets the body scroll inside its own view when the text is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        detailButton = findViewById(R.id.tv_privacy_detail);
        detailLayout = findViewById(R.id.ll_privacy_detail);
        // Hides the detail row when detailUrl is null or empty, so the link cannot be tapped
        // without a URL.
        detailLayout.setVisibility(TextUtils.isEmpty(detailUrl) ? View.GONE : View.VISIBLE);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    public interface PrivacyDialogListener {
        void onConfirm();

        void onCancel();
    }

}
