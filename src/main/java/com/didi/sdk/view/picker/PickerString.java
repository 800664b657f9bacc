/*
 * Wraps one string as picker data, returning it as the wheel's display text and from toString.
 */
package com.didi.sdk.view.picker;

/**
 * 滚轮展示简单数据对应的Model实现
 */
public class PickerString implements IPickerData {

    private String mData;

    public PickerString(String data) {
        mData = data;
    }

    @Override
    public String getSimpleData() {
        return mData;
    }

    @Override
    public String toString() {
        return mData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An argument that is not a PickerString, or a null on either side, throws inside the try,
        // and equals returns false.
        try {
            PickerString other = (PickerString) obj;
            return this.mData.equals(other.getSimpleData());
        } catch (Exception e) {
        }
        return false;
    }
}
