/*
 * A search header that inflates its own layout into itself and passes the search field's text
 * changes, clicks on the clear view and the current query text to the code that hosts it. It keeps
 * no state beyond the two child views it looks up once.
 */
package com.sdk.address.city.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;

public class CityHeaderView extends RelativeLayout {

    private EditText searchEdit = null;
    private TextView clearView = null;


    public CityHeaderView(Context context) {
        this(context, null);
    }

    public CityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // so both lookups below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_city_header, this);
        searchEdit = findViewById(R.id.edit_search_city);
        clearView = findViewById(R.id.text_clear);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        if(null != searchEdit) {
            searchEdit.addTextChangedListener(textWatcher);
        }
    }

    public void setCancelClickListener(OnClickListener clickListener) {
        if(null != clearView) {
            clearView.setOnClickListener(clickListener);
        }
    }

    public String getQueryMessage() {
        return null != searchEdit ? searchEdit.getText().toString() : null;
    }


}
