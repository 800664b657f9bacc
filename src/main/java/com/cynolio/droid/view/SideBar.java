/*
 * A vertical index bar that draws a column of labels and reports which one a finger is on. The
 * labels come from items, or from LETTERS when items is empty, and each takes an equal share of
 * the height. dispatchTouchEvent turns the touch y into an index, stores it in selectedIndex, sets
 * touching so the background is tinted, and calls the listener. onDraw paints the selected label
 * red. Release or cancel clears both and calls onTouchReleased.
 */
package com.cynolio.droid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏, 单击/滑动来选择字母. 当前索引的文本颜色会发生变化
 */
public class SideBar extends View {

    private boolean touching;
    // 默认索引: "群" 加 26个字母
    public static String[] LETTERS = { "群", "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    private OnChooseLetterChangedListener listener;
    /**
     * 画笔
     */
    private Paint paint = new Paint();
    // 选中
    private int selectedIndex = -1;

    /**
     * 侧边栏数据对象 如果不赋值,LETTERS的值会显示出来
     */
    private List<String> items = new ArrayList<String>();
    
    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * The list is stored as given, so later changes to it show on the next draw; an empty list
     * falls back to LETTERS.
     */
    public void setData(List<String> data){
    	items = data;
    	invalidate();
    }

    // 绘制
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 触摸时改变背景颜色.
        if(touching){
        	canvas.drawColor(Color.parseColor("#99FFFFFF"));
		}
        
        int height = getHeight();
        int width = getWidth();
        int singleHeight = 0;
        // Row height is the view height divided by the label count, in whole pixels: with 540
        // pixels and the 27 default labels, each row is 20 pixels.
        int max = items.isEmpty()?LETTERS.length:items.size();
        singleHeight = height / max;
        
        int paddingtop = 4;
        
        for (int i = 0; i < max; i++) {
            // 设置字体
        	Typeface type = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        	paint.setTypeface(type);
            // 设置字体颜色
        	paint.setColor(Color.parseColor("#999999"));
            paint.setAntiAlias(true);
            // 设置字体大小
            paint.setTextSize(24f);
            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#FF2828"));
                paint.setFakeBoldText(true);
            } 
            //获取字符,没有数据的情况下有默认值
            String str = items.isEmpty()?LETTERS[i]:items.get(i);
            float xPos = width / 2 - paint.measureText(str) / 2;
            // The baseline sits at the bottom of the entry's row minus 4 pixels. For entry 0 with
            // 20-pixel rows, this is y = 16.
            float yPos = singleHeight * i + singleHeight- paddingtop;
            canvas.drawText(str, xPos, yPos, paint);
            // reset clears the selected color and fake bold so the next label starts from the
            // defaults set at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	 int max = items.isEmpty()?LETTERS.length:items.size();
        final int action = event.getAction();
        // y maps proportionally to a row: with 27 labels on a 540-pixel bar, y = 45 gives 45 / 540
        // * 27 = 2.25, so index 2; touches below the bar give max or more and are ignored below.
        final float y = event.getY();
        final int oldChoose = selectedIndex;
        // 根据y坐标得到选中的索引值
        final int c = (int) (y / getHeight() * max);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        	touching = true ;
            // The listener is only called when the row changes, and nothing is selected or redrawn
            // while no listener is set.
            if (oldChoose != c && listener != null) {
                if (c > -1 && c < max) {
                	String str = items.isEmpty()?LETTERS[c]:items.get(c);
                    listener.onLetterChanged(str);
                    selectedIndex = c;
                    //触发onDraw->绘制组件
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:        	
            if (oldChoose != c && listener != null) {
                if (c > -1 && c < max) {
                	String str = items.isEmpty()?LETTERS[c]:items.get(c);
                    listener.onLetterChanged(str);
                    selectedIndex = c;
                    invalidate();
                }
            }

            break;

        // Lifting the finger or a cancelled gesture clears the selection and the background tint.
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        	touching = false;
            selectedIndex = -1;
            if(listener != null){
            	listener.onTouchReleased();
            }
            invalidate();
            break;
        }
        // Returning true claims every event, so the view keeps getting the rest of the gesture and
        // this override never calls onTouchEvent.
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return super.onTouchEvent(event);
    }

    /**
     * 设置字母选择变化的监听
     */
    public void setOnTouchingLetterChangedListener(OnChooseLetterChangedListener onTouchingLetterChangedListener) {
        this.listener = onTouchingLetterChangedListener;
    }

    // 接口
    public interface OnChooseLetterChangedListener {
        void onLetterChanged(String str);
        void onTouchReleased();
    }
}
