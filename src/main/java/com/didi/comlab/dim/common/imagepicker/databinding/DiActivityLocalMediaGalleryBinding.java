/*
 * Typed holder for the views of the di_activity_local_media_gallery layout and the
 * LocalMediaPickViewModel bound to them. The static inflate and bind methods all end in
 * ViewDataBinding's inflateInternal or bind with that layout id, and they use the default binding
 * component when none is given. A concrete subclass receives the found views through the
 * constructor and implements setVm. The view fields are final and set once.
 */
package com.didi.comlab.dim.common.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.imagepicker.R;
import com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaPickViewModel;
import com.didi.comlab.dim.common.imagepicker.widget.MaxHeightRecyclerView;

public abstract class DiActivityLocalMediaGalleryBinding extends ViewDataBinding {
  public final Button btnSend;

  public final CheckBox cbOriginal;

  public final ConstraintLayout clBottomBar;

  public final ConstraintLayout clTitleBar;

  public final View divider;

  public final ProgressBar progressBar;

  public final ConstraintLayout rootView;

  public final MaxHeightRecyclerView rvFolderList;

  public final RecyclerView rvMediaList;

  public final TextView tvLatestDate;

  public final TextView tvTitle;

  public final View viewMask;

  protected LocalMediaPickViewModel mVm;

  /**
   * _localFieldCount is the number of observable objects the binding tracks; the shown subclass
   * passes 1, for the view model. The view arguments must arrive in this parameter order, already
   * found in the inflated hierarchy.
   */
  protected DiActivityLocalMediaGalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSend, CheckBox cbOriginal, ConstraintLayout clBottomBar,
      ConstraintLayout clTitleBar, View divider, ProgressBar progressBar, ConstraintLayout rootView,
      MaxHeightRecyclerView rvFolderList, RecyclerView rvMediaList, TextView tvLatestDate,
      TextView tvTitle, View viewMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.cbOriginal = cbOriginal;
    this.clBottomBar = clBottomBar;
    this.clTitleBar = clTitleBar;
    this.divider = divider;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.rvFolderList = rvFolderList;
    this.rvMediaList = rvMediaList;
    this.tvLatestDate = tvLatestDate;
    this.tvTitle = tvTitle;
    this.viewMask = viewMask;
  }

  /**
   * Implementations store the view model and schedule a rebind so the views pick up its values.
   */
  public abstract void setVm(LocalMediaPickViewModel vm);

  /**
   * Returns the value last stored by setVm, or null if none has been set yet.
   */
  public LocalMediaPickViewModel getVm() {
    return mVm;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  public static DiActivityLocalMediaGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static DiActivityLocalMediaGalleryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // The layout id tells the binding framework which layout to inflate and which binding class to
    // create for it.
    return ViewDataBinding.<DiActivityLocalMediaGalleryBinding>inflateInternal(inflater, R.layout.di_activity_local_media_gallery, root, attachToRoot, bindingComponent);
  }

  public static DiActivityLocalMediaGalleryBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and layout parameters from a parent are
    // not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static DiActivityLocalMediaGalleryBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.<DiActivityLocalMediaGalleryBinding>inflateInternal(inflater, R.layout.di_activity_local_media_gallery, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from this layout, for example one set as an activity's content.
   */
  public static DiActivityLocalMediaGalleryBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  public static DiActivityLocalMediaGalleryBinding bind(View view,
      Object bindingComponent) {
    // The cast holds only when the view came from di_activity_local_media_gallery.
    return (DiActivityLocalMediaGalleryBinding)bind(bindingComponent, view, R.layout.di_activity_local_media_gallery);
  }
}
