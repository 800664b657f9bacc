/*
 * Shows a preview where a ball is dragged along a horizontal track to pick one of three message
 * text sizes. `initViews` starts by reading the saved style and setting the sample messages to 16,
 * 18 or 20 sp. It also docks the ball at the left, centre or right. While the finger moves, the
 * ball is laid out by hand, clamped inside the track. On release, the ball's centre picks a size,
 * which is stored through `TeamContext` and shown at once. The ball is then re-docked with new
 * layout params.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cynolio.droid.b.EventMessage;
import com.cynolio.droid.c.BaseEventFragment;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.config.TextSizeStyle;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.business.SettingJumpInterface;
import com.didichuxing.rainbow.utils.AppUtils2;

public class SizeSettingFragment extends BaseEventFragment implements View.OnClickListener{
    @Bind(R.id.size_normal)
    View normalView;
    @Bind(R.id.size_medium)
    View mediumView;
    @Bind(R.id.size_large)
    View largeView;
    @Bind(R.id.change_size_ball)
    ImageView ball;
    @Bind(R.id.rl_size)
    RelativeLayout sizeLayout;
    @Bind(R.id.me_message)
    TextView meMessage;
    @Bind(R.id.you_message)
    TextView youMessage;
    @Bind(R.id.size_road)
    View sizeRoad;

    /**
     * Last raw screen X of the finger, updated on each down and move, so each move shifts the ball
     * only by the distance since the previous event.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Style read from `TeamContext` at start. It stays null if there is no current context.
     */
    private TextSizeStyle textSizeStyle;
    public SettingJumpInterface jumpInterface;

    public void setJumpInterface(SettingJumpInterface jumpInterface) {
        this.jumpInterface = jumpInterface;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        ball.setOnClickListener(this);
        sizeLayout.setOnClickListener(this);
        initTextSize();
        // Moves only the ball's laid-out position while dragging; its layout params are replaced
        // only after release.
        ball.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY();
                }

                //当手指正在滑动时
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Both edges shift by the same offset and are then clamped to the track,
                    // keeping the width. Example: track 1000 px, ball 132 px with left 850: a +50
                    // move gives 900..1032, which clamps to 868..1000.
                    float offsetRawX = motionEvent.getRawX() - lastRawX;
                    float offsetX = view.getLeft() + offsetRawX;
                    float offsetX2 = view.getRight() + offsetRawX;
                    if(offsetX < 0){
                        offsetX = 0;
                        offsetX2 = 0 + view.getWidth();
                    }
                    if(offsetX2 > sizeLayout.getMeasuredWidth()){
                        offsetX2 = sizeLayout.getMeasuredWidth();
                        offsetX = offsetX2 - view.getWidth();
                    }

                    view.layout((int) offsetX, view.getTop(), (int) offsetX2, view.getBottom());

                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY();
                }

                //当手指抬起时
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Integer arithmetic on the ball centre, measured from a 20 dp inset, against
                    // quarters of the track minus both insets. Example: 20 dp = 60 px, track 1080,
                    // ball 132: quarter = 240. A ball at left 0 has centre 6, so NORMAL. A ball at
                    // left 474 has centre 480, which falls between 240 and 720, so MEDIUM.
                    if(view.getLeft() - AppUtils2.dp2px(getContext(),20) + (view.getWidth() / 2) <=
                            (sizeLayout.getMeasuredWidth() - AppUtils2.dp2px(getContext() , 20) * 2) / 4) {
                        applyTextSize(TextSize.NORMAL);
                        alignBallLeft();
                    }else if(view.getLeft() - AppUtils2.dp2px(getContext(),20) + (view.getWidth() / 2) >
                            (sizeLayout.getMeasuredWidth() - AppUtils2.dp2px(getContext() , 20) * 2) / 4 &&
                            view.getLeft() - AppUtils2.dp2px(getContext(),20) + (view.getWidth() / 2) <=
                            (sizeLayout.getMeasuredWidth() - AppUtils2.dp2px(getContext() , 20) * 2) / 4 * 3){
                        applyTextSize(TextSize.MEDIUM);
                        alignBallCenter();
                    }else{
                        applyTextSize(TextSize.LARGE);
                        alignBallRight();
                    }
                }
                // Returning false lets the ball's own touch handling run too, so its click
                // listener still receives the gesture.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_size_setting;
    }

    @Override
    public void onEventComing(EventMessage eventMessage) {

    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            default:
                break;
        }
    }

    /**
     * With no current context or no saved style, falls back to the 16 sp, left-docked state. A
     * non-null style outside the three cases changes nothing.
     */
    private void initTextSize(){
        if(TeamContext.current() != null){
            textSizeStyle = TeamContext.current().getLocaleTextSizeStyle();
        }
        if(textSizeStyle != null) {
            switch (textSizeStyle) {
                case NORMAL:
                    setMessageTextSize(16);
                    alignBallLeft();
                    break;
                case MEDIUM:
                    setMessageTextSize(18);
                    alignBallCenter();
                    break;
                case LARGE:
                    setMessageTextSize(20);
                    alignBallRight();
                    break;
                default:
                    break;
            }
        }else{
            setMessageTextSize(16);
            alignBallLeft();
        }
    }

    /**
     * Stores the choice and updates the preview only when a `TeamContext` exists. Otherwise the
     * ball stays where the finger left it.
     */
    private void applyTextSize(TextSize textSize) {
        if(TeamContext.current() != null) {
            switch (textSize){
                case NORMAL:
                    TeamContext.current().updateTextStyle(TextSizeStyle.NORMAL);
                    setMessageTextSize(16);
                    alignBallLeft();
                    break;
                case MEDIUM:
                    TeamContext.current().updateTextStyle(TextSizeStyle.MEDIUM);
                    setMessageTextSize(18);
                    alignBallCenter();
                    break;
                case LARGE:
                    TeamContext.current().updateTextStyle(TextSizeStyle.LARGE);
                    setMessageTextSize(20);
                    alignBallRight();
                default:
                    break;
            }

        }
    }

    /**
     * Both sample bubbles always share the same size, in sp, since `setTextSize(int)` uses scaled
     * pixels.
     */
    private void setMessageTextSize(int size){
        meMessage.setTextSize(size);
        youMessage.setTextSize(size);
    }

    /**
     * Each align method builds fresh 44 dp square params with a single rule. Earlier rules are
     * dropped, and the manual `layout()` position from dragging is overridden on the next layout
     * pass.
     */
    private void alignBallLeft(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils2.dp2px(getContext(),44), AppUtils2.dp2px(getContext(),44));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ball.setLayoutParams(layoutParams);
    }

    private void alignBallCenter(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils2.dp2px(getContext(),44), AppUtils2.dp2px(getContext(),44));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ball.setLayoutParams(layoutParams);
    }

    private void alignBallRight(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppUtils2.dp2px(getContext(),44), AppUtils2.dp2px(getContext(),44));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ball.setLayoutParams(layoutParams);
    }

    /**
     * Internal choice from the drag gesture, mapped one to one onto the stored `TextSizeStyle` in
     * `applyTextSize`.
     */
    enum TextSize {
        NORMAL,
        MEDIUM,
        LARGE
    }
}
