// Stand-in for the QQ open SDK (Tencent's QQ share SDK, which no registry serves): the listener
// that hears how a share handed to QQ ended.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
