package com.didi.onekeyshare.presenter;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/**
 * The view keeps the data in the presenter; setShareInfo both stores it and triggers a redraw.
 */
public interface ISharePresenter extends IPresenter {

    /**
     * 设置回调接口，如果需要在回调中处理，则可以传递该接口
     *
     * @param callback 回调接口 {@link ICallback}
     */
    void setCallback(ICallback callback);

    /**
     * 提供分享数据，并刷新分享视图
     *
     * @param list 数据
     */
    void setShareInfo(List<OneKeyShareInfo> list);

    /**
     * 获取分享数据
     *
     * @return 分享数据
     */
    List<OneKeyShareInfo> getShareInfo();

    /**
     * 点击某一个子项时，执行该行为，一般响应是在点击分享的时候执行
     *
     * @param info 分享数据
     */
    void onClickPlatform(OneKeyShareInfo info);

    /**
     * 点击取消按钮
     */
    void onCancel();

    /**
     * 分享页展示时调用，用于埋点
     *
     * @param list 展示的分享数据
     */
    void onShow(List<OneKeyShareInfo> list);
}
