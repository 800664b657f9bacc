/*
 * Binds a SessionManageViewModel to the session manage screen: click listeners for close, logout,
 * mute and send files, plus the desktop mute icon and the mute text's top drawable. The view model
 * is observed in local slot 0, so setVm or a whole-object notification sets dirty bit 0x1, while
 * invalidateAll sets 0x2. executeBindings handles both bits in one branch that reads all six
 * getters and writes all bound views. The desktop label and the function container are located by
 * id only and receive no bound values.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.session.SessionManageViewModel;

public class HorcruxChatActivitySessionManageBindingImpl extends HorcruxChatActivitySessionManageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 6 and 7 hold views found by id alone; slots 0 to 5 are tagged views that take
        // bound values.
        sViewsWithIds.put(R.id.tv_session_desktop, 6);
        sViewsWithIds.put(R.id.cl_function, 7);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 2.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public HorcruxChatActivitySessionManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root, five bound views and the two id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivitySessionManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameters: logout is slot 5, close 1,
        // desktop icon 2, mute 3 and send files 4.
        super(bindingComponent, root, 1, (Button) bindings[5], (ConstraintLayout) bindings[7], (ImageButton) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[6]);
        this.btnLogout.setTag(null);
        this.ibClose.setTag(null);
        this.ivSessionDesktop.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMute.setTag(null);
        this.tvSendFiles.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((SessionManageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(SessionManageViewModel Vm) {
        // Moves the observer in slot 0 to the new view model, dropping the old one, so the new
        // model's notifications reach onFieldChange.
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
            case 0 :
                return onChangeVm((SessionManageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(SessionManageViewModel Vm, int fieldId) {
        // Only a notification for all properties marks the model dirty; a named property change
        // returns false and leaves the views as they are.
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
            // Takes and clears the flags under the lock, so a change made during the update is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmCloseClickListener = null;
        android.view.View.OnClickListener vmSendFileClickListener = null;
        SessionManageViewModel Vm = mVm;
        android.view.View.OnClickListener vmLogoutClickListener = null;
        Drawable vmDesktopMuteIconDrawable = null;
        Drawable vmMuteIconDrawable = null;
        android.view.View.OnClickListener vmMuteClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null view model every local stays null, which clears all four listeners and
            // both drawables on the next pass.
            if (Vm != null) {
                // read vm.closeClickListener
                vmCloseClickListener = Vm.getCloseClickListener();
                // read vm.sendFileClickListener
                vmSendFileClickListener = Vm.getSendFileClickListener();
                // read vm.logoutClickListener
                vmLogoutClickListener = Vm.getLogoutClickListener();
                // read vm.desktopMuteIconDrawable
                vmDesktopMuteIconDrawable = Vm.getDesktopMuteIconDrawable();
                // read vm.muteIconDrawable
                vmMuteIconDrawable = Vm.getMuteIconDrawable();
                // read vm.muteClickListener
                vmMuteClickListener = Vm.getMuteClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnLogout.setOnClickListener(vmLogoutClickListener);
            this.ibClose.setOnClickListener(vmCloseClickListener);
            // The desktop mute icon replaces the image drawable of the desktop image view.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivSessionDesktop, vmDesktopMuteIconDrawable);
            // Sets the mute icon as the top compound drawable of the mute text and keeps its left,
            // right and bottom drawables.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.tvMute, vmMuteIconDrawable);
            this.tvMute.setOnClickListener(vmMuteClickListener);
            this.tvSendFiles.setOnClickListener(vmSendFileClickListener);
        }
    }
}
