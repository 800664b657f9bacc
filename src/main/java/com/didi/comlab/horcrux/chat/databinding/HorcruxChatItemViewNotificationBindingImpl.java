/*
 * Binds the notification chat item view to a MessageItemNotificationViewModel, filling the avatar,
 * author name, title and description and the root click listener. setVm or a full-model change
 * notification sets bit 0x1 of mDirtyFlags, and invalidateAll sets 0x2. requestRebind then leads
 * to executeBindings, which reads all five model getters when either bit is set. Fixed dynamic
 * text sizes are applied only for bit 0x2.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public class HorcruxChatItemViewNotificationBindingImpl extends HorcruxChatItemViewNotificationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The divider is found by id in slot 5 and gets no bound values; slots 1 to 4 are bound
        // views and slot 0 is the root.
        sViewsWithIds.put(R.id.item_divider, 5);
    }
    // views
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public HorcruxChatItemViewNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots, indexed as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewNotificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (UrlTextView) bindings[2]
            , (View) bindings[5]
            , (UrlTextView) bindings[1]
            );
        this.itemAuthorAvatar.setTag(null);
        this.itemAuthorName.setTag(null);
        this.itemDescription.setTag(null);
        this.itemTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // The first pass binds with flags 0x2, so text sizes are set and, with no model yet, the
        // texts, avatar URL and click listener are passed as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting value -1 and any pending 0x1; nothing is lost, since 0x2
                // alone already makes executeBindings read the model.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only BR.vm is accepted; other ids return false so callers know the variable is not
            // part of this layout.
            if (BR.vm == variableId) {
                setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel Vm) {
        // Moves observation to the new model in slot 0; notifyPropertyChanged(BR.vm) then tells
        // listeners on this binding that the vm variable changed.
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
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel Vm, int fieldId) {
        // Only BR._all counts; a single-property notification returns false, and the view keeps
        // its old values until the model sends BR._all or setVm is called again.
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
            // Read and reset under the same lock as the setters, so a concurrent change is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmDescription = null;
        android.view.View.OnClickListener vmOnItemClickListener = null;
        java.lang.String vmAuthorAvatarUrl = null;
        java.lang.String vmAuthorName = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel vm = mVm;
        java.lang.String vmTitle = null;

        // For example, flags are 0x1 after setVm: 0x1 & 0x3 is nonzero so the getters run, and 0x1
        // & 0x2 is zero so the text sizes stay as set before.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.description
                    vmDescription = vm.getDescription();
                    // read vm.OnItemClickListener
                    vmOnItemClickListener = vm.getOnItemClickListener();
                    // read vm.authorAvatarUrl
                    vmAuthorAvatarUrl = vm.getAuthorAvatarUrl();
                    // read vm.authorName
                    vmAuthorName = vm.getAuthorName();
                    // read vm.title
                    vmTitle = vm.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Title and description go through parseText rather than plain setText, and the avatar
            // through parseAvatarUrl; each receives null when there is no model.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.itemAuthorAvatar, vmAuthorAvatarUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemAuthorName, vmAuthorName);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseText(this.itemDescription, vmDescription);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseText(this.itemTitle, vmTitle);
            this.rootLayout.setOnClickListener(vmOnItemClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Author name 12, description 14 and title 16, with the title passing 2 instead of 1
            // as the last argument.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemAuthorName, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDescription, 14, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTitle, 16, 2);
        }
    }
}
