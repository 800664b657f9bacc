/*
 * Writes a MessageTextCopyViewModel to the text view: its touch listener, its selection action
 * mode callback and its message text. Changes are kept as bits in mDirtyFlags, guarded by the
 * object's monitor: 1 for a new or wholly changed model, 2 for a messageText change and 4 for a
 * full invalidate. requestRebind schedules executeBindings, which takes and clears the bits and
 * updates only the properties they cover. The model is watched through local field slot 0, so its
 * change notices arrive in onFieldChange.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.message.MessageTextCopyViewModel;

public class HorcruxChatActivityMessageTextCopyBindingImpl extends HorcruxChatActivityMessageTextCopyBinding {

    // Field
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so the binding reports pending work before its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 4 alone passes both the &5 and &7 tests in executeBindings,
            // so the listeners and the text are all set again.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = false;
        // Any other id leaves the binding unchanged and returns false.
        if (BR.vm == variableId) {
            setVm((MessageTextCopyViewModel) variable);
            handled = true;
        }
        return handled;
    }

    // Setter/Getter
    @Override
    public void setVm(@Nullable MessageTextCopyViewModel vm) {
        // Slot 0 has to match the case in onFieldChange; registering a new model replaces the one
        // held in that slot.
        updateRegistration(0, vm);
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        super.notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }


    // onFieldChange
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((MessageTextCopyViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(MessageTextCopyViewModel viewModel, int fieldId) {
        // BR._all means any property may have changed, so it sets the same bit as a new model.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1;
                return true;
            }
        } else if (fieldId == BR.messageText) {
            synchronized (this) {
                mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    // executeBindings
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        CharSequence charSequence = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnTouchListener onTouchListener = null;
        ActionMode.Callback callback = null;
        MessageTextCopyViewModel vm = mVm;

        if (((dirtyFlags & 7) != 0)) {
            // Example: a messageText notice alone leaves dirtyFlags at 2; 2 & 5 is 0, so the
            // listeners stay as they are, while 2 & 7 is nonzero, so only the text is set again.
            if (((dirtyFlags & 5) != 0) && vm != null) {
                onTouchListener = vm.getOnTouchListener();
                callback = vm.getActionModeCallback();
            }
            // With a null model the text is set to null, and when bit 1 or 4 is set both listeners
            // are set to null as well.
            if (vm != null) {
                charSequence = vm.getMessageText();
            }
            if (((dirtyFlags & 5)) != 0) {
                messageTv.setOnTouchListener(onTouchListener);
                messageTv.setCustomSelectionActionModeCallback(callback);
            }
            if (((dirtyFlags & 7)) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(messageTv, charSequence);
            }


        }
    }


    public HorcruxChatActivityMessageTextCopyBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // 1 is the number of view slots to map, the text view alone.
        this(component, view, mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityMessageTextCopyBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1
                , (AppCompatTextView) bindings[0]
        );
        this.messageTv.setTag(null);
        setRootTag(view);
        invalidateAll();
    }



    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

}
