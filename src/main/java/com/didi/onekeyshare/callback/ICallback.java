package com.didi.onekeyshare.callback;

import com.didi.onekeyshare.entity.SharePlatform;

/**
 * Marker parent type; the presenter checks which sub-interfaces an instance implements and can
 * route one object to several roles.
 */
public interface ICallback {

    /**
     * 通用的分享回调接口，用来向宿主提供分享结果
     */
    interface IPlatformShareCallback extends ICallback {
        /**
         * 当分享完成的时候回调
         *
         * @param platform 平台标识 {@link SharePlatform}
         */
        void onComplete(SharePlatform platform);

        /**
         * 当分享失败的时候回调
         *
         * @param platform 平台标识 {@link SharePlatform}
         */
        void onError(SharePlatform platform);

        /**
         * 当分享被取消的时候回调
         *
         * @param platform 平台标识 {@link SharePlatform}
         */
        void onCancel(SharePlatform platform);
    }

    /**
     * 平台点击回调接口
     */
    interface IPlatformCallback extends ICallback {

        /**
         * 点击了某个平台
         *
         * @param platform 平台 {@link SharePlatform}
         */
        void onClickPlatform(SharePlatform platform);

    }

    /**
     * 分享回调接口，如果需要接收分享的结果及取消事件，传入该接口
     */
    interface IShareCallback extends IPlatformShareCallback {
        /**
         * 当分享被取消的时候回调
         */
        void onCancel();

    }

    /**
     * H5分享回调接口
     */
    interface IH5ShareCallback extends IPlatformShareCallback {
        /**
         * 刷新数据
         */
        void onRefresh();
    }
}
