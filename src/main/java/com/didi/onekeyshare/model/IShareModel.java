package com.didi.onekeyshare.model;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

/** The shares that the share panel offers. */
public interface IShareModel {
    void setShareInfo(List<OneKeyShareInfo> list);

    List<OneKeyShareInfo> getShareInfo();
}
