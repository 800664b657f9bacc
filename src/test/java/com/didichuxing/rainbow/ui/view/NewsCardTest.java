/*
 * Exercises NewsCard's rotating title. bindNews fills a TextSwitcher whose shown title advances
 * after each NewsTitleRotator.INTERVAL_MILLIS of main-looper time and wraps back to the first
 * title. A click passes the link of the title showing at that moment to the callback given to
 * bindNews. The tests cover the wrap-around, a null entry in the list, and a second bind whose
 * titles take over from the first.
 */
package com.didichuxing.rainbow.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.v3.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main page's news card: its titles take turns in the switcher, and a tap opens the item
 * whose title shows at that moment.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCardTest {

    private static News news(String... titles) {
        News news = new News();
        news.news_list = new ArrayList<>();
        for (String title : titles) {
            news.news_list.add(news.new NewsItem(title, "https://news.example/" + title));
        }
        return news;
    }

    private static String shown(TextSwitcher switcher) {
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    @Test
    public void titlesTakeTurnsAndATapOpensTheItemShowing() {
        List<String> opened = new ArrayList<>();
        NewsCard card = new NewsCard(RuntimeEnvironment.getApplication())
                .bindNews(news("first", "second"), (v, path, key, params) -> opened.add(path));
        TextSwitcher switcher = card.findViewById(R.id.news_title);

        assertEquals("first", shown(switcher));
        switcher.performClick();

        // One interval moves "first" to "second"; the next one wraps back to "first".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsTitleRotator.INTERVAL_MILLIS));
        assertEquals("second", shown(switcher));
        switcher.performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsTitleRotator.INTERVAL_MILLIS));
        assertEquals("first", shown(switcher));
        // Both clicks are recorded in order, each with the link of the title shown at that moment.
        assertEquals(Arrays.asList("https://news.example/first", "https://news.example/second"), opened);
    }

    @Test
    public void nullItemsAreDroppedSoTheIndexStillFindsTheShownItem() {
        News news = news("only");
        // The list becomes [null, "only"]. The card must drop the null so that the shown index
        // still lands on "only".
        news.news_list.add(0, null);
        List<String> opened = new ArrayList<>();
        NewsCard card = new NewsCard(RuntimeEnvironment.getApplication())
                .bindNews(news, (v, path, key, params) -> opened.add(path));
        TextSwitcher switcher = card.findViewById(R.id.news_title);

        // With one real item, three intervals still leave "only" showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsTitleRotator.INTERVAL_MILLIS * 3));
        assertEquals("only", shown(switcher));
        switcher.performClick();
        assertTrue(opened.size() == 1 && opened.get(0).endsWith("/only"));
    }

    @Test
    public void aSecondBindShowsTheNewTitles() {
        List<String> opened = new ArrayList<>();
        NewsCard card = new NewsCard(RuntimeEnvironment.getApplication())
                .bindNews(news("first", "second"), (v, path, key, params) -> opened.add(path));
        // The rebind happens before any looper time passes, so nothing from the first titles has
        // been shown or clicked.
        card.bindNews(news("third", "fourth"), (v, path, key, params) -> opened.add(path));
        TextSwitcher switcher = card.findViewById(R.id.news_title);

        assertEquals("third", shown(switcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsTitleRotator.INTERVAL_MILLIS));
        assertEquals("fourth", shown(switcher));
        switcher.performClick();
        // One interval after "third" the switcher shows "fourth", and the single click records
        // only that link, once.
        assertEquals(Arrays.asList("https://news.example/fourth"), opened);
    }
}
