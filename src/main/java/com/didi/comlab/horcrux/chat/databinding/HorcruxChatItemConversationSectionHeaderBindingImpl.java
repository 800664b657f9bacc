/*
 * Concrete section-header binding with no variables and no observed fields. The static id table
 * maps six view ids to slots 1–6 of the bindings array, with slot 0 being the root
 * ConstraintLayout. The constructor casts those slots into the base fields. Its dirty flag only
 * records that the initial bind is pending, and executeBindings clears it without writing to any
 * view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemConversationSectionHeaderBindingImpl extends HorcruxChatItemConversationSectionHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each slot number here must match the index the constructor casts, for example the
        // section arrow at slot 1 and the divider at slot 6.
        sViewsWithIds.put(R.id.iv_section_arrow, 1);
        sViewsWithIds.put(R.id.tv_section_name, 2);
        sViewsWithIds.put(R.id.fl_notify_container, 3);
        sViewsWithIds.put(R.id.tv_unread_count, 4);
        sViewsWithIds.put(R.id.iv_notify_dot, 5);
        sViewsWithIds.put(R.id.base_divider, 6);
    }

    private long mDirtyFlags = -1L;

    public HorcruxChatItemConversationSectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 slots: the root plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemConversationSectionHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed local fields, since the layout binds no variables.
        super(bindingComponent, root, 0
                , (View) bindings[6]
                , (FrameLayout) bindings[3]
                , (ImageView) bindings[5]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag 0x1 stands for everything being stale.
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so nothing is routed and every call returns false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing the mask makes hasPendingBindings return false afterwards; there are no
            // view updates to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    private final ConstraintLayout rootLayout;
}
