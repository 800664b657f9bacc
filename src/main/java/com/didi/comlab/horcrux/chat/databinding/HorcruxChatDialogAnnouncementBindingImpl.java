/*
 * Maps the announcement dialog's views into eleven slots and binds an AnnouncementDialogViewModel
 * onto them. It pushes the content, author name and update date-time texts, plus the check and
 * read click listeners. The vm is observed as local field 0. A new vm or a BR._all notification
 * sets bit 0x1, and invalidateAll sets 0x2. executeBindings tests mask 0x3, so either bit re-reads
 * and re-applies all five values together.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatDialogAnnouncementBindingImpl extends HorcruxChatDialogAnnouncementBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The values are slot indexes. Slots 1 to 5 hold the bound views, and slot 0 holds the
        // root; none of them are listed here.
        sViewsWithIds.put(R.id.horcrux_chat_imageview, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.sl_content, 9);
        sViewsWithIds.put(R.id.horcrux_chat_guideline, 10);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatDialogAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the array size, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HorcruxChatDialogAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field. The casts follow the parent's parameter order, not slot order. For
        // example, bindings[5] becomes btnCheck, bindings[1] becomes tvUpdateDatetime, and
        // bindings[7] becomes tvTitle.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // Tags are cleared on the root and on the five views that receive values.
        this.btnCheck.setTag(null);
        this.btnRead.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAnnouncementContent.setTag(null);
        this.tvAuthorName.setTag(null);
        this.tvUpdateDatetime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned, not ORed. 0x2 & 0x3 = 2, so the next pass runs the one
                // binding block.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted. Other ids return false and leave state unchanged.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView.AnnouncementDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView.AnnouncementDialogViewModel Vm) {
        // updateRegistration moves the observer on local field 0 to the new vm, so its
        // notifications reach onFieldChange with index 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings instead of applying the values at this point.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView.AnnouncementDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView.AnnouncementDialogViewModel Vm, int fieldId) {
        // Only BR._all marks the binding dirty. A notification for any single property id returns
        // false and leads to no rebind, so the texts refresh only on _all, setVm or invalidateAll.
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
            // Taking a snapshot and clearing it under the lock means notifications during the
            // update set new bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence vmAnnouncementContent = null;
        java.lang.String vmUpdateDatetime = null;
        android.view.View.OnClickListener vmOnClickCheck = null;
        android.view.View.OnClickListener vmOnClickRead = null;
        com.didi.comlab.horcrux.chat.message.announcement.AnnouncementView.AnnouncementDialogViewModel vm = mVm;
        java.lang.String vmAuthorName = null;

        // Both defined bits fall in 0x3. Example: after invalidateAll the flags are 0x2, and 0x2 &
        // 0x3 = 2, so the values are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // If vm is null, all five locals stay null, which clears the three texts and
                // removes both click listeners.
                if (vm != null) {
                    // read vm.announcementContent
                    vmAnnouncementContent = vm.getAnnouncementContent();
                    // read vm.updateDatetime
                    vmUpdateDatetime = vm.getUpdateDatetime();
                    // read vm::onClickCheck
                    vmOnClickCheck = vm.getOnClickCheck();
                    // read vm::onClickRead
                    vmOnClickRead = vm.getOnClickRead();
                    // read vm.authorName
                    vmAuthorName = vm.getAuthorName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both listeners are applied together with the texts, in the same block, on every pass
            // that reaches it.
            this.btnCheck.setOnClickListener(vmOnClickCheck);
            this.btnRead.setOnClickListener(vmOnClickRead);
            // The content is typed CharSequence while author and date are String; all three go
            // through the same TextViewBindingAdapter.setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAnnouncementContent, vmAnnouncementContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthorName, vmAuthorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateDatetime, vmUpdateDatetime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
