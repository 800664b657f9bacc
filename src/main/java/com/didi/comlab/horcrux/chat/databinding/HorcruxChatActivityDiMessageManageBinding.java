/*
 * Declares the abstract binding for the message-manage layout. It exposes the pager indicator,
 * toolbar, divider and view pager as final fields and holds a DiMessageManageViewModel in mVm. Its
 * static inflate and bind overloads resolve DataBindingUtil's default component and delegate to
 * the deprecated overloads, which inflate or bind the horcrux_chat_activity_di_message_manage
 * resource. setVm is abstract, so a subclass supplies how the view model is stored and observed.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel;
import com.didi.comlab.horcrux.chat.view.CommonIndicatorViewPager;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SimpleViewPagerIndicator;

public abstract class HorcruxChatActivityDiMessageManageBinding extends ViewDataBinding {
  public final SimpleViewPagerIndicator pagerIndicator;

  public final CommonToolbar toolbar;

  public final View viewDivider;

  public final CommonIndicatorViewPager viewPager;

  protected DiMessageManageViewModel mVm;

  /**
   * Passes the component, root and observed-field count to ViewDataBinding, then keeps the four
   * views in the order the caller supplies them.
   */
  protected HorcruxChatActivityDiMessageManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SimpleViewPagerIndicator pagerIndicator, CommonToolbar toolbar,
      View viewDivider, CommonIndicatorViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pagerIndicator = pagerIndicator;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
    this.viewPager = viewPager;
  }

  public abstract void setVm(DiMessageManageViewModel vm);

  /**
   * Returns the stored view model, null until one is set.
   */
  public DiMessageManageViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatActivityDiMessageManageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Fills in the default component. root and attachToRoot behave as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageManageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates the manage layout by resource id and types the resulting binding to this class.
    return ViewDataBinding.<HorcruxChatActivityDiMessageManageBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_di_message_manage, root, attachToRoot, component);
  }

  public static HorcruxChatActivityDiMessageManageBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, through the overload below.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageManageBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null root and false, the inflated tree is not attached and gets no parent layout
    // parameters.
    return ViewDataBinding.<HorcruxChatActivityDiMessageManageBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_di_message_manage, null, false, component);
  }

  public static HorcruxChatActivityDiMessageManageBinding bind(View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageManageBinding bind(View view,
      Object component) {
    // Casts the binding found or created for the view, which assumes the view came from the manage
    // layout.
    return (HorcruxChatActivityDiMessageManageBinding)bind(component, view, R.layout.horcrux_chat_activity_di_message_manage);
  }
}
