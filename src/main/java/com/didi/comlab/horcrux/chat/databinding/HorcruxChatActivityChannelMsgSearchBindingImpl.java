/*
 * Drives the channel message-search screen from two variables: the search activity, which supplies
 * click, editor-action and text-change listeners, and a boxed loading flag. Each setter stores its
 * value, sets its own dirty bit under the lock and requests a rebind. Neither variable is
 * observed, so changes inside the activity reach the views only when setWindow is called again.
 * executeBindings takes and clears the bits. It rewires the cancel, clear and edit views when the
 * window bit or the rebind-all bit is set, and it flips the progress bar and result list when the
 * loading bit or the rebind-all bit is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelMsgSearchBindingImpl extends HorcruxChatActivityChannelMsgSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The search bar and split line have ids but no expressions, so they take slots 6 and 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.searchBarView, 6);
        sViewsWithIds.put(R.id.splitLineView, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatActivityChannelMsgSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelMsgSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: neither the activity nor the flag is watched for property
        // changes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.view.View) bindings[7]
            );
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
                // Bit layout: 0x1 is window, 0x2 is loading and 0x4 is rebind-all. Setting only
                // 0x4 makes both groups in executeBindings run.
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
        if (BR.window == variableId) {
            setWindow((com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity) variable);
        }
        else if (BR.loading == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setWindow(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity Window) {
        // Stored without registering an observer; bit 0x1 schedules only the listener group.
        this.mWindow = Window;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.window);
        super.requestRebind();
    }
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            // Bit 0x2 schedules only the visibility group.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable slot exists to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags together lets a setter called mid-bind set a new bit
            // for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener windowOnBackClickJavaLangObjectNullViewOnClickListenerWindowOnBackClickJavaLangObjectNull = null;
        android.view.View.OnClickListener windowOnClearClickJavaLangObjectNullViewOnClickListenerWindowOnClearClickJavaLangObjectNull = null;
        com.didi.comlab.horcrux.chat.profile.channel.ChannelMsgSearchActivity window = mWindow;
        android.widget.TextView.OnEditorActionListener windowOnSearchActionAndroidWidgetTextViewOnEditorActionListenerWindowOnSearchActionAndroidWidgetTextViewOnEditorActionListener = null;
        java.lang.Boolean loading = mLoading;
        com.didi.comlab.horcrux.chat.view.TextWatcherHelper windowOnSearchTextChangeComDidiComlabHorcruxChatViewTextWatcherHelper = null;
        int loadingViewVISIBLEViewGONE = 0;
        int searchResultViewGONEViewVISIBLE = 0;
        boolean loadingBoolean0 = false;

        // 0x5 is the window bit plus the rebind-all bit. With a null window all four listeners
        // stay null and are applied as null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (window != null) {
                    // read window.onBackClick
                    windowOnBackClickJavaLangObjectNullViewOnClickListenerWindowOnBackClickJavaLangObjectNull = window.getOnBackClick();
                    // read window.onClearClick
                    windowOnClearClickJavaLangObjectNullViewOnClickListenerWindowOnClearClickJavaLangObjectNull = window.getOnClearClick();
                    // read window.onSearchAction
                    windowOnSearchActionAndroidWidgetTextViewOnEditorActionListenerWindowOnSearchActionAndroidWidgetTextViewOnEditorActionListener = window.getOnSearchAction();
                    // read window.onSearchTextChange
                    windowOnSearchTextChangeComDidiComlabHorcruxChatViewTextWatcherHelper = window.getOnSearchTextChange();
                }
        }

        // 0x6 is the loading bit plus the rebind-all bit. safeUnbox turns a null flag into false,
        // so loading true gives the progress bar VISIBLE and the list GONE, while false or null
        // gives the reverse.
        if ((dirtyFlags & 0x6L) != 0) {



                // read loadingBoolean0
                loadingBoolean0 = ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x6L) != 0) {
                // These extra bits are set only in the local copy and leave mDirtyFlags unchanged.
                if(loadingBoolean0) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read loadingBoolean0 ? View.VISIBLE : View.GONE
                loadingViewVISIBLEViewGONE = ((loadingBoolean0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read loadingBoolean0 ? View.GONE : View.VISIBLE
                searchResultViewGONEViewVISIBLE = ((loadingBoolean0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.cancelView.setOnClickListener(windowOnBackClickJavaLangObjectNullViewOnClickListenerWindowOnBackClickJavaLangObjectNull);
            this.clearView.setOnClickListener(windowOnClearClickJavaLangObjectNullViewOnClickListenerWindowOnClearClickJavaLangObjectNull);
            this.searchEditView.addTextChangedListener(windowOnSearchTextChangeComDidiComlabHorcruxChatViewTextWatcherHelper);
            this.searchEditView.setOnEditorActionListener(windowOnSearchActionAndroidWidgetTextViewOnEditorActionListenerWindowOnSearchActionAndroidWidgetTextViewOnEditorActionListener);
        }
        // After setLoading alone the flags are 0x2, and 0x2 & 0x5 = 0, so only these two views
        // update and the listeners are not reapplied.
        if ((dirtyFlags & 0x6L) != 0) {

                this.loadingView.setVisibility(loadingViewVISIBLEViewGONE);
                this.searchResultView.setVisibility(searchResultViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
