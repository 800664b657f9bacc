/*
 * Loading dialog that shows a progress layout with an optional line of text. The layout is
 * inflated in the constructor. showWithMessage sets cancelability and the text just before
 * showing.
 */
package com.didichuxing.rainbow.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didichuxing.rainbow.R;

import didi.com.dicommon.util.StringUtil2;

public class LoadingDialog extends Dialog {
    private Context context;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = View.inflate(context, R.layout.driver_sdk_didi_ex_progress_dialog_layout, null);
        super.setContentView(contentView);
        messageView = contentView.findViewById(R.id.loading_text);
    }

    public void showWithMessage(boolean cancel, String message) {
        try {
            setCancelable(cancel);
            // A null or empty message hides the text view, leaving only the progress layout.
            if (StringUtil2.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }
            super.show();
        } catch (Exception e) {
            // Failures while showing are printed and not rethrown, so callers get no signal.
            e.printStackTrace();
        }
    }
}
