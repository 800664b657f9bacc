/*
 * Keeps the local media picker screen in step with its view model. Each observable property that
 * the screen uses owns one bit of mDirtyFlags: a notification for it sets that bit in onChangeVm.
 * setVm and a whole-object notification set 0x1, and invalidateAll sets 0x800. executeBindings
 * runs after requestRebind, takes and clears the mask, reads only the values whose own bit, 0x1 or
 * 0x800 is set, and writes each one to its view. The back, folder switch, folderPickView and send
 * listeners have no bit of their own and refresh only on 0x1 or 0x800.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.photopick.LocalFolderAdapter;
import com.didi.comlab.horcrux.chat.photopick.LocalMediaAdapter;
import com.didi.comlab.horcrux.chat.photopick.LocalMediaPickViewModel;

public class HorcruxChatActivityLocalMediaPickBindingImpl extends HorcruxChatActivityLocalMediaPickBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 8, 9 and 10 are the title bar, divider and bottom bar, found by id; they receive no
     * values here and are only exposed as public fields.
     */
    private static final SparseIntArray sViewsWithIds;

    private final ConstraintLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    /**
     * These unnamed views get values but no public field: slot 1 receives the back listener; slot
     * 2 receives the title text, right-side drawable and folder switch listener; slot 4 receives
     * the folderPickView visibility and listener.
     */
    private final LinearLayout mboundView4;
    /**
     * All bits set at first; the constructor's invalidateAll replaces this with 0x800.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clTitleBar, 8);
        sViewsWithIds.put(R.id.divider, 9);
        sViewsWithIds.put(R.id.clBottomBar, 10);
    }

    public HorcruxChatActivityLocalMediaPickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Eleven slots, 0 to 10, cover every view that this binding writes to or exposes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityLocalMediaPickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
            Object[] _bindings) {
        // One observable object is tracked: the view model, at local field 0.
        super(bindingComponent, root, 1
                , (CheckBox) _bindings[6]
                , (ConstraintLayout) _bindings[10]
                , (ConstraintLayout) _bindings[8]
                , (View) _bindings[9]
                , (RecyclerView) _bindings[5]
                , (RecyclerView) _bindings[3]
                , (Button) _bindings[7]
        );
        // Clears the tags that mapBindings used to locate the bound views.
        this.cbOriginal.setTag(null);
        this.mboundView0 = (ConstraintLayout) _bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) _bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) _bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (LinearLayout) _bindings[4];
        this.mboundView4.setTag(null);
        this.rvFolderList.setTag(null);
        this.rvMediaList.setTag(null);
        this.send.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every view gets its value from the model, or the
        // defaults when no model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x800 is the bit above all eleven property bits, and every mask in executeBindings
            // contains it, so a full rebind refreshes every view.
            mDirtyFlags = 0x800L;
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
        // Any id other than BR.vm is rejected with false.
        if (BR.vm == variableId) {
            setVm((LocalMediaPickViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable LocalMediaPickViewModel Vm) {
        // Moves the change listener to the new model before storing it; from then on, the old
        // model's notifications no longer reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Only schedules the bind; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((LocalMediaPickViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(LocalMediaPickViewModel Vm, int fieldId) {
        // Each recognised property id sets its own bit and returns true, which makes
        // ViewDataBinding request a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.titleText) {
            // titleText maps to 0x2, and the following branches keep doubling up to buttonText at
            // 0x400.
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.iconDrawable) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.mediaAdapter) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.folderPickViewVisible) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.folderAdapter) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.checkboxEnable) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.checkboxOnClickListener) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.checkboxTextColor) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.original) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.buttonText) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // Other property ids cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the mask together under the lock keeps bits set by notifications
        // during this pass for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These are the defaults when the model is null: false, 0 and null. A visibility of 0
        // equals View.VISIBLE, so the folderPickView container is then shown.
        boolean vmCheckboxEnable = false;
        java.lang.String vmTitleText = null;
        android.view.View.OnClickListener vmSwitchFolderOnClickListener = null;
        android.view.View.OnClickListener vmCheckboxOnClickListener = null;
        boolean vmOriginal = false;
        LocalMediaAdapter vmMediaAdapter = null;
        android.view.View.OnClickListener vmSendOnClickListener = null;
        int vmCheckboxTextColor = 0;
        int vmFolderPickViewVisible = 0;
        Drawable vmIconDrawable = null;
        LocalFolderAdapter vmFolderAdapter = null;
        android.view.View.OnClickListener vmBackOnClickListener = null;
        android.view.View.OnClickListener vmFolderPickViewOnClickListener = null;
        java.lang.String vmButtonText = null;
        com.didi.comlab.horcrux.chat.photopick.LocalMediaPickViewModel vm = mVm;

        // 0xfff is the union of all twelve bits, so this block is skipped only when nothing is
        // dirty.
        if ((dirtyFlags & 0xfffL) != 0) {
                // Every mask is 0x801 plus one property bit. For example, 0x901 = 0x800 | 0x100 |
                // 0x1, so the text colour is re-read after invalidateAll, after setVm or a
                // whole-object notification, or after a checkboxTextColor notification, and at no
                // other time.
                if ((dirtyFlags & 0x901L) != 0) {
                        if (vm != null) {
                            // read vm.checkboxTextColor
                            vmCheckboxTextColor = vm.getCheckboxTextColor();
                        }
                }
                if ((dirtyFlags & 0x811L) != 0) {
                        if (vm != null) {
                            // read vm.folderPickViewVisible
                            vmFolderPickViewVisible = vm.getFolderPickViewVisible();
                        }
                }
                if ((dirtyFlags & 0x841L) != 0) {
                        if (vm != null) {
                            // read vm.checkboxEnable
                            vmCheckboxEnable = vm.getCheckboxEnable();
                        }
                }
                if ((dirtyFlags & 0x803L) != 0) {
                        if (vm != null) {
                            // read vm.titleText
                            vmTitleText = vm.getTitleText();
                        }
                }
                if ((dirtyFlags & 0x881L) != 0) {
                        if (vm != null) {
                            // read vm.checkboxOnClickListener
                            vmCheckboxOnClickListener = vm.getCheckboxOnClickListener();
                        }
                }
                // Mask 0x801 has no property bit, and onChangeVm sets no bit for these four
                // listeners, so they are re-read only after invalidateAll, setVm or a whole-object
                // notification.
                if ((dirtyFlags & 0x801L) != 0) {
                        if (vm != null) {
                            // read vm.switchFolderOnClickListener
                            vmSwitchFolderOnClickListener = vm.getSwitchFolderOnClickListener();
                            // read vm.sendOnClickListener
                            vmSendOnClickListener = vm.getSendOnClickListener();
                            // read vm.backOnClickListener
                            vmBackOnClickListener = vm.getBackOnClickListener();
                            // read vm.folderPickViewOnClickListener
                            vmFolderPickViewOnClickListener = vm.getFolderPickViewOnClickListener();
                        }
                }
                if ((dirtyFlags & 0xa01L) != 0) {
                        if (vm != null) {
                            // read vm.original
                            vmOriginal = vm.getOriginal();
                        }
                }
                if ((dirtyFlags & 0x805L) != 0) {
                        if (vm != null) {
                            // read vm.iconDrawable
                            vmIconDrawable = vm.getIconDrawable();
                        }
                }
                if ((dirtyFlags & 0x809L) != 0) {
                        if (vm != null) {
                            // read vm.mediaAdapter
                            vmMediaAdapter = vm.getMediaAdapter();
                        }
                }
                if ((dirtyFlags & 0x821L) != 0) {
                        if (vm != null) {
                            // read vm.folderAdapter
                            vmFolderAdapter = vm.getFolderAdapter();
                        }
                }
                if ((dirtyFlags & 0xc01L) != 0) {
                        if (vm != null) {
                            // read vm.buttonText
                            vmButtonText = vm.getButtonText();
                        }
                }
        }
        // Each write uses the same mask as its read, so a view is updated exactly when its value
        // was read. For example, after an original notification alone, dirtyFlags is 0x200: 0x200
        // & 0xa01 is nonzero, so setChecked runs, while 0x200 & 0x841 is zero, so setEnabled is
        // skipped.
        if ((dirtyFlags & 0x841L) != 0) {
            this.cbOriginal.setEnabled(vmCheckboxEnable);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.cbOriginal.setOnClickListener(vmCheckboxOnClickListener);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            this.cbOriginal.setTextColor(vmCheckboxTextColor);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            this.cbOriginal.setChecked(vmOriginal);
        }
        // Slot 1 gets the back listener, slot 2 the folder switch listener, slot 4 the
        // folderPickView listener, and the send button its own.
        if ((dirtyFlags & 0x801L) != 0) {
            this.mboundView1.setOnClickListener(vmBackOnClickListener);
            this.mboundView2.setOnClickListener(vmSwitchFolderOnClickListener);
            this.mboundView4.setOnClickListener(vmFolderPickViewOnClickListener);
            this.send.setOnClickListener(vmSendOnClickListener);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, vmTitleText);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            // Uses HorcruxChatDataBindingUtil on the same TextView that shows the title text.
            HorcruxChatDataBindingUtil.setTextViewDrawableRight(this.mboundView2, vmIconDrawable);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            // The int from the model goes straight to setVisibility, so it must be one of the View
            // visibility constants.
            this.mboundView4.setVisibility(vmFolderPickViewVisible);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.rvFolderList.setAdapter(vmFolderAdapter);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            this.rvMediaList.setAdapter(vmMediaAdapter);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // send is a Button, which is a TextView, so the TextView adapter sets its label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.send, vmButtonText);
        }
    }
}
