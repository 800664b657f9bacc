/*
 * Pushes a voice view model into the incoming voice item: the duration text, the bubble width and
 * the container's click listener. The model is registered as observable field 0, so both setVm and
 * a whole-object notification from it set dirty bit 0x1. invalidateAll sets bit 0x2.
 * executeBindings clears the bits under the lock and reapplies the model values when either bit is
 * set, but applies the fixed text size only when bit 0x2 is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayImageView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel;

public class HorcruxChatItemViewIncomingVoiceBindingImpl extends HorcruxChatItemViewIncomingVoiceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // iv_voice is the only view found by id, at slot 2. Slots 0 and 1 hold the container and
        // the duration text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_voice, 2);
    }
    /**
     * Starts with all bits set, and the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatItemViewIncomingVoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Maps three view slots, matching indexes 0 to 2 read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewIncomingVoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Passes 1 as the local field count, which gives the observable view model its slot 0.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (VoicePlayImageView) bindings[2]
                , (TextView) bindings[1]
        );
        // Clears tags only on the container and the duration text. ivVoice receives no values in
        // executeBindings.
        this.clVoiceContainer.setTag(null);
        this.tvVoiceDuration.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((MessageItemVoiceViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable MessageItemVoiceViewModel Vm) {
        // Ties field slot 0 to this model, so its notifications reach onFieldChange and then
        // onChangeVm.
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
                return onChangeVm((MessageItemVoiceViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(MessageItemVoiceViewModel Vm, int fieldId) {
        // Only a whole-object notification marks the binding dirty. A notification for a single
        // property returns false and causes no rebind.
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
            mDirtyFlags = 0;
        }
        String vmDurationStr = null;
        View.OnClickListener vmOnVoiceItemClickListener = null;
        MessageItemVoiceViewModel vm = mVm;
        int vmBubbleWidth = 0;

        // When vm is null, the text and the listener stay null and the width stays 0, so the views
        // are reset rather than left showing old values.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmDurationStr = vm.getDurationStr();
                vmBubbleWidth = vm.getBubbleWidth();
                vmOnVoiceItemClickListener = vm.getOnVoiceItemClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.clVoiceContainer.setOnClickListener(vmOnVoiceItemClickListener);
            HorcruxChatDataBindingUtil.setBubbleWidth(this.clVoiceContainer, vmBubbleWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoiceDuration, vmDurationStr);
        }
        // For example, a setVm after the first bind leaves the flags at 0x1. Since 0x1 & 0x2 is 0,
        // this call is skipped, and only the first bind or invalidateAll reapplies the text size.
        if ((dirtyFlags & 0x2L) != 0) {
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvVoiceDuration, 14, 1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
