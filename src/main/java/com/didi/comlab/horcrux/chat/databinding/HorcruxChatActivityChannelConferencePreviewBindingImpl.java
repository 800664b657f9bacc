/*
 * Connects the conference preview screen to a VoIPConferencePreviewViewModel. setVm registers the
 * model as observed slot 0. Property callbacks set one dirty bit each, for the prompt text, prompt
 * visibility, mute state and speaker state. executeBindings takes a snapshot of the bits under the
 * lock and recomputes only the dirty groups. The mute and speaker flags are turned into top
 * drawables on their buttons, while listeners and the avatar background on the content layout are
 * refreshed only on a whole-model change.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModel;

public class HorcruxChatActivityChannelConferencePreviewBindingImpl extends HorcruxChatActivityChannelConferencePreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The function layout has an id but no binding expression; mapBindings puts it at slot 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_function_layout, 7);
    }
    /**
     * Image view at slot 1 that receives the model's back listener.
     */
    @NonNull
    private final ImageView mboundView1;

    public HorcruxChatActivityChannelConferencePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array, slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelConferencePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the view model. clContent is slot 0, which is the layout root
        // itself.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[7]
            , (EditText) bindings[2]
            , (TextView) bindings[3]
            );
        // mapBindings located these views by their tags; the tags are reset once the views are
        // captured.
        this.btnMicroSet.setTag(null);
        this.btnSpeakerSet.setTag(null);
        this.btnStartConference.setTag(null);
        this.clContent.setTag(null);
        this.etConferenceName.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvToastPrompt.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x20 is the flag with no property behind it, and every group mask (0x21, 0x23,
                // 0x25, 0x29, 0x31) includes it, so this refreshes all five groups.
                mDirtyFlags = 0x20L;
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
        // Only BR.vm is accepted; any other id returns false.
        if (BR.vm == variableId) {
            setVm((VoIPConferencePreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable VoIPConferencePreviewViewModel Vm) {
        // Moves the slot-0 observer to the new model and drops it from the old one; a null model
        // just unregisters.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 is in every group mask, so a new model refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((VoIPConferencePreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(VoIPConferencePreviewViewModel Vm, int fieldId) {
        // BR._all means the whole model changed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.toastPromptText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.toastVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.muteState) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.speakerState) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Other property changes return false and do not cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits for
        // another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmToastPromptText = null;
        int vmToastVisible = 0;
        boolean vmSpeakerState = false;
        boolean vmMuteState = false;
        View.OnClickListener vmOnMicroPhoneStateClick = null;
        Drawable vmMuteStateDrawable = null;
        View.OnClickListener vmOnSpeakerStateClick = null;
        View.OnClickListener vmOnStartConferenceClick = null;
        String vmAvatarUrl = null;
        View.OnClickListener vmOnTypeTopicClick = null;
        int vmFilterColor = 0;
        View.OnClickListener vmOnBackClickListener = null;
        // A local copy keeps one model for the whole pass even if setVm runs concurrently.
        VoIPConferencePreviewViewModel vm = mVm;
        Drawable vmSpeakerStateDrawable = null;

        // 0x3f covers input bits 0 to 5.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Listeners, avatar URL and filter colour have no bit of their own, so they are read
            // only on a whole-model change or a full invalidate; a null model leaves them null or
            // 0.
            if ((dirtyFlags & 0x21L) != 0) {
                if (vm != null) {
                    // read vm.onMicroPhoneStateClick
                    vmOnMicroPhoneStateClick = vm.getOnMicroPhoneStateClick();
                    // read vm.onSpeakerStateClick
                    vmOnSpeakerStateClick = vm.getOnSpeakerStateClick();
                    // read vm.onStartConferenceClick
                    vmOnStartConferenceClick = vm.getOnStartConferenceClick();
                    // read vm.avatarUrl
                    vmAvatarUrl = vm.getAvatarUrl();
                    // read vm.onTypeTopicClick
                    vmOnTypeTopicClick = vm.getOnTypeTopicClick();
                    // read vm.filterColor
                    vmFilterColor = vm.getFilterColor();
                    // read vm.onBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                }
            }
            // 0x23 is 0x1|0x2|0x20. For example, a toastPromptText callback sets 0x2, and 0x2 &
            // 0x23 is non-zero while 0x2 & 0x21 is zero, so only the text is read.
            if ((dirtyFlags & 0x23L) != 0) {
                if (vm != null) {
                    // read vm.toastPromptText
                    vmToastPromptText = vm.getToastPromptText();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (vm != null) {
                    // read vm.toastVisible
                    vmToastVisible = vm.getToastVisible();
                }
            }
            // 0x31 is 0x1|0x10|0x20. A null model leaves vmSpeakerState false, which picks the
            // speaker-off drawable.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (vm != null) {
                        // read vm.speakerState
                        vmSpeakerState = vm.getSpeakerState();
                    }
                    // Records which branch of the conditional was taken; the drawable is loaded
                    // against the button's own resources.
                    dirtyFlags |= vmSpeakerState ? 0x200L : 0x100L;
                    // read vm.speakerState ? horcrux_chat_ic_speaker : horcrux_chat_ic_speaker_off
                    vmSpeakerStateDrawable = vmSpeakerState ? getDrawableFromResource(this.btnSpeakerSet, R.drawable.horcrux_chat_ic_speaker) : getDrawableFromResource(this.btnSpeakerSet, R.drawable.horcrux_chat_ic_speaker_off);
            }
            // 0x29 is 0x1|0x8|0x20. A null model leaves vmMuteState false, which picks the unmuted
            // microphone drawable.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (vm != null) {
                        // read vm.muteState
                        vmMuteState = vm.getMuteState();
                    }
                    dirtyFlags |= vmMuteState ? 0x80L : 0x40L;
                    // read vm.muteState ? horcrux_chat_ic_mic_mute : horcrux_chat_ic_mic
                    vmMuteStateDrawable = vmMuteState ? getDrawableFromResource(this.btnMicroSet, R.drawable.horcrux_chat_ic_mic_mute) : getDrawableFromResource(this.btnMicroSet, R.drawable.horcrux_chat_ic_mic);
            }
        }
        // Views are written with the same masks used for reading, so each view gets only values
        // read in this pass.
        if ((dirtyFlags & 0x29L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.btnMicroSet, vmMuteStateDrawable);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            this.btnMicroSet.setOnClickListener(vmOnMicroPhoneStateClick);
            this.btnSpeakerSet.setOnClickListener(vmOnSpeakerStateClick);
            this.btnStartConference.setOnClickListener(vmOnStartConferenceClick);
            // The avatar URL and filter colour are passed together to one helper, so both are
            // always refreshed as a pair on the content layout.
            HorcruxChatDataBindingUtil.maskLayoutUrl(this.clContent, vmAvatarUrl, vmFilterColor);
            this.etConferenceName.setOnClickListener(vmOnTypeTopicClick);
            this.mboundView1.setOnClickListener(vmOnBackClickListener);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.btnSpeakerSet, vmSpeakerStateDrawable);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // A null model writes null text to the prompt.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, vmToastPromptText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The getter's int goes straight to setVisibility, so it must be a View visibility
            // constant. With a null model the default 0 equals View.VISIBLE.
            this.tvToastPrompt.setVisibility(vmToastVisible);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.toastPromptText
        flag 2 (0x4L): vm.toastVisible
        flag 3 (0x8L): vm.muteState
        flag 4 (0x10L): vm.speakerState
        flag 5 (0x20L): null
        flag 6 (0x40L): vm.muteState ? horcrux_chat_ic_mic_mute : horcrux_chat_ic_mic
        flag 7 (0x80L): vm.muteState ? horcrux_chat_ic_mic_mute : horcrux_chat_ic_mic
        flag 8 (0x100L): vm.speakerState ? horcrux_chat_ic_speaker : horcrux_chat_ic_speaker_off
        flag 9 (0x200L): vm.speakerState ? horcrux_chat_ic_speaker : horcrux_chat_ic_speaker_off
    flag mapping end*/
}
