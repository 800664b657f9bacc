/*
 * Binds one outgoing text-snippet message row to its view model. It holds the row's root,
 * container, time and top-decoration views plus six included child bindings, and tracks pending
 * work in a bit mask where 0x1 means the model changed and 0x2 means a full refresh. setVm and
 * invalidateAll only set bits and request a rebind. executeBindings later reads and clears the
 * mask under the object lock and applies only the parts whose bits are set: the model's created
 * time and long-click listener go to its own views, and the same model goes to every child. Each
 * child is then flushed.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageOutgoingTextSnippetBindingImpl extends HorcruxChatItemMessageOutgoingTextSnippetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: indices 0 to 4 are plain views and 5 to 10 are included layouts. Inside
        // the view at index 2, the header, action, reaction and footer layouts fill slots 5, 6, 9
        // and 10; inside the view at index 3, the repost-title and snippet layouts fill slots 7
        // and 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"}, new int[] {5, 6, 9, 10}, new int[] {R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
        sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_text_snippet"}, new int[] {7, 8}, new int[] {R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_text_snippet});
        // No extra views are looked up by id, so the map stays null.
        sViewsWithIds = null;
    }

    /**
     * Starts with every bit set, so the first pass applies everything even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
    @NonNull
    private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;
    @NonNull
    private final HorcruxChatItemViewReactionBinding mboundView22;
    @NonNull
    private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
    @NonNull
    private final HorcruxChatItemViewRepostTitleBinding mboundView3;
    @NonNull
    private final HorcruxChatItemViewTextSnippetBinding mboundView31;

    public HorcruxChatItemMessageOutgoingTextSnippetBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 11-entry array using sIncludes; the private
        // constructor then reads fixed slots from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageOutgoingTextSnippetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only the view model, registered as local field
        // 0.
        super(bindingComponent, root, 1
            , (MessageContainerView) bindings[3]
            , (MessageItemView) bindings[2]
            , (TextView) bindings[4]
            , (MessageItemTopDecorationView) bindings[1]
            );
        // The layout tags used to locate these views are cleared once the views have been mapped.
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
        // Registers each child under this binding so the child's rebind requests are routed
        // through this one.
        setContainedBinding(this.mboundView2);
        this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
        setContainedBinding(this.mboundView21);
        this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
        setContainedBinding(this.mboundView22);
        this.mboundView23 = (HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
        setContainedBinding(this.mboundView23);
        this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (HorcruxChatItemViewTextSnippetBinding) bindings[8];
        setContainedBinding(this.mboundView31);
        setRootTag(root);
        // Queues the first full pass; the flags were already all set by the field initializer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. The 0x2 bit alone
                // still passes the 0x3 test in executeBindings, so the model-driven values are
                // reapplied anyway.
                mDirtyFlags = 2L;
        }
        mboundView2.invalidateAll();
        mboundView21.invalidateAll();
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView22.invalidateAll();
        mboundView23.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, in this binding or in any of the six children, counts as pending work.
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
        if (mboundView23.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is known here; any other id returns false and leaves all state
        // unchanged.
        if (BR.vm == variableId) {
            setVm((MessageItemTextSnippetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemTextSnippetViewModel Vm) {
        // Moves the observer at local field 0 to the new model, or drops it when the model is
        // null, so that onFieldChange hears from the current model only.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Only schedules a pass; the new model reaches the views in executeBindings, not here.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed to all six children so their observations follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView21.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
        mboundView23.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemTextSnippetViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the model dirty. Notifications for single
     * properties return false and trigger no rebind.
     */
    private boolean onChangeVm(MessageItemTextSnippetViewModel VmObj, int fieldId) {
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
            // Snapshot and clear under the lock: a setVm arriving during the pass sets bits again
            // and gets a later pass of its own instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmGetCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null, so the time text is cleared and the
                // long-click listener is removed.
                if (vm != null) {
                    // read vm.createdTime
                    vmGetCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        // Mask 0x3 covers both a model change and a full refresh. After setVm alone the flags are
        // 1: 1 & 3 is non-zero, so this block runs, while 1 & 2 is zero, so the text sizes below
        // are skipped. After invalidateAll the flags are 2 and both blocks run.
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmGetCreatedTime);

            // Each child receives the same model instance; this only marks the child dirty, and
            // the child applies the model when it is flushed below.
            this.mboundView2.setVm(vm);
            this.mboundView21.setVm(vm);
            this.mboundView22.setVm(vm);
            this.mboundView23.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // These text sizes depend on no model value, so they are applied only on a full
            // refresh.
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
        }
        // Children are flushed last so that they apply the model handed to them earlier in this
        // same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView22);
        executeBindingsOn(mboundView23);
    }
}
