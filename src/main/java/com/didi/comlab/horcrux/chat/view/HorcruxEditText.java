/*
 * An edit text that caps the length of text inserted through insertText and can insert a chunk as
 * one unit that a single backspace removes whole. insertTextAsWhole tags the chunk with a private
 * WholeSpan marker and then goes through insertText, which checks the limit and replaces the
 * current selection. Backspace is caught in three places: hardware onKeyDown, the soft keyboard's
 * sendKeyEvent, and deleteSurroundingText(1, 0) on the wrapped InputConnection. Each path acts
 * only with a collapsed cursor; onDeleteWhole then removes a span that ends at the cursor and
 * reports its text to the listener first. If no span ends there, normal deletion goes ahead.
 */
package com.didi.comlab.horcrux.chat.view;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.Toast;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.core.log.Herodotus;

public class HorcruxEditText extends AppCompatEditText {

    public interface DeleteWholeListener {
        void onDeleteWhole(String text);
    }

    /**
     * Public and also set through setOnDeleteWholeListener; it may stay null, so onDeleteWhole
     * checks it before each call.
     */
    public DeleteWholeListener onDeleteWholeListener;
    /**
     * Read from an integer resource in every constructor; only insertText compares against it.
     */
    private int mMaxMessageTextLength;

    public HorcruxEditText(Context context) {
        super(context);
        mMaxMessageTextLength = getContext().getResources().getInteger(R.integer.horcrux_chat_max_message_text_length);
    }

    public HorcruxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxMessageTextLength = getContext().getResources().getInteger(R.integer.horcrux_chat_max_message_text_length);
    }

    public HorcruxEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxMessageTextLength = getContext().getResources().getInteger(R.integer.horcrux_chat_max_message_text_length);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the framework's connection as mutable so soft keyboard deletes reach the
        // whole-span logic before the default handling.
        return new BearyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    /**
     * Rejects empty text with a warning, and rejects text over the limit with a toast; it never
     * truncates, so nothing is inserted in either case.
     */
    public void insertText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            Herodotus.INSTANCE.w("Error inserting text: can't be empty.");
            return;
        }
        // Counts the current length minus any selected text the insert would replace.
        // With a limit of 10, 8 chars present and 2 selected, a 3-char insert is accepted.
        if (getText().length() - Math.abs(getSelectionEnd() - getSelectionStart()) + text.length() > mMaxMessageTextLength) {
            Toast.makeText(getContext(), R.string.horcrux_chat_input_out_of_limit, Toast.LENGTH_SHORT).show();
            return;
        }

        Editable editable = getEditableText();
        if (editable == null) {
            return;
        }

        int start = getSelectionStart();
        int end = getSelectionEnd();

        // A negative selection index means the field has no cursor, so there is nowhere to insert.
        if (start < 0 || end < 0) {
            Herodotus.INSTANCE.e("Error inserting text: focus not in edit text.");
            return;
        }

        // The selection can be reversed when the anchor comes after the moving end; swapping gives
        // replace an ascending range.
        if (start > end) {
            int temp = start;
            start = end;
            end = temp;
        }

        int length = text.length();
        editable.replace(start, end, text);
        // Puts the cursor right after the new text: with start 3 and a 4-char insert, the cursor
        // lands at 7.
        setSelection(start + length);
    }

    public void insertTextAsWhole(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            Herodotus.INSTANCE.e("Error inserting text as whole: can't be empty.");
            return;
        }
        int length = text.length();
        SpannableString ss = new SpannableString(text);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge out of the span, so only
        // the inserted chunk is deleted as a unit.
        ss.setSpan(new WholeSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertText(ss);
    }

    /**
     * True only when a cursor exists and no range is selected.
     */
    public boolean collapsed() {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        return start >= 0 && end >= 0 && start == end;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit order means onDeleteWhole runs only for DEL with a collapsed cursor; when
        // it finds no span, the key falls through to the default handling.
        return event.getKeyCode() == KeyEvent.KEYCODE_DEL && collapsed() && onDeleteWhole() || super.onKeyDown(keyCode, event);
    }

    private boolean onDeleteWhole() {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        Editable editable = getEditableText();
        if (editable != null) {
            // With start equal to end, getSpans returns spans touching the cursor; only a span
            // ending exactly there counts. For a span over 2..6 with the cursor at 6, one
            // backspace deletes all four characters, and a cursor at 4 deletes normally.
            for (WholeSpan span : editable.getSpans(start, end, WholeSpan.class)) {
                int spanEnd = editable.getSpanEnd(span);
                if (spanEnd == start) {
                    int spanStart = editable.getSpanStart(span);
                    if (onDeleteWholeListener != null) {
                        // The listener gets the span's text before it is deleted.
                        onDeleteWholeListener.onDeleteWhole(editable.subSequence(spanStart, spanEnd).toString());
                    }
                    editable.delete(spanStart, spanEnd);

                    // Only the first matching span is removed per key press.
                    return true;
                }
            }
        }

        return false;
    }

    public void setOnDeleteWholeListener(DeleteWholeListener onDeleteWholeListener) {
        this.onDeleteWholeListener = onDeleteWholeListener;
    }

    /**
     * Marker with no state; only its type is used to find chunks inserted as a whole.
     */
    private static class WholeSpan {
    }

    private class BearyInputConnection extends InputConnectionWrapper {

        // Routes soft-keyboard delete events through the whole-span deletion
        BearyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN is tested, so the matching up event passes through to the wrapped
            // connection unchanged.
            return event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && collapsed() && onDeleteWhole() || super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Keyboards that delete via surrounding text remove one character before the cursor.
            return beforeLength == 1 && afterLength == 0 && collapsed() && onDeleteWhole() || super.deleteSurroundingText(beforeLength, afterLength);
        }
    }


}
