/*
 * Shows and dismisses the dialog by posting the work to a single main-thread Handler, so both run
 * later on the main thread. Each call to show or dismissAllowingStateLoss first clears the
 * handler's pending posts, so only the latest request runs: a dismiss issued right after show
 * cancels the queued add, and the reverse. dismiss goes through the same deferred path.
 */
package com.didi.sdk.view;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            throw new IllegalArgumentException("manager is null");
        }
        // Used when the caller passes a null or empty tag, so every such dialog shares one tag and
        // replaces the one before it.
        String actualTag = "__didi_dialog";
        if (!TextUtils.isEmpty(tag)) {
            actualTag = tag;
        }
        final FragmentManager finalManager = manager;
        final String finalTag = actualTag;

        // Add on the main looper, replacing any other dialog shown under the same tag
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // By the time the post runs, the host may be gone; committing on a destroyed
                // manager would throw.
                if (finalManager.isDestroyed())
                    return;
                Fragment oldDialog = finalManager.findFragmentByTag(finalTag);
                // This instance is already added under the tag, so adding it again is skipped.
                if (oldDialog == BaseDialogFragment.this) {
                    return;
                }
                if (oldDialog != null && oldDialog instanceof DialogFragment) {
                    ((DialogFragment) oldDialog).dismissAllowingStateLoss();
                }
                FragmentTransaction transaction = finalManager.beginTransaction();
                transaction.add(BaseDialogFragment.this, finalTag);
                // Allowing state loss lets the add go through even after the host's state has been
                // saved.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the framework dismiss, such as when the fragment is no
                    // longer attached, is caught and dropped.
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Routes through the deferred path, so a plain dismiss also cancels a pending show.
        dismissAllowingStateLoss();
    }
}
