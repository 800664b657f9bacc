/*
 * A Dialog that builds its rows in code and sends each user action to the SharePresenter that it
 * creates for itself. show() hands the last drawn list to presenter.onShow. updateShareView draws
 * rows only for the exact list object the presenter holds; any other list is passed to
 * presenter.setShareInfo and nothing is drawn. A platform row or Cancel reports to the presenter
 * first and then dismisses.
 */
package com.didi.onekeyshare.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.presenter.ISharePresenter;
import com.didi.onekeyshare.presenter.SharePresenter;

import java.util.List;

import cn.sharesdk.onekeyshare.R;

/**
 * The share panel: one row a platform, then Cancel. A row shares through its platform; Cancel and
 * the back key tell the presenter that the user gave up.
 */
public class ShareDialog extends Dialog implements IShareView {
    private final ISharePresenter presenter;
    private final LinearLayout platforms;
    /**
     * The list last drawn, null until updateShareView draws one; show() passes it to the presenter
     * each time the dialog opens.
     */
    private List<OneKeyShareInfo> shareInfos;

    public ShareDialog(Activity activity) {
        super(activity);
        // The presenter is made here with this dialog as its view, so it exists before onCreate or
        // show run.
        presenter = new SharePresenter(activity, this);
        // Made in the constructor rather than onCreate, so updateShareView can fill it even before
        // the dialog is first shown.
        platforms = new LinearLayout(activity);
        platforms.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(platforms);
        TextView cancel = row(getContext().getString(R.string.share_cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancel();
                // dismiss, not cancel, closes the dialog here, so the OnCancelListener set below
                // does not call onCancel a second time.
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // The back key cancels the dialog, and this listener passes that on to the presenter.
        setOnCancelListener(dialog -> presenter.onCancel());
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), which calls onCreate on the first show, so the views exist
        // before the presenter answers.
        presenter.onShow(shareInfos);
    }

    public ISharePresenter getSharePresenter() {
        return presenter;
    }

    @Override
    public void updateShareView(List<OneKeyShareInfo> list) {
        // Identity, not equals, decides here: a different list object holding the same items is
        // stored in the presenter and is not drawn.
        if (list != presenter.getShareInfo()) {
            presenter.setShareInfo(list);
            return;
        }
        shareInfos = list;
        // Old rows are removed first, so a redraw replaces the panel rather than appending to it;
        // a null list leaves it empty.
        platforms.removeAllViews();
        if (list == null) {
            return;
        }
        for (final OneKeyShareInfo info : list) {
            // Entries that are null or have no platform get no row and are skipped silently.
            if (info == null || info.platform == null) {
                continue;
            }
            TextView item = row(getContext().getString(info.platform.alias()));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onClickPlatform(info);
                    // The presenter hears the choice before the dialog closes.
                    dismiss();
                }
            });
            platforms.addView(item);
        }
    }

    private TextView row(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 16dp turned into pixels and truncated: density 2.0 gives 32 px, and 1.5 gives 24.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
