/*
 * Binds the message-search screen, tracking three dirty bits: 0x1 for loading, 0x2 for window and
 * 0x4 for a full invalidate. Neither variable is observed, so a listener changed inside the
 * activity reaches the views only after setWindow or invalidateAll runs again. executeBindings
 * shows the loading bar and the result list as opposites by the loading flag, and takes the
 * cancel, clear, text-change and editor-action listeners from the window. The two setters only
 * record a value, set a bit and request a rebind; view work happens in executeBindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityMessageSearchBindingImpl extends HorcruxChatActivityMessageSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 and 7 come from view ids; slots 0 to 5 are not listed here.
        sViewsWithIds.put(R.id.searchBarView, 6);
        sViewsWithIds.put(R.id.splitLineView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityMessageSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, for slots 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityMessageSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: onFieldChange never receives callbacks, since nothing is
        // registered.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[7]
            );
        // Tags on the bound views are cleared once they are mapped.
        this.cancelView.setTag(null);
        this.clearView.setTag(null);
        this.loadingView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchEditView.setTag(null);
        this.searchResultView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks, 0x5 and 0x6, so a full invalidate rebinds
                // visibility and listeners alike.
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
        // Two ids are handled; any other returns false.
        if (BR.loading == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (BR.window == variableId) {
            setWindow((com.didi.comlab.horcrux.chat.profile.channel.MessageSearchActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoading(@Nullable java.lang.Boolean Loading) {
        // No updateRegistration here: the value is stored plainly and later changes to it are not
        // observed.
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }
    public void setWindow(@Nullable com.didi.comlab.horcrux.chat.profile.channel.MessageSearchActivity Window) {
        this.mWindow = Window;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.window);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every call, since no value was registered.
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
        android.widget.TextView.OnEditorActionListener windowOnSearchAction = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxLoading = false;
        android.view.View.OnClickListener windowOnBackClick = null;
        com.didi.comlab.horcrux.chat.view.TextWatcherHelper windowOnSearchTextChange = null;
        android.view.View.OnClickListener windowOnClearClick = null;
        com.didi.comlab.horcrux.chat.profile.channel.MessageSearchActivity window = mWindow;
        int loadingViewVisibility = 0;
        int searchResultViewVisibility = 0;

        // Mask 0x5 is true when loading changed (0x1) or everything was invalidated (0x4).
        if ((dirtyFlags & 0x5L) != 0) {



                // read androidx.databinding.ViewDataBinding.safeUnbox(loading)
                androidxDatabindingViewDataBindingSafeUnboxLoading = androidx.databinding.ViewDataBinding.safeUnbox(loading);
            // These branch bits are set on the local copy only, recording which side of the
            // loading choice was taken; mDirtyFlags is not changed.
            if((dirtyFlags & 0x5L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxLoading) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(loading) ? View.GONE : View.VISIBLE
                searchResultViewVisibility = ((androidxDatabindingViewDataBindingSafeUnboxLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(loading) ? View.VISIBLE : View.GONE
                loadingViewVisibility = ((androidxDatabindingViewDataBindingSafeUnboxLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6 is true when the window was set (0x2) or everything was invalidated (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null window all four listeners stay null, so the cancel and clear click
                // listeners and the editor action listener are set to null.
                if (window != null) {
                    // read window.onSearchAction
                    windowOnSearchAction = window.getOnSearchAction();
                    // read window.onBackClick
                    windowOnBackClick = window.getOnBackClick();
                    // read window.onClearClick
                    windowOnClearClick = window.getOnClearClick();
                    // read window.onSearchTextChange
                    windowOnSearchTextChange = window.getOnSearchTextChange();
                }


        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.cancelView.setOnClickListener(windowOnBackClick);
            this.clearView.setOnClickListener(windowOnClearClick);
            // addTextChangedListener adds a watcher to those already attached instead of replacing
            // them, so each pass through this block attaches the current one again.
            this.searchEditView.addTextChangedListener(((com.didi.comlab.horcrux.chat.view.TextWatcherHelper) windowOnSearchTextChange));
            this.searchEditView.setOnEditorActionListener(((android.widget.TextView.OnEditorActionListener) windowOnSearchAction));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Applied only when mask 0x5 is set, so a setWindow call alone leaves visibility
            // unchanged.
            this.loadingView.setVisibility(loadingViewVisibility);
            this.searchResultView.setVisibility(searchResultViewVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
