package com.didi.comlab.dim.common.pickerview.wheelview.interfaces;

/**
 * 通过对该接口的实现返回选项的内容文本，简直就是NB
 * 只是传递对象的话，转换过程中会有异常 这里会得到String
 * <p>
 * ONLY put String
 */
public interface IPickerViewData {
    /**
     * The returned String is the text shown for this option in the picker.
     */
    String getPickerViewText();
}
