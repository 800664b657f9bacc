/*
 * Shows a bottom sheet with up to two text menu items and a cancel button, stretched to full
 * screen width. Callers set the texts with setMenuTexts before the view is created. The texts
 * survive recreation through the saved-state bundle and are bound to the views in onCreateView.
 * onStart then restyles the dialog window. A menu item whose text is null or empty is hidden
 * rather than shown blank.
 */
package com.didichuxing.rainbow.dim.adapter.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.didichuxing.rainbow.dim.adapter.R;

/**
 * 弹出一个底部菜单
 */
public class MapBottomDialog extends AppCompatDialogFragment {
    /**
     * Holds the inflated layout so initViews can look up its children; it is set only in
     * onCreateView.
     */
    private View rootView;
    private Window dialogWindow;
    private String menuText1;
    private TextView menu1View;
    private String menuText2;
    private TextView menu2View;
    private static final String KEY_MENU_TEXT1 = "menu_text1";
    private static final String KEY_MENU_TEXT2 = "menu_text2";

    /**
     * Only initViews reads these fields, so a call made after the view exists does not change the
     * TextViews already on screen.
     */
    public void setMenuTexts(String menuText1, String menuText2) {
        this.menuText1 = menuText1;
        this.menuText2 = menuText2;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Done before the view is returned, because a window feature has to be requested before
        // the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the layout root gets no container layout params; the dialog
        // width is set in onStart instead.
        rootView = inflater.inflate(R.layout.rainbow_horcrux_map_bottom_dialog, null);
        // On recreation the restored texts replace the fields, which are null in a freshly
        // constructed instance.
        if (savedInstanceState != null) {
            menuText1 = savedInstanceState.getString(KEY_MENU_TEXT1);
            menuText2 = savedInstanceState.getString(KEY_MENU_TEXT2);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_MENU_TEXT1, menuText1);
        outState.putString(KEY_MENU_TEXT2, menuText2);
    }

    private void initViews() {
        menu1View = rootView.findViewById(R.id.menu1);
        menu2View = rootView.findViewById(R.id.menu2);
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Example: setMenuTexts("Navigate", "") shows menu1 with that text and sets menu2 to GONE,
        // so it takes no space.
        if (!TextUtils.isEmpty(menuText1)) {
            menu1View.setText(menuText1);
        } else {
            menu1View.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(menuText2)) {
            menu2View.setText(menuText2);
        } else {
            menu2View.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogWindow = getDialog().getWindow();
        // 设置宽度为屏宽, 靠近屏幕底部。
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;

        // Width becomes the screen's pixel width and gravity becomes BOTTOM; setAttributes applies
        // both together.
        lp.width = this.getResources().getDisplayMetrics().widthPixels;//设置宽度
        dialogWindow.setAttributes(lp);
    }


}
