/*
 * A loading dialog fragment that shows a message in the shared loading layout. The host calls
 * configure before showing it to set the text and cancelability, and setCancelListener to hear
 * about dismissal. The message is written to the saved state and read back during view creation
 * after recreation. dismiss uses dismissal that tolerates state loss and swallows failures, so a
 * call after the state is saved does not throw.
 */
package com.sdk.address.fastframe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sdk.address.R;

public class ProgressDialogFragment extends DialogFragment {
    private boolean transparent = false;

    private String message = null;

    private DialogInterface.OnCancelListener cancelListener = null;

    public void configure(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "message", the same key restoreMessage reads.
        outState.putString("message", message);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreMessage(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreMessage(savedInstanceState);
    }

    /**
     * Restored in onCreateView and in both later callbacks, so the message is present when the view
     * is built.
     */
    private void restoreMessage(Bundle bundle) {
        if (bundle != null)
            message = bundle.getString("message");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on any dismissal, not only on cancels, and passes whatever getDialog returns at
        // this point.
        if (cancelListener != null)
            cancelListener.onCancel(getDialog());
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow()
                .getAttributes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoreMessage(savedInstanceState);
        Dialog dialog = getDialog();

        // No view is built when there is no dialog.
        if (dialog == null)
            return null;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A color of 0 is fully transparent, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (transparent) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View v = inflater.inflate(R.layout.poi_one_address_common_loading, container);

        // An empty or null message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message))
            ((TextView) v.findViewById(R.id.tv_msg)).setText(message);

        return v;
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss lets the dismissal go through after onSaveInstanceState; any
            // exception is swallowed.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
