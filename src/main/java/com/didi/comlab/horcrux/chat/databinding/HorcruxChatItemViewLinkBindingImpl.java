/*
 * Fills the link message item from its view model: the title, the text, the preview image, the
 * source icon and name, and their visibility and click listener. The model is observed as field 0.
 * setVm and whole-object notifications set dirty bit 0x1, and invalidateAll sets 0x2.
 * executeBindings clears the bits under the lock, walks from the model through the link to its
 * source while skipping each absent step, and applies the values. The three fixed text sizes are
 * applied only on a full invalidate.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemLinkViewModel;
import com.didi.comlab.horcrux.core.data.json.MessageLinkModel;

public class HorcruxChatItemViewLinkBindingImpl extends HorcruxChatItemViewLinkBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // dividerView is the only view located by id, at slot 6. mapBindings fills the other six
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dividerView, 6);
    }
    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * A text view with bound values but no public field. Slot 3 shows the link text.
     */
    @NonNull
    private final TextView mboundView3;
    /**
     * A text view with no public field, at slot 5. It shows the source name, and its visibility
     * follows the source visibility.
     */
    @NonNull
    private final TextView mboundView5;

    public HorcruxChatItemViewLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps seven slots, indexes 0 to 6. Each index is read exactly once in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves slot 0 for the observed view model. The casts map
        // slots as: 6 divider, 4 icon, 2 image, 0 root, 1 title.
        super(bindingComponent, root, 1
                , (View) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[2]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
        );
        // Clears the tag on each view that gets bound values. dividerView is left as it is.
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        this.itemImage.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemLinkViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemLinkViewModel Vm) {
        // Moves field slot 0 to the new model, so its notifications reach onChangeVm.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((MessageItemLinkViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(MessageItemLinkViewModel Vm, int fieldId) {
        // Only a whole-object notification sets bit 0x1. Notifications for a single property
        // return false and trigger nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmLinkImage = null;
        View.OnClickListener vmOnItemClickListener = null;
        String vmLinkTitle = null;
        MessageItemLinkViewModel vm = mVm;
        String vmLinkSourceIcon = null;
        MessageLinkModel vmLink = null;
        MessageLinkModel.MessageLinkSourceModel vmLinkSource = null;
        String vmLinkText = null;
        String vmLinkSourceName = null;
        int vmLinkSourceVisible = 0;

        // Each lookup runs only when the previous value exists. A model without a link leaves the
        // title, image, text and icon null, while the listener, name and visibility still come
        // from the model.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmOnItemClickListener = vm.getOnItemClickListener();
                vmLink = vm.getLink();
                // With no model this stays 0, which is View.VISIBLE, so the icon and the name are
                // shown.
                vmLinkSourceVisible = vm.getLinkSourceVisible();
                vmLinkSourceName = vm.getLinkSourceName();
            }
            if (vmLink != null) {
                vmLinkTitle = vmLink.getTitle();
                vmLinkImage = vmLink.getImage();
                vmLinkText = vmLink.getText();
                vmLinkSource = vmLink.getSource();
            }
            if (vmLinkSource != null) {
                vmLinkSourceIcon = vmLinkSource.getIcon();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // One visibility value drives both the source icon and the source name text, so they
            // show and hide together.
            this.iconView.setVisibility(vmLinkSourceVisible);
            HorcruxChatDataBindingUtil.parseAvatarUrl(this.iconView, vmLinkSourceIcon);
            HorcruxChatDataBindingUtil.parseRoundImageUrl(this.imageView, vmLinkImage);
            this.itemImage.setOnClickListener(vmOnItemClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmLinkText);
            this.mboundView5.setVisibility(vmLinkSourceVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, vmLinkSourceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, vmLinkTitle);
        }
        // For example, a setVm after the first bind gives flags 0x1, so these three calls are
        // skipped, and only construction or invalidateAll reapplies the fixed sizes.
        if ((dirtyFlags & 0x2L) != 0) {
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.mboundView3, 12, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.mboundView5, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.titleView, 16, 2);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
