/*
 * Shows an empty or error state for an address list: a title, an add-address link, a map-select
 * entrance and a list of EmptyViewItem rows. Taps on the error layout and on type 2 rows go to the
 * plain click listener. The add link and type 1 and 3 rows go to OnEmptyAddressListener, with the
 * rows passing their address cast to T.
 */
package com.sdk.address.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;

import java.util.ArrayList;

public class EmptyView<T> extends FrameLayout {
    private View errorLayout = null;
    private TextView errorTitleView = null;
    private TextView addOneTextView = null;
    // 地址列表 新增支持地图选
    private TextView mapSelectTextView = null;
    private ListView errorListView = null;

    private OnClickListener emptyClickListener = null;
    private OnEmptyAddressListener emptyAddressListener = null;

    private ArrayList<EmptyViewItem> emptyItems = null;

    public EmptyView(Context context) {
        // Delegates with null attributes, so inflation and listener wiring happen in one
        // constructor.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_view_empty, this);

        errorLayout = findViewById(R.id.layout_error);
        errorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded only while errorViewClickable is true;
                // setEnsbleErrorViewClick controls it.
                if (emptyClickListener != null && errorViewClickable) {
                    emptyClickListener.onClick(v);
                }
            }
        });

        errorTitleView = findViewById(R.id.text_error_title);

        addOneTextView = findViewById(R.id.text_add_one);
        addOneTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-result track event is sent on every tap, even when no listener is set.
                AddressTrack.trackNoResult();
                if (emptyAddressListener != null) {
                    emptyAddressListener.onAddOneClicked();
                }
            }
        });
        // 新增支持地图选
        mapSelectTextView = findViewById(R.id.text_add_map_select_entrance);

        errorListView = findViewById(R.id.list_error);
        errorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row is read from whatever adapter the list holds, and the cast to T is
                    // unchecked. Any exception thrown here is caught and ignored, so the tap then
                    // does nothing.
                    EmptyViewItem item = (EmptyViewItem) parent.getAdapter().getItem(position);
                    if (item != null) {
                        // Types 1 and 3 both pass the row's address to onAddressSelected, and type
                        // 2 acts like a tap on the error layout; other types do nothing.
                        if (item.emptyViewType == 2) {
                            if (emptyClickListener != null) {
                                emptyClickListener.onClick(view);
                            }
                        } else if (item.emptyViewType == 1) {
                            if (emptyAddressListener != null) {
                                emptyAddressListener.onAddressSelected((T) item.address);
                            }
                        } else if (item.emptyViewType == 3) {
                            if (emptyAddressListener != null) {
                                emptyAddressListener.onAddressSelected((T) item.address);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public void setEmptyClickListener(OnClickListener listener) {
        emptyClickListener = listener;
    }
    public void setEmptyAddressListener(OnEmptyAddressListener<T> listener) {
        emptyAddressListener = listener;
    }
   
    /**
     * Shows the error layout with the given title and hides the list; the add link and map
     * entrance are left unchanged.
     */
    public void showError(CharSequence text) {
        errorLayout.setVisibility(View.VISIBLE);
        errorTitleView.setText(text);
        errorListView.setVisibility(View.GONE);
    }
    // 增加新增地址的可见性
    public void setAddAddressVisable(boolean isShow) {
        if (addOneTextView != null) {
            addOneTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    // 地址列表 新增支持地图选
    public void setSelectEndInMapEntranceVisible(boolean isShow) {
        if (mapSelectTextView != null) {
            mapSelectTextView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    // 地址列表 新增支持地图选
    public void setMapSelectEntranceListener(OnClickListener listener) {
        // A null listener is ignored, so any listener already set stays in place.
        if (listener == null) {
            return;
        }
        if (mapSelectTextView != null) {
            mapSelectTextView.setOnClickListener(listener);
        }
    }

    public interface OnEmptyAddressListener<T> {
        void onAddOneClicked();
        void onAddressSelected(T t);
    }

    /**
     * Defaults to true, so the error layout forwards taps until disabled.
     */
    private boolean errorViewClickable = true;
    public void setEnsbleErrorViewClick(boolean isClickable) {
        this.errorViewClickable = isClickable;
    }
}
