/*
 * Pushes a GroupNameEditViewModel into the name edit screen: the channel name goes into the edit
 * text and the two click listeners onto the toolbar. setVm registers the view model as slot 0 and
 * sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings reads all three getters and
 * updates all three targets whenever either bit is set. Only a BR._all notice from the view model
 * raises a flag; a notice about a single property is ignored. mDirtyFlags is read, set and cleared
 * only inside synchronized(this).
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.profile.channel.GroupNameEditViewModel;
import com.didi.comlab.horcrux.chat.view.ClearEditText;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityGroupNameEditBindingImpl extends HorcruxChatActivityGroupNameEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view this binding holds is tagged, so none has to be found by id.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * The toolbar at bindings[1]; it has no public field and only receives the two click
     * listeners.
     */
    private final CommonToolbar mboundView1;

    public HorcruxChatActivityGroupNameEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 3 entries: 0 the root layout, 1 the toolbar, 2 the edit text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityGroupNameEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ClearEditText) bindings[2]
            );
        // Tags are cleared once mapBindings has matched these views; setRootTag then stores this
        // binding on the root for a later bind.
        this.cetChannelName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CommonToolbar) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets 0x2 so the first pass applies all values, even with no view model yet.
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
            // Any set bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.vm returns false; a value of the wrong type for BR.vm fails the
        // cast.
        if (BR.vm == variableId) {
            setVm((GroupNameEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(GroupNameEditViewModel Vm) {
        // Drops the listener on the previous view model and adds one on the new; the field is
        // written before the flag so the requested pass reads the new model.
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
                return onChangeVm((GroupNameEditViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(GroupNameEditViewModel Vm, int fieldId) {
        // Property-specific ids fall through to false, so a notice for one property, such as the
        // channel name, leaves the views as they are until BR._all or a new setVm.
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
        // Flags are copied and cleared in one locked step so a change during the pass leads to
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GroupNameEditViewModel vm = mVm;
        android.view.View.OnClickListener vmOnNavigationClick = null;
        java.lang.String vmChannelName = null;
        android.view.View.OnClickListener vmOnSureClick = null;

        // Mask 0x3 takes either bit; example: dirtyFlags 0x2 from invalidateAll with vm null
        // leaves all three locals null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onNavigationClick
                    vmOnNavigationClick = vm.getOnNavigationClick();
                    // read vm.channelName
                    vmChannelName = vm.getChannelName();
                    // read vm.onSureClick
                    vmOnSureClick = vm.getOnSureClick();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the text is unchanged, so a
            // repeat pass does not reset the cursor; a null name is passed on as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cetChannelName, vmChannelName);
            HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.mboundView1, vmOnSureClick);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, vmOnNavigationClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
