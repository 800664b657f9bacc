/*
 * Fills a file message body from a MessageItemFileViewModel: the vm's click listener goes on the
 * root, its title and size go into two texts, and its icon resource goes into the image view
 * through HorcruxChatDataBindingUtil.setImageFromRes. The four views are found by id through
 * sViewsWithIds, and the root is slot 0. setVm observes the vm in slot 0, and onFieldChange marks
 * bit 0x1 on any notification from it. executeBindings takes and clears the flags under the lock
 * and applies all four values together.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

/**
 * Binds horcrux_chat_item_view_file: every view is found by its id; the vm's values are read again on each change
 * of the vm.
 */
public class HorcruxChatItemViewFileBindingImpl extends HorcruxChatItemViewFileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to the slot that the private constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.file_icon, 1);
        sViewsWithIds.put(R.id.file_size, 2);
        sViewsWithIds.put(R.id.file_title, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatItemViewFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the vm. The progress bar is passed to the base
        // but never set here.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, so the first pass still binds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel Vm) {
        // Slot 0 observes the new vm and drops the old one.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change the vm notifies (a single property or all) reads its values again.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and cleared together, so a change during binding starts a new pass.
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel vm = mVm;
        android.view.View.OnClickListener vmOnFileItemClickListener = null;
        java.lang.String vmTitle = null;
        java.lang.String vmSize = null;
        // -1 marks "no icon": a null vm, or a vm that returns -1, leaves the image view as it was.
        int vmIconResId = -1;
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmOnFileItemClickListener = vm.getOnFileItemClickListener();
                vmTitle = vm.getTitle();
                vmSize = vm.getSize();
                vmIconResId = vm.getIconResId();
            }
            // With a null vm the listener, title and size all become null, which clears the click
            // and both texts.
            this.mboundView0.setOnClickListener(vmOnFileItemClickListener);
            this.fileTitle.setText(vmTitle);
            this.fileSize.setText(vmSize);
            if (vmIconResId != -1) com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setImageFromRes(this.fileIcon, vmIconResId);
        }
    }

    /**
     * All bits start set; the constructor's invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
