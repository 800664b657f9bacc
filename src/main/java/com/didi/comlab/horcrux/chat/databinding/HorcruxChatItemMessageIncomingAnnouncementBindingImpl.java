/*
 * Connects one incoming announcement message row to a MessageItemAnnouncementViewModel. The
 * constructor maps the inflated layout into ten slots: five views at indices 0–4, and five nested
 * bindings at 5–9 whose layouts are included under the views at slots 2 and 3. Setting the view
 * model marks dirty bit 0x1 and schedules a rebind, while invalidateAll sets bit 0x2.
 * executeBindings copies the creation time and long-click listener onto this layout and hands the
 * same view model to every nested binding. It then runs each nested binding's own pass so the
 * whole row updates together.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel;

/**
 * The nested child bindings are owned here, and each one receives every lifecycle owner,
 * invalidation and view model this object receives.
 */
public class HorcruxChatItemMessageIncomingAnnouncementBindingImpl extends HorcruxChatItemMessageIncomingAnnouncementBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are ten binding slots in total; this call registers the three layouts included
        // inside the view at slot 2 and stores their bindings at slots 5, 6 and 9, so the order of
        // names, indices and layout ids must stay aligned.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action", "horcrux_chat_item_view_reaction"},
            new int[]{5, 6, 9},
            new int[]{R.layout.horcrux_chat_item_message_incoming_base_header, R.layout.horcrux_chat_view_message_incoming_action, R.layout.horcrux_chat_item_view_reaction});
        // Two more layouts are included under the view at slot 3, and their bindings are stored at
        // slots 7 and 8.
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_announcement", "horcrux_chat_item_view_di_detail"},
            new int[]{7, 8},
            new int[]{R.layout.horcrux_chat_item_view_announcement, R.layout.horcrux_chat_item_view_di_detail});
        // No view is looked up by id alone; every needed view is reached through the slot indices
        // above.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The suffixes of the nested binding fields follow the parent slot (2 or 3), not the slot
     * where the binding is stored: mboundView22, for example, comes from slot 9.
     */
    @NonNull
    private final HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageIncomingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewAnnouncementBinding mboundView3;
    @NonNull
    private final HorcruxChatItemViewDiDetailBinding mboundView31;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;

    public HorcruxChatItemMessageIncomingAnnouncementBindingImpl( @NonNull  androidx.databinding.DataBindingComponent bindingComponent, @NonNull  View root) {
        // mapBindings walks the view tree once and fills a ten-element array, which the private
        // constructor then casts by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingAnnouncementBindingImpl( @NonNull  androidx.databinding.DataBindingComponent bindingComponent,
                @NonNull  View root,  @Nullable  Object[] bindings) {
            // The 1 is the number of locally observed objects; only the view model is observed, as
            // local field id 0.
            super(bindingComponent, root, 1
                , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
                );
        // The tags were only needed by mapBindings to find these views, so they are cleared
        // afterwards.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[5];
        // setContainedBinding links each child to this parent, so a rebind requested by a child
        // goes through this binding.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageIncomingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView3 = (HorcruxChatItemViewAnnouncementBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewDiDetailBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        // Stores this binding on the root view so the root can later be resolved back to it.
        setRootTag(root);
        // Starts with a full pass pending (bit 0x2), so the first executeBindings writes every
        // view, including the fixed text sizes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; bit 0x2 alone is enough, because every block that
                // tests the view model bit also accepts 0x2 through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated too, so their own full setup reruns on the next pass.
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
            // Checks this binding's own flags under the lock first, then each child in order,
            // stopping at the first one with work pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.vm == variableId) {
            setVm((MessageItemAnnouncementViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemAnnouncementViewModel Vm) {
        // Registers the new view model as observed object 0, which replaces the registration for
        // the previous one, so its change notifications reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 alone triggers the view-model block in executeBindings but not the text-size
            // block.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed; any other id returns false.
        switch (localFieldId) {
        case 0 :
            return onChangeVm((MessageItemAnnouncementViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemAnnouncementViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) marks the row dirty; notifications for single
        // properties return false and cause no rebind here.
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
        // The flags are copied and cleared in one locked step, so a change that arrives during
        // this pass sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String VmCreatedTime = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener VmOnContainerLongClickListener = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel vm = mVm;

        // For example, after setVm the flags are 0x1, and 0x1 & 0x3 is nonzero, so the values are
        // read; after invalidateAll they are 0x2, which also passes. With a null view model both
        // values stay null and are written as null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (vm != null) {
                    // read vm.createdTime
                    VmCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    VmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemContainer.setLongClickListener(VmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, VmCreatedTime);
            // The same view model object goes to all five children, each of which takes it as its
            // own declared parameter type.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        // Runs only on a full invalidation (bit 0x2), not after setVm; the same fixed arguments
        // are passed every time.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children run their own pending work after receiving the view model above.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
