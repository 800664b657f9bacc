/*
 * Rewrites its own text during each draw so it fits the view width without changing the font size.
 * onDraw hands the current text and width to drawText, which works in one of two modes chosen by
 * the isLightCard XML attribute. The default mode cuts the end and appends "...", while light-card
 * mode splits long text over two lines near brackets and shortens the second line in the middle.
 * Each setText inside drawText causes another draw, and in light-card mode that later draw only
 * notifies the listener, because checkMark is no longer -1.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didichuxing.map.maprouter.sdk.R;

/**
 * 根据View的宽度自动切换显示的文字内容, 不改变字体的大小,到省略号时止
 */
public class AutoFitTextView extends TextView {
    private Paint paint;
    private boolean lightCard = false;//是否启用两行截断模式
    /**
     * Stays -1 until the first light-card pass decides the layout; setting new text from outside
     * does not reset it, so only setCheckMark(-1) forces a new split.
     */
    private int checkMark = -1;//文字处理标志：-1 为初始化，0 表示单行，1 表示多行
    private OnTextDrawDownListener listener;
    /**
     * Smallest prefix length that findBreakIndex measures; PRE_CHARATERS is both the offset in its
     * returned index and the count of leading characters abbreviateMiddle never deletes (the first
     * character plus the three dots).
     */
    private static final int MININUM_CHARATERS = 6;
    private static final int PRE_CHARATERS = 4;

    /**
     * Called on light-card draws after the decision is made, with 0 for single-line text or 1 for
     * split text.
     */
    public interface OnTextDrawDownListener{
        void onDrawDown(int mCheckMark);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitText);
        if (a != null) {
            lightCard = a.getBoolean(R.styleable.AutoFitText_isLightCard, false);
            a.recycle();
        }
    }

    public void setDrawDownListener(OnTextDrawDownListener listener) {
        this.listener = listener;
    }

    public void setCheckMark(int checkMark) {
        this.checkMark = checkMark;
    }

    public boolean isLightCard() {
        return lightCard;
    }

    private void drawText(Canvas c, String text, int textWidth) {
        if (textWidth <= 0) {
            return;
        }

        if ((text == null) || (text.length() == 0)) {
            return;
        }

        // A copy of the view's paint, so measurements use the drawn text style.
        paint = new Paint();
        paint.set(this.getPaint());
        // 减去padding值
        textWidth = textWidth - getPaddingLeft() - getPaddingRight();

        float[] widths = new float[text.length()];
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        if (lightCard ) {//需要根据宽度折行并截断文字
            if (checkMark == -1) {
                // Text that already fits stays on one line and is marked 0.
                if (textBounds.width() <= textWidth) {
                    checkMark = 0;
                    setSingleLine(true);
                    setText(text);
                } else {
                    setSingleLine(false);
                    try{
                        if (!TextUtils.isEmpty(text)){
                            // Text shorter than six characters makes findBreakIndex's substring
                            // throw; the catch below then marks 1 and keeps the text unchanged.
                            int breakCharater = findBreakIndex(paint, textWidth, text);
                            StringBuilder stringBuilder = new StringBuilder(text);
                            if (breakCharater != -1 && breakCharater < text.length()) {
                                String preStr = text.substring(0,breakCharater);
                                if (preStr.endsWith("(")){//在左括号前断行
                                    stringBuilder.insert(breakCharater -1,"\n");
                                } else if (preStr.endsWith(")")) {
                                    // preStr ends in ')': if '(' sits three places back, as in
                                    // "(x)", the whole group moves to line two; otherwise the
                                    // newline lands two characters before the break.
                                    if(breakCharater - PRE_CHARATERS + 1 > 0
                                            && text.charAt(breakCharater - PRE_CHARATERS +1) == '('){//括号内容整体移到下一行
                                        stringBuilder.insert(breakCharater - PRE_CHARATERS +1,"\n");
                                    } else {
                                        stringBuilder.insert(breakCharater - 2,"\n");
                                    }
                                } else if (text.charAt(breakCharater) == ')') {//断点处是右括号时前移断点
                                    // A group "(x)" that would straddle the break starts line two
                                    // as a whole; otherwise only the character before ')' moves
                                    // down with it.
                                    if (text.charAt(breakCharater - 2) == '(') {
                                        stringBuilder.insert(breakCharater - 2,"\n");
                                    } else {
                                        stringBuilder.insert(breakCharater - 1,"\n");
                                    }
                                } else {
                                    stringBuilder.insert(breakCharater,"\n");
                                }
                                text = stringBuilder.toString();
                            }

                            //添加中间...
                            int afterWidth = text.indexOf("\n") != -1 ? text.indexOf("\n") : breakCharater;
                            // afterWidth is the newline's index, or the raw break if no newline
                            // was inserted; everything after it is shortened by abbreviateMiddle
                            // to one line's width and then appended back.
                            String afterStr = abbreviateMiddle(paint, textWidth, text.substring(afterWidth+1,text.length()));
                            text = text.substring(0, afterWidth+1) + afterStr;

                            checkMark = 1;
                            setText(text);
                        }
                    } catch (Exception e) {
                        // Any exception from the index arithmetic keeps the text as it stood but
                        // still marks the split done, so the pass is not repeated.
                        checkMark = 1;
                        setText(text);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onDrawDown(checkMark);
                }
            }

        } else{
            // 如果text的宽度大于控件宽度，截断并添加省略号。
            if (textBounds.width() > textWidth) {
                // Tries prefixes of decreasing length plus "..." until one fits; since "..." alone
                // is checked to fit first, right reaching 0 still ends the loop with a result.
                int right = text.length() - 1;
                paint.getTextBounds("...", 0, 3, textBounds);
                if (textBounds.width() >= textWidth) { // 如果省略号的宽度直接大于控件宽度，则匹配到空字符串
                    setText("");
                    return;
                }
                while (right >= 0) {
                    String sub = text.substring(0, right) + "...";
                    paint.getTextBounds(sub, 0, sub.length(), textBounds);
                    if (textBounds.width() <= textWidth) {
                        setText(sub);
                        break;
                    }
                    right--;
                }
            }
        }

    }

    /**
     * Grows a prefix from six characters, measuring each, and stops at the first prefix wider than
     * textWidth or at one character short of the full text. The result is i + 4, the overflowing
     * prefix length minus one: if the 10-character prefix is the first too wide, i ends at 5 and 9
     * is returned.
     */
    private int findBreakIndex(Paint paint, int textWidth, String text) {
        float totalWidth = 0;
        if (!TextUtils.isEmpty(text)) {
            int i = 0;
            String sub;
            do {
                sub = text.substring(0, i + MININUM_CHARATERS);
                totalWidth = paint.measureText(sub);
                i++;
            } while (totalWidth <= textWidth && i + MININUM_CHARATERS < text.length());
            return i + PRE_CHARATERS;
        }
        return -1;
    }

    /**
     * Keeps the first character, inserts "..." after it, then drops the character right after the
     * dots until the string fits or only four characters remain: "ABCDEFG" becomes "A...BCDEFG",
     * then "A...CDEFG", and so on.
     */
    private String abbreviateMiddle(Paint paint , int textWidth , String text) {
        if (!TextUtils.isEmpty(text)) {
            float totalWidth = paint.measureText(text);
            if (totalWidth <= textWidth) {
                return text;
            }
            StringBuilder sub = new StringBuilder(text);
            sub.insert(1,"...");

            while (sub.length() > PRE_CHARATERS && !(paint.measureText(sub.toString())<=textWidth)) {
                sub.delete(PRE_CHARATERS , PRE_CHARATERS + 1);
            }

            return sub.toString();
        }
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after super.onDraw has drawn the current text; any text that drawText replaces
        // appears in the redraw that setText causes.
        drawText(canvas, this.getText().toString(), this.getWidth());
    }

}
