/*
 * Drives the voice-to-text area of a voice message. The whole block, the progress spinner and the
 * done mark each take a visibility from the vm, and the converted text goes into the content view.
 * The layout has several top-level views, so construction maps bindings across an array of roots
 * and tags each of them. setVm and vm notifications mark bit 0x1 and request a rebind.
 * executeBindings reads and clears the flags under the lock before writing the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

/**
 * Binds horcrux_chat_item_view_voice_conversion: every view is found by its id; the vm's values are read again on each change
 * of the vm.
 */
public class HorcruxChatItemViewVoiceConversionBindingImpl extends HorcruxChatItemViewVoiceConversionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Four id slots, plus slot 0 for the root layout, give the five-entry array passed to
        // mapBindings.
        sViewsWithIds.put(R.id.iv_conversion_ok, 1);
        sViewsWithIds.put(R.id.pb_conversion_progress, 2);
        sViewsWithIds.put(R.id.tv_conversion_content, 3);
        sViewsWithIds.put(R.id.view_conversion_divider, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatItemViewVoiceConversionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewVoiceConversionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view, while setRootTag below receives the whole
        // array.
        super(bindingComponent, roots[0], 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[3]
            , (android.view.View) bindings[4]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        setRootTag(roots);
        // Marks a full rebind only after both the views and the root tags are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel) variable);
            return true;
        }
        return false;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel Vm) {
        // Registers the new vm as the one observed object, id 0, so its change notifications set
        // 0x1 through onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change the vm notifies (a single property or all) reads its values again.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.message.vm.MessageItemVoiceViewModel vm = mVm;
        // Visibilities default to GONE, so a null vm hides the block, the spinner and the done
        // mark, and clears the text.
        int vmConversionViewVisibility = android.view.View.GONE;
        int vmConversionLoadingVisibility = android.view.View.GONE;
        int vmConversionCompleteVisibility = android.view.View.GONE;
        java.lang.String vmConversionContent = null;
        // Example: a vm change sets 0x1, and 0x1 & 0x3 = 1, so all four values are read and
        // applied together; the pass never applies a subset.
        if ((dirtyFlags & 0x3L) != 0) {
            if (vm != null) {
                vmConversionViewVisibility = vm.getConversionViewVisibility();
                vmConversionLoadingVisibility = vm.getConversionLoadingVisibility();
                vmConversionCompleteVisibility = vm.getConversionCompleteVisibility();
                vmConversionContent = vm.getConversionContent();
            }
            // Each child's visibility is written on every pass, whatever the block's own
            // visibility is.
            this.mboundView0.setVisibility(vmConversionViewVisibility);
            this.pbConversionProgress.setVisibility(vmConversionLoadingVisibility);
            this.ivConversionOk.setVisibility(vmConversionCompleteVisibility);
            this.tvConversionContent.setText(vmConversionContent);
        }
    }

    /**
     * All ones at first; invalidateAll in the constructor replaces this with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
