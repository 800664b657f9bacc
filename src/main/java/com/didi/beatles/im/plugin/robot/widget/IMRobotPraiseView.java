/*
 * Praise banner that shows a text and an optional send button and reports clicks to a listener the
 * caller supplies. Each bind fills the views and replaces the click listener on the whole banner,
 * so a click reports the praise from the latest bind.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.beatles.im.common.widget.IMOnAntiShakeClickListener;
import com.didi.beatles.im.plugin.robot.R;
import com.didi.beatles.im.plugin.robot.net.response.IMRobotPraise;
import com.didi.beatles.im.plugin.robot.utils.IMRobotViewUtil;

public class IMRobotPraiseView extends FrameLayout {
    private static final String TAG = IMRobotPraiseView.class.getSimpleName();

    public IMRobotPraiseView(Context context) {
        this(context, null);
    }

    public IMRobotPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMRobotPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.im_plugin_robot_praise_view, this);
        tvText = (TextView) findViewById(R.id.praise_txt);
        sendText = (TextView) findViewById(R.id.send_btn);
    }

    public void bind(final IMRobotPraise praise, final ActionListener listener) {
        // An empty or null btnText hides the button, so a praise without a button label shows its
        // text only.
        if (TextUtils.isEmpty(praise.btnText)) {
            IMRobotViewUtil.hide(sendText);
        } else {
            sendText.setText(praise.btnText);
            IMRobotViewUtil.show(sendText);
        }

        tvText.setText(praise.text);
        // The click is set on the whole banner, not only on the send button; with a null listener,
        // clicks do nothing.
        setOnClickListener(new IMOnAntiShakeClickListener() {
            @Override
            public void onAntiShakeClick(View v) {
                if (listener != null) {
                    listener.executePraiseAction(praise);
                }
            }
        });
    }

    private TextView tvText;
    private TextView sendText;

    /**
     * Receives the praise object that was bound when the click happened.
     */
    public interface ActionListener {
        void executePraiseAction(IMRobotPraise praise);
    }
}
