/*
 * Keeps the outgoing voice item views in step with the view model through a set of dirty flags.
 * Bit 1 marks a new or changed model, and bit 2 marks a full invalidation. setVm and the change
 * callbacks only set bits and request a rebind. executeBindings later reads and clears the bits,
 * then writes the duration text, bubble width and click listener; on a full invalidation it also
 * sets the text size. Every access to the flags holds the instance lock, so a bit set from another
 * thread during a pass is not lost.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.audio.VoicePlayImageView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel;

public class HorcruxChatItemViewOutgoingVoiceBindingImpl extends HorcruxChatItemViewOutgoingVoiceBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the voice icon's id to slot 2 of the mapped views array, which is the slot the private
     * constructor casts to VoicePlayImageView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.iv_voice, 2);
    }

    public HorcruxChatItemViewOutgoingVoiceBindingImpl(androidx.databinding.DataBindingComponent fVar, View view) {
        // mapBindings collects the layout's 3 bound views into objArr: slot 0 holds the root
        // container, slot 1 the duration text and slot 2 the voice icon.
        this(fVar, view, mapBindings(fVar, view, 3, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewOutgoingVoiceBindingImpl(androidx.databinding.DataBindingComponent fVar, View view, Object[] objArr) {
        super(fVar, view, 1, (ConstraintLayout) objArr[0], (VoicePlayImageView) objArr[2], (TextView) objArr[1]);
        // invalidateAll overwrites the -1 below with 2, so the first pass runs as a full
        // invalidation and applies the text size as well as the model values.
        this.mDirtyFlags = -1;
        this.clVoiceContainer.setTag(null);
        this.tvVoiceDuration.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int i, Object obj) {
        if (BR.vm != i) {
            return false;
        }
        setVm((MessageItemVoiceViewModel) obj);
        return true;
    }

    public void setVm(MessageItemVoiceViewModel messageItemVoiceViewModel) {
        // Registers the model as observable local field 0 before storing it, so its change
        // notifications reach onFieldChange with id 0.
        updateRegistration(0, messageItemVoiceViewModel);
        this.mVm = messageItemVoiceViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    protected boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        return onChangeVm((MessageItemVoiceViewModel) obj, i2);
    }

    /**
     * Only whole-object notifications (BR._all) mark the model dirty. A notification for a single
     * property returns false and causes no rebind.
     */
    private boolean onChangeVm(MessageItemVoiceViewModel messageItemVoiceViewModel, int i) {
        if (i != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        long j;
        int bubbleWidth;
        String str;
        synchronized (this) {
            // Reads and resets the flags under the lock. Any bit set while this pass runs stays
            // pending for the next pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MessageItemVoiceViewModel messageItemVoiceViewModel = this.mVm;
        View.OnClickListener onClickListener = null;
        // With a null model the container gets no click listener, bubble width 0 and null duration
        // text. This clears values left from a previous model.
        if ((j & 3) == 0 || messageItemVoiceViewModel == null) {
            str = null;
            bubbleWidth = 0;
        } else {
            str = messageItemVoiceViewModel.getDurationStr();
            bubbleWidth = messageItemVoiceViewModel.getBubbleWidth();
            onClickListener = messageItemVoiceViewModel.getOnVoiceItemClickListener();
        }
        if ((j & 3) != 0) {
            this.clVoiceContainer.setOnClickListener(onClickListener);
            HorcruxChatDataBindingUtil.setBubbleWidth(this.clVoiceContainer, bubbleWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVoiceDuration, str);
        }
        // Example: after setVm only bit 1 is set, so j & 3 is 1 and the text, width and listener
        // update, but j & 2 is 0 and the text size call is skipped. It runs only after
        // invalidateAll, which includes the first pass.
        if ((j & 2) != 0) {
            HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvVoiceDuration, 14, 1);
        }
    }
}
