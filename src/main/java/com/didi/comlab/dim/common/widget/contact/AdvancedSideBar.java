/*
 * A vertical index bar that splits its height into equal slices, one for each section. onDraw
 * paints each slice as a centred letter, or as a square drawable for an ImageSection. onTouchEvent
 * maps the finger's y position to a slice index. It reports that index to the listener only when
 * the index changes, keeps the float view visible while the finger is down and hides it on lift or
 * cancel.
 */
package com.didi.comlab.dim.common.widget.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The index bar of a member list: its sections (letters, or images such as a star for the
 * followed ones) share the height equally; a touch names the section under the finger to the
 * listener, once a section, and shows the float view until the finger lifts.
 */
public class AdvancedSideBar extends View {
  private final List<Section> sections = new ArrayList<>();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnTouchSectionListener listener;
  private View floatView;
  /**
   * -1 means no section is under the finger, so the first touch always reports even when it lands
   * on section 0.
   */
  private int touchedIndex = -1;

  public AdvancedSideBar(Context context) {
    this(context, null);
  }

  public AdvancedSideBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.DKGRAY);
    paint.setTextAlign(Paint.Align.CENTER);
    // A 12sp text size, converted to pixels with the font scale.
    paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
  }

  public void setSections(List<? extends Section> sections) {
    this.sections.clear();
    // The sections are copied into the bar's own list, so later changes to the caller's list do
    // not show until setSections is called again.
    this.sections.addAll(sections);
    invalidate();
  }

  public void setFloatView(View floatView) {
    this.floatView = floatView;
  }

  public View getFloatView() {
    return floatView;
  }

  public void setOnTouchSectionListener(OnTouchSectionListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (sections.isEmpty()) {
      return;
    }
    // Each section's slice height; for example, a height of 540 with 27 sections gives 20 pixels
    // each.
    float slice = (float) getHeight() / sections.size();
    for (int i = 0; i < sections.size(); i++) {
      Section section = sections.get(i);
      if (section instanceof ImageSection) {
        // The drawable is looked up on every draw; a null result leaves that slice blank.
        Drawable image = getContext().getDrawable(((ImageSection) section).getImageRes());
        if (image != null) {
          // The square side is the smaller of the slice height and the view's width, so the image
          // fits both ways and is centred in its slice.
          int size = (int) Math.min(slice, getWidth());
          int left = (getWidth() - size) / 2;
          int top = (int) (slice * i + (slice - size) / 2);
          image.setBounds(left, top, left + size, top + size);
          image.draw(canvas);
        }
      } else {
        // Because ascent is negative, subtracting ascent and descent centres the text's glyph box
        // vertically in the slice.
        canvas.drawText(section.getLetter(), getWidth() / 2f,
            slice * i + (slice - paint.ascent() - paint.descent()) / 2, paint);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (sections.isEmpty()) {
      return false;
    }
    // For example, with height 540 and 27 sections, y = 1000 gives 50, which is clamped to 26, and
    // a small negative y truncates to 0. Touches past either end therefore select the last or the
    // first section.
    int index = (int) (event.getY() / ((float) getHeight() / sections.size()));
    index = Math.max(0, Math.min(index, sections.size() - 1));
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Resetting here means the next touch reports again, even on the same section.
        touchedIndex = -1;
        if (floatView != null) {
          floatView.setVisibility(GONE);
        }
        return true;
      // Down and move events land here. The float view shows, and the listener fires only when the
      // finger enters a new section.
      default:
        if (floatView != null) {
          floatView.setVisibility(VISIBLE);
        }
        if (index != touchedIndex) {
          touchedIndex = index;
          Section section = sections.get(index);
          if (listener != null) {
            if (section instanceof ImageSection) {
              listener.onTouchImageSection(index, (ImageSection) section);
            } else {
              listener.onTouchLetterSection(index, section);
            }
          }
        }
        // Returning true on down keeps the move and up events of the same gesture coming to this
        // view.
        return true;
    }
  }

  public static class Section {
    private final String letter;

    public Section(String letter) {
      this.letter = letter;
    }

    public String getLetter() {
      return letter;
    }
  }

  public static class ImageSection extends Section {
    private final int imageRes;

    public ImageSection(String name, int imageRes) {
      super(name);
      this.imageRes = imageRes;
    }

    public int getImageRes() {
      return imageRes;
    }
  }

  public interface OnTouchSectionListener {
    void onTouchImageSection(int index, ImageSection section);

    void onTouchLetterSection(int index, Section section);
  }
}
