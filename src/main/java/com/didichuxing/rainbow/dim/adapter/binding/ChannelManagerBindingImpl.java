/*
 * Maps a channel admin layout's views into ChannelManagerBinding and keeps the toolbar's
 * start-click listener in step with the bound ChannelAdminViewModel. Setting the model, or a
 * matching change reported by it, sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under the same lock and pushes the model's back listener to the
 * toolbar. The constructor ends with invalidateAll, so the first pass runs.
 */
package com.didichuxing.rainbow.dim.adapter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.UrlTextView;
import com.didichuxing.rainbow.dim.adapter.BR;
import com.didichuxing.rainbow.dim.adapter.FlagConstants;
import com.didichuxing.rainbow.dim.adapter.R;
import com.didichuxing.rainbow.dim.adapter.channel.manager.ChannelAdminViewModel;

public class ChannelManagerBindingImpl extends ChannelManagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is a slot in the bindings array. Slot 0 is the root, and slot 1 is the
        // toolbar, which has no entry here.
        sViewsWithIds.put(R.id.iv_owner, 2);
        sViewsWithIds.put(R.id.tv_owner, 3);
        sViewsWithIds.put(R.id.tv_admin_count, 4);
        sViewsWithIds.put(R.id.rv_manager_member, 5);
        sViewsWithIds.put(R.id.tv_view_permission, 6);
    }

    // bit 0: manager changed, bit 1: invalidate all
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ChannelManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root, the toolbar and the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ChannelManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, holds the view model. For example, bindings[3] is
        // tv_owner and bindings[4] is tv_admin_count, so the casts must follow the order of the
        // superclass parameters.
        super(bindingComponent, root, 1,
                (ImageView) bindings[2], (RecyclerView) bindings[5], (CommonToolbar) bindings[1],
                (TextView) bindings[4], (TextView) bindings[3], (UrlTextView) bindings[6]);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing them, dropping any pending bit 0. That is
            // harmless because the 0x3 mask in executeBindings treats both bits alike.
            mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setManager((ChannelAdminViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setManager(@Nullable ChannelAdminViewModel Manager) {
        // Registers the model as observed field 0 so its change callbacks reach onFieldChange.
        updateRegistration(0, Manager);
        this.manager = Manager;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onManagerChanged((ChannelAdminViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onManagerChanged(ChannelAdminViewModel Manager, int fieldId) {
        // Only a change whose fieldId equals FlagConstants.MODE_DEFAULT marks the model dirty and
        // returns true; any other id is ignored.
        if (fieldId == FlagConstants.MODE_DEFAULT) {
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
            // Copying and clearing under the lock means a change arriving during the pass sets
            // fresh bits and requests another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ChannelAdminViewModel manager = this.manager;
        View.OnClickListener managerBackClickListener = null;

        // Example: after setManager only bit 0 is set, and 0x1 & 0x3 = 0x1, so the listener is
        // refreshed. A null model passes a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            if (manager != null) {
                managerBackClickListener = manager.getBackClickListener();
            }
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, managerBackClickListener);
        }
    }
}
