/*
 * Pushes PreviewToSendViewModel values into the toolbar, the three text buttons and the pager.
 * setVm and the model's notifications each set a bit in mDirtyFlags: 0x1 for the model, 0x2 for
 * title, 0x4 for compressed, 0x8 for selected, and 0x10, which invalidateAll sets to force a full
 * pass. executeBindings takes the bits and clears them under the lock, calls only the getters
 * those bits need, and updates only the dependent views. The listeners, adapter and page index
 * have no notification of their own and are applied again only when the model is replaced or a
 * full pass is forced.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityPreviewToSendBindingImpl extends HorcruxChatActivityPreviewToSendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the footer is found by id, into slot 6; it has no binding expression, so its tag is
        // not cleared in the constructor.
        sViewsWithIds.put(R.id.footer, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * -1 marks every bit dirty until invalidateAll in the constructor sets it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityPreviewToSendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 and the six views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityPreviewToSendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 4 is send, 6 the footer, 2 original, 3 select, 1 the toolbar and 5 the
        // pager; the leading 1 is the single observable slot for the model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager) bindings[5]
            );
        // Binding tags are reset to null after mapBindings has used them to find these views.
        this.btnSend.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.originalBtn.setTag(null);
        this.selectBtn.setTag(null);
        this.toolbar.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        // Calls invalidateAll to force the first executeBindings to write every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is present in every mask used by executeBindings (0x11, 0x13, 0x15, 0x19),
                // so each group runs.
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only known variable; any other id yields false and changes nothing.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.preview.PreviewToSendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.preview.PreviewToSendViewModel Vm) {
        // Slot 0 now observes the new model and no longer the old one; passing null only
        // unregisters.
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
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.preview.PreviewToSendViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.preview.PreviewToSendViewModel Vm, int fieldId) {
        // BR._all is treated like a model replacement; each true return causes the base to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        else if (fieldId == BR.compressed) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == BR.selected) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        // Properties that this layout does not read return false, and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one locked step keeps bits that are set during the
            // update for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.preview.PreviewToSendViewModel vm = mVm;
        java.lang.String vmTitle = null;
        android.view.View.OnClickListener vmOriginalOnClickListener = null;
        boolean originalSelected = false;
        boolean vmCompressed = false;
        int vmIndex = 0;
        com.didi.comlab.horcrux.chat.preview.PreviewToSendPagerAdapter vmPagerAdapter = null;
        android.view.View.OnClickListener vmNavigationOnClickListener = null;
        android.view.View.OnClickListener vmSendOnClickListener = null;
        boolean vmSelected = false;
        android.view.View.OnClickListener vmSelectOnClickListener = null;
        androidx.viewpager.widget.ViewPager.OnPageChangeListener vmOnPageChangeListener = null;

        // 0x1f covers all five bits; when none is set, no getter runs.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x13 is 0x10, 0x2 or 0x1, so a title change re-reads only the title.
            if (((dirtyFlags & 0x13L) != 0) && vm != null) {
                // read vm.title
                vmTitle = vm.getTitle();
            }
            // 0x11 is model replacement or a forced pass, the only triggers for these seven reads.
            if (((dirtyFlags & 0x11L) != 0) && vm != null) {
                // read vm.navigationOnClickListener
                vmNavigationOnClickListener = vm.getNavigationOnClickListener();
                // read vm.selectOnClickListener
                vmSelectOnClickListener = vm.getSelectOnClickListener();
                // read vm.pagerAdapter
                vmPagerAdapter = vm.getPagerAdapter();
                // read vm.index
                vmIndex = vm.getIndex();
                // read vm.sendOnClickListener
                vmSendOnClickListener = vm.getSendOnClickListener();
                // read vm.onPageChangeListener
                vmOnPageChangeListener = vm.getOnPageChangeListener();
                // read vm.originalOnClickListener
                vmOriginalOnClickListener = vm.getOriginalOnClickListener();
            }
            // 0x19 adds the selected bit 0x8 to 0x11.
            if (((dirtyFlags & 0x19L) != 0) && vm != null) {
                // read vm.selected
                vmSelected = vm.getSelected();
            }
            // 0x15 adds the compressed bit 0x4 to 0x11.
            if (((dirtyFlags & 0x15L) != 0) && vm != null) {
                // read vm.compressed
                vmCompressed = vm.getCompressed();
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.btnSend.setOnClickListener(vmSendOnClickListener);
            this.originalBtn.setOnClickListener(vmOriginalOnClickListener);
            this.selectBtn.setOnClickListener(vmSelectOnClickListener);
            this.toolbar.setNavigationOnClickListener(vmNavigationOnClickListener);
            this.viewPager.setAdapter(vmPagerAdapter);
            // The adapter is set first, so the index selects a page of the new adapter.
            this.viewPager.setCurrentItem(vmIndex);
            // Attached after setCurrentItem, so the page move above is reported to any earlier
            // listener and not to this one.
            this.viewPager.setOnPageChangeListener(vmOnPageChangeListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // the original button is selected when the image is not compressed, or when there is no view model
            originalSelected = vm == null || !vmCompressed;
                // Trace: a null model gives true; compressed true gives false; compressed false
                // gives true. A compressed notification sets 0x4, and 0x4 & 0x15 is nonzero, so
                // this block runs.
                com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setSelected(this.originalBtn, originalSelected);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // With a null model vmSelected stays false, so the select button is shown as not
            // selected.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setSelected(this.selectBtn, vmSelected);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // A null model passes a null title to the toolbar.
            this.toolbar.setTitle(vmTitle);
        }
    }
}
