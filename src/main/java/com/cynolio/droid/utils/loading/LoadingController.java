/*
 * Swaps a target view for a loading view and back. showLoading builds the loading layout through
 * the replacer, fills in the message and starts the icon animation before the swap, while
 * hideLoading has the replacer put the target back.
 */
package com.cynolio.droid.utils.loading;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.droid.R;

public class LoadingController {
    private ViewReplacer replacer;

    public LoadingController(View target) {
        this(new ViewReplacerImpl(target));
    }


    public LoadingController(ViewReplacer replacer) {
        this.replacer = replacer;
    }
    
    public void showLoading(String message) {

        View container = replacer.inflate2(R.layout.view_default_loading);
        // An empty or null message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) container.findViewById(R.id.tv_loading_message)).setText(message);
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) (container.findViewById(R.id.iv_loading_icon)))
                .getBackground();
        animationDrawable.start();

        replacer.replaceContent(container);
    }

    public void hideLoading() {
        replacer.restore();
    }


}
