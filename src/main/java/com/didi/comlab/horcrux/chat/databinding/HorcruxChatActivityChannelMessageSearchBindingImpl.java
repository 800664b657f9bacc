/*
 * Connects the channel message search layout to two variables, a ChannelMessageSearchActivity
 * (window) and a MessageSearchListViewModel (vm), and pushes their values into views. Each setter
 * stores its variable, sets a bit in mDirtyFlags and requests a rebind. executeBindings later
 * snapshots those bits and updates only the views that depend on the marked variables. The vm
 * supplies the cancel click listener, the retry callback and the state of viewDefault, and the
 * window supplies the editor action listener of searchEditor.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelMessageSearchBindingImpl extends HorcruxChatActivityChannelMessageSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots of the bindings array that mapBindings fills. Slots 4 to 14 are
        // views found only by id. Slots 0 to 3 (root, searchEditor, cancelView, viewDefault) are
        // the views this class writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.searchBarView, 4);
        sViewsWithIds.put(R.id.iv_clear, 5);
        sViewsWithIds.put(R.id.content_view, 6);
        sViewsWithIds.put(R.id.filter_view, 7);
        sViewsWithIds.put(R.id.content_frame, 8);
        sViewsWithIds.put(R.id.recycler, 9);
        sViewsWithIds.put(R.id.guide_view, 10);
        sViewsWithIds.put(R.id.tv_search_tip, 11);
        sViewsWithIds.put(R.id.tv_search_file, 12);
        sViewsWithIds.put(R.id.tv_search_image, 13);
        sViewsWithIds.put(R.id.tv_search_link, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each bit marks one dirty input: 0x1 is vm, 0x2 is window and 0x4 is a full pass. The field
     * starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityChannelMessageSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityChannelMessageSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; setVm uses slot 0 of it for the view
        // model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.didi.comlab.horcrux.chat.profile.channel.MessageFilterView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (com.didi.comlab.horcrux.chat.view.CommonDefaultView) bindings[3]
            );
        // Once mapping is done, the tags of the root and of the three views written here are reset
        // to null.
        this.cancelView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchEditor.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, because a full pass already covers every
                // variable.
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
        // Returns false for any variable id other than window or vm, so the caller can tell the
        // value was ignored.
        boolean variableSet = true;
        if (BR.window == variableId) {
            setWindow((com.didi.comlab.horcrux.chat.profile.channel.ChannelMessageSearchActivity) variable);
        }
        else if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.channel.MessageSearchListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWindow(@Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelMessageSearchActivity Window) {
        this.mWindow = Window;
        synchronized(this) {
            // The window only affects the editor action listener, so only its bit is set.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.window);
        super.requestRebind();
    }
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.profile.channel.MessageSearchListViewModel Vm) {
        // Registering vm as observed field 0 before storing it routes its change notifications to
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.channel.MessageSearchListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.channel.MessageSearchListViewModel Vm, int fieldId) {
        // Only a notification for all properties (BR._all) marks vm dirty. A change to a single
        // property returns false and triggers no rebind.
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
            // The flags are read and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.profile.channel.ChannelMessageSearchActivity window = mWindow;
        com.didi.comlab.horcrux.chat.profile.channel.MessageSearchListViewModel vm = mVm;
        // read window.onSearchAction
        android.widget.TextView.OnEditorActionListener searchEditorandroidWidgetTextViewOnEditorAction = null;
        // The mask 0x6 means window (0x2) or full pass (0x4). Example: after only setVm the flags
        // are 0x1, and 0x1 & 0x6 is 0, so the editor listener is left untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            if (window != null) {
                searchEditorandroidWidgetTextViewOnEditorAction = window.getOnSearchAction();
            }
        }
        // read vm.onCancelClickListener
        android.view.View.OnClickListener vmOnCancelClickListener = null;
        // read vm.state
        com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;
        // read vm.refreshListener
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;
        // The mask 0x5 means vm (0x1) or full pass (0x4). With a null vm all three values stay
        // null and are pushed as null, which clears them.
        if ((dirtyFlags & 0x5L) != 0) {
            if (vm != null) {
                // read vm.onCancelClickListener
                vmOnCancelClickListener = vm.getOnCancelClickListener();
                // read vm.state
                vmState = vm.getState();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.cancelView.setOnClickListener(vmOnCancelClickListener);
            // The same refresh callback serves as the retry action for both the empty and the
            // error states of viewDefault.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.viewDefault, vmState);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.searchEditor.setOnEditorActionListener(searchEditorandroidWidgetTextViewOnEditorAction);
        }
    }
}
