/*
 * Keeps the share entries in one field, which is null until setShareInfo is called.
 */
package com.didi.onekeyshare.model;

import com.didi.onekeyshare.entity.OneKeyShareInfo;

import java.util.List;

public class ShareModel implements IShareModel {
    private List<OneKeyShareInfo> mShareList;

    @Override
    public void setShareInfo(List<OneKeyShareInfo> list) {
        // Keeps the caller's own list reference rather than a copy.
        mShareList = list;
    }

    @Override
    public List<OneKeyShareInfo> getShareInfo() {
        return mShareList;
    }
}
