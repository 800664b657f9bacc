/*
 * Binds a news-card chat item view to a MessageItemNewsViewModel. The constructor locates the
 * child views. setVm or a change notification from the model marks the binding dirty and asks for
 * a rebind. executeBindings later copies the model's title, author name, description, thumbnail
 * URL and click listener onto the views. State is shared through the bit mask mDirtyFlags: bit 0x1
 * means the model changed, and bit 0x2 means a full invalidation that also applies fixed dynamic
 * text sizes, so a model change alone never re-applies text sizes.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemViewNewsBindingImpl extends HorcruxChatItemViewNewsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the divider's resource id in slot 6 of the bindings array, because that view is found
     * by id; slots 1 to 5 are the bound views and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_divider, 6);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll then overwrites it with 0x2
     * only.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatItemViewNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into an array of 7 views, indexed as the private
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (View) bindings[6]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        // Clears the tags on the bound views and the root, which held the markers used to locate
        // them during mapping.
        this.itemAuthorName.setTag(null);
        this.itemCheckDetail.setTag(null);
        this.itemDescription.setTag(null);
        this.itemThumbnail.setTag(null);
        this.itemTitle.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so text sizes are applied even before any model is set;
        // with no vm, the texts, thumbnail URL and click listener are bound to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 is dropped; no update is lost, because
                // executeBindings reads the model whenever either bit of 0x3 is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only the vm variable exists in this layout; any other id returns false so the caller
            // can see the variable was not applied.
            if (BR.vm == variableId) {
                setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel Vm) {
        // Observes the new model in local field slot 0, replacing any earlier registration, so
        // onFieldChange hears later property changes.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a notification for all properties (BR._all) marks the model dirty; a notification for a
     * single named property returns false and triggers no rebind, so the model must notify with
     * BR._all to refresh this view.
     */
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel Vm, int fieldId) {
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
            // Snapshot and clear under the lock, so a change arriving while the views are being
            // updated sets a new bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmDescription = null;
        java.lang.String vmThumbnailUrl = null;
        java.lang.String vmAuthorName = null;
        java.lang.String vmTitle = null;
        android.view.View.OnClickListener vmOnItemClickListener = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel vm = mVm;

        // Mask 0x3 covers both the model bit and the invalidation bit; for example, after setVm
        // the flags are 0x1, 0x1 & 0x3 is nonzero so all five values are read, while 0x1 & 0x2 is
        // zero so the text-size block below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.description
                    vmDescription = vm.getDescription();
                    // read vm.thumbnailUrl
                    vmThumbnailUrl = vm.getThumbnailUrl();
                    // read vm.authorName
                    vmAuthorName = vm.getAuthorName();
                    // read vm.title
                    vmTitle = vm.getTitle();
                    // read vm.OnItemClickListener
                    vmOnItemClickListener = vm.getOnItemClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemAuthorName, vmAuthorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDescription, vmDescription);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseRoundImageUrl(this.itemThumbnail, vmThumbnailUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmTitle);
            this.rootLayout.setOnClickListener(vmOnItemClickListener);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Text sizes are fixed per view (author 12, check detail 12, description 14, title 16)
            // and are re-applied only after invalidateAll; the title passes 2 instead of 1 as the
            // last argument.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemAuthorName, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemCheckDetail, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDescription, 14, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTitle, 16, 2);
        }
    }
}
