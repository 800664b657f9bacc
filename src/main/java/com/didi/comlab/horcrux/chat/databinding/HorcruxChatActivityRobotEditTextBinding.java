/*
 * Base type for the robot edit-text layout. It holds the five views that the layout exposes and
 * the RobotEditTextViewModel variable. Its static factories either inflate the layout or bind a
 * view already inflated from it, and each casts the result to this type. Overloads without a
 * component fall back to DataBindingUtil's default component. The concrete subclass supplies setVm
 * and decides how the model reaches the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotEditTextViewModel;
import com.didi.comlab.horcrux.chat.view.ClearEditText;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityRobotEditTextBinding extends ViewDataBinding {
    /**
     * Stored by the subclass's setVm. It stays null until a model is set, and getVm simply returns
     * it.
     */
    protected RobotEditTextViewModel mVm;
    @NonNull
    public final ClearEditText cetChannelName;
    @NonNull
    public final CommonToolbar ctTop;
    @NonNull
    public final EditText etInput;
    @NonNull
    public final FrameLayout flDescription;
    @NonNull
    public final TextView tvInputNum;
    
    /**
     * The subclass passes in views it has already located, plus the number of observable slots it
     * tracks.
     */
    protected HorcruxChatActivityRobotEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ClearEditText cetChannelName
        , CommonToolbar ctTop
        , EditText etInput
        , FrameLayout flDescription
        , TextView tvInputNum
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cetChannelName = cetChannelName;
        this.ctTop = ctTop;
        this.etInput = etInput;
        this.flDescription = flDescription;
        this.tvInputNum = tvInputNum;
    }
    /**
     * Implementations store the model in mVm and schedule a rebind so the views pick it up.
     */
    public abstract void setVm(@Nullable RobotEditTextViewModel Vm);
    @Nullable
    public RobotEditTextViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityRobotEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, so custom binding adapters set there apply.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout params. When attachToRoot is true the new view is also added to it,
        // following LayoutInflater's rules.
        return (HorcruxChatActivityRobotEditTextBinding)inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_edit_text, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityRobotEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and no attaching, the returned view is detached and gets no parent
        // layout params.
        return (HorcruxChatActivityRobotEditTextBinding)inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_edit_text, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityRobotEditTextBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotEditTextBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Expects a view inflated from the robot edit-text layout and returns its binding.
        return (HorcruxChatActivityRobotEditTextBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_robot_edit_text);
    }
}
