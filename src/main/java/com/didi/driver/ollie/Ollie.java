/*
 * Builds one onboarding guide, strong or weak, by passing each builder setting to a guide view,
 * then registers it by rank with the shared OllieManager. The static starting call asks the
 * manager, after one second, to show the lowest-ranked task. A guide given a complete listener
 * asks the manager for the next task when it is dismissed, so tasks can appear one after another.
 * A static pause flag, shared by all instances, blocks both of these requests. When a scroll view
 * is set, show first scrolls it toward the target and then shows the guide after a short delay.
 */
package com.didi.driver.ollie;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * 新手引导任务（先注册再激活）
 */
public class Ollie {
    /**
     * 引导类型
     */
    public enum GuideType{
        WEAK,
        STRONG
    }

    /**
     * 引导外观形状
     */
    public enum GuideShape{
        CIRCULAR,
        RECTANGULAR
    }

    /**
     * 箭头或文字显示于目标位置方向
     */
    public enum Direction{
        TOP,
        BOTTOM
    }

    /**
     * 引导任务完成监听
     */
    public interface GuideViewCompleteListener{
        void onComplete();
    }

    /**
     * Receives every builder setting and does the actual drawing and dismissing.
     */
    private BaseGuideView mGuideView;
    private View mTargetView;
    /**
     * Optional; when set, show scrolls it before the guide appears.
     */
    private ViewGroup mSlideableViewGroup;
    /**
     * Rank used by the manager to spot tasks already shown.
     */
    private int mRank;

    /**
     * Static, so one pause stops the guides of every instance.
     */
    private static boolean sPauseFlag;

    /**
     * Picks the guide view class from the type; with a null activity or type it returns early and
     * leaves mGuideView null, so the setters, which call mGuideView directly, need both arguments
     * non-null.
     */
    private Ollie(Activity activity, GuideType type){
        if (activity == null || type == null){
            return;
        }
        if (type == GuideType.STRONG){
            mGuideView = new StrongGuideView(activity);
        } else {
            mGuideView = new WeakGuideView(activity);
        }
    }

    /**
     * Same choice as the activity form, but it also returns early when the fragment is not
     * attached to an activity.
     */
    private Ollie(Fragment fragment, GuideType type){
        if (fragment == null || fragment.getActivity() == null || type == null){
            return;
        }
        if (type == GuideType.STRONG){
            mGuideView = new StrongGuideView(fragment);
        } else {
            mGuideView = new WeakGuideView(fragment);
        }
    }

    public static Ollie from(Activity activity, GuideType type){
        return new Ollie(activity, type);
    }

    public static Ollie from(Fragment fragment, GuideType type){
        return new Ollie(fragment, type);
    }

    public Ollie setTarget(View targetView){
        mTargetView = targetView;
        mGuideView.setTargetView(mTargetView);
        return this;
    }

    public Ollie setShape(GuideShape shape){
        mGuideView.setShape(shape);
        return this;
    }

    public Ollie setRadius(int radius){
        mGuideView.setRadius(radius);
        return this;
    }

    public Ollie setBackgroundColor(int bgColor){
        mGuideView.setBgColor(bgColor);
        return this;
    }

    /**
     * The wrapped listener runs the caller's callback first, then, unless paused, asks the manager
     * to show the next registered task; a null callback still lets the chain go on.
     */
    public Ollie setCompleteListener(final GuideViewCompleteListener completeListener){
        mGuideView.setDismissListener(new BaseGuideView.DismissListener() {
            @Override
            public void onDismiss() {
                if (completeListener != null){
                    completeListener.onComplete();
                }
                if (!sPauseFlag) {
                    OllieManager.getInstance().excuteOllieTask();
                }
            }
        });
        return this;
    }

    public Ollie setScrollView(ScrollView scrollView){
        mSlideableViewGroup = scrollView;
        return this;
    }

    /**
     * Stores this task under rank; a later registration with the same rank replaces it, and lower
     * ranks are shown first.
     */
    public Ollie register(int rank){
        OllieManager.getInstance().registerOllieTask(rank, this);
        return this;
    }

    /**
     * 引导图层开始响应
     */
    public static void starting(){
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the first task is requested after 1000 ms, and only if no pause was
        // inserted by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sPauseFlag) {
                    Log.i("Ollie", "size is " + OllieManager.getInstance().getMapSize());
                    OllieManager.getInstance().excuteOllieTask();
                }
            }
        }, 1000);
    }

    /**
     * 终止引导图层显示
     */
    public static void insertPauseFlag(){
        // Nothing in this class clears the flag, so once set it blocks the delayed start and the
        // chaining after each dismiss for all instances.
        sPauseFlag = true;
    }

    public void show(){
        if (mSlideableViewGroup != null){
            Log.i("Ollie", "mSlideableViewGroup != null");
            // Posting defers the scroll until the scroll view has been laid out, so the target's
            // position is known.
            mSlideableViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    if (Utils.canScroll(mSlideableViewGroup)) {
                        Log.i("Ollie", "Utils.canScroll(mSlideableViewGroup)");
                        // getTop is relative to the target's parent, so a target at top 480 gives
                        // scrollTo(0, 481).
                        mSlideableViewGroup.scrollTo(0, mTargetView.getTop() + 1);
                        delayAndShow();
                    } else {
                        Log.i("Ollie", "cant scroll");
                        delayAndShow();
                    }
                }
            });
            return;
        }
        // Without a scroll view the guide is shown at once, with no delay and no check for a
        // target.
        mGuideView.show();
    }


    private void delayAndShow(){
        // On the scroll path a missing target means nothing is shown, yet the manager still
        // records this task as run, so it will not be offered again.
        if (mTargetView == null){
            Log.i("Ollie", "mTargetView is null");
        } else {
            Log.i("Ollie", "mTargetView.postDelayed " + mTargetView.getClass());
            mTargetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGuideView.show();
                }
            }, 100);
        }
    }

    /**
     * Short forms here and below leave animation off.
     */
    public Ollie setArrowInfo(int res, Direction direction, int margin, int size){
        return setArrowInfo(res, direction, margin, size, false);
    }

    public Ollie setArrowInfo(int res, Direction direction, int margin, int size, boolean needAnim){
        mGuideView.setArrowInfo(res, direction, margin, size, needAnim);
        return this;
    }

    public Ollie setRogerInfo(int res, Direction direction, int margin, int size){
        return setRogerInfo(res, direction, margin, size, false);
    }

    public Ollie setRogerInfo(int res, Direction direction, int margin, int size, boolean needAnim){
        mGuideView.setRogerInfo(res, direction, margin, size, needAnim);
        return this;
    }

    public Ollie setContentInfo(int layoutRes, Direction direction, int margin, int size){
        return setContentInfo(layoutRes, direction, margin, size, false);
    }

    public Ollie setContentInfo(int layoutRes, Direction direction, int margin, int size, boolean needAnim){
        mGuideView.setContentInfo(layoutRes, direction, margin, size, needAnim);
        return this;
    }

    public Ollie setOffsetLeft(int offset){
        mGuideView.setOffsetLeft(offset);
        return this;
    }

    public Ollie setOffsetRight(int offset){
        mGuideView.setOffsetRight(offset);
        return this;
    }

    public Ollie setOffsetTop(int offset){
        mGuideView.setOffsetTop(offset);
        return this;
    }

    public Ollie setOffsetBottom(int offset){
        mGuideView.setOffsetBottom(offset);
        return this;
    }

    public Ollie setArrowMarginBottom(int margin){
        mGuideView.setArrowMarginBottom(margin);
        return this;
    }

    public Ollie setRogerMarginBottom(int margin){
        mGuideView.setRogerMarginBottom(margin);
        return this;
    }

    public Ollie setContentMarginBottom(int margin){
        mGuideView.setContentMarginBottom(margin);
        return this;
    }
    /**
     * 清空OllieManager所有注册信息
     */
    public static void clean(){
        // Empties the registered, queued and shown tasks; the pause flag keeps its value.
        OllieManager.getInstance().clean();
    }

    /**
     * The manager overwrites this with the registration key every time it rebuilds its queue.
     */
    public Ollie setTag(int rank){
        mRank = rank;
        return this;
    }

    public int getTag(){
        return mRank;
    }

}
