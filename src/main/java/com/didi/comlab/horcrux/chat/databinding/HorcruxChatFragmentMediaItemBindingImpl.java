/*
 * Keeps one media preview item's views in step with a MediaItemViewModel. setVm registers the
 * model and marks it dirty, and property callbacks arrive through onFieldChange and onChangeVm,
 * which set one bit of mDirtyFlags per property. executeBindings later copies and clears those
 * bits and pushes only the matching values to the views. The bits are shared between those callers
 * and the bind pass under a lock on this object. invalidateAll sets the one bit that every mask in
 * executeBindings tests, so the constructor's call forces a full first bind.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatFragmentMediaItemBindingImpl extends HorcruxChatFragmentMediaItemBinding {

    /**
     * There are no included layouts and no views found only by id, so both lookup tables stay null
     * and mapBindings locates every bound view through its layout tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Holds one bit per tracked input, as listed in the flag mapping at the end; it starts at -1
     * (all bits set) and is overwritten by invalidateAll in the constructor.
     */
    @NonNull
    private long mDirtyFlags = -1L;

    public HorcruxChatFragmentMediaItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: mapBindings fills bindings[0..6] with the root and the six child views that
        // the private constructor casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HorcruxChatFragmentMediaItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the vm registered in setVm.
        // The index order here must match the parameter order of the superclass constructor, or
        // views land in the wrong fields.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (com.didi.comlab.horcrux.chat.view.HorcruxBigImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.didi.comlab.horcrux.chat.preview.views.HorcruxVideoPlayer) bindings[2]
            );
        // Clearing the tags removes the markers that mapBindings read to find these views.
        this.imageLayout.setTag(null);
        this.ivDownload.setTag(null);
        this.ivPreview.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.videoLayout.setTag(null);
        this.videoPlayer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask in executeBindings (0x21, 0x23, 0x25, 0x29, 0x31), so
                // the next pass rewrites all six bound properties; assigning rather than OR-ing
                // discards any narrower bits already set.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x20 left by the constructor until the
            // first bind.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only variable this layout declares; any other id returns false and changes
        // nothing.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.preview.media.MediaItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.preview.media.MediaItemViewModel Vm) {
        // Moves the change listener in slot 0 to Vm, so later property changes on the model reach
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new model rebinds every property, listeners included.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, and setVm is what registers it.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.preview.media.MediaItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true for the property ids this layout reads, so the caller schedules a rebind; other
     * ids return false and cause no work. BR._all, a change to every property, marks 0x1, the same
     * bit as a new model.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.preview.media.MediaItemViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.videoLayoutVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.processbarVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.imageLayoutVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.downIconVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a property change that arrives while views
            // are being updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when vm is null: 0 equals View.VISIBLE, so
        // every bound view stays shown, and the listeners and callback are set to null.
        int vmDownIconVisible = 0;
        int vmProcessbarVisible = 0;
        android.view.View.OnClickListener vmImageDownloadOnClickListener = null;
        int vmVideoLayoutVisible = 0;
        com.didi.comlab.horcrux.chat.view.HorcruxBigImageView.HorcruxBigImageViewActionCallback vmImageActionCallback = null;
        com.didi.comlab.horcrux.chat.preview.media.MediaItemViewModel vm = mVm;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmOnLongClickVideoListener = null;
        int vmImageLayoutVisible = 0;

        // 0x3f covers all six bits; each inner mask then reads only the getters whose views must
        // change.
        if ((dirtyFlags & 0x3fL) != 0) {

            // For example, a downIconVisible change sets 0x10. 0x10 & 0x31 is nonzero, but 0x10
            // misses 0x25, 0x21, 0x23 and 0x29, so only this getter is read and only ivDownload's
            // visibility is set below.
            if ((dirtyFlags & 0x31L) != 0) {
                // read vm.getDownIconVisible()
                vmDownIconVisible = ((vm) != null) ? vm.getDownIconVisible() : 0;
            }
            if ((dirtyFlags & 0x25L) != 0) {
                // read vm.getProcessbarVisible()
                vmProcessbarVisible = ((vm) != null) ? vm.getProcessbarVisible() : 0;
            }
            if ((dirtyFlags & 0x21L) != 0) {
                // read vm.getImageDownloadOnClickListener()
                vmImageDownloadOnClickListener = ((vm) != null) ? vm.getImageDownloadOnClickListener() : null;
            }
            if ((dirtyFlags & 0x23L) != 0) {
                // read vm.getVideoLayoutVisible()
                vmVideoLayoutVisible = ((vm) != null) ? vm.getVideoLayoutVisible() : 0;
            }
            // The listeners and the image callback have no change bit of their own, so they are
            // reread only when the model is replaced or everything is invalidated (mask 0x21).
            if ((dirtyFlags & 0x21L) != 0) {
                // read vm.getImageActionCallback()
                vmImageActionCallback = ((vm) != null) ? vm.getImageActionCallback() : null;
                // read vm.getOnLongClickVideoListener()
                vmOnLongClickVideoListener = ((vm) != null) ? vm.getOnLongClickVideoListener() : null;
            }
            if ((dirtyFlags & 0x29L) != 0) {
                // read vm.getImageLayoutVisible()
                vmImageLayoutVisible = ((vm) != null) ? vm.getImageLayoutVisible() : 0;
            }
        }
        // Writes happen after all reads, and each is guarded by the same mask as its read, so a
        // value that was not read, and still holds its default, is never applied.
        if ((dirtyFlags & 0x29L) != 0) {

            this.imageLayout.setVisibility(vmImageLayoutVisible);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.ivDownload.setOnClickListener(vmImageDownloadOnClickListener);
            this.ivPreview.setImageActionCallback(vmImageActionCallback);
            this.videoPlayer.setOnLongClickVideoListener(vmOnLongClickVideoListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.ivDownload.setVisibility(vmDownIconVisible);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.progressBar.setVisibility(vmProcessbarVisible);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.videoLayout.setVisibility(vmVideoLayoutVisible);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.videoLayoutVisible
        flag 2 (0x4L): vm.processbarVisible
        flag 3 (0x8L): vm.imageLayoutVisible
        flag 4 (0x10L): vm.downIconVisible
        flag 5 (0x20L): null
    flag mapping end*/
}
