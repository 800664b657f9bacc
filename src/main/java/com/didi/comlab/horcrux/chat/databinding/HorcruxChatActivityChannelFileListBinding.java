/*
 * Holds the three views of the channel file list layout, a RecyclerView, a SwipeRefreshLayout and
 * a CommonToolbar, plus a ChannelFileListViewModel slot. The inflate overloads all reach
 * DataBindingUtil.inflate with R.layout.horcrux_chat_activity_channel_file_list. The bind
 * overloads reach ViewDataBinding.bind with the same id. Both use
 * DataBindingUtil.getDefaultComponent() when no DataBindingComponent is passed. A subclass
 * supplies the views through the protected constructor and implements setVm, and getVm returns
 * whatever mVm holds.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelFileListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityChannelFileListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final CommonToolbar toolbar;

    /**
     * Model for the subclass to read when binding; it stays null until a subclass assigns it.
     */
    protected ChannelFileListViewModel mVm;

    /**
     * localFieldCount is the number of observable slots the subclass tracks.
     */
    protected HorcruxChatActivityChannelFileListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        , CommonToolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    public abstract void setVm(@Nullable ChannelFileListViewModel newVm);

    @Nullable
    public ChannelFileListViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityChannelFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; with attachToRoot false, the root only lends
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatActivityChannelFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HorcruxChatActivityChannelFileListBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_file_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityChannelFileListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HorcruxChatActivityChannelFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy.
        return (HorcruxChatActivityChannelFileListBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_channel_file_list, null, false, bindingComponent);
    }

    public static HorcruxChatActivityChannelFileListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HorcruxChatActivityChannelFileListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds an already inflated view of this layout with the given component and casts the
        // result to this type.
        return (HorcruxChatActivityChannelFileListBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_channel_file_list);
    }
}
