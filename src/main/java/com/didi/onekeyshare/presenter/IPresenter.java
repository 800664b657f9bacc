package com.didi.onekeyshare.presenter;

/** A presenter of the share panel. */
public interface IPresenter {
}
