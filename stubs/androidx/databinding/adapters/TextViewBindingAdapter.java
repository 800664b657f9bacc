// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not
// served): the adapter that the generated bindings call for android:text.
package androidx.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
  /** Leaves the view alone when its text reads the same, so an edit keeps its cursor. */
  public static void setText(TextView view, CharSequence text) {
    CharSequence old = view.getText();
    if (text == old || (text == null && old.length() == 0)) {
      return;
    }
    if (text != null && old != null && text.toString().equals(old.toString())
        && !(text instanceof android.text.Spanned)) {
      return;
    }
    view.setText(text);
  }
}
