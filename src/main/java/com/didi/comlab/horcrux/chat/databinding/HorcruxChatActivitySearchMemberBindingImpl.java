/*
 * Binds a SearchMemberActivity to the member search layout: a TextView gets the activity's cancel
 * click listener and the search EditText gets its text watcher. The activity is stored without
 * being registered as an observable. Only setWindow or invalidateAll mark the binding dirty;
 * executeBindings then reads both values once and applies them.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.SearchMemberActivity;
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper;

public class HorcruxChatActivitySearchMemberBindingImpl extends HorcruxChatActivitySearchMemberBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 5 hold views that have ids but no bound expression.
        sViewsWithIds.put(R.id.searchResultView, 3);
        sViewsWithIds.put(R.id.hintSideBar, 4);
        sViewsWithIds.put(R.id.loadingView, 5);
    }

    /**
     * Bit 0x1 marks a changed window and bit 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;

    public HorcruxChatActivitySearchMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots cover the root, the cancel text, the search field and the three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivitySearchMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing in this layout is observed for property
        // changes.
        super(bindingComponent, root, 0, (HintSideBar) bindings[4], (ProgressBar) bindings[5], (EditText) bindings[2], (RecyclerView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.searchEditView.setTag(null);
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
        if (BR.window == variableId) {
            setWindow((SearchMemberActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWindow(SearchMemberActivity Window) {
        // There is no updateRegistration call here, so property changes inside the activity never
        // trigger a rebind; only a new setWindow call does.
        this.mWindow = Window;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.window);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to handle, so every notification is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a setWindow during the view updates
            // sets a fresh bit and starts another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchMemberActivity Window = mWindow;
        android.view.View.OnClickListener windowOnCancelClick = null;
        TextWatcherHelper windowOnSearchAction = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null window leaves both locals null, which clears the cancel text's click listener
            // on the next pass.
            if (Window != null) {
                // read window.onSearchAction
                windowOnSearchAction = Window.getOnSearchAction();
                // read window.onCancelClick
                windowOnCancelClick = Window.getOnCancelClick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(windowOnCancelClick);
            this.searchEditView.addTextChangedListener(windowOnSearchAction);
        }
    }
}
