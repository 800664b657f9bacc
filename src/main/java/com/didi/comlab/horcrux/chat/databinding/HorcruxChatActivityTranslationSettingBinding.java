/*
 * Declares the typed binding for the translation-setting layout: public handles to the
 * target-language recycler, the toolbar and a divider view, plus the bindable
 * TranslationSettingViewModel in mVm, which subclasses set through setVm and getVm reads back.
 * Every static inflate and bind overload resolves to ViewDataBinding.inflateInternal or bind with
 * R.layout.horcrux_chat_activity_translation_setting and casts the result to this type, so a
 * layout bound to another class fails at that cast. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.common.viewmodel.TranslationSettingViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityTranslationSettingBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvTargetLanguage;
    @NonNull
    public final CommonToolbar toolbarTranslationSetting;
    /**
     * Typed as plain View, so only View methods are available on the divider.
     */
    @NonNull
    public final View viewDivider;
    @Bindable
    protected TranslationSettingViewModel mVm;
    /**
     * Stores the three view handles once; they are final and annotated non-null.
     */
    protected HorcruxChatActivityTranslationSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rvTargetLanguage, CommonToolbar toolbarTranslationSetting, View viewDivider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvTargetLanguage = rvTargetLanguage;
        this.toolbarTranslationSetting = toolbarTranslationSetting;
        this.viewDivider = viewDivider;
    }
    /**
     * Abstract so each subclass decides how a new model is observed and when the views refresh.
     */
    public abstract void setVm(@Nullable TranslationSettingViewModel Vm);
    @Nullable
    public TranslationSettingViewModel getVm() {
        return mVm;
    }
    /**
     * attachToRoot true adds the inflated view to root; false uses root only for layout
     * parameters.
     */
    @NonNull
    public static HorcruxChatActivityTranslationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivityTranslationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxChatActivityTranslationSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_translation_setting, root, attachToRoot, component);
    }
    /**
     * Passes no parent and false, so the returned root view is not attached to anything.
     */
    @NonNull
    public static HorcruxChatActivityTranslationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivityTranslationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (HorcruxChatActivityTranslationSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_translation_setting, null, false, component);
    }
    /**
     * view must be the root of a layout inflated from horcrux_chat_activity_translation_setting.
     */
    @NonNull
    public static HorcruxChatActivityTranslationSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static HorcruxChatActivityTranslationSettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (HorcruxChatActivityTranslationSettingBinding)bind(component, view, R.layout.horcrux_chat_activity_translation_setting);
    }
}
