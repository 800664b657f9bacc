/*
 * Holds typed references to the views of the horcrux_chat_chanel_activit_filter_selected layout.
 * These are a title bar with a left image button, a title and a right text button, an "add" row
 * with an icon and a title, and a RecyclerView of selected items. It declares no variables, so it
 * only exposes views. The static inflate and bind methods create or attach instances for that
 * layout through ViewDataBinding.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;

/**
 * Every view field is final and set once in the constructor. A subclass supplies the views in
 * parameter order.
 */
public abstract class HorcruxChatChanelActivitFilterSelectedBinding extends ViewDataBinding {
    public final LinearLayout add;
    public final ImageView addIcon;
    public final TextView addTitle;
    public final ImageView leftBtn;
    public final TextView rightBtn;
    public final RecyclerView selectedRecycler;
    public final TextView title;
    protected HorcruxChatChanelActivitFilterSelectedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout add
        , ImageView addIcon
        , TextView addTitle
        , ImageView leftBtn
        , TextView rightBtn
        , RecyclerView selectedRecycler
        , TextView title
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks; the
        // implementation class in this package passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.add = add;
        this.addIcon = addIcon;
        this.addTitle = addTitle;
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;
        this.selectedRecycler = selectedRecycler;
        this.title = title;
    }

    /**
     * Uses DataBindingUtil's default component. root and attachToRoot have their usual
     * LayoutInflater meaning.
     */
    public static HorcruxChatChanelActivitFilterSelectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatChanelActivitFilterSelectedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<HorcruxChatChanelActivitFilterSelectedBinding>inflateInternal(inflater, R.layout.horcrux_chat_chanel_activit_filter_selected, root, attachToRoot, component);
    }
    public static HorcruxChatChanelActivitFilterSelectedBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the view is not attached.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatChanelActivitFilterSelectedBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false returns a detached view that has no parent layout
        // params applied.
        return ViewDataBinding.<HorcruxChatChanelActivitFilterSelectedBinding>inflateInternal(inflater, R.layout.horcrux_chat_chanel_activit_filter_selected, null, false, component);
    }
    public static HorcruxChatChanelActivitFilterSelectedBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatChanelActivitFilterSelectedBinding bind(View view, Object component) {
        // view must be the root of this layout; the result is cast to this type.
        return (HorcruxChatChanelActivitFilterSelectedBinding)bind(component, view, R.layout.horcrux_chat_chanel_activit_filter_selected);
    }
}
