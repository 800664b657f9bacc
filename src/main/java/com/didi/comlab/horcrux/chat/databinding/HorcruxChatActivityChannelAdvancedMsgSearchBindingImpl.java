/*
 * Concrete binding for the channel advanced message search layout: it drives the loading spinner's
 * visibility from the loading variable and the back icon's click listener from the window
 * variable. Setting either variable records a bit in mDirtyFlags, notifies property observers and
 * requests a rebind. executeBindings then snapshots the mask and updates only the views whose
 * inputs changed. Bit 2 is a full invalidation that refreshes both views. The layout observes no
 * fields, so onFieldChange never reports a change.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelAdvancedMsgSearchBindingImpl extends HorcruxChatActivityChannelAdvancedMsgSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only three views are looked up by id; slots 0 to 2 hold the root, the back ImageView and
        // the spinner, giving the 6 slots passed to mapBindings.
        sViewsWithIds.put(R.id.toolbarView, 3);
        sViewsWithIds.put(R.id.searchResultView, 4);
        sViewsWithIds.put(R.id.view_placeholder, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public HorcruxChatActivityChannelAdvancedMsgSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelAdvancedMsgSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[5]
            );
        // The tags on the three views that carry bound values are cleared once those views are
        // located.
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 overlaps both masks tested in executeBindings (0x5 and 0x6), so a full
                // invalidation recomputes both the visibility and the click listener.
                mDirtyFlags = 0x4L;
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
        if (BR.loading == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (BR.window == variableId) {
            setWindow((com.didi.comlab.horcrux.chat.profile.channel.ChannelAdvancedMsgSearchActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable java.lang.Boolean loading) {
        this.mLoading = loading;
        synchronized(this) {
            // Sets bit 0 under the lock, then notifies property observers and schedules
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    public void setWindow(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelAdvancedMsgSearchActivity window) {
        // Same steps as setLoading, but with bit 1 and BR.window.
        this.mWindow = window;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.window);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so nothing is observed and every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean loading = mLoading;
        com.didi.comlab.horcrux.chat.profile.channel.ChannelAdvancedMsgSearchActivity window = mWindow;
        int viewGONELoadingViewInt0 = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxLoading = false;
        android.view.View.OnClickListener windowOnBackClick = null;

        // Mask 0x5 means loading changed or a full invalidation happened. safeUnbox turns null
        // into false, so a null or FALSE loading gives View.GONE and TRUE gives View.VISIBLE. For
        // example, after only setLoading(true) the mask is 0x1: this branch runs, but 0x1 & 0x6 is
        // 0, so the listener is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {
                androidxDatabindingViewDataBindingSafeUnboxLoading = androidx.databinding.ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLoading) {
                        // Bits 0x10 and 0x8 record which branch was taken, in the local copy only;
                        // nothing later reads them.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(loading) ? View.VISIBLE : View.GONE
            viewGONELoadingViewInt0 = ((androidxDatabindingViewDataBindingSafeUnboxLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Mask 0x6 means window changed or a full invalidation happened; a null window
                // leaves the value null, so the back icon's click listener is cleared.
                if (window != null) {
                    // read window.getOnBackClick()
                    windowOnBackClick = window.getOnBackClick();
                }
        }
        // Views are written only after all values are read, each under the same mask that computed
        // its value.
        if ((dirtyFlags & 0x5L) != 0) {

            this.loadingView.setVisibility(viewGONELoadingViewInt0);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView1.setOnClickListener(windowOnBackClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): window
        flag 2 (0x4L): null
        flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(loading) ? View.VISIBLE : View.GONE
        flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(loading) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
