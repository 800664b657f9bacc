/*
 * The calls a screen offers for loading dialogs, error toasts, switching between content and empty
 * views, and string lookup.
 */
package com.sdk.address.fastframe;

public interface PageStateView {
    public void showProgressDialog(String message, boolean cancelable);

    public void showProgressDialog(boolean cancelable);

    public void dismissProgressDialog();

    public void showToastError(String message);

    public void showContentView();

    public void showEmptyView();

    public String getString(int strResId);
}
