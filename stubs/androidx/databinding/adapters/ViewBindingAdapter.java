// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (databinding-adapters, not
// served): the adapters that the generated bindings call for android:background and for
// android:onClick with android:clickable.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
  public static void setBackground(View view, Drawable drawable) {
    view.setBackground(drawable);
  }

  public static void setOnClick(View view, View.OnClickListener clickListener, boolean clickable) {
    view.setOnClickListener(clickListener);
    view.setClickable(clickable);
  }
}
