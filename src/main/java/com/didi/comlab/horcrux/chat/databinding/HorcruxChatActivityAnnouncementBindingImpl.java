/*
 * Binds an AnnouncementViewModel to the announcement layout. setVm stores the model, registers it
 * in observed slot 0 and sets flag 0x1. invalidateAll resets the flags to 0x2, and a whole-object
 * change notification from the model sets 0x1 through onFieldChange. executeBindings takes and
 * clears the flags under the lock. If either flag is set, it reads ten values from the model and
 * pushes text, an avatar URL, visibilities and click listeners into the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.appcompat.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.announcement.AnnouncementViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public class HorcruxChatActivityAnnouncementBindingImpl extends HorcruxChatActivityAnnouncementBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views in slots 0 to 8 have no id entry here. mapBindings fills them from the layout's
        // binding tags, which the constructor then clears with setTag(null).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.view_divider, 10);
        sViewsWithIds.put(R.id.view_gray, 11);
        sViewsWithIds.put(R.id.view_divider_2, 12);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityAnnouncementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses thirteen slots: 0 to 8 for tagged views and 9 to 12 for the id-only views listed
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityAnnouncementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves the slot that setVm uses through updateRegistration(0, ...).
        // Array slots reach the parent fields out of order; for example, annContent comes from
        // slot 8 and horcruxChatTextview from slot 2.
        super(bindingComponent, root, 1, (UrlTextView) bindings[8], (ImageView) bindings[5], (ConstraintLayout) bindings[4], (TextView) bindings[6], (TextView) bindings[2], (Toolbar) bindings[9], (TextView) bindings[3], (TextView) bindings[7], (View) bindings[10], (View) bindings[12], (View) bindings[11]);
        this.annContent.setTag((Object) null);
        this.authorAvatar.setTag((Object) null);
        this.authorLayout.setTag((Object) null);
        this.authorName.setTag((Object) null);
        this.horcruxChatTextview.setTag((Object) null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.tvDelete.setTag((Object) null);
        this.updateDatetime.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending flags with 0x2, which executeBindings treats the same as a
            // model change.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the vm variable is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.vm == variableId) {
            this.setVm((AnnouncementViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable AnnouncementViewModel Vm) {
        // Registering in slot 0 makes change notifications from this model reach onFieldChange
        // with localFieldId 0, replacing any model registered there before.
        this.updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies listeners of this binding that vm changed, then schedules a rebind instead of
        // binding at once.
        this.notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeVm((AnnouncementViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(AnnouncementViewModel VmObservable, int fieldId) {
        // Only a whole-object change, BR._all, marks the binding dirty; a change reported for a
        // single property id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        int vmAuthorVisibility = 0;
        int vmEditBtnVisibility = 0;
        int vmDeleteBtnVisibility = 0;
        java.lang.String vmAuthorName = null;
        android.view.View.OnClickListener vmOnClickEdit = null;
        java.lang.CharSequence vmAnnouncementContent = null;
        android.view.View.OnClickListener vmOnClickDelete = null;
        android.view.View.OnClickListener vmOnClickBack = null;
        java.lang.String vmAuthorAvatarUrl = null;
        java.lang.String vmUpdatedDatetime = null;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AnnouncementViewModel vm = this.mVm;
        // Either flag selects a full rebind. After setVm the flags are 0x1, and 0x1 & 0x3 = 1.
        // After invalidateAll they are 0x2, and 0x2 & 0x3 = 2. Both results are non-zero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the locals keep their defaults, so the views get visibility 0
                // (View.VISIBLE), null texts, a null avatar URL and no click listeners.
                if (vm != null) {
                    // read vm.authorVisibility
                    vmAuthorVisibility = vm.getAuthorVisibility();
                    // read vm.authorName
                    vmAuthorName = vm.getAuthorName();
                    // read vm.onClickEdit
                    vmOnClickEdit = vm.getOnClickEdit();
                    // read vm.announcementContent
                    vmAnnouncementContent = vm.getAnnouncementContent();
                    // read vm.editBtnVisibility
                    vmEditBtnVisibility = vm.getEditBtnVisibility();
                    // read vm.deleteBtnVisibility
                    vmDeleteBtnVisibility = vm.getDeleteBtnVisibility();
                    // read vm.onClickDelete
                    vmOnClickDelete = vm.getOnClickDelete();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                    // read vm.authorAvatarUrl
                    vmAuthorAvatarUrl = vm.getAuthorAvatarUrl();
                    // read vm.updatedDatetime
                    vmUpdatedDatetime = vm.getUpdatedDatetime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.annContent, vmAnnouncementContent);
            HorcruxChatDataBindingUtil.parseAvatarUrl(this.authorAvatar, vmAuthorAvatarUrl);
            this.authorLayout.setVisibility(vmAuthorVisibility);
            TextViewBindingAdapter.setText(this.authorName, vmAuthorName);
            this.horcruxChatTextview.setOnClickListener(vmOnClickEdit);
            this.horcruxChatTextview.setVisibility(vmEditBtnVisibility);
            // mboundView1, the image view in slot 1, takes the back click listener.
            this.mboundView1.setOnClickListener(vmOnClickBack);
            this.tvDelete.setOnClickListener(vmOnClickDelete);
            this.tvDelete.setVisibility(vmDeleteBtnVisibility);
            TextViewBindingAdapter.setText(this.updateDatetime, vmUpdatedDatetime);
        }


    }
}
