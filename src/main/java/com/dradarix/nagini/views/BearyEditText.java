/*
 * An EditText that deletes a whole marked span with one backspace when the caret sits right after
 * it. Hardware keys arrive through onKeyDown, and soft keyboard key events through the wrapped
 * InputConnection from onCreateInputConnection. Both paths call deleteSpanBeforeCursor and fall
 * back to default handling when it returns false.
 */
package com.dradarix.nagini.views;

import android.content.Context;
import androidx.appcompat.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public class BearyEditText extends AppCompatEditText {
  public BearyEditText(Context context) {
    super(context);
  }

  public BearyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BearyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    InputConnection ic = super.onCreateInputConnection(outAttrs);
    // Wrapping the connection sends soft keyboard delete key events through the span check; false
    // is the wrapper's mutable flag.
    return new DeleteKeyInputConnection(ic, false);
  }

  public boolean isCursorCollapsed() {
    final int start = getSelectionStart();
    final int end = getSelectionEnd();
    // Both ends are negative when there is no selection, so this is true only for a real caret
    // with nothing selected.
    return start >= 0 && end >= 0 && start == end;
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The order of checks matters. A span is removed only for a delete key with a caret, and if
    // one is removed the event is consumed; otherwise the default delete runs.
    return (event.getKeyCode() == KeyEvent.KEYCODE_DEL && isCursorCollapsed() && deleteSpanBeforeCursor())
        || super.onKeyDown(keyCode, event);
  }

  private boolean deleteSpanBeforeCursor() {
    final int cursor = getSelectionStart();
    final int end = getSelectionEnd();
    final Editable text = getEditableText();
    if (text != null) {
      // With a caret, start and end are equal, so this finds SpanMarker spans touching the caret.
      // Only the first one that ends exactly at the caret is deleted. Example: in "hi @bob" with a
      // span over 3..7 and the caret at 7, the text becomes "hi ".
      SpanMarker[] spans = text.getSpans(cursor, end, SpanMarker.class);
      for (SpanMarker span : spans) {
        int spanEnd = text.getSpanEnd(span);
        if (spanEnd == cursor) {
          int spanStart = text.getSpanStart(span);
          text.delete(spanStart, spanEnd);
          return true;
        }
      }
    }
    return false;
  }

  private static class SpanMarker {
  }

  private class DeleteKeyInputConnection extends InputConnectionWrapper {
    public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
      super(target, mutable);
    }

    @Override public boolean sendKeyEvent(KeyEvent event) {
      // Only ACTION_DOWN is checked, so the matching ACTION_UP goes straight to the wrapped
      // connection.
      return (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
          && isCursorCollapsed() && deleteSpanBeforeCursor())
          || super.sendKeyEvent(event);
    }

  }
}
