/*
 * Concrete binding for the message input wrapper: it finds the seventeen child views by id, keeps
 * the root frame layout at slot 0, and passes the children to the parent in its parameter order.
 * It observes no model and binds no variable, so its only state is one dirty bit that
 * invalidateAll sets and executeBindings clears without writing to any view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewMessageInputWrapperBindingImpl extends HorcruxChatViewMessageInputWrapperBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id gets a slot from 1 to 17; with the root at slot 0 that makes the 18 slots asked
        // of mapBindings.
        sViewsWithIds.put(R.id.bottom_menu, 1);
        sViewsWithIds.put(R.id.input_wrapper_layout, 2);
        sViewsWithIds.put(R.id.refer_layout, 3);
        sViewsWithIds.put(R.id.flag, 4);
        sViewsWithIds.put(R.id.tv_refer_name, 5);
        sViewsWithIds.put(R.id.refer_body, 6);
        sViewsWithIds.put(R.id.btn_cancel_refer, 7);
        sViewsWithIds.put(R.id.ib_input_switch, 8);
        sViewsWithIds.put(R.id.btn_voice_recording, 9);
        sViewsWithIds.put(R.id.et_messages_input, 10);
        sViewsWithIds.put(R.id.tv_mute, 11);
        sViewsWithIds.put(R.id.btn_emoticon, 12);
        sViewsWithIds.put(R.id.view_emoticon_update, 13);
        sViewsWithIds.put(R.id.btn_function, 14);
        sViewsWithIds.put(R.id.view_function_update, 15);
        sViewsWithIds.put(R.id.btn_send, 16);
        sViewsWithIds.put(R.id.panel_container, 17);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatViewMessageInputWrapperBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private HorcruxChatViewMessageInputWrapperBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. Example of the order: the parent's first parameter,
        // bottomMenu, is slot 1, but its second, btnCancelRefer, is slot 7 and its third,
        // btnEmoticon, is slot 12; a wrong index would fail the cast or wire up the wrong view.
        super(bindingComponent, root, 0
            , (com.didi.comlab.horcrux.chat.message.bottom.MessageBottomMenu) bindings[1]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[9]
            , (com.didi.comlab.horcrux.chat.message.input.editer.MessageInputEditText) bindings[10]
            , (android.view.View) bindings[4]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[17]
            , (com.didi.comlab.horcrux.chat.view.AlignTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[15]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then tags the root with this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and requests a pass, which only clears that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock is the pass's only effect;
            // hasPendingBindings stays false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
