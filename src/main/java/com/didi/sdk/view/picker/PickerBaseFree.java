/*
 * Builds a row of wheel pickers whose columns come either from fixed per-column lists or from
 * injectors that compute each column's list from the items picked in the earlier columns.
 * setPickerData fixes the source and the column count. initView then inflates one wheel per
 * column, replays any stored initial selection and fills the wheels. When a wheel turns, its index
 * goes into mCurAllIndex and later injected columns are reloaded from entry 0. The new selection
 * then goes to onWheelChanged and, in real-time mode, to the result callback.
 */
package com.didi.sdk.view.picker;

import android.view.LayoutInflater;

import com.didi.sdk.base.privatelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由组装级联样式的基本实现
 */
abstract class PickerBaseFree<T extends IPickerData> extends PickerBase<T> {
    /**
     * Fixed lists, one per column; used only when no injectors were set.
     */
    private List<List<T>> mData;

    /**
     * Per-column providers; getData receives the items already chosen in the earlier columns, in
     * column order.
     */
    private IPickerDataInject<T>[] mInjectData;

    public void setPickerData(List<List<T>> data) {
        // Only the first data source given is kept and later calls of either overload do nothing,
        // so the column count and the index array never change size.
        if (mInjectData == null && mData == null && data != null) {

            mData = data;
            mColumnCount = mData.size();
            mCurAllIndex = new int[mColumnCount];
        }
    }

    public void setPickerData(IPickerDataInject<T>... data) {
        if (mData == null && mInjectData == null && data != null) {
            mInjectData = data;
            mColumnCount = mInjectData.length;
            mCurAllIndex = new int[mColumnCount];
        }
    }

    @Override
    protected void initView() {
        super.initView();
        initPickerView();
        mHasInit = true;
    }

    protected void initPickerView() {
        if ((mData != null || mInjectData != null) && mRootView != null) {
            mPickerViews = new NumberPickerView[mColumnCount];
            for (int i = 0; i < mColumnCount; i++) {
                mPickerViews[i] = (NumberPickerView) LayoutInflater.from(getContext()).inflate(R.layout.picker_wheel, mPickerLayout, false);
                mPickerLayout.addView(mPickerViews[i]);

                // Captured so each listener knows which column it belongs to.
                final int finalI = i;
                mPickerViews[i].setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        if (!isAdded()) {
                            return;
                        }

                        mCurAllIndex[finalI] = newVal;
                        // Later columns are reloaded before onWheelChanged, so getSelectedData
                        // reads the new dependent lists.
                        reGetInjectPickerData(finalI + 1);
                        onWheelChanged(getSelectedData(), getSelectedIndex());

                        if (mIsResultRealTime) {
                            confirmSelectAndCallback();
                        }
                    }
                });
            }

            applyStyle(mStyleInner);
            applyStyle(mStyle);

            // Selections stored before data existed are replayed here, before initView sets
            // mHasInit; once it is set, both setInitialSelect overloads return at once.
            if (!mHasInit) {
                setInitialSelect(mInitialSelect);
                setInitialSelect(mInitialIndex);
                setVisibility(mVisibility, mVisibilityColumns);
            }
            initPickerData();
        }
    }

    @Override
    public void setInitialSelect(T... initialSelect) {
        // After initialization the call is ignored; before data exists the values are stored for
        // initPickerView to replay.
        if (mHasInit) {
            return;
        }

        if (mData == null && mInjectData == null) {
            mInitialSelect = initialSelect;
            return;
        }

        if (initialSelect != null) {
            List<T> lastData = new ArrayList<>();
            // Columns are matched left to right, and the loop stops at the first value not found,
            // keeping the indices already set. For example, with values (A, X) where A is entry 2
            // of column 0, index 2 is stored and column 1's injected list for A is searched for X.
            for (int i = 0; i < Math.min(initialSelect.length, mColumnCount); i++) {
                T param = initialSelect[i];
                int initialIndex = -1;

                if (mInjectData != null) {
                    List<T> data = mInjectData[i].getData(lastData);
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // Injected lists are matched by getSimpleData text, while fixed lists use
                    // List.indexOf, which relies on equals.
                    initialIndex = indexOf(data, param);
                    lastData.add(initialIndex >= 0 ? data.get(initialIndex) : data.get(0));
                } else {
                    initialIndex = mData.get(i).indexOf(param);
                }

                if (initialIndex < 0) {
                    return;
                } else {
                    mCurAllIndex[i] = initialIndex;
                }
            }
        }
    }

    @Override
    public void setInitialSelect(int... initialIndex) {
        if (mHasInit) {
            return;
        }

        if (mData == null && mInjectData == null) {
            mInitialIndex = initialIndex;
            return;
        }

        if (initialIndex != null) {
            List<T> lastData = new ArrayList<>();
            for (int i = 0; i < Math.min(initialIndex.length, mColumnCount); i++) {
                List<T> data;
                if (mInjectData != null) {
                    data = mInjectData[i].getData(lastData);
                    // An index outside its column's list stops the loop, and earlier columns keep
                    // their new indices.
                    if (data == null || initialIndex[i] < 0 || initialIndex[i] >= data.size()) {
                        return;
                    }
                    mCurAllIndex[i] = initialIndex[i];
                    lastData.add(data.get(initialIndex[i]));
                } else {
                    if (initialIndex[i] < 0 || initialIndex[i] >= mData.get(i).size()) {
                        return;
                    }
                    mCurAllIndex[i] = initialIndex[i];
                }
            }
        }
    }


    /**
     * In injected mode each column's list is built from the items selected so far, so every list
     * must be non-empty and contain its stored index, or data.get throws.
     */
    private void initPickerData() {
        List<T> selectedData = new ArrayList<>();

        for (int i = 0; i < mColumnCount; i++) {
            List<T> data = null;
            if (mInjectData != null) {
                data = mInjectData[i].getData(selectedData);
            } else {
                data = mData.get(i);
            }
            selectedData.add(data.get(mCurAllIndex[i]));
            mPickerViews[i].refreshByNewDisplayedValues(getStringList(data));
            mPickerViews[i].setValue(mCurAllIndex[i]);
        }

        onWheelChanged(selectedData, mCurAllIndex);
    }

    /**
     * Only injected columns depend on earlier ones. For example, with three columns, after column
     * 0 changes needReloadColumn is 1: the chain holds column 0's item, then columns 1 and 2 are
     * reset to entry 0, refilled and chained.
     */
    private void reGetInjectPickerData(int needReloadColumn) {
        if (mInjectData != null) {
            List<T> lastData = new ArrayList<>();
            for (int i = 0; i < needReloadColumn; i++) {
                lastData.add(mInjectData[i].getData(lastData).get(mCurAllIndex[i]));
            }

            for (int i = needReloadColumn; i < mColumnCount; i++) {
                mCurAllIndex[i] = 0;
                List<T> data = mInjectData[i].getData(lastData);
                mPickerViews[i].refreshByNewDisplayedValues(getStringList(data));
                mPickerViews[i].setValue(mCurAllIndex[i]);
                lastData.add(data.get(mCurAllIndex[i]));
            }
        }
    }

    @Override
    protected List<T> getSelectedData() {
        List<T> selectedData = new ArrayList<>();
        for (int i = 0; i < mColumnCount; i++) {
            List<T> data = mInjectData == null ? mData.get(i) : mInjectData[i].getData(selectedData);
            selectedData.add(data.get(mCurAllIndex[i]));
        }
        return selectedData;
    }

    @Override
    protected int[] getSelectedIndex() {
        // The live array is returned, so later wheel changes show through it.
        return mCurAllIndex;
    }

    private String[] getStringList(List<T> data) {
        String[] result = new String[data.size()];
        for (int j = 0; j < data.size(); j++) {
            result[j] = data.get(j).getSimpleData();
        }
        return result;
    }

    private int indexOf(List<T> data, T param) {
        for (int i = 0; i < data.size(); i++) {
            // Items are compared by display text, so two items with the same text count as equal.
            if (data.get(i).getSimpleData().equals(param.getSimpleData())) {
                return i;
            }
        }
        return -1;
    }
}
