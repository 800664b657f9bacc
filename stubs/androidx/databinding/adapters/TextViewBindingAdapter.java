// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters, not
// served): the adapters that the generated bindings call for android:text and the compound
// drawables.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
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

  /** Puts the drawable above the text, keeping the other three sides. */
  public static void setDrawableTop(TextView view, Drawable drawable) {
    sizeToIntrinsic(drawable);
    Drawable[] d = view.getCompoundDrawables();
    view.setCompoundDrawables(d[0], drawable, d[2], d[3]);
  }

  /** Puts the drawable after the text (right in left-to-right), keeping the other three sides. */
  public static void setDrawableEnd(TextView view, Drawable drawable) {
    sizeToIntrinsic(drawable);
    Drawable[] d = view.getCompoundDrawablesRelative();
    view.setCompoundDrawablesRelative(d[0], d[1], drawable, d[3]);
  }

  private static void sizeToIntrinsic(Drawable drawable) {
    if (drawable != null) {
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
  }
}
