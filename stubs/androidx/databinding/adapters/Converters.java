// Stand-in for androidx.databinding.adapters.Converters (databinding-adapters, not served): the
// conversion that the generated bindings call where a colour is bound to a drawable attribute.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
  public static ColorDrawable convertColorToDrawable(int color) {
    return new ColorDrawable(color);
  }
}
