/*
 * Holds typed references to the six views of the dialog_common layout and offers static ways to
 * obtain them. Each inflate overload ends in DataBindingUtil.inflate with R.layout.dialog_common,
 * and each bind overload ends in ViewDataBinding.bind with the same layout id. Overloads that take
 * no DataBindingComponent fill in DataBindingUtil.getDefaultComponent(), and the result is cast to
 * this type. A subclass such as DialogCommonBindingImpl fills the view fields through the
 * protected constructor.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;

public abstract class DialogCommonBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout layoutDialogButtons;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View viewVerticalLine;

    /**
     * localFieldCount is the number of observable slots the subclass tracks; the dialog
     * implementation passes 0.
     */
    protected DialogCommonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout layoutDialogButtons
        , TextView tvContent
        , TextView tvLeft
        , TextView tvRight
        , TextView tvTitle
        , View viewVerticalLine
        ) {
        super(bindingComponent, root, localFieldCount);
        this.layoutDialogButtons = layoutDialogButtons;
        this.tvContent = tvContent;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
        this.viewVerticalLine = viewVerticalLine;
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a non-null root and attachToRoot false, root only supplies layout parameters, and
        // the caller must add the view itself.
        return (DialogCommonBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_common, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so the returned root has no parent layout
        // parameters until the caller adds it.
        return (DialogCommonBinding)DataBindingUtil.inflate(inflater, R.layout.dialog_common, null, false, bindingComponent);
    }

    public static DialogCommonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogCommonBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (DialogCommonBinding)bind(bindingComponent, view, R.layout.dialog_common);
    }
}
