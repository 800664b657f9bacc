/*
 * Holds the views of the message layout without pushing any value into them. The constructor fills
 * the twelve view fields, eleven found by id and the root FrameLayout at index 0, and
 * executeBindings only copies and clears mDirtyFlags. setVm stores the view model in mVm and does
 * nothing else: no registration, no flag and no rebind. The flag methods follow the same pattern
 * as the other bindings, with bit 0x1 for the view model and 0x2 set by invalidateAll, each access
 * under synchronized(this).
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.MessageViewModel;
import com.didi.comlab.horcrux.chat.message.input.MessageInputWrapper;
import com.didi.comlab.horcrux.chat.message.input.audio.MessageVoiceRecordView;
import com.didi.comlab.horcrux.chat.message.toolbar.DIMMessageToolbarContainer;
import com.didi.comlab.horcrux.chat.message.view.MessageVoiceModeView;
import com.didi.comlab.horcrux.chat.message.view.SwipeRecyclerView;

public class HorcruxChatActivityMessageBindingImpl extends HorcruxChatActivityMessageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its index in the bindings array, 1 to 11; index 0 is left for the tagged
        // root.
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.divider, 4);
        sViewsWithIds.put(R.id.message_recycler, 5);
        sViewsWithIds.put(R.id.cl_voice_mode, 6);
        sViewsWithIds.put(R.id.view_voice_record, 7);
        sViewsWithIds.put(R.id.tv_scroll_oldest, 8);
        sViewsWithIds.put(R.id.tv_scroll_latest, 9);
        sViewsWithIds.put(R.id.input_wrapper, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
    }

    public HorcruxChatActivityMessageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 12 entries: the root at 0 and the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the view model, though setVm never registers it.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[0]
            , (MessageVoiceModeView) bindings[6]
            , (RelativeLayout) bindings[2]
            , (View) bindings[4]
            , (MessageInputWrapper) bindings[10]
            , (SwipeRecyclerView) bindings[5]
            , (ProgressBar) bindings[11]
            , (LinearLayout) bindings[1]
            , (DIMMessageToolbarContainer) bindings[3]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (MessageVoiceRecordView) bindings[7]
            );
        // Only the root carries a tag to clear, since every other view was found by id; setRootTag
        // then stores this binding on the root.
        this.clContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 and requests a pass, which here only clears the flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still owed.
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
        // Any id other than BR.vm returns false; a value of the wrong type for BR.vm fails the
        // cast.
        if (BR.vm == variableId) {
            setVm((MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(MessageViewModel Vm) {
        // Only stores the reference, so a view model set here is reachable through getVm but sets
        // no flag and starts no pass.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 would carry the view model's notices; with nothing registered by setVm, this case
        // is reached only if slot 0 is registered elsewhere.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageViewModel Vm, int fieldId) {
        // A BR._all notice sets 0x1; any other property id returns false.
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
        // Flags are copied and cleared under the lock, and no view is updated afterwards.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
