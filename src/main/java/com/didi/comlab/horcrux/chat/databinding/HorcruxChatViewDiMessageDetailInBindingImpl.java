/*
 * Connects one DiMessageDetailViewModel to the views of the detail layout. The constructor maps
 * the view tree into an array, picks the views out of it by slot, and schedules a first rebind.
 * Setting the view model, or an all-properties change reported by it, sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under a lock, reads the view
 * model and its view bean, and writes text, visibility and listeners to the views. Bit 0x1 means
 * the view model changed and bit 0x2 means invalidateAll; either bit causes the same full rewrite.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageDetailViewBean;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel;

public class HorcruxChatViewDiMessageDetailInBindingImpl extends HorcruxChatViewDiMessageDetailInBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps ids to array slots 6 to 11 for views reached only by id; slots 0 to 5 hold the root and
     * the five views that receive bound values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_content, 6);
        sViewsWithIds.put(R.id.view_horizontal_line_1, 7);
        sViewsWithIds.put(R.id.tv_content_show_all, 8);
        sViewsWithIds.put(R.id.view_horizontal_line_2, 9);
        sViewsWithIds.put(R.id.tv_from_label, 10);
        sViewsWithIds.put(R.id.iv_from_arrow, 11);
    }

    // views
    @NonNull
    private final TextView tvSource;
    /**
     * Root ScrollView taken from slot 0; it is kept only so that its tag can be reset.
     */
    @NonNull
    private final ScrollView svRoot;
    // dirty flag
    private long mDirtyFlags = -1L;

    public HorcruxChatViewDiMessageDetailInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size: six bound-view slots plus the six id entries in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HorcruxChatViewDiMessageDetailInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, used for the view model as id 0 in
        // updateRegistration; each cast depends on the slot numbers that mapBindings assigns.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[9]
            );
        this.clFrom.setTag(null);
        this.svRoot = (android.widget.ScrollView) bindings[0];
        this.svRoot.setTag(null);
        this.tvSource = (android.widget.TextView) bindings[5];
        this.tvSource.setTag(null);
        this.tvAuthor.setTag(null);
        this.tvContent.setTag(null);
        this.tvCreateTime.setTag(null);
        // Marks the root view with this binding, so that a later bind on the same view can find
        // it.
        setRootTag(root);
        // Forces a first full pass before any view model is set; with mVm null, every text and
        // listener is written as null and clFrom gets visibility 0, which is View.VISIBLE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this is harmless because any nonzero value within mask
                // 0x3 rewrites every view anyway.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable is known; any other id returns false so the caller learns that the
        // layout has no such variable.
        if (BR.vm == variableId) {
            setVm((DiMessageDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable DiMessageDetailViewModel Vm) {
        // Puts the new model in observable slot 0 so that its change callbacks reach onFieldChange
        // before the field and flags are updated.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll instead of overwriting it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((DiMessageDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(DiMessageDetailViewModel Vm, int fieldId) {
        // Only a BR._all notification dirties the binding; a change to a single property returns
        // false and leaves the views as they are.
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
            // Copying and zeroing under the same lock means a change that arrives while the views
            // are being written sets a new bit and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmViewBeanSource = null;
        int vmClFromVisible = 0;
        DiMessageDetailViewBean vmViewBean = null;
        com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel vm = mVm;
        java.lang.String vmViewBeanAuthor = null;
        android.view.View.OnClickListener vmOnFromClickListener = null;
        android.view.View.OnLongClickListener vmCopyClickListener = null;
        java.lang.String vmViewBeanDateTime = null;
        java.lang.CharSequence vmViewBeanContent = null;

        // Mask 0x3 covers both bits, so a new view model and invalidateAll take exactly the same
        // path.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model, every local keeps its default: null texts, null listeners
            // and visibility 0.
            if (vm != null) {
                // read vm.clFromVisible
                vmClFromVisible = vm.getClFromVisible();
                // read vm.copyClickListener
                vmCopyClickListener = vm.getCopyClickListener();
                // read vm.onFromClickListener
                vmOnFromClickListener = vm.getOnFromClickListener();
                // read vm.viewBean
                vmViewBean = vm.getViewBean();
            }


            // A null view bean leaves the four texts null, while visibility and listeners still
            // come from the view model.
            if (vmViewBean != null) {
                // read vm.viewBean.source
                vmViewBeanSource = vmViewBean.getSource();
                // read vm.viewBean.content
                vmViewBeanContent = vmViewBean.getContent();
                // read vm.viewBean.dateTime
                vmViewBeanDateTime = vmViewBean.getDateTime();
                // read vm.viewBean.author
                vmViewBeanAuthor = vmViewBean.getAuthor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.clFrom.setOnClickListener(vmOnFromClickListener);
            // The int is passed straight to setVisibility, so the view model must return
            // View.VISIBLE, INVISIBLE or GONE.
            this.clFrom.setVisibility(vmClFromVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSource, vmViewBeanSource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthor, vmViewBeanAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, vmViewBeanContent);
            // A null listener replaces any earlier long-click handler with none.
            this.tvContent.setOnLongClickListener(vmCopyClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreateTime, vmViewBeanDateTime);
        }
    }
}
