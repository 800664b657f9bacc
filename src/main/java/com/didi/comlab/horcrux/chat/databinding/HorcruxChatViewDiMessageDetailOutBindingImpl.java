/*
 * Connects one DiMessageDetailViewModel to the views of the out detail layout, following the same
 * scheme as the in variant. The constructor maps the tree into a 17-slot array, hands the views to
 * the base class, and requests a first rebind. setVm and an all-properties change from the model
 * set dirty bits; executeBindings takes and clears them under a lock, then writes the text,
 * visibility, listeners and the indicator titles. Bit 0x1 means the view model changed and bit 0x2
 * means invalidateAll; either bit causes a full rewrite of every bound view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageDetailViewBean;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel;

public class HorcruxChatViewDiMessageDetailOutBindingImpl extends HorcruxChatViewDiMessageDetailOutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Ids here map to slots 7 to 16; slots 0 to 6 hold the root CoordinatorLayout and the six
     * views that receive bound values, including the indicator in slot 6.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_app_bar, 7);
        sViewsWithIds.put(R.id.cl_content, 8);
        sViewsWithIds.put(R.id.view_horizontal_line_1, 9);
        sViewsWithIds.put(R.id.tv_content_show_all, 10);
        sViewsWithIds.put(R.id.view_horizontal_line_2, 11);
        sViewsWithIds.put(R.id.tv_from_label, 12);
        sViewsWithIds.put(R.id.iv_from_arrow, 13);
        sViewsWithIds.put(R.id.view_horizontal_line_3, 14);
        sViewsWithIds.put(R.id.view_horizontal_line_4, 15);
        sViewsWithIds.put(R.id.pager_member, 16);
    }

    // views
    @NonNull
    private final TextView tvSource;
    // dirty flag
    private long mDirtyFlags = -1L;

    public HorcruxChatViewDiMessageDetailOutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: seven bound-view slots plus the ten id entries above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private HorcruxChatViewDiMessageDetailOutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot for the view model; each cast relies on the slot
        // that mapBindings gave that view, so the casts and the table must stay in step.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.SimpleViewPagerIndicator) bindings[6]
            , (android.widget.ImageView) bindings[13]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.didi.comlab.horcrux.chat.view.CommonIndicatorViewPager) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            );
        this.clFrom.setTag(null);
        this.indicatorMember.setTag(null);
        // The coordinator is also the root, so its tag is reset here before setRootTag marks it
        // with this binding.
        this.layoutCoordinator.setTag(null);
        this.tvSource = (android.widget.TextView) bindings[5];
        this.tvSource.setTag(null);
        this.tvAuthor.setTag(null);
        this.tvContent.setTag(null);
        this.tvCreateTime.setTag(null);
        setRootTag(root);
        // Forces a first full pass with mVm null, so texts, listeners and titles all receive null
        // and clFrom gets visibility 0 (View.VISIBLE).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this is harmless because any nonzero value within mask
                // 0x3 rewrites every view.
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
        // Only the vm variable is known; other ids return false so the caller learns that the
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
        // Moves the property-change registration in slot 0 to the new model so its callbacks reach
        // onFieldChange.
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
        // false, and the views are left untouched until setVm or invalidateAll runs.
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
            // Copying and zeroing in one locked step means a change that arrives during the writes
            // below sets a new bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmViewBeanSource = null;
        int vmClFromVisible = 0;
        DiMessageDetailViewBean vmViewBean = null;
        com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel vm = mVm;
        java.lang.String vmViewBeanAuthor = null;
        android.view.View.OnClickListener vmOnFromClickListener = null;
        java.lang.String vmViewBeanDateTime = null;
        java.lang.CharSequence vmViewBeanContent = null;
        java.lang.String[] vmTitles = null;
        android.view.View.OnLongClickListener vmCopyClickListener = null;

        // Mask 0x3 covers both bits, so a new view model and invalidateAll take the same path.
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null view model, every local keeps its default: null texts, titles and
            // listeners, and visibility 0.
            if (vm != null) {
                // read vm.clFromVisible
                vmClFromVisible = vm.getClFromVisible();
                // read vm.viewBean
                vmViewBean = vm.getViewBean();
                // read vm.titles
                vmTitles = vm.getTitles();
                // read vm.copyClickListener
                vmCopyClickListener = vm.getCopyClickListener();
                // read vm.onFromClickListener
                vmOnFromClickListener = vm.getOnFromClickListener();
            }


            // A null view bean blanks the four texts only; titles, listeners and visibility still
            // come from the view model.
            if (vmViewBean != null) {
                // read vm.viewBean.content
                vmViewBeanContent = vmViewBean.getContent();
                // read vm.viewBean.source
                vmViewBeanSource = vmViewBean.getSource();
                // read vm.viewBean.dateTime
                vmViewBeanDateTime = vmViewBean.getDateTime();
                // read vm.viewBean.author
                vmViewBeanAuthor = vmViewBean.getAuthor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.clFrom.setOnClickListener(vmOnFromClickListener);
            // The int goes straight to setVisibility, so the view model must return View.VISIBLE,
            // INVISIBLE or GONE.
            this.clFrom.setVisibility(vmClFromVisible);
            // Receives null whenever the view model is null; how an empty or null array is drawn
            // is decided by SimpleViewPagerIndicator.
            this.indicatorMember.setTitles(vmTitles);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSource, vmViewBeanSource);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthor, vmViewBeanAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, vmViewBeanContent);
            // A null listener replaces any earlier long-click handler with none.
            this.tvContent.setOnLongClickListener(vmCopyClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreateTime, vmViewBeanDateTime);
        }
    }
}
