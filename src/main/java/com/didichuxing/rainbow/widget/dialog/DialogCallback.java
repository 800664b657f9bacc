/*
 * Receives DiDiDialog's confirm and cancel clicks when a callback is given.
 */
package com.didichuxing.rainbow.widget.dialog;

public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
