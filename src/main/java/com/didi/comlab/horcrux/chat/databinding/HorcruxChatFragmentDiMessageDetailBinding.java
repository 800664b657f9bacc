/*
 * Abstract binding for the message-detail fragment layout, exposing its single RecyclerView and a
 * protected view-model field that subclasses fill through setVm. The static inflate and bind
 * helpers all resolve to the same layout resource. Overloads without a component pass
 * DataBindingUtil's default component on to the deprecated overloads, which take it explicitly and
 * cast the library's result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailMemberViewModel;

public abstract class HorcruxChatFragmentDiMessageDetailBinding extends ViewDataBinding {
    public final RecyclerView rvMessage;

    /**
     * Holds whatever the subclass's setVm last stored; getVm returns it as is, so it is null until
     * a model is set.
     */
    protected DiMessageDetailMemberViewModel mVm;

    /**
     * _localFieldCount tells the base class how many observable slots to track; the subclass
     * passes 1, the slot used for the view model.
     */
    protected HorcruxChatFragmentDiMessageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvMessage = rvMessage;
    }
    public abstract void setVm(DiMessageDetailMemberViewModel vm);

    public DiMessageDetailMemberViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatFragmentDiMessageDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // returned without being added to it.
        return (HorcruxChatFragmentDiMessageDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_di_message_detail, root, attachToRoot, bindingComponent);
    }
    public static HorcruxChatFragmentDiMessageDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageDetailBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent is given, so the inflated root gets no layout parameters from a container and
        // is never attached.
        return (HorcruxChatFragmentDiMessageDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_di_message_detail, null, false, bindingComponent);
    }
    public static HorcruxChatFragmentDiMessageDetailBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageDetailBinding bind(View view, Object bindingComponent) {
        // Binds a view that is already inflated instead of inflating a new one; the cast holds
        // only when the view comes from this layout.
        return (HorcruxChatFragmentDiMessageDetailBinding)bind(bindingComponent, view, R.layout.horcrux_chat_fragment_di_message_detail);
    }
}
