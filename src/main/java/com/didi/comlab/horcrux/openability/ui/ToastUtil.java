package com.didi.comlab.horcrux.openability.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.c_2;
import com.bumptech.glide.request.a.i;
import com.bumptech.glide.request.b.b_2;
import com.didi.comlab.horcrux.openability.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Static toast helper whose settings are process-wide. Values from setGravity, setBgColor,
 * setBgResource, setMessageColor and setView stay in force for every later toast until changed.
 * init must run before any show call, because every path reads appContext.
 */
public class ToastUtil {

  /**
   * Bound to the main looper so the Safe variants can be called from any thread. The toast is then
   * built and shown on the main thread.
   */
  private static final Handler sHandler = new Handler(Looper.getMainLooper());
  /**
   * Marks "no custom color". show applies backgroundColor or messageColor only when it differs
   * from this, so this exact value can't be chosen as a real color.
   */
  private static final int DEFAULT_COLOR = 301989888;
  private static int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
  private static int xOffset = 0;
  private static Toast sToast;
  private static int yOffset = 0;
  private static int backgroundColor = DEFAULT_COLOR;
  /**
   * -1 means no background resource. When one is set, it wins over backgroundColor.
   */
  private static int bgResource = -1;
  private static int messageColor = DEFAULT_COLOR;
  /**
   * Held weakly, so once the view is collected, show falls back to a plain text toast.
   */
  private static WeakReference<View> sViewWeakReference;
  private static Context appContext = null;

  private ToastUtil() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * @param context Context
   */
  public static void init(Context context) {
    appContext = context;
    // Converts 64 dp to pixels and overwrites any yOffset set earlier by setGravity. At density
    // 2.0 this is 64 * 2 + 0.5 = 128.5, cast to 128 px; the +0.5 rounds to the nearest pixel.
    final float scale = appContext.getResources().getDisplayMetrics().density;
    // in dip
    yOffset = (int) (64 * scale + 0.5);
  }

  /**
   * 设置吐司位置
   *
   * @param gravity  对齐方式
   * @param xOffset  相对 X 轴的偏移
   * @param yOffset  相对 Y 轴的偏移
   */
  public static void setGravity(final int gravity, final int xOffset, final int yOffset) {
    ToastUtil.gravity = gravity;
    ToastUtil.xOffset = xOffset;
    ToastUtil.yOffset = yOffset;
  }

  /**
   * 自定义 Toast 视图, 以弱引用保存
   *
   * @param layoutId 资源 ID
   */
  public static void setView(final int layoutId) {
    // Inflated with no parent, so layout params on the layout's root are not applied.
    LayoutInflater inflate = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    sViewWeakReference = new WeakReference<>(inflate.inflate(layoutId, null));
  }

  /**
   * 自定义 Toast 视图, 以弱引用保存
   *
   * @param view 吐司视图
   */
  public static void setView(final View view) {
    // Passing null clears the custom view, and later toasts use the default text layout again.
    sViewWeakReference = view == null ? null : new WeakReference<>(view);
  }

  /**
   * 获取当前 Toast 的 View
   *
   * @return {@link View}
   */
  public static View getView() {
    // Prefers the custom view if it is still alive. Otherwise it returns the last toast's view, or
    // null after cancel or before any toast.
    if (sViewWeakReference != null) {
      View temp = sViewWeakReference.get();
      if (temp != null) {
        return temp;
      }
    }
    if (sToast != null) {
      return sToast.getView();
    }

    return null;
  }

  /**
   * 设置背景颜色
   *
   * @param backgroundColor 颜色值
   */
  public static void setBgColor(final int backgroundColor) {
    ToastUtil.backgroundColor = backgroundColor;
  }

  /**
   * 设置背景资源
   *
   * @param resId 资源 ID
   */
  public static void setBgResource(final int resId) {
    bgResource = resId;
  }

  /**
   * 设置消息颜色
   *
   * @param messageColor 颜色值
   */
  public static void setMessageColor(final int messageColor) {
    ToastUtil.messageColor = messageColor;
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message CharSequence
   */
  public static void showShortSafe(final CharSequence message) {
    // The toast appears asynchronously, after this method returns.
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message int
   */
  public static void showShortSafe(final int message) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message int
   * @param args    Object
   */
  public static void showShortSafe(final int message, final Object... args) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_SHORT, args);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message String
   * @param args    Object
   */
  public static void showShortSafe(final String message, final Object... args) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_SHORT, args);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message CharSequence
   */
  public static void showLongSafe(final CharSequence message) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message int
   */
  public static void showLongSafe(final int message) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message int
   * @param args    Object
   */
  public static void showLongSafe(final int message, final Object... args) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_LONG, args);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message String
   * @param args    Object
   */
  public static void showLongSafe(final String message, final Object... args) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        show(message, Toast.LENGTH_LONG, args);
      }
    });
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message CharSequence
   */
  public static void showShort(final CharSequence message) {
    show(message, Toast.LENGTH_SHORT);
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message int
   */
  public static void showShort(final int message) {
    show(message, Toast.LENGTH_SHORT);
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message int
   * @param args    Object
   */
  public static void showShort(final int message, final Object... args) {
    show(message, Toast.LENGTH_SHORT, args);
  }

  /**
   * {@link Toast#LENGTH_SHORT}
   *
   * @param message String
   * @param args    Object
   */
  public static void showShort(final String message, final Object... args) {
    show(message, Toast.LENGTH_SHORT, args);
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message CharSequence
   */
  public static void showLong(final CharSequence message) {
    show(message, Toast.LENGTH_LONG);
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message int
   */
  public static void showLong(final int message) {
    show(message, Toast.LENGTH_LONG);
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message int
   * @param args    Object
   */
  public static void showLong(final int message, final Object... args) {
    show(message, Toast.LENGTH_LONG, args);
  }

  /**
   * {@link Toast#LENGTH_LONG}
   *
   * @param message String
   * @param args    Object
   */
  public static void showLong(final String message, final Object... args) {
    show(message, Toast.LENGTH_LONG, args);
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_SHORT}
   *
   * @param layoutId 资源 ID
   */
  public static void showCustomShortSafe(final int layoutId) {
    // Once a custom view is set, it stays set. Later show calls keep using it and ignore their
    // message text until setView(null) is called or the view is collected.
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        setView(layoutId);
        show("", Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_LONG}
   *
   * @param layoutId 资源 ID
   */
  public static void showCustomLongSafe(final int layoutId) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        setView(layoutId);
        show("", Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_SHORT}
   *
   * @param layoutId 资源 ID
   */
  public static void showCustomShort(final int layoutId) {
    setView(layoutId);
    show("", Toast.LENGTH_SHORT);
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_LONG}
   *
   * @param layoutId 资源 ID
   */
  public static void showCustomLong(final int layoutId) {
    setView(layoutId);
    show("", Toast.LENGTH_LONG);
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_SHORT}
   *
   * @param view View
   */
  public static void showCustomShortSafe(final View view) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        setView(view);
        show("", Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_LONG}
   *
   * @param view View
   */
  public static void showCustomLongSafe(final View view) {
    sHandler.post(new Runnable() {
      @Override
      public void run() {
        setView(view);
        show("", Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_SHORT}
   *
   * @param view View
   */
  public static void showCustomShort(final View view) {
    setView(view);
    show("", Toast.LENGTH_SHORT);
  }

  /**
   * 自定义 Toast, {@link Toast#LENGTH_LONG}
   *
   * @param view View
   */
  public static void showCustomLong(final View view) {
    setView(view);
    show("", Toast.LENGTH_LONG);
  }

  private static void show(final int message, final int duration) {
    // toString drops any styling in the text resource.
    show(appContext.getResources().getText(message).toString(), duration);
  }

  private static void show(final int message, final int duration, final Object... args) {
    // The arguments must match the placeholders in the resource string, or String.format throws.
    show(String.format(appContext.getResources().getString(message), args), duration);
  }

  private static void show(final String message, final int duration, final Object... args) {
    show(String.format(message, args), duration);
  }

  private static void show(final CharSequence message, final int duration) {
    // Cancelling first makes a new toast replace the current one instead of queueing behind it.
    cancel();
    boolean isCustom = false;
    if (sViewWeakReference != null) {
      View view = sViewWeakReference.get();
      if (view != null) {
        // Built with new Toast because there is no text. The view has to be set before show.
        sToast = new Toast(appContext);
        sToast.setView(view);
        sToast.setDuration(duration);
        isCustom = true;
      }
    }
    if (!isCustom) {
      // The color is applied as one span covering the whole message.
      if (messageColor != DEFAULT_COLOR) {
        SpannableString spannableString = new SpannableString(message);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(messageColor);
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sToast = Toast.makeText(appContext, spannableString, duration);
      } else {
        sToast = Toast.makeText(appContext, message, duration);
      }
    }
    // The background goes on whichever view the toast holds, custom or default. A background
    // resource takes precedence over a background color.
    View toastView = sToast.getView();
    if (bgResource != -1) {
      toastView.setBackgroundResource(bgResource);
    } else if (backgroundColor != DEFAULT_COLOR) {
      toastView.setBackgroundColor(backgroundColor);
    }
    // The stored gravity and offsets apply to custom toasts as well as text ones.
    sToast.setGravity(gravity, xOffset, yOffset);
    sToast.show();
  }

  /**
   * Always uses the view_toast layout and centers it, keeping only the stored x and y
   * offsets. The color and background settings are not applied.
   */
  public static void showErrorInfo(CharSequence cs) {
    cancel();
    Context context = appContext;
    if (sToast == null) {
      sToast = Toast.makeText(context, cs, Toast.LENGTH_SHORT);
    }
    View layout = LayoutInflater.from(context)
        .inflate(R.layout.view_toast, null);
    TextView tv = layout.findViewById(R.id.tv_input);
    tv.setText(cs);
    sToast.setView(layout);
    sToast.setGravity(Gravity.CENTER, xOffset, yOffset);
    sToast.show();
  }

  /**
   * Clearing sToast means getView returns null afterwards unless a custom view is still held.
   */
  public static void cancel() {
    if (sToast != null) {
      sToast.cancel();
      sToast = null;
    }
  }

  /**
   * Plain short toast that ignores every stored styling and position setting.
   */
  public static void showToast(String info) {
    cancel();
    if (sToast == null) {
      sToast = Toast.makeText(appContext, info, Toast.LENGTH_SHORT);
    }
    sToast.show();
  }

  public static void showToast(int resId) {
    cancel();
    if (sToast == null) {
      sToast = Toast.makeText(appContext, resId, Toast.LENGTH_SHORT);
    }
    sToast.show();
  }

  /**
   * The toast is shown from the load callback, so it appears only after the image file is ready,
   * not when this method returns. It is not kept in sToast, so cancel() does not dismiss it.
   */
  public static void showCustomToast(final Context context, String url) {
    View layout = LayoutInflater.from(context)
        .inflate(R.layout.view_custome_toast
            , null);
    final ImageView imageView = layout.findViewById(R.id.ivImage);
    c_2.c(context).download(url).into(new i<File>() {
      @Override
      public void onResourceReady(File resource, b_2<? super File> transition) {
        c_2.c(context).load_6(resource)
            .into(imageView);

        // Built with appContext, while the layout was inflated from the caller's context.
        Toast toast = new Toast(appContext);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();
      }
    });

  }
}
