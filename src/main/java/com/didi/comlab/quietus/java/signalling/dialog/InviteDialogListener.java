/*
 * Callbacks through which an InviteDialog reports the progress and end of a call to its owner.
 */
package com.didi.comlab.quietus.java.signalling.dialog;

import com.didi.comlab.quietus.java.signalling.message.Body;
import com.didi.comlab.quietus.java.signalling.message.Message;

public interface InviteDialogListener {

    // Server side dialog

    void onDialogBye(InviteDialog dialog, boolean isForLocal);

    void onDialogAck(InviteDialog dialog, Message ack);

    void onDialogCancel(InviteDialog dialog);

    // Responses on client side dialog

    void onDialogInviteProvisionalResponse(InviteDialog dialog, int code, Body body, Message message);

    void onDialogInviteSuccessResponse(InviteDialog dialog, int code, Body body, Message message);

    void onDialogInviteFailureResponse(InviteDialog dialog, int code, Message message);

    // Common

    void onDialogCall(InviteDialog dialog);

    /**
     * errorCode is null for a normal close, -1 for an INVITE timeout, -2 for a BYE timeout and -3
     * after a refused INVITE is ACKed.
     */
    void onDialogClose(InviteDialog dialog, Integer errorCode);

    void onDialogTimeout(InviteDialog dialog);

    /**
     * Called when the transaction that ends the dialog terminates, after onDialogClose in the
     * normal cases.
     */
    void onDialogLifetimeEnded(InviteDialog dialog);

    void onAuthExpired(InviteDialog dialog);
}
