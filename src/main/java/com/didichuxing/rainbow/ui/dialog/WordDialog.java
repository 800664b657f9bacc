/*
 * Shows a popup with a title and scrolling content from CrossPopupContents, where tapping the
 * title row, or tapping the content without dragging, opens the popup's link. Opening the link
 * also sends click tracking requests and an analytics event, while the close icon only notifies
 * the CloseListener set by the caller, leaving dismissal to it.
 */
package com.didichuxing.rainbow.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.model.CrossPopupInfo;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.OmegaTracker;

import didi.com.dicommon.util.StringUtil2;

public class WordDialog extends Dialog implements View.OnClickListener {

  private TextView titleView;
  private TextView contentView;
  private ImageView closeImage;
  private LinearLayout titleLayout;

  private Context context;
  private CrossPopupInfo.CrossPopupContents contents;

  private CloseListener closeListener;

  public WordDialog(Context context, int theme, CrossPopupInfo.CrossPopupContents contents) {
    super(context, theme);
    this.context = context;
    this.contents = contents;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_word_dialog);
    // bindViews has to come before fillContent and setListeners, which use the views it looks up.
    bindViews();
    fillContent();

    setListeners();
  }

  private void bindViews() {
    titleView = (TextView) findViewById(R.id.word_dialog_title);
    contentView = (TextView) findViewById(R.id.word_dialog_content);
    contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    closeImage = (ImageView) findViewById(R.id.word_dialog_close_img);
    titleLayout = (LinearLayout) findViewById(R.id.word_dialog_title_layout);
  }

  private void fillContent() {
    if (titleView != null) {
      titleView.setText(contents.title);
    }
    if (contentView != null) {
      contentView.setText(contents.content);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.word_dialog_close_img:
        if (closeListener != null) {
          closeListener.onClose();
        }
        break;
      case R.id.word_dialog_title_layout:
        openLink();
        break;
      default:
        break;
    }
  }

  /**
   * Coordinates of the last ACTION_DOWN on the content, compared at ACTION_UP to tell a tap from a
   * scroll.
   */
  private int touchDownX;
  private int touchDownY;

  @SuppressLint("ClickableViewAccessibility")
  private void setListeners() {
    titleLayout.setOnClickListener(this);
    closeImage.setOnClickListener(this);

    //内容区域轻点（未滑动）时打开链接
    contentView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            touchDownX = x;
            touchDownY = y;
            break;
          case MotionEvent.ACTION_UP:
            // A tap means under 5 pixels of movement on both axes: down at (100, 200) and up at
            // (103, 198) gives 3 and 2 and opens the link, while up at (100, 210) gives 10 and
            // does not.
            if (Math.abs(x - touchDownX) < 5 && Math.abs(y - touchDownY) < 5) {
              openLink();
            }
            break;
          default:
            break;
        }
        // Returning false leaves the event to the TextView, so ScrollingMovementMethod still
        // scrolls the content.
        return false;
      }
    });

    // Touches outside the dialog do not cancel it.
    setCanceledOnTouchOutside(false);
  }

  void setCloseListener(CloseListener closeListener) {
    this.closeListener = closeListener;
  }

  private void openLink() {
    // Without a link nothing happens, including no tracking.
    if (!StringUtil2.isEmpty(contents.link)) {
      HybridRouter.open(context, contents.link);
      FileDownloader.getInstance().sendTrackingRequests(contents.clickTrackUrls);
      OmegaTracker.trackResourceEvent(2, contents.logData);
    }
  }

  interface CloseListener {
    void onClose();
  }
}
