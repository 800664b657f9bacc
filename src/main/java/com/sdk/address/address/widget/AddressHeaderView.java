/*
 * Builds the search header from an inflated layout and switches it between two modes: a city mode
 * that shows the city input and an address mode that shows the address input. Clicking the city
 * selector runs setSearchCity and then the caller's city listener. The address input gaining focus
 * runs setSearchAddress. Each switch notifies the OnChangeModeListener, which must be set through
 * setChangeModeListener beforehand to be told. The other public methods pass hints, text,
 * watchers, listeners and keyboard requests on to the child views looked up in the constructor.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.omega.sdk.common.a.IgnoredInputs;
import com.sdk.address.R;

/**
 * 地址搜索的自定义Header，包括：<br/>
 * 1. 城市选择区域<br/>
 * 2. 目的地搜索区域<br/>
 * 3. 取消按钮<br/>
 */
public class AddressHeaderView extends RelativeLayout {

    /**
     * 容纳搜索城市部件的Layout
     */
    private ViewGroup searchCityLayout = null;

    /**
     * 容纳选择城市部件的Layout
     */
    private ViewGroup selectCityLayout = null;

    /**
     * 显示当前正在搜索的城市
     */
    private TextView selectCityText = null;
    /**
     * Shown only while city selection is enabled; setSelectCityEnable removes it from layout with
     * GONE when disabled.
     */
    private ImageView selectCityImage = null;

    /**
     * 搜索城市的输入框
     */
    private EditText searchCityEdit = null;

    /**
     * 容纳搜索目的地部件的Layout
     */
    private ViewGroup searchAddressLayout = null;

    /**
     * 搜索地址的输入框
     */
    private EditTextErasable searchAddressEdit = null;

    /**
     * 取消按钮文字
     */
    private TextView clearText = null;

    /**
     * 城市、地址切换监听器
     */
    private OnChangeModeListener changeModeListener = null;

    /**
     * 城市点击监听器
     */
    private OnClickListener cityClickListener = null;

    /**
     * 是否显示城市选择
     */
    private boolean selectCityVisible = true;

    /**
     * 城市选择区域的点击监听器
     */
    private OnClickListener selectCityClickListener = new OnClickListener() {
        // The mode switch runs before the caller's listener, so by the time cityClickListener runs
        // the city input is already visible, sized and focused.
        @Override
        public void onClick(View v) {
            AddressHeaderView.this.setSearchCity();

            if(null != cityClickListener) {
                cityClickListener.onClick(v);
            }
        }
    };

    /**
     * 地址搜索框获得焦点监听器
     */
    private OnFocusChangeListener searchAddressFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus switches modes; losing focus leaves the header as it is.
            if(hasFocus){
                AddressHeaderView.this.setSearchAddress();
            }
        }
    };

    public AddressHeaderView(final Context context) {
        this(context, null);
    }

    public AddressHeaderView(final Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflating with this view as root attaches the layout's views as children, so the
        // findViewById calls below must come after it to find them.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_address_header, this);

        searchCityLayout = findViewById(R.id.layout_search_city);
        searchAddressLayout = findViewById(R.id.layout_search_address);

        selectCityLayout = findViewById(R.id.layout_select_city);
        selectCityLayout.setOnClickListener(selectCityClickListener);

        selectCityText = findViewById(R.id.text_select_city);
        selectCityImage = findViewById(R.id.image_select_city);

        searchCityEdit = findViewById(R.id.edit_search_city);

        searchAddressEdit = findViewById(R.id.edit_search_address);
        searchAddressEdit.setOnFocusChangeListener(searchAddressFocusListener);
        IgnoredInputs.add(searchAddressEdit);

        clearText = findViewById(R.id.text_clear);
    }

    /**
     * Acts only when scrollToEnd is true: it makes the address input focusable in touch mode,
     * focuses it and asks for the soft keyboard 100 ms later on the UI thread. With false nothing
     * happens.
     */
    public void focusSearchAddress(boolean scrollToEnd){
        if(scrollToEnd){
            searchAddressEdit.setFocusable(true);
            searchAddressEdit.setFocusableInTouchMode(true);
            searchAddressEdit.requestFocus();

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchAddressEdit, 0);
                }
            }, 100);
        }
    }

    public void setSearchAddressEditHint(String hint) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setHint(hint);
        }
    }

    public void setCity(String city) {
        if (selectCityText != null) {
            selectCityText.setText(city);
        }
    }

    /**
     * Disabling keeps the selector and its text visible but not enabled, and hides the image with
     * GONE; enabling shows the image again.
     */
    public void setSelectCityEnable(boolean enable){
        if(selectCityLayout != null){
            selectCityLayout.setEnabled(enable);
        }

        if(selectCityText != null){
            selectCityText.setEnabled(enable);
        }

        if(selectCityImage != null){
            selectCityImage.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    public void addSearchCityTextWatcher(TextWatcher textWatcher) {
        if (searchCityEdit != null) {
            searchCityEdit.addTextChangedListener(textWatcher);
        }
    }

    public void addSearchAddressTextWatcher(TextWatcher textWatcher) {
        if (searchAddressEdit != null) {
            searchAddressEdit.addTextChangedListener(textWatcher);
        }
    }

    public void setCancelClickListener(OnClickListener onClickListener) {
        if (clearText != null) {
            clearText.setOnClickListener(onClickListener);
        }
    }

    /**
     * The flag is stored even when the layout is missing, because setSearchAddress reapplies it
     * each time address mode is entered.
     */
    public void setSelectCityVisible(boolean visible) {
        this.selectCityVisible = visible;

        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置为搜索地址模式
     */
    public void setSearchAddress() {
        // Reapplies the stored selector visibility, undoing the GONE that setSearchCity sets; if
        // setSelectCityVisible(false) was called last, the selector stays hidden.
        setSelectCityVisible(selectCityVisible);
        if (searchCityEdit != null) {
            searchCityEdit.setVisibility(View.GONE);
        }

        if (searchAddressEdit != null) {
            searchAddressEdit.setVisibility(View.VISIBLE);
        }

        if (null != changeModeListener) {
            changeModeListener.onSearchAddressMode();
        }
    }

    /**
     * 设置为搜索城市模式
     */
    public void setSearchCity() {
        // The selector gives way to the city input while in city mode.
        if (selectCityLayout != null) {
            selectCityLayout.setVisibility(View.GONE);
        }

        if (searchCityEdit != null) {
            searchCityEdit.setVisibility(View.VISIBLE);

            // 计算宽度
            RelativeLayout.LayoutParams layoutParam = (LayoutParams) searchCityEdit.getLayoutParams();
            // The city input gets half the combined width of the two search layouts minus the city
            // layout's left and right padding. For example, widths 300 and 500 with padding 10 on
            // each side give 400 - 20 = 380 px. The widths are read at call time, so they come
            // from the last layout pass.
            int width = (searchCityLayout.getWidth() + searchAddressLayout.getWidth()) / 2
                    - searchCityLayout.getPaddingLeft() - searchCityLayout.getPaddingRight();
            layoutParam.width = width;

            searchCityEdit.setLayoutParams(layoutParam);

            // Focus moves to the city input; the address focus listener reacts only to gaining
            // focus, so this does not switch back to address mode.
            searchCityEdit.requestFocus();
        }

        if (null != changeModeListener) {
            changeModeListener.onSearchCityMode();
        }
    }

    public void setSearchAddressEditClearListener(EditTextErasable.ClearListener listener) {
        if (searchAddressEdit != null) {
            searchAddressEdit.setClearListener(listener);
        }
    }

    public void setChangeModeListener(OnChangeModeListener onChangeModeListener) {
        this.changeModeListener = onChangeModeListener;
    }

    /**
     * Returns an empty string rather than null when the field holds no text.
     */
    public String getSearchCityEditText() {
        final Editable text = searchCityEdit.getText();

        return (null == text) ? "" : text.toString();
    }

    public String getSearchAddressEditText() {
        final Editable text = searchAddressEdit.getText();

        return (null == text) ? "" : text.toString();
    }

    public void setSearchAddressEditText(final String text) {
        searchAddressEdit.setText(text);
        Editable etext = searchAddressEdit.getText();
        // Places the cursor after the last character, so typing continues at the end of the new
        // text.
        if (etext != null)
            Selection.setSelection(etext, etext.length());
    }

    public void hideKeyboard(){
        if(searchAddressEdit != null) {
            InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            // Hides the keyboard for the window that holds the address input; flag 0 adds no extra
            // hide conditions.
            imm.hideSoftInputFromWindow(searchAddressEdit.getWindowToken(), 0);
        }
    }

    public void setOnSearchAddressEditActionListener(TextView.OnEditorActionListener listener){
        if(null != searchAddressEdit){
            searchAddressEdit.setOnEditorActionListener(listener);
        }
    }

    public void requestSearchAddressFocus(){
        if(null != searchAddressEdit){
            searchAddressEdit.requestFocus();
        }
    }


    public void setCityClickListener(OnClickListener onClickListener) {
        this.cityClickListener = onClickListener;
    }

    public void clearSearchAddressEditText() {
        if (null != searchAddressEdit) {
            // Setting the text fires the watchers added through addSearchAddressTextWatcher, and
            // the field's own text handling hides its clear icon.
            searchAddressEdit.setText("");
        }
    }

    /**
     * 状态切换监听器
     */
    public interface OnChangeModeListener {

        /**
         * 进入搜索城市模式
         */
        void onSearchCityMode();

        /**
         * 进入搜索地址模式
         */
        void onSearchAddressMode();
    }

    /**
     * Focuses the address input and selects all of its text, so the next keystroke replaces it.
     * With empty text nothing happens, not even focus.
     */
    public void setSelectAllState(){

        if (null == searchAddressEdit)
            return;

        if (!TextUtils.isEmpty(searchAddressEdit.getText())) {
            searchAddressEdit.requestFocus();
            Selection.selectAll(searchAddressEdit.getText());
        }

    }
}
