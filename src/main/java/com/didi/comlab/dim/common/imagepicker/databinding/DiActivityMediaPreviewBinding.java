package com.didi.comlab.dim.common.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.didi.comlab.dim.common.imagepicker.R;
import com.didi.comlab.dim.common.imagepicker.ui.preview.MediaPreviewViewModel;
import com.didi.comlab.dim.common.imagepicker.widget.MediaPreviewDragLayout;
import com.didi.comlab.dim.common.imagepicker.widget.PreviewOriginalButton;

/**
 * Typed holder for the views of the di_activity_media_preview layout and the MediaPreviewViewModel
 * bound to them. The static inflate and bind methods end in ViewDataBinding's inflateInternal or
 * bind with that layout id, using the default binding component when none is given. A concrete
 * subclass receives the found views and implements setVm.
 */
public abstract class DiActivityMediaPreviewBinding extends ViewDataBinding {
  public final PreviewOriginalButton btnShowOriginal;

  public final ImageButton ibBack;

  public final ImageButton ibMenu;

  public final MotionLayout rootView;

  public final MediaPreviewDragLayout viewContainer;

  public final ViewPager2 viewPager;

  protected MediaPreviewViewModel mVm;

  /**
   * The shown subclass passes 1 for _localFieldCount, the observed view model; the view arguments
   * must come in this order.
   */
  protected DiActivityMediaPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PreviewOriginalButton btnShowOriginal, ImageButton ibBack,
      ImageButton ibMenu, MotionLayout rootView, MediaPreviewDragLayout viewContainer,
      ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowOriginal = btnShowOriginal;
    this.ibBack = ibBack;
    this.ibMenu = ibMenu;
    this.rootView = rootView;
    this.viewContainer = viewContainer;
    this.viewPager = viewPager;
  }

  /**
   * Implementations store the view model and schedule a rebind.
   */
  public abstract void setVm(MediaPreviewViewModel vm);

  /**
   * Returns the value last stored by setVm, or null before any has been set.
   */
  public MediaPreviewViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  public static DiActivityMediaPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static DiActivityMediaPreviewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The layout id selects both the layout to inflate and the binding class created for it.
    return ViewDataBinding.<DiActivityMediaPreviewBinding>inflateInternal(inflater, R.layout.di_activity_media_preview, root, attachToRoot, bindingComponent);
  }

  public static DiActivityMediaPreviewBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static DiActivityMediaPreviewBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.<DiActivityMediaPreviewBinding>inflateInternal(inflater, R.layout.di_activity_media_preview, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from this layout.
   */
  public static DiActivityMediaPreviewBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static DiActivityMediaPreviewBinding bind(View view,
      Object bindingComponent) {
    // The cast holds only when the view came from di_activity_media_preview.
    return (DiActivityMediaPreviewBinding)bind(bindingComponent, view, R.layout.di_activity_media_preview);
  }
}
