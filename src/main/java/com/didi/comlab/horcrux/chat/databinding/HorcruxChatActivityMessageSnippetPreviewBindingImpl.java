/*
 * Binds the snippet-preview screen: the constructor maps the layout's views into an array, passes
 * them up and requests a first bind. setVm registers the model as observed value 0 and sets bit
 * 0x1; a whole-object change reported by the model sets the same bit. Bit 0x2 marks a full
 * invalidate. executeBindings copies and clears the bits, then reads the model's more-click
 * listener, back-click listener and file title and applies all three to the toolbar together.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityMessageSnippetPreviewBindingImpl extends HorcruxChatActivityMessageSnippetPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 come from view ids; root (0) and toolbar (1) are not listed here.
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityMessageSnippetPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size, for slots 0 through 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityMessageSnippetPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the parameter order: toolbar is slot 1 but the third argument.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[3]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (com.didi.comlab.horcrux.chat.message.view.SnippetTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and toolbar have their tags cleared; they are the views this binding
        // writes to.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone satisfies mask 0x3 in executeBindings, so the toolbar is rebound from
                // the current model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the starting all-ones value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm id is accepted; any other returns false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewViewModel Vm) {
        // Moves the observer at slot 0 from the old model to Vm.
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
                // Slot 0 is the only registered value.
                return onChangeVm((com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewViewModel Vm, int fieldId) {
        // Only a whole-object change marks vm dirty; a single-property change returns false and
        // does not refresh the title.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Bits set while binding runs stay in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewViewModel vm = mVm;
        android.view.View.OnClickListener vmOnClickMore = null;
        java.lang.String vmFileTitle = null;
        android.view.View.OnClickListener vmOnClickBack = null;

        // Mask 0x3: vm set (0x1) or full invalidate (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the title and both listeners stay null and are still applied
                // to the toolbar.
                if (vm != null) {
                    // read vm.onClickMore
                    vmOnClickMore = vm.getOnClickMore();
                    // read vm.fileTitle
                    vmFileTitle = vm.getFileTitle();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            // End and start listeners are set by separate helpers, so each slot can change without
            // touching the other.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnClickMore);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
            // A null title is passed as is when no model is set.
            this.toolbar.setTitleText(vmFileTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
