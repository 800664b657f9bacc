/*
 * Keeps the conference preview views in step with a VoIPConferencePreviewViewModelV2. setVm
 * registers the model in observable slot 0, marks it dirty and asks for a rebind, and
 * onFieldChange turns each property change the model reports into one bit of mDirtyFlags.
 * executeBindings later takes and clears those bits under the lock and reads only the getters
 * whose bits are set. It then pushes the results into click listeners, top drawables, text, text
 * colour and visibility. Bit 0x80 stands for a full refresh from invalidateAll, so every mask
 * tested there includes it, together with 0x1 for a replaced model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelConferencePreviewV2BindingImpl extends HorcruxChatActivityChannelConferencePreviewV2Binding {

    /**
     * No layouts are included in this one, so sIncludes stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives the id-only views their slots in the bindings array that mapBindings fills. The
        // frame, mask and function layout take slots 7, 8 and 9, after slots 0 to 6 used by the
        // other views cast in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fl_video_preview, 7);
        sViewsWithIds.put(R.id.view_mask, 8);
        sViewsWithIds.put(R.id.cl_function_layout, 9);
    }
    // views
    @NonNull
    private final android.widget.ImageView backView;

    public HorcruxChatActivityChannelConferencePreviewV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, 0 to 9, cover every view cast in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelConferencePreviewV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields, slot 0 being the view model; each cast picks
        // its view by the slot index assigned to it.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[8]
            );
        // Clears the tags the layout used to locate these views during mapBindings, so the views'
        // tags no longer carry those markers.
        this.btnCameraSet.setTag(null);
        this.btnMicroSet.setTag(null);
        this.btnStartConference.setTag(null);
        this.clContent.setTag(null);
        this.etConferenceName.setTag(null);
        this.backView = (android.widget.ImageView) bindings[4];
        this.backView.setTag(null);
        this.tvToastPrompt.setTag(null);
        // Stores this binding on the root view so a later lookup of the binding from that view
        // finds this instance.
        setRootTag(root);
        // Starts with a full refresh so the first executeBindings writes every bound view, even
        // before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x80 alone already selects every block in
                // executeBindings, since each mask includes it.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means some view still lags the model; executeBindings resets the field
            // to zero once it has read it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.vm is accepted. For any other id the value is ignored, and the false result
        // tells the caller this binding does not hold that variable.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModelV2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModelV2 Vm) {
        // updateRegistration on slot 0 moves the property listener from the previous model to the
        // new one, so onFieldChange hears only from the current model; a null model just detaches
        // it.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 makes every block in executeBindings run again, since each mask includes it.
            mDirtyFlags |= 0x1L;
        }
        // Reports BR.vm to observers of this binding, then schedules executeBindings through the
        // base class.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot, so any other id yields false and no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModelV2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModelV2 Vm, int fieldId) {
        // BR._all means the model reported all of its properties as changed, which is handled like
        // a new model by setting bit 0x1.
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
        else if (fieldId == BR.cameraState) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.hintTopic) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.textColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Property ids with no bit here return false, and such changes schedule no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the bits and zeroing them under the lock means a change reported while views are
        // being written sets fresh bits. Those bits schedule another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local keeps its default when its block is skipped or vm is null. With a null model,
        // the listeners are cleared to null and the texts are null. The colour falls back to
        // white3, the camera icon to ic_close_camera, the microphone icon to ic_open_audio, and
        // visibility to 0, which is View.VISIBLE.
        java.lang.String vmToastPromptText = null;
        com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewViewModelV2 vm = mVm;
        boolean vmCameraState = false;
        android.graphics.drawable.Drawable vmCameraStateBtnCameraSetAndroidDrawableIcOpenCameraBtnCameraSetAndroidDrawableIcCloseCamera = null;
        android.view.View.OnClickListener vmOnCameraStateClick = null;
        android.view.View.OnClickListener vmOnStartConferenceClick = null;
        boolean vmTextColor = false;
        java.lang.String vmHintTopic = null;
        boolean vmMuteState = false;
        android.graphics.drawable.Drawable vmMuteStateBtnMicroSetAndroidDrawableIcCloseAudioBtnMicroSetAndroidDrawableIcOpenAudio = null;
        android.view.View.OnClickListener vmOnBackClickListener = null;
        android.view.View.OnClickListener vmOnMicroPhoneStateClick = null;
        int vmToastVisible = 0;
        android.view.View.OnClickListener vmOnTypeTopicClick = null;

        // 0xff is the union of the seven property bits and the full-refresh bit, so none of the
        // reads below happen when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // The listeners are read only for a new model or a full refresh, since onChangeVm has
            // no property id that covers them.
            if (((dirtyFlags & 0x81L) != 0)) {
                    if (vm != null) {
                        // read vm::onBackClickListener
                        vmOnBackClickListener = vm.getOnBackClickListener();
                        // read vm::onMicroPhoneStateClick
                        vmOnMicroPhoneStateClick = vm.getOnMicroPhoneStateClick();
                        // read vm::onTypeTopicClick
                        vmOnTypeTopicClick = vm.getOnTypeTopicClick();
                        // read vm::onCameraStateClick
                        vmOnCameraStateClick = vm.getOnCameraStateClick();
                        // read vm::onStartConferenceClick
                        vmOnStartConferenceClick = vm.getOnStartConferenceClick();
                    }
            }
            if (((dirtyFlags & 0xa1L) != 0)) {



                    if (vm != null) {
                        // read vm::hintTopic
                        vmHintTopic = vm.getHintTopic();
                    }
            }
            if (((dirtyFlags & 0x83L) != 0)) {



                    if (vm != null) {
                        // read vm::toastPromptText
                        vmToastPromptText = vm.getToastPromptText();
                    }
            }
            if (((dirtyFlags & 0xc1L) != 0)) {


                    if (vm != null) {
                        // read vm::textColor
                        vmTextColor = vm.getTextColor();
                    }


                    if (((dirtyFlags & 0xc1L) != 0)) {
                        if(vmTextColor) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
            }
            if (((dirtyFlags & 0x85L) != 0)) {



                    if (vm != null) {
                        // read vm::toastVisible
                        vmToastVisible = vm.getToastVisible();
                    }
            }
            if (((dirtyFlags & 0x91L) != 0)) {


                    if (vm != null) {
                        // read vm::cameraState
                        vmCameraState = vm.getCameraState();
                    }


                    if (((dirtyFlags & 0x91L) != 0)) {
                        if(vmCameraState) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    // The drawable is looked up even when vm is null, in which case cameraState
                    // stays false and the closed camera icon is chosen.
                    vmCameraStateBtnCameraSetAndroidDrawableIcOpenCameraBtnCameraSetAndroidDrawableIcCloseCamera = getDrawableFromResource(this.btnCameraSet, vmCameraState ? R.drawable.ic_open_camera : R.drawable.ic_close_camera);
            }
            if (((dirtyFlags & 0x89L) != 0)) {


                    if (vm != null) {
                        // read vm::muteState
                        vmMuteState = vm.getMuteState();
                    }


                    if (((dirtyFlags & 0x89L) != 0)) {
                        if(vmMuteState) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }
                    // The sense is inverted from the camera: muteState true shows ic_close_audio,
                    // false shows ic_open_audio.
                    vmMuteStateBtnMicroSetAndroidDrawableIcCloseAudioBtnMicroSetAndroidDrawableIcOpenAudio = getDrawableFromResource(this.btnMicroSet, vmMuteState ? R.drawable.ic_close_audio : R.drawable.ic_open_audio);
            }
        }
        // Views are written only after all reads, using the same masks, so each view is touched
        // only when one of its inputs is dirty.
        if ((dirtyFlags & 0x81L) != 0) {

            this.btnCameraSet.setOnClickListener(vmOnCameraStateClick);
            this.btnMicroSet.setOnClickListener(vmOnMicroPhoneStateClick);
            this.btnStartConference.setOnClickListener(vmOnStartConferenceClick);
            // The name field receives the model's topic click listener; its text is set further
            // down from hintTopic.
            this.etConferenceName.setOnClickListener(vmOnTypeTopicClick);
            this.backView.setOnClickListener(vmOnBackClickListener);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.btnCameraSet, vmCameraStateBtnCameraSetAndroidDrawableIcOpenCameraBtnCameraSetAndroidDrawableIcCloseCamera);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.btnMicroSet, vmMuteStateBtnMicroSetAndroidDrawableIcCloseAudioBtnMicroSetAndroidDrawableIcOpenAudio);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etConferenceName, vmHintTopic);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // textColor true picks horcrux_voip_white and false picks horcrux_chat_white3; the
            // colour is resolved from resources each time this block runs.
            this.etConferenceName.setTextColor(androidx.databinding.ViewDataBinding.getColorFromResource(this.etConferenceName, vmTextColor ? R.color.horcrux_voip_white : R.color.horcrux_chat_white3  ));
        }
        if ((dirtyFlags & 0x83L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, vmToastPromptText);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            // The int from getToastVisible goes straight to setVisibility, so it has to be
            // View.VISIBLE, View.INVISIBLE or View.GONE.
            this.tvToastPrompt.setVisibility(vmToastVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
