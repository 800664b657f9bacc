/*
 * Binds a WebViewViewModel to the web view layout, driving the toolbar title, its navigation and
 * menu listeners, and the progress bar. mDirtyFlags has four bits: 0x1 vm replaced, 0x2 title
 * changed, 0x4 progress changed, 0x8 full refresh; setVm, onChangeVm and invalidateAll set them
 * and request a rebind. executeBindings takes and clears the bits, then reads and applies each
 * value only when its mask hits, so a title notice alone touches just the title.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityWebviewBindingImpl extends HorcruxChatActivityWebviewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the app bar is found by id, at slot 3; the root container, toolbar and progress bar
        // fill slots 0 to 2.
        sViewsWithIds.put(R.id.appbar, 3);
    }

    public HorcruxChatActivityWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityWebviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root, so clContainer is the root view itself; one local field, the
        // vm, is observed.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.core.widget.ContentLoadingProgressBar) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.clContainer.setTag(null);
        this.progressBar.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh uses its own bit 0x8, which every mask in executeBindings includes.
                mDirtyFlags = 0x8L;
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
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.web.WebViewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.web.WebViewViewModel vm) {
        // Listens to the new vm at local field 0 so its title and progress notices reach
        // onChangeVm.
        updateRegistration(0, vm);
        this.mVm = vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.web.WebViewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.web.WebViewViewModel Vm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.progress) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property id is ignored and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmTitle = null;
        // Fallbacks when vm is null: null title, progress 0 and null listeners, which clear the
        // toolbar's listeners.
        int vmProgress = 0;
        android.view.View.OnClickListener vmNavigationOnClickListener = null;
        androidx.appcompat.widget.Toolbar.OnMenuItemClickListener vmOnMenuItemClickListener = null;
        com.didi.comlab.horcrux.chat.web.WebViewViewModel vm = mVm;

        // 0xf is the union of all four bits, skipping every read when nothing is dirty.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb = vm 0x1 + title 0x2 + full 0x8; for dirtyFlags 0x2, 0x2 & 0xb = 0x2 so the
            // title is read, while 0x2 & 0x9 and 0x2 & 0xd are both 0.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (vm != null) {
                        // read vm::getTitle
                        vmTitle = vm.getTitle();
                    }
            }
            // 0x9 = vm + full refresh: the listeners are reread only when the vm itself changes or
            // everything is refreshed, never on a title or progress notice.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (vm != null) {
                        // read vm::getNavigationOnClickListener
                        vmNavigationOnClickListener = vm.getNavigationOnClickListener();
                        // read vm::getOnMenuItemClickListener
                        vmOnMenuItemClickListener = vm.getOnMenuItemClickListener();
                    }
            }
            // 0xd = vm 0x1 + progress 0x4 + full 0x8.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm::getProgress
                        vmProgress = vm.getProgress();
                    }
            }
        }
        // Apply steps reuse the read masks, so a view is written only when its value was read in
        // this pass.
        if ((dirtyFlags & 0xdL) != 0) {

            this.progressBar.setProgress(vmProgress);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            this.toolbar.setTitle(vmTitle);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.toolbar.setNavigationOnClickListener(vmNavigationOnClickListener);
            this.toolbar.setOnMenuItemClickListener(vmOnMenuItemClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): title
        flag 2 (0x4L): progress
        flag 3 (0x8L): null
    flag mapping end*/
}
