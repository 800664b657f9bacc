// Stand-in for razerdp.basepopup.BasePopupWindow of BasePopup 2.x (only 3.x is served, without
// onCreateContentView): a popup over android.widget.PopupWindow whose content the subclass makes
// in onCreateContentView (called by this constructor), shown below an anchor with the show
// animation and closed with the dismiss animation.
package razerdp.basepopup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
  private final Context context;
  private final View contentView;
  private final PopupWindow popup;
  private Animation showAnimation;
  private Animation dismissAnimation;
  private int gravity = Gravity.NO_GRAVITY;

  public BasePopupWindow(Context context) {
    this.context = context;
    contentView = onCreateContentView();
    popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popup.setOnDismissListener(this::onDismiss);
  }

  public abstract View onCreateContentView();

  public Context getContext() {
    return context;
  }

  public void setPopupGravity(int gravity) {
    this.gravity = gravity;
  }

  public void setWidth(int width) {
    popup.setWidth(width);
  }

  public void setHeight(int height) {
    popup.setHeight(height);
  }

  public void setShowAnimation(Animation animation) {
    showAnimation = animation;
  }

  public void setDismissAnimation(Animation animation) {
    dismissAnimation = animation;
  }

  /** Touches outside pass to the screen below and leave the popup open when touchable. */
  public void setOutSideTouchable(boolean touchable) {
    popup.setOutsideTouchable(!touchable);
    popup.setFocusable(!touchable);
  }

  public void setAlignBackground(boolean alignBackground) {
    // the popup has no dimmed background to align
  }

  public void showPopupWindow(View anchor) {
    if (anchor == null) {
      return;
    }
    popup.showAsDropDown(anchor, 0, 0, gravity);
    if (showAnimation != null) {
      contentView.startAnimation(showAnimation);
    }
  }

  public boolean isShowing() {
    return popup.isShowing();
  }

  public void dismiss() {
    if (dismissAnimation != null && popup.isShowing()) {
      dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
        }

        @Override public void onAnimationEnd(Animation animation) {
          popup.dismiss();
        }

        @Override public void onAnimationRepeat(Animation animation) {
        }
      });
      contentView.startAnimation(dismissAnimation);
    } else {
      popup.dismiss();
    }
  }

  public void onDismiss() {
  }
}
