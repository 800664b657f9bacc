/*
 * Connects the group announcement screen to a GroupAnnouncementViewModel. The constructor collects
 * fourteen views into an array and hands twelve of them to the abstract base. It keeps the root
 * and the back-button image itself, then schedules a first bind. setVm and change events from the
 * model set bit 0x1 of mDirtyFlags, and invalidateAll sets bit 0x2. executeBindings reads eleven
 * values from the model and writes texts, a selection callback, the avatar, visibilities and click
 * listeners in one pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.announcement.GroupAnnouncementViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public class HorcruxChatActivityGroupAnnouncementBindingImpl extends HorcruxChatActivityGroupAnnouncementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with no binding expression are found by id and take slots 9 to 13; the root at
        // slot 0 and slots 1 to 8 are the views the layout binds.
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.view_divider, 10);
        sViewsWithIds.put(R.id.view_gray, 11);
        sViewsWithIds.put(R.id.view_divider_2, 12);
        sViewsWithIds.put(R.id.scrollview, 13);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;

    public HorcruxChatActivityGroupAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size, one slot for each view numbered 0 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityGroupAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's field order, so the slot numbers jump:
        // annContent is slot 8, authorAvatar slot 5 and the toolbar slot 9.
        super(bindingComponent, root, 1
                , (UrlTextView) bindings[8]
                , (ImageView) bindings[5]
                , (ConstraintLayout) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (ScrollView) bindings[13]
                , (Toolbar) bindings[9]
                , (TextView) bindings[3]
                , (TextView) bindings[7]
                , (View) bindings[10]
                , (View) bindings[12]
                , (View) bindings[11]
        );
        this.annContent.setTag(null);
        this.authorAvatar.setTag(null);
        this.authorLayout.setTag(null);
        this.authorName.setTag(null);
        this.horcruxChatTextview.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 is the image that receives the model's back-click listener; the base class has no
        // field for it, so it is kept here.
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvDelete.setTag(null);
        this.updateDatetime.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 and schedules the first bind, so texts, visibilities and listeners are
        // written even if no model is ever given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, which replaces the all-ones start value; 0x2 passes the
            // 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Any set bit counts as pending, so this stays true from a setVm or invalidateAll
                // call until executeBindings clears the flags.
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((GroupAnnouncementViewModel) variable);
        } else {
            // Any other id is ignored and reported as not set.
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable GroupAnnouncementViewModel Vm) {
        // Attaches the new model to observable slot 0 so its change events come back through
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding that its model variable changed; this is separate
        // from the view update scheduled next.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((GroupAnnouncementViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(GroupAnnouncementViewModel Vm, int fieldId) {
        // Only a change reported for the whole object marks the model dirty; a single-property
        // change returns false and leaves the views as they are.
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
            // Clearing under the lock lets a change that arrives during binding set new bits and
            // schedule another pass.
            mDirtyFlags = 0;
        }
        GroupAnnouncementViewModel vm = mVm;
        java.lang.String vmAuthorName = null;
        android.view.View.OnClickListener vmOnClickEdit = null;
        ActionMode.Callback vmActionModeCallback = null;
        CharSequence vmAnnouncementContent = null;
        java.lang.String vmUpdatedDatetime = null;
        java.lang.String vmAuthorAvatarUrl = null;
        int vmEditBtnVisibility = 0;
        android.view.View.OnClickListener vmOnClickDelete = null;
        int vmDeleteBtnVisibility = 0;
        int vmAuthorVisibility = 0;
        android.view.View.OnClickListener vmOnClickBack = null;

        // Every value is read from the model once, before any view is written.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the strings, callback and listeners stay null and the three
                // visibility ints stay 0, which is View.VISIBLE. So the author row, edit button
                // and delete button all show while the texts are set to null.
                if (vm != null) {
                    // read vm.authorName
                    vmAuthorName = vm.getAuthorName();
                    // read vm.onClickEdit
                    vmOnClickEdit = vm.getOnClickEdit();
                    // read vm.actionModeCallback
                    vmActionModeCallback = vm.getActionModeCallback();
                    // read vm.announcementContent
                    vmAnnouncementContent = vm.getAnnouncementContent();
                    // read vm.updatedDatetime
                    vmUpdatedDatetime = vm.getUpdatedDatetime();
                    // read vm.authorAvatarUrl
                    vmAuthorAvatarUrl = vm.getAuthorAvatarUrl();
                    // read vm.editBtnVisibility
                    vmEditBtnVisibility = vm.getEditBtnVisibility();
                    // read vm.onClickDelete
                    vmOnClickDelete = vm.getOnClickDelete();
                    // read vm.deleteBtnVisibility
                    vmDeleteBtnVisibility = vm.getDeleteBtnVisibility();
                    // read vm.authorVisibility
                    vmAuthorVisibility = vm.getAuthorVisibility();
                    // read vm.onClickBack
                    vmOnClickBack = vm.getOnClickBack();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.annContent, vmAnnouncementContent);
            // The callback controls the action mode shown when text in the announcement content is
            // selected.
            this.annContent.setCustomSelectionActionModeCallback(vmActionModeCallback);
            // The URL goes to HorcruxChatDataBindingUtil.parseAvatarUrl together with the avatar
            // view; a null model passes null.
            HorcruxChatDataBindingUtil.parseAvatarUrl(this.authorAvatar, vmAuthorAvatarUrl);
            this.authorLayout.setVisibility(vmAuthorVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, vmAuthorName);
            this.horcruxChatTextview.setOnClickListener(vmOnClickEdit);
            this.horcruxChatTextview.setVisibility(vmEditBtnVisibility);
            // The back listener goes on the image in slot 1, not on the toolbar, which is only
            // found by id.
            this.mboundView1.setOnClickListener(vmOnClickBack);
            this.tvDelete.setOnClickListener(vmOnClickDelete);
            this.tvDelete.setVisibility(vmDeleteBtnVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateDatetime, vmUpdatedDatetime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
