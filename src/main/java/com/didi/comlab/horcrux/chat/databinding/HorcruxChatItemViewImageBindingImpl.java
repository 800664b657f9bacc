/*
 * Binds a chat image model to the single image view that forms the root of its layout. setImage
 * stores the model and sets dirty bit 0x1, while invalidateAll sets bit 0x2. executeBindings takes
 * and clears the bits under the lock, then passes the model to
 * HorcruxChatDataBindingUtil.setMessageImage when either bit is set. The model is not observed, so
 * only a new setImage call refreshes the view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.view.HorcruxImageView;
import com.didi.comlab.horcrux.core.data.json.MessageImageModel;

public class HorcruxChatItemViewImageBindingImpl extends HorcruxChatItemViewImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public HorcruxChatItemViewImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps one view slot, with no included layouts and no lookup by id. Slot 0 is the root,
        // cast to HorcruxImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (HorcruxImageView) bindings[0]
            );
        // Clears the view's tag after mapping, records this binding on the root, and then
        // schedules the first full bind.
        this.itemImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the initial all-ones value becomes exactly 0x2 once
                // construction ends.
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
        // Any other id returns false and leaves mImage unchanged.
        if (BR.image == variableId) {
            setImage((MessageImageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImage(@Nullable MessageImageModel Image) {
        this.mImage = Image;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.image);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageImageModel image = mImage;
        // For example, after construction the flags are 0x2, and setImage makes them 0x3. Since
        // 0x3 & 0x3 is nonzero, the image is applied once, even if it is null, and the flags are
        // already back at 0.
        if ((dirtyFlags & 0x3L) != 0) {
            HorcruxChatDataBindingUtil.setMessageImage(this.itemImage, image);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no field is registered and every change notification is
        // ignored here.
        switch (localFieldId) {
            default: return false;
            }
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): null
    flag mapping end*/
}
