package com.didi.sdk.view.picker;

/**
 * PickerData的泛型接口
 */
public interface IPickerData {
    /**
     * 获得简单文本类型的数据
     */
    String getSimpleData();
}
