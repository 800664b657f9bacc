/*
 * Connects LocalMediaPickViewModel to the gallery views through a bit mask of dirty flags. setVm
 * and property-change callbacks from the observed view model set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears the mask under the object lock, then re-reads and
 * applies only the values whose bits are set. Bit 0 marks the view model itself, bits 1 to 6 mark
 * single properties, and bit 7 is set by invalidateAll to force every value through.
 */
package com.didi.comlab.dim.common.imagepicker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.dim.common.imagepicker.BR;
import com.didi.comlab.dim.common.imagepicker.R;
import com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaPickViewModel;

public class DiActivityLocalMediaGalleryBindingImpl extends DiActivityLocalMediaGalleryBinding {

    /**
     * No included layouts; sViewsWithIds puts views found by id in slots 6 to 12, while slots 0 to
     * 5 hold the tagged root, checkbox, send button, back text view, title and progress bar.
     */
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.rvMediaList, 7);
        sViewsWithIds.put(R.id.tv_latest_date, 8);
        sViewsWithIds.put(R.id.clBottomBar, 9);
        sViewsWithIds.put(R.id.view_mask, 10);
        sViewsWithIds.put(R.id.rvFolderList, 11);
        sViewsWithIds.put(R.id.clTitleBar, 12);
    }
    // views
    private final android.widget.TextView mboundView3;

    public DiActivityLocalMediaGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the slot count, covering indices 0 to 12 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DiActivityLocalMediaGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is one observed object, the view model, at local field id 0, which onFieldChange
        // handles as case 0; each array index must match the slot used for that view.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.CheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.view.View) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.didi.comlab.dim.common.imagepicker.widget.MaxHeightRecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[10]
            );
        // Clears the tags used to locate these views in the layout, leaving the tag free for other
        // uses.
        this.btnSend.setTag(null);
        this.cbOriginal.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.progressBar.setTag(null);
        this.rootView.setTag(null);
        this.tvTitle.setTag(null);
        // Stores this binding on the root view so the binding for an already bound view can be
        // found later.
        setRootTag(root);
        // Makes sure the first executeBindings applies every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 7 is part of every mask in executeBindings, for example 0x80 & 0x89 = 0x80,
                // so a full invalidation re-reads and applies all values.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is accepted; any other id returns false and nothing changes.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaPickViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaPickViewModel Vm) {
        // Moves observation at local field id 0 to the new view model, so its property changes
        // reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Every mask in executeBindings contains 0x1, so a new view model refreshes every
            // bound value, listeners included.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true means the change marked something dirty and a rebind is needed; false
        // means it is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaPickViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(LocalMediaPickViewModel Vm, int fieldId) {
        // A change notice for all properties sets the same bit as replacing the view model,
        // refreshing everything.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checkboxEnable) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.checkboxTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.sendButtonEnable) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.sendButtonText) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.titleText) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.loadingVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means changes that arrive during the pass
        // set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when vm is null: no text or listeners, both controls disabled,
        // checkbox text color 0 and progress visibility 0, which is View.VISIBLE.
        java.lang.String vmSendButtonText = null;
        android.view.View.OnClickListener vmSendOnClickListenerAndroidViewViewOnClickListener = null;
        java.lang.String vmTitleText = null;
        android.view.View.OnClickListener vmBackOnClickListenerAndroidViewViewOnClickListener = null;
        boolean vmSendButtonEnable = false;
        boolean vmCheckboxEnable = false;
        int vmCheckboxTextColor = 0;
        int vmLoadingVisibility = 0;
        com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaPickViewModel vm = mVm;

        // 0xff covers all eight bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xffL) != 0) {


            // The click listeners have no bit of their own and are re-read only when the view
            // model is replaced, notifies all properties, or everything is invalidated.
            if ((dirtyFlags & 0x81L) != 0) {
                    if (vm != null) {
                        // read vm::getBackOnClickListener()
                        vmBackOnClickListenerAndroidViewViewOnClickListener = vm.getBackOnClickListener();
                        // read vm::getSendOnClickListener()
                        vmSendOnClickListenerAndroidViewViewOnClickListener = vm.getSendOnClickListener();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (vm != null) {
                        // read vm::titleText
                        vmTitleText = vm.getTitleText();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                    if (vm != null) {
                        // read vm::checkboxEnable
                        vmCheckboxEnable = vm.getCheckboxEnable();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (vm != null) {
                        // read vm::loadingVisibility
                        vmLoadingVisibility = vm.getLoadingVisibility();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                    if (vm != null) {
                        // read vm::sendButtonEnable
                        vmSendButtonEnable = vm.getSendButtonEnable();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (vm != null) {
                        // read vm::checkboxTextColor
                        vmCheckboxTextColor = vm.getCheckboxTextColor();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (vm != null) {
                        // read vm::sendButtonText
                        vmSendButtonText = vm.getSendButtonText();
                    }
            }
        }
        // The apply step uses the same masks as the read step, so a view is touched only when its
        // value was just read.
        if ((dirtyFlags & 0x89L) != 0) {

            this.btnSend.setEnabled(vmSendButtonEnable);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.btnSend.setOnClickListener(vmSendOnClickListenerAndroidViewViewOnClickListener);
            // The back listener goes to the untitled text view in slot 3, not to a button field.
            this.mboundView3.setOnClickListener(vmBackOnClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnSend, vmSendButtonText);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.cbOriginal.setEnabled(vmCheckboxEnable);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.cbOriginal.setTextColor(vmCheckboxTextColor);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // Takes the raw visibility int from the view model, for example View.GONE to hide the
            // progress bar.
            this.progressBar.setVisibility(vmLoadingVisibility);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, vmTitleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.checkboxEnable
        flag 2 (0x4L): vm.checkboxTextColor
        flag 3 (0x8L): vm.sendButtonEnable
        flag 4 (0x10L): vm.sendButtonText
        flag 5 (0x20L): vm.titleText
        flag 6 (0x40L): vm.loadingVisibility
        flag 7 (0x80L): null
    flag mapping end*/
}
