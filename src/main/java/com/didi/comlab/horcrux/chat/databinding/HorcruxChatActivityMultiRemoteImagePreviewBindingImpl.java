/*
 * Fills a remote image preview screen from a MultiRemoteImagePreviewViewModel: the back and
 * download buttons get the model's click listeners, and the pager gets its adapter and start
 * index. The constructor maps a 5-slot array, hands the four typed views to the base class and
 * queues a first full rebind through invalidateAll. setVm and a BR._all notice from the model set
 * dirty bit 0x1. executeBindings takes the flags under the lock and pushes all four values
 * whenever bit 0x1 or 0x2 is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager;

public class HorcruxChatActivityMultiRemoteImagePreviewBindingImpl
        extends HorcruxChatActivityMultiRemoteImagePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // iv_menu has no binding expression, so it is found by id and placed in slot 4.
        sViewsWithIds.put(R.id.iv_menu, 4);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full invalidation. The starting value of
     * all bits set is replaced with 0x2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityMultiRemoteImagePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover indexes 0 to 4, with the menu icon at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityMultiRemoteImagePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order: back is 2, download is 3, menu is 4 and
        // pager is 1. The menu icon's tag is not cleared because it is found by id.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (InnerScrollableViewPager) bindings[1]
        );
        this.ivBack.setTag(null);
        this.ivDownload.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 alone is enough, since executeBindings tests the 0x3 mask.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewViewModel Vm) {
        // Moves the observer for field 0 onto the new model before storing it, then marks bit 0x1
        // and queues a rebind.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewViewModel object, int fieldId) {
        // Property-level notices from the model are ignored; only BR._all causes the views to
        // refresh.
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
            // Clearing the flags under the lock lets a change made during binding set fresh bits
            // and schedule another pass.
            mDirtyFlags = 0;
        }
        // With a null vm, the index stays 0 and the adapter and listeners stay null, so the pager
        // is given no adapter.
        int vmIndex = 0;
        android.view.View.OnClickListener vmOnBackClickListener = null;
        android.view.View.OnClickListener vmOnClickDownload = null;
        com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewPagerAdapter vmAdapter = null;
        com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewViewModel vm = mVm;

        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.index
                    vmIndex = vm.getIndex();
                    // read vm.onBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                    // read vm.onClickDownload
                    vmOnClickDownload = vm.getOnClickDownload();
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.ivBack.setOnClickListener(vmOnBackClickListener);
            this.ivDownload.setOnClickListener(vmOnClickDownload);
            this.viewPager.setAdapter(vmAdapter);
            // The index is applied after the adapter, so it points into that adapter's pages.
            this.viewPager.setCurrentItem(vmIndex);
        }
    }
}
