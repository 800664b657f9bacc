/*
 * Connects the share view to the stored share entries and to the host's callbacks. setShareInfo
 * saves the list in a ShareModel and then redraws the view with it. A platform click first
 * notifies the click callback and logs the channel, then passes the entry and the result callback
 * to ShareWrapper. A cancel reaches only an IShareCallback. Callbacks must be set before a click
 * or a cancel for the host to hear of it.
 */
package com.didi.onekeyshare.presenter;

import android.app.Activity;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.model.IShareModel;
import com.didi.onekeyshare.model.ShareModel;
import com.didi.onekeyshare.track.OmegaTrack;
import com.didi.onekeyshare.view.IShareView;
import com.didi.onekeyshare.wrapper.ShareWrapper;

import java.util.List;

public class SharePresenter implements ISharePresenter {
    private IShareModel mShareModel;
    private IShareView mShareView;
    private Activity mActivity;

    private ICallback.IPlatformCallback mPlatformCallback;
    private ICallback.IPlatformShareCallback mPlatformShareCallback;
    private ICallback.IShareCallback mShareCallback;

    public SharePresenter(Activity activity, IShareView shareView) {
        mShareView = shareView;
        mShareModel = new ShareModel();
        mActivity = activity;
    }

    @Override
    public void setCallback(ICallback callback) {
        // One object may implement several of these interfaces, so each check stands on its own.
        // An IShareCallback also fills the platform-share field, because it extends
        // IPlatformShareCallback. A null argument leaves the callbacks set earlier in place.
        if (callback != null) {
            if (callback instanceof ICallback.IPlatformCallback) {
                mPlatformCallback = (ICallback.IPlatformCallback) callback;
            }
            if (callback instanceof ICallback.IPlatformShareCallback) {
                mPlatformShareCallback = (ICallback.IPlatformShareCallback) callback;
            }
            if (callback instanceof ICallback.IShareCallback) {
                mShareCallback = (ICallback.IShareCallback) callback;
            }
        }
    }

    @Override
    public void setShareInfo(List<OneKeyShareInfo> list) {
        mShareModel.setShareInfo(list);

        mShareView.updateShareView(list);
    }

    @Override
    public List<OneKeyShareInfo> getShareInfo() {
        return mShareModel.getShareInfo();
    }

    @Override
    public void onClickPlatform(OneKeyShareInfo info) {
        share(info);
    }

    @Override
    public void onCancel() {
        cancel();
    }

    @Override
    public void onShow(List<OneKeyShareInfo> list) {
        // The page show is tracked only when there is a list and the view has a context.
        if (list != null && mShareView.getContext() != null) {
            OmegaTrack.trackSharePagedShow(mShareView.getContext(), list);
        }
    }

    protected void share(OneKeyShareInfo share) {
        // Entries with no platform, or with the UNKNOWN platform, are dropped before any callback,
        // tracking or share happens.
        if (share == null || share.platform == null || share.platform == SharePlatform.UNKNOWN) {
            return;
        }
        clickPlatform(share.platform);
        if (share == null) {
            return;
        }
        ShareWrapper.shareToPlatform(mActivity, share, mPlatformShareCallback);
    }


    private void cancel() {
        if (mShareCallback != null) {
            mShareCallback.onCancel();
        }
    }

    private void clickPlatform(SharePlatform platform) {
        if (mPlatformCallback != null) {
            mPlatformCallback.onClickPlatform(platform);
        }
        if (mShareView != null) {
            // Names the channel for tracking by looking up the platform's alias string resource
            // through the view's context.
            OmegaTrack.trackShareChannelClick(mShareView.getContext().getString(platform.alias()));
        }
    }
}
