/*
 * Exercises the two markdown parsers on chat text. NormalMarkdownParser handles bold and explicit
 * links, and CustomizeMarkdownParser auto-detects email and web addresses. The parsers get click
 * as their link handler, which records each call as "type url" in clicks. That lets a test fire a
 * CommonUrlSpan's onClick and check exactly what reached the handler.
 */
package com.didi.comlab.horcrux.base.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.didi.comlab.horcrux.base.parser.parse.CustomizeMarkdownParser;
import com.didi.comlab.horcrux.base.parser.parse.NormalMarkdownParser;
import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.noties.markwon.spans.StrongEmphasisSpan;

@RunWith(RobolectricTestRunner.class)
public class HorcruxMarkdownTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * JUnit makes a new instance for each test method, so clicks starts empty in every test.
   */
  private final List<String> clicks = new ArrayList<>();

  /**
   * Java must return Kotlin's Unit explicitly to fit the (View, Int, String) -> Unit handler the
   * parsers take through this::click.
   */
  private Unit click(View view, int type, String url) {
    clicks.add(type + " " + url);
    return Unit.INSTANCE;
  }

  @Test
  public void messageMarkdownRendersBoldAndAClickableLink() {
    CharSequence text = NormalMarkdownParser.Companion.getInstance()
        .parse(context, "**hi** [site](https://example.com/a)", this::click, false);

    // The markers are dropped: "**hi** [site](...)" renders as "hi site". The bold span covers
    // offsets 0 to 2, the two letters of "hi".
    assertEquals("hi site", text.toString());
    Spanned spanned = (Spanned) text;
    StrongEmphasisSpan[] bold = spanned.getSpans(0, text.length(), StrongEmphasisSpan.class);
    assertEquals(1, bold.length);
    assertEquals(0, spanned.getSpanStart(bold[0]));
    assertEquals(2, spanned.getSpanEnd(bold[0]));
    CommonUrlSpan[] links = spanned.getSpans(0, text.length(), CommonUrlSpan.class);
    assertEquals(1, links.length);
    assertEquals("site", text.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
    links[0].onClick(new View(context));
    // The markdown link reports type 3 along with its full target url.
    assertEquals("3 https://example.com/a", clicks.get(0));
  }

  @Test
  public void plainUrlsAndEmailsInAMessageBecomeLinksOfTheirType() {
    CharSequence text = CustomizeMarkdownParser.Companion.getInstance()
        .parse(context, "mail me@example.com", false, null, true, this::click, null);

    Spanned spanned = (Spanned) text;
    CommonUrlSpan[] links = spanned.getSpans(0, text.length(), CommonUrlSpan.class);
    assertEquals(1, links.length);
    // "mail " is five characters, so the detected email link starts at offset 5.
    assertEquals(5, spanned.getSpanStart(links[0]));
    links[0].onClick(new View(context));
    assertEquals(1, clicks.size());
    // Only the type prefix is checked; the url part of the recorded click is not. The click string
    // doubles as the failure message.
    assertTrue(clicks.get(0), clicks.get(0).startsWith(CommonUrlSpan.URL_TYPE_EMAIL + " "));
  }

  @Test
  public void aWebAddressInAMessageLinksOnlyUpToTheSpaceAfterIt() {
    CharSequence text = CustomizeMarkdownParser.Companion.getInstance()
        .parse(context, "see https://example.com/a and more", false, null, true, this::click, null);

    Spanned spanned = (Spanned) text;
    CommonUrlSpan[] links = spanned.getSpans(0, text.length(), CommonUrlSpan.class);
    assertEquals(1, links.length);
    // The link must stop before the following space, so " and more" stays plain text.
    assertEquals("https://example.com/a",
        text.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
  }
}
