/*
 * Builds a robot card view from a robot's configuration. newRobot picks the concrete card class
 * from robot.type. The constructor inflates the given layout into itemView, then calls initView
 * and bindData, so subclasses find and fill their child views before any animation method can run.
 */
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.beatles.im.plugin.robot.net.response.IMRobotGetConfigureResponse;
import com.didi.beatles.im.utils.I;
import com.didi.beatles.im.utils.IMLog;

abstract public class IMBaseRobotCard {
    private static final String TAG = IMBaseRobotCard.class.getSimpleName();

    /**
     * Type 0 and any unknown type give an IMRobotCardView, and type 1 gives an
     * IMRobotStarCardView; for example, type 5 logs an error and still returns the default card.
     */
    public static IMBaseRobotCard newRobot(ViewGroup parent, IMRobotGetConfigureResponse.Robot robot) {
        switch (robot.type) {
            case 0:
                return new IMRobotCardView(parent, robot);
            case 1:
                return new IMRobotStarCardView(parent, robot);
            default:
                IMLog.e(TAG, I.t("[newRobot] invalid type:", robot.type));
        }
        return new IMRobotCardView(parent, robot);
    }

    protected IMBaseRobotCard(ViewGroup parent, int resId, IMRobotGetConfigureResponse.Robot robot) {
        this.context = parent.getContext();
        this.robot = robot;
        this.itemView = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        // initView runs before bindData because bindData uses the views that initView looks up;
        // both run inside the superclass constructor, so subclass field initializers have not run
        // yet.
        initView();
        bindData();
    }

    /**
     * 绑定数据
     */
    abstract public void bindData();

    /**
     * 进场动画
     */
    abstract public void executeEnterAnimation();

    /**
     * 默认动画
     */
    abstract public void executeDefaultAnimation();

    /**
     * 执行点击动画
     */
    abstract public void executeClickAnimation();

    /**
     * 停止动画
     */
    abstract public void stopAnimation();

    /**
     * 释放
     */
    abstract public void release();

    abstract protected void initView();

    protected final Context context;
    /**
     * Inflated with attachToRoot false, so it is not yet a child of parent.
     */
    public View itemView;
    public final IMRobotGetConfigureResponse.Robot robot;
}
