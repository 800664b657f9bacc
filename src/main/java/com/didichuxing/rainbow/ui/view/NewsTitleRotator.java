package com.didichuxing.rainbow.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;

import java.util.List;

/**
 * Shows the news titles of NewsCard one after another in its TextSwitcher, moving on to the next
 * title at a fixed interval and starting over after the last; getCurrentIndex tells which title
 * shows, so that a click opens that item.
 */
public class NewsTitleRotator {

    static final long INTERVAL_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextSwitcher switcher;
    private final List<String> titles;
    private int currentIndex;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            currentIndex = (currentIndex + 1) % titles.size();
            switcher.setText(titles.get(currentIndex));
            handler.postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public NewsTitleRotator(TextSwitcher switcher, List<String> titles) {
        this.switcher = switcher;
        this.titles = titles;
        switcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                handler.removeCallbacks(next);
                if (started && titles.size() > 1) {
                    handler.postDelayed(next, INTERVAL_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(next);
            }
        });
    }

    /**
     * Shows the first title; with more than one title, the next follows every INTERVAL_MILLIS.
     */
    public NewsTitleRotator start() {
        handler.removeCallbacks(next);
        started = true;
        currentIndex = 0;
        if (titles.isEmpty()) {
            return this;
        }
        switcher.setCurrentText(titles.get(0));
        if (titles.size() > 1) {
            handler.postDelayed(next, INTERVAL_MILLIS);
        }
        return this;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(next);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
}
