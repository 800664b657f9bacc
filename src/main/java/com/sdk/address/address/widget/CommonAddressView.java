/*
 * Shows two shortcut entries, home and company, each with a title and a content line, in one
 * horizontal row. setHome and setCompany store the address and update the content text, showing a
 * prompt string when the address is null. The stored addresses go through onSaveInstanceState into
 * SavedState, which writes them to a Parcel as Serializable objects. onRestoreInstanceState feeds
 * them back through the same setters, so the fields and the texts match again.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.poibase.model.common.RpcCommonPoi;

/**
 * 常用地址（家、公司）自定义Header
 */
public class CommonAddressView extends LinearLayout {

    private ViewGroup homeLayout = null;
    private TextView homeContentText = null;

    private ViewGroup companyLayout = null;
    private TextView companyContentText = null;

    /**
     * The last values passed to setHome and setCompany, kept for the getters and for saved state;
     * null means none was set.
     */
    private RpcCommonPoi homeAddress = null;
    private RpcCommonPoi companyAddress = null;

    private TextView homeTitleText = null;
    private TextView companyTitleText = null;

    public CommonAddressView(Context context) {
        this(context, null);
    }

    public CommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_common_address_view, this);
        setOrientation(HORIZONTAL);

        homeLayout = findViewById(R.id.layout_home);
        homeContentText = findViewById(R.id.text_home_content);
        homeTitleText = findViewById(R.id.text_home_title);

        companyLayout = findViewById(R.id.layout_company);
        companyContentText = findViewById(R.id.text_company_content);
        companyTitleText = findViewById(R.id.text_company_title);
    }

    public void setHome(RpcCommonPoi home) {
        // The address is stored before the text view check, so getHomeAddress and saved state see
        // it even if the layout lacks that view.
        this.homeAddress = home;

        if (homeContentText == null) {
            return;
        }

        if (home != null) {
            homeContentText.setText(home.displayName);
        }
        else {
            homeContentText.setText(R.string.poi_one_address_set_home);
        }
    }

    public void setCompany(RpcCommonPoi company) {
        // Same order as setHome: store first, then update the text when the view exists.
        this.companyAddress = company;

        if (companyContentText == null) {
            return;
        }

        if (company != null) {
            companyContentText.setText(company.displayName);
        }
        else {
            companyContentText.setText(R.string.poi_one_address_set_company);
        }
    }

    /**
     * Returns the stored value, not anything read back from the screen.
     */
    public RpcCommonPoi getHomeAddress() {
        return homeAddress;
    }

    public RpcCommonPoi getCompanyAddress() {
        return companyAddress;
    }

    public void setHomeClickListener(OnClickListener clickListener) {
        if (homeLayout != null) {
            homeLayout.setOnClickListener(clickListener);
        }
    }

    public void setCompanyClickListener(OnClickListener clickListener) {
        if (companyLayout != null) {
            companyLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The framework saves a view's state only when the view has an id, so this view needs one
        // for the addresses to survive recreation.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.homeAddress = homeAddress;
        savedState.companyAddress = companyAddress;

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State not built by this class goes straight to the parent. Otherwise the parent's part
        // is restored first, then the setters refresh both the fields and the texts.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        }
        else {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            setHome(savedState.homeAddress);
            setCompany(savedState.companyAddress);
        }
    }

    public static class SavedState extends BaseSavedState {

        //CPD-OFF
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

        };
        //CPD-ON

        RpcCommonPoi homeAddress = null;
        RpcCommonPoi companyAddress = null;

        // 这个构造函数是用于onSaveInstanceState方法内部使用
        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        // 这个是用于构造CREATOR
        private SavedState(Parcel parcel) {
            super(parcel);

            // Fields are read in the order writeToParcel writes them, home then company; changing
            // one order without the other swaps or breaks the values.
            homeAddress = (RpcCommonPoi) parcel.readSerializable();
            companyAddress = (RpcCommonPoi) parcel.readSerializable();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent's state goes first, matching the super(parcel) read in the Parcel
            // constructor.
            super.writeToParcel(out, flags);

            out.writeSerializable(homeAddress);
            out.writeSerializable(companyAddress);
        }

    }

}
