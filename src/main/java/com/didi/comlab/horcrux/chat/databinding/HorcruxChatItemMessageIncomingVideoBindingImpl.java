/*
 * Binds an incoming video message row to a MessageItemVideoViewModel. The constructor maps the
 * inflated views and five included sub-layout bindings. setVm records the model and marks it
 * dirty. executeBindings then writes the model's time text and container long-click listener into
 * the views, hands the same model to each included binding and runs their bindings. Two dirty bits
 * are shared under the instance lock: 0x1 means the model changed, and 0x2 means a full
 * invalidation, which also reapplies the dynamic text sizes.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingVideoBindingImpl extends HorcruxChatItemMessageIncomingVideoBinding {

    /**
     * Describes which layouts are included inside which views; the size 10 is the number of slots
     * in the bindings array that the private constructor reads.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Three layouts are included under the view at index 2 and stored at slots 5, 6 and 9; the
        // two under index 3 go to slots 7 and 8, which is why the constructor reads those indices.
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
            new int[]{5, 6, 9}, new int[]{R.layout.horcrux_chat_item_message_incoming_base_header, R.layout.horcrux_chat_view_message_incoming_action, R.layout.horcrux_chat_item_view_reaction});
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_file_video"},
            new int[]{7, 8}, new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_file_video});
        sViewsWithIds = null;
    }
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    private final HorcruxChatViewMessageIncomingActionBinding mboundView21;
    private final HorcruxChatItemViewReactionBinding mboundView22;
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final HorcruxChatItemViewFileVideoBinding mboundView31;

    public HorcruxChatItemMessageIncomingVideoBindingImpl(androidx.databinding.DataBindingComponent __dataBindingComponent, View root) {
        this(__dataBindingComponent, root, mapBindings(__dataBindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemMessageIncomingVideoBindingImpl(androidx.databinding.DataBindingComponent __dataBindingComponent, View root, Object[] bindings) {
        // Slots 0 to 4 hold plain views (root, top decoration, item root, container, time) and
        // slots 5 to 9 hold the included bindings; the casts must follow the superclass parameter
        // order. The 1 is the number of observed local fields, matching the registration at id 0
        // in setVm.
        super(__dataBindingComponent, root, 1, (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            );
        // Tags on the mapped views are cleared once the views have been read into fields.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        // Each included binding is registered as contained before the first rebind is requested.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewFileVideoBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Requests the first bind; with no model yet, the time text and listener are set to null
        // and the text sizes are applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so a pending model bit is replaced; 0x2 still
                // passes the 0x3 test in executeBindings, so model values are read again anyway.
                mDirtyFlags = 0x2L;
        }
        // Included bindings are invalidated too, so a full refresh reaches every nested view.
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first, then each included binding in turn; the
            // first pending one ends the search.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel Vm) {
        // Registers the model as observed local field 0, so its change notifications arrive in
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Only the model bit is set, so swapping models later skips the text-size step guarded
            // by 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the model registered in setVm; any other id is not observed and
                // returns false.
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel Vm, int fieldId) {
        // Only a whole-object notification marks the binding dirty; a notification for a single
        // property returns false and causes no rebind here.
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
        // Flags are copied and cleared under the lock, so changes that arrive during the bind set
        // new bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, so the time text and the container
                // listener are set to null.
                if (vm != null) {
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // Every included binding receives the same model, including a null one, and is bound
            // afterwards by executeBindingsOn.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Runs only when bit 0x2 is set, as after the constructor's invalidateAll; a model
            // change alone (0x1) does not reach it.
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Included bindings run after receiving the model above, so they bind current values in
        // the same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
}
