/*
 * Concrete binding for the custom sticker management layout that wires a
 * CustomStickerManagerViewModel's adapter and three click listeners into the list, delete label
 * and toolbar. Only two dirty bits exist: 0x1 for a new view model or a whole-object change, and
 * 0x2 from invalidateAll. When executeBindings finds either bit set, it reads all four values and
 * applies them together. Changes to individual view model properties do not cause a rebind.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.sticker.CustomStickerManagerAdapter;
import com.didi.comlab.horcrux.chat.message.input.sticker.CustomStickerManagerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityCustomStickerBindingImpl extends HorcruxChatActivityCustomStickerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The bottom bar and selection label are located by id into slots 4 and 5; they get no
        // bound values here.
        sViewsWithIds.put(R.id.bottom_bar, 4);
        sViewsWithIds.put(R.id.select_text, 5);
    }

    /**
     * All bits set at first, then replaced by 2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;

    public HorcruxChatActivityCustomStickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityCustomStickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        // Slot order is toolbar 1, RecyclerView 2, delete label 3 and id-mapped views 4 and 5; the
        // base constructor takes them in a different order, so each cast picks its own slot.
        super(bindingComponent, view, 1,
                (ConstraintLayout) bindings[4],
                (TextView) bindings[3],
                (RecyclerView) bindings[2],
                (TextView) bindings[5],
                (CommonToolbar) bindings[1]
        );
        this.delete.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerview.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask, so a full invalidate rebinds all four targets.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((CustomStickerManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable CustomStickerManagerViewModel Vm) {
        // Registers the view model in slot 0 so its whole-object change notifications reach
        // onFieldChange.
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
            case 0 :
                return onChangeVm((CustomStickerManagerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(CustomStickerManagerViewModel VmObj, int fieldId) {
        // Only the whole-object event is handled; any specific property id falls through to false,
        // so such changes leave the views as they are.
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
            // The flags are read and reset together under the lock so a change made during binding
            // is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomStickerManagerViewModel vm = mVm;
        View.OnClickListener vmOnClickCloseListener = null;
        View.OnClickListener vmOnClickDeleteListener = null;
        View.OnClickListener vmOnClickManageListener = null;
        CustomStickerManagerAdapter vmAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null view model all four values stay null and are applied as null,
                // detaching the delete click listener and the list's adapter.
                if (vm != null) {
                    // read vm.onClickCloseListener
                    vmOnClickCloseListener = vm.getOnClickCloseListener();
                    // read vm.onClickDeleteListener
                    vmOnClickDeleteListener = vm.getOnClickDeleteListener();
                    // read vm.onClickManageListener
                    vmOnClickManageListener = vm.getOnClickManageListener();
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.delete.setOnClickListener(vmOnClickDeleteListener);
            this.recyclerview.setAdapter(vmAdapter);
            this.toolbar.setOnEndClickListener(vmOnClickManageListener);
            this.toolbar.setOnStartClickListener(vmOnClickCloseListener);
        }
    }
}
