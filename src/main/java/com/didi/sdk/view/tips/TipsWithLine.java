/*
 * Draws a guide bubble for an anchor view as three pieces in a TipsContainer: a vertical line, a
 * ring image at the anchor point and the TipsView text, all placed through FrameLayout top and
 * left margins. bindView must run before show, because show uses the TipsStrategy it creates. show
 * adds the line and ring, and when the line's enter animation ends the text view is added and an
 * optional countdown starts. Layout and global-layout listeners then re-place all three pieces
 * while the anchor moves, and dismiss, reached from the timer, the line's exit animation or a
 * caller, tears everything down once.
 */
package com.didi.sdk.view.tips;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.TextUtil;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @func 带箭头的气泡
 */

class TipsWithLine implements ITips {

    /**
     * Matches one brace-delimited segment such as "{12}"; highlight strips the braces and colors
     * what was inside.
     */
    private static final String regularExpression = "\\{[^}]*\\}";

    /**
     * context
     */
    private Context mContext;

    /**
     * parent view
     */
    private TipsContainer mTipsContainer;

    /**
     * current text view
     */
    private TipsView mTipsView;

    /**
     * anchor which the tips pointed
     */
    private View mAnchor;

    /**
     * some other copies
     */
    private int vertPos;
    /**
     * vertPos, horizPos, dx, dy and lineLenth are copied from show so later layout passes can
     * repeat the same placement; the sizes below are pixel values derived in show.
     */
    private int horizPos;
    private int dx;
    private int dy;
    private int tlvWidth;
    private int tlvHeight;
    private int tipsDif;
    private int lineLenth;
    private int marginBottom;

    /**
     * if need update
     */
    private boolean isNeedUpdate = false;

    /**
     * line view
     */
    private TipsLineView mTipsLineView;

    /**
     * circle image
     */
    private ImageView mCircleImageView;

    /**
     * tips strategy
     */
    private TipsStrategy mTipsStrategy;

    /**
     * the density of the user's phone
     */
    private float scale;

    /**
     * current point
     */
    private Point currentPoint;

    /**
     * if is animate
     */
    private boolean isAnimate = false;

    /**
     * countdown timer
     */
    private CountDownTimer mTimer;

    /**
     * countdown length in seconds
     */
    private long mTime;

    /**
     * the content of the tips
     */
    private String mContent;


    /**
     * if the tips is removed
     */
    private boolean isRemoved ;

    /**
     * if have add global listener
     */
    private boolean isAddedGlobal = false;


    /**
     * global Layout Change Listener. The view change when scroll
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        // Pieces are only moved after the enter animation has finished (isAnimate false), since
        // until then the TipsView has no layout params of its own in the container.
        @Override
        public void onGlobalLayout() {
            if (isRemoved){
                // After dismissal the listener takes itself off the view tree observer.
                removeGlobleChangeListener();
            } else if (!isAnimate
                    && mTipsStrategy != null
                    && !isRemoved) {
                updatePosition();
                isNeedUpdate = false;
            }
        }
    };

    /**
     * anchor's layout change listener . The view change when orientation changed
     */
    private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Ignored once dismissed, so a late layout pass cannot re-register the global
            // listener.
            if (isRemoved) {
                return;
            }
            addGlobleChangeListener();

            // Clearing the last point forces updatePosition to treat the next position as new and
            // keep listening until the anchor settles.
            currentPoint = null;
        }
    };


    /**
     * add global change listener
     */
    private synchronized void addGlobleChangeListener(){
        // isAddedGlobal keeps repeated layout changes from registering the same listener more than
        // once.
        if (mAnchor != null && !isAddedGlobal) {
            isAddedGlobal = true;
            mAnchor.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalChangeListener);
        }
    }

    /**
     * remove global change listener
     */
    private synchronized void removeGlobleChangeListener() {
        // The flag is reset so a later anchor layout change can register the listener again.
        isAddedGlobal = false;
        if (mAnchor != null) {
            mAnchor.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalChangeListener);
        }
    }

    /**
     * Constuctor
     * @param context
     * @param container
     */
    public TipsWithLine(Context context, TipsContainer container) {
        mContext = context;
        mTipsContainer = container;

        // Density used for every dp-to-pixel conversion here, rounded with (int)(n * scale +
        // 0.5f); at scale 2, 25 dp gives 50 px.
        scale = mContext.getResources().getDisplayMetrics().density;
    }

    @Override
    public void bindView(View anchor, TipsView textView) {
        // The context must be an Activity for the cast below; the top of its visible display frame
        // becomes the vertical offset TipsStrategy subtracts from anchor positions.
        mAnchor = anchor;
        mTipsView = textView;
        Rect r = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        mTipsStrategy = new TipsStrategy(mAnchor, r.top);
    }

    public void setTimeAndContent(long time,String content){
        mTime = time;
        mContent = content;
    }

    @Override
    public void show(int vertPos, int horizPos,
                     int lineLength, int dx, int dy, boolean isAnm) {
        // isAnimate stays true until the line's enter animation ends, which holds back
        // global-layout repositioning until then.
        isRemoved = false;
        this.vertPos = vertPos;
        this.horizPos = horizPos;
        this.dx = dx;
        this.dy = dy;
        this.lineLenth = lineLength ;
        isAnimate = true;
        if (mAnchor != null) {
            mAnchor.addOnLayoutChangeListener(mOnLayoutChangeListener);
            // Invoked by hand so the global layout listener is registered and currentPoint cleared
            // right away, not only on the anchor's next layout change.
            mOnLayoutChangeListener.onLayoutChange(mAnchor, 0, 0, 0, 0, 0, 0,
                    0, 0);
        }

        /**
         * line length and the margin bottom of line view
         */
        int lineLen = (int) (25 * scale + 0.5f);
        // With tips width and height 0, the result is the anchor point itself, so the line and
        // ring are placed relative to it.
        Point point = mTipsStrategy.caculate(dx, dy, 0, 0, lineLen, vertPos, horizPos);
        // Worked at scale 2 with lineLength 40: tlvWidth 10, tlvHeight 80, tipsDif 12,
        // marginBottom 68, so the line spans 68 px ending exactly at point.y and is centered on
        // point.x by subtracting 5.
        tlvWidth = (int) (scale * 5 + 0.5f);
        tlvHeight = (int) (lineLength * scale + 0.5f);
        tipsDif = (int) (scale * 6 + 0.5f);
        marginBottom = tlvHeight - tipsDif;
        mTipsLineView = new TipsLineView(mContext);
        /**
         * addline
         */
        addLine(point.x  - tlvWidth/2, point.y - marginBottom,
                tlvWidth, tlvHeight - tipsDif);
        /**
         * addcirle
         */
        int width = (int) (scale * 12 + 0.5f);
        // The 12 dp ring (24 px at scale 2) is centered horizontally on the anchor point and hangs
        // below it from point.y.
        addCicleView(point.x - width/2,point.y,width,width);

    }

    @Override
    public boolean isShow() {
        // Returns the inverse of isRemoved, so it is true while the tips are up and false after dismiss.
        return !isRemoved;
    }

    /**
     * update the view
     */
    private void updatePosition(){
            /**
             * the left bottom point of the line view
             * the left bottom point of the tips
             */
            int lineLen = (int) (25 * scale + 0.5f);
            // Same anchor-point calculation as show; if it matches the previous pass the anchor
            // has stopped moving, so the global listener is removed, though this pass still
            // re-applies the positions.
            Point point = mTipsStrategy.caculate(dx, dy, 0, 0, lineLen, vertPos, horizPos);
            if(currentPoint != null && currentPoint.y == point.y && currentPoint.x == point.x){
                removeGlobleChangeListener();
            }
            currentPoint = point;
            updateLine(new Point(point.x - tlvWidth/2, point.y - marginBottom));
            int width = (int) (scale * 12 + 0.5f);
            updateCicleView(new Point(point.x - width/2 ,point.y));
            // measure(0, 0) asks for the unspecified size, so the measured width and height are
            // the view's wrap-content size.
            mTipsView.measure(0, 0);
            int tipsWidth = mTipsView.getMeasuredWidth();
            int tipsHeight = mTipsView.getMeasuredHeight();
            // Shifting dy up by marginBottom - tipsDif moves the bubble to the far end of the
            // line; for vertPos 1 its bottom edge overlaps the line's top by tipsDif.
            Point point2 = mTipsStrategy.caculate(dx, dy - marginBottom + tipsDif,
                    tipsWidth, tipsHeight, 0, vertPos, horizPos);
            // Negative coordinates are clamped to 0 so the bubble never starts left of or above
            // the container.
            if (point2.x < 0) {
                point2.x = 0;
            }
            if (point2.y < 0) {
                point2.y = 0;
            }
            // Here the TipsView's own margins are added to the point, matching what addTipsView
            // does when it first places the view.
            point2.x += mTipsView.getLeftMargin();
            point2.y += mTipsView.getTopMargin();
            updateTipsView(point2);
    }

    /**
     * The three update methods assume their view is already in the container, since they edit its
     * existing FrameLayout params.
     */
    private void updateLine(Point point) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTipsLineView
                    .getLayoutParams();
            layoutParams.topMargin = point.y;
            layoutParams.leftMargin = point.x;
            mTipsLineView.setLayoutParams(layoutParams);
    }

    private void updateCicleView(Point point){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCircleImageView
                    .getLayoutParams();
            layoutParams.topMargin = point.y;
            layoutParams.leftMargin = point.x;
            mCircleImageView.setLayoutParams(layoutParams);
    }

    private void updateTipsView(Point point){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTipsView
                    .getLayoutParams();
            layoutParams.topMargin = point.y;
            layoutParams.leftMargin = point.x;
            mTipsView.setLayoutParams(layoutParams);
    }

    /**
     * set the animate listener and add to the container
     * @param x  the left marin
     * @param y the top margin
     * @param width the total width
     * @param height the total height
     */
    private void addLine(int x,final int y,int width,int height) {
        final TipsLineView tipsLineView = mTipsLineView;
        tipsLineView.setEnterAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If dismissed during the enter animation, the text view is never added and the
                // countdown never starts.
                if (isRemoved) {
                    return;
                }
                mTipsView.setmRemoveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the bubble's remove control plays the line's exit animation for
                        // 200 ms, whose end handler below calls dismiss.
                        tipsLineView.startEndAnim(200l);
                    }
                });


                showTipsView();
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });

        tipsLineView.setExitAnimatorLiener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

        });
        // The line sits in the container at the given top-left offset with an explicit pixel size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(x, y, 0, 0);
        mTipsContainer.addView(tipsLineView, params);

    }

    /**
     * get the left bottom point of the tips,
     * add it to the container and start the countdown
     */
    private void showTipsView() {
        TipsView tipsView = mTipsView;
            // Measured to wrap-content size before placement, and clamped and offset exactly as in
            // updatePosition, so both paths put the bubble in the same spot.
            tipsView.measure(0, 0);
            int tipsWidth = tipsView.getMeasuredWidth();
            int tipsHeight = tipsView.getMeasuredHeight();
            Point point = mTipsStrategy.caculate(dx, dy - marginBottom + tipsDif,
                    tipsWidth, tipsHeight, 0, vertPos, horizPos);
            if (point.x < 0) {
                point.x = 0;
            }
            if (point.y < 0) {
                point.y = 0;
            }
            addTipsView(point.x,point.y,tipsWidth,tipsHeight);
            tipsView.setPosGone();
            tipsView.attachContainer(mTipsContainer);
            tipsView.showEnterAnim();
            // The countdown starts only after the bubble is in the container, so its text updates
            // land on a visible view.
            startTime();
    }

    private boolean isNeedCountTime(){
        // A countdown runs only for a positive time with non-empty content, since each tick
        // rewrites that content.
        if(mTime <= 0 || TextUtil.isEmpty(mContent)){
            return false;
        }
        return true;
    }
    private void startTime(){
        // Any earlier timer is cancelled first so two countdowns never write to the same view.
        if(mTimer != null){
            mTimer.cancel();
        }
        if(!isNeedCountTime()){
            return;
        }
        // Runs mTime + 1 seconds ticking every second; each tick writes the whole seconds left,
        // truncated by integer division, and onFinish writes 0 and dismisses.
        mTimer = new CountDownTimer((mTime+1)* 1000 ,1000/*ms est durée , ms intervall*/) {
            @Override
            public void onTick(long leftTimeInMilliseconds) {
                if(mTipsView != null){
                    setContent(leftTimeInMilliseconds/1000+"");
                }
            }

            @Override
            public void onFinish() {
                setContent("0");
                dismiss();
            }
        };
        mTimer.start();
    }

    private void setContent(String time){
        try {
            if (mTipsView != null && !TextUtil.isEmpty(mContent)) {
                // Each "%s" in the content is replaced by the seconds left and brace segments are
                // colored; an exception here is printed and the text left as it was.
                mTipsView.updateContent(highlight(mContent.replace("%s",time)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void addTipsView(int x,int y,int width,int height){
        TipsView tipsView = mTipsView;
            /**
             * get the FrameLayout's params for the tips view
             */
            FrameLayout.LayoutParams tipsViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Placement goes through margins: the left and top margins are the computed point plus
            // the TipsView's own margins.
            tipsViewParams.setMargins(x + tipsView.getLeftMargin(),
                    y + tipsView.getTopMargin(),
                    tipsView.getRightMargin(),
                    tipsView.getBottomMargin());
            mTipsContainer.addView(tipsView, tipsViewParams);
    }

    private void addCicleView(int x,int y,int width,int height){
            // Each call builds a new ring view; updateCicleView later moves this instance.
            mCircleImageView = new ImageView(mContext);
            mCircleImageView.setImageResource(R.drawable.tips_guide_ring);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,height);
            params.setMargins(x,y,0,0);
            mTipsContainer.addView(mCircleImageView,params);
    }

    /**
     * clear all the views from the container and stop the timer
     */
    @Override
    public void dismiss() {
        // isRemoved makes dismiss idempotent, so the timer finish, the exit animation and callers
        // may all reach it safely.
        if(isRemoved){
            return;
        }

        if(mAnchor != null){
            mAnchor.removeOnLayoutChangeListener(mOnLayoutChangeListener);
        }

        removeGlobleChangeListener();
        isRemoved = true;

        if(mTipsContainer != null) {
            // Clearing the container takes out the line, ring and text view together.
            mTipsContainer.clear();
        }

        if(mTimer != null){
            mTimer.cancel();
        }
        mTimer = null;
    }

    public static CharSequence highlight(String search) {
        //计算出需要高亮字符的位置
        Matcher findMatcher = Pattern.compile(regularExpression).matcher(search);
        // Matches are pushed onto a stack and handled from last to first, so deleting braces near
        // the end never shifts the offsets of earlier matches.
        Stack<Point> pointStack = new Stack<>();
        while (findMatcher.find()) {
            pointStack.push(new Point(findMatcher.start(), findMatcher.end()));
        }
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(search);
        int mColor = Color.parseColor("#FC9153");
        while (pointStack.size() > 0) {
            Point point = pointStack.pop();
            // For "a{bc}d" the match is start 1, end 5: deleting index 1 gives "abc}d", deleting
            // index 3 removes the closing brace giving "abcd", and the span covers 1 to 3, which
            // is "bc".
            spannableBuilder.delete(point.x, point.x + 1);
            spannableBuilder.delete(point.y - 2, point.y - 1);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mColor);
            spannableBuilder.setSpan(colorSpan, point.x, point.y - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableBuilder;
    }
}
