/*
 * Renders a red envelope message from its view model. It sets the type, action and subject text,
 * puts a click listener on the root, and picks the icon and card background by whether the
 * envelope is still pickable. Dirty bit 1 marks a new or changed model, and bit 2 a full
 * invalidation. setVm and whole-object change notifications set bits under the instance lock and
 * request a rebind. executeBindings then reads and clears the bits and writes every view whenever
 * either bit is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel;
import com.didi.comlab.horcrux.chat.view.HorcruxClickListener;

public class HorcruxChatItemViewRedEnvelopeBindingImpl extends HorcruxChatItemViewRedEnvelopeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;

    /**
     * The root container, which the base class does not expose. The click listener is set on it
     * rather than on the top card.
     */
    private final ConstraintLayout mboundView0;

    public HorcruxChatItemViewRedEnvelopeBindingImpl(androidx.databinding.DataBindingComponent fVar, View view) {
        // mapBindings has no id table, so it fills 6 slots, one for each bound view, with slot 0
        // as the root.
        this(fVar, view, mapBindings(fVar, view, 6, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemViewRedEnvelopeBindingImpl(androidx.databinding.DataBindingComponent fVar, View view, Object[] objArr) {
        // The slot order differs from the parameter order: slot 4 becomes the action text, slot 3
        // the memo text and slot 5 the type text. Changing these indices would put strings in the
        // wrong views.
        super(fVar, view, 1, (ConstraintLayout) objArr[1], (ImageView) objArr[2], (TextView) objArr[4], (TextView) objArr[3], (TextView) objArr[5]);
        // invalidateAll overwrites this -1 with 2, so the first pass applies everything.
        this.mDirtyFlags = -1;
        this.clRedEnvelopeTop.setTag(null);
        this.ivRedEnvelopeIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) objArr[0];
        this.mboundView0.setTag(null);
        this.tvRedEnvelopeAction.setTag(null);
        this.tvRedEnvelopeMemo.setTag(null);
        this.tvRedEnvelopeType.setTag(null);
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
        setVm((MessageItemRedEnvelopeViewModel) obj);
        return true;
    }

    public void setVm(MessageItemRedEnvelopeViewModel messageItemRedEnvelopeViewModel) {
        // Registers the model as observable local field 0, so its notifications reach
        // onFieldChange with id 0.
        updateRegistration(0, messageItemRedEnvelopeViewModel);
        this.mVm = messageItemRedEnvelopeViewModel;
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
        return onChangeVm((MessageItemRedEnvelopeViewModel) obj, i2);
    }

    /**
     * Only whole-object notifications (BR._all) mark the model dirty; property-specific ids return
     * false.
     */
    private boolean onChangeVm(MessageItemRedEnvelopeViewModel messageItemRedEnvelopeViewModel, int i) {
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
        synchronized (this) {
            // Reads and resets the flags under the lock, so a change arriving during this pass
            // stays pending for the next.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // z starts as false. With a null model the pass therefore shows the picked artwork and
        // sets null text and a null listener.
        boolean z = false;
        HorcruxClickListener horcruxClickListener = null;
        MessageItemRedEnvelopeViewModel messageItemRedEnvelopeViewModel = this.mVm;
        String str2 = null;
        String str = null;
        CharSequence charSequence = null;
        Drawable drawable3 = null;
        Drawable drawable4 = null;
        if ((j & 3) != 0) {
            if (messageItemRedEnvelopeViewModel != null) {
                str2 = messageItemRedEnvelopeViewModel.getRedEnvelopeType();
                horcruxClickListener = messageItemRedEnvelopeViewModel.getOnRedEnvelopeItemClickListener();
                str = messageItemRedEnvelopeViewModel.getRedEnvelopeAction();
                z = messageItemRedEnvelopeViewModel.getRedEnvelopePickable();
                // The subject is kept as a CharSequence and goes to tvRedEnvelopeMemo.
                charSequence = messageItemRedEnvelopeViewModel.getRedEnvelopeSubject();
            }
            if ((j & 3) != 0) {
                if (z) {
                    j |= 8;
                    j |= 32;
                } else {
                    j |= 4;
                    j |= 16;
                }
            }
            // Pickable envelopes show the "unpicked" artwork
            if (z) {
                drawable3 = getDrawableFromResource(this.ivRedEnvelopeIcon, R.drawable.horcrux_chat_ic_red_envelope_unpicked);
            } else {
                drawable3 = getDrawableFromResource(this.ivRedEnvelopeIcon, R.drawable.horcrux_chat_ic_red_envelope_picked);
            }
            // Example: when pickable is true, ivRedEnvelopeIcon gets the unpicked icon and
            // clRedEnvelopeTop the unpicked card background. When it is false, or there is no
            // model, both get the picked variants. Each drawable is resolved through the view it
            // is set on.
            if (z) {
                drawable4 = getDrawableFromResource(this.clRedEnvelopeTop, R.drawable.horcrux_chat_bg_red_envelope_card_unpicked);
            } else {
                drawable4 = getDrawableFromResource(this.clRedEnvelopeTop, R.drawable.horcrux_chat_bg_red_envelope_card_picked);
            }
        }
        // All six writes run together on any dirty pass, including the first pass triggered by
        // invalidateAll.
        if ((j & 3) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.clRedEnvelopeTop, drawable4);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivRedEnvelopeIcon, drawable3);
            this.mboundView0.setOnClickListener(horcruxClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRedEnvelopeAction, str);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRedEnvelopeMemo, charSequence);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRedEnvelopeType, str2);
        }
    }
}
