/*
 * Exercises DIMParser's load-then-parse pipeline in three ways. The first runs link, dmoji and
 * markdown parsers over one message. The second checks the link kinds that DIMCommonUrlSpan
 * reports to its listener. The third uses a dmoji parser that turns known codes into emoji
 * characters. A shared listener records each click as "position content" in clicks, so an
 * assertion can read which kind of link was tapped. The first test also shows that loaded parsers
 * are used up by one parse.
 */
package com.didi.comlab.dim.common.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.didi.comlab.dim.common.parser.dmoji.DIMEmojiDelegate;
import com.didi.comlab.dim.common.parser.parser.DIMClickableLinkParser;
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser;
import com.didi.comlab.dim.common.parser.parser.DIMMarkdownParser;
import com.didi.comlab.dim.common.parser.spans.DIMCommonUrlSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.noties.markwon.spans.StrongEmphasisSpan;

@RunWith(RobolectricTestRunner.class)
public class DIMParserTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final List<String> clicks = new ArrayList<>();
  private final DIMOnClickLinkListener listener = new DIMOnClickLinkListener() {
    @Override
    public void onClick(View view, int position, String content) {
      clicks.add(position + " " + content);
    }
  };

  @Test
  public void messageTextBecomesMarkdownLinksAndDmoji() {
    DIMParser.load(new DIMClickableLinkParser(true, listener));
    DIMParser.load(new DIMDmojiParser());
    DIMParser.load(new DIMMarkdownParser(listener, null));
    // The input mixes markdown bold, a link whose trailing underscores could be read as emphasis
    // markers, and a dmoji code.
    Spanned out = (Spanned) DIMParser.parse(context, "**bold** see https://a.example/x_y_z_ :smile:");

    String text = out.toString();
    // The asterisks are gone from the output text, while the link and the ":smile:" code stay as
    // written; the dmoji is an ImageSpan over that code, not a replacement.
    assertTrue(text, text.startsWith("bold see https://a.example/x_y_z_ "));
    StrongEmphasisSpan[] strong = out.getSpans(0, out.length(), StrongEmphasisSpan.class);
    assertEquals(1, strong.length);
    assertEquals("bold", text.substring(out.getSpanStart(strong[0]), out.getSpanEnd(strong[0])));

    // The underscores of the link stay text, and the link is tappable as a web link.
    DIMCommonUrlSpan[] links = out.getSpans(0, out.length(), DIMCommonUrlSpan.class);
    assertEquals(1, links.length);
    assertEquals("https://a.example/x_y_z_", text.substring(out.getSpanStart(links[0]), out.getSpanEnd(links[0])));
    links[0].onClick(new View(context));
    // Position 3 is the kind the listener gets for a web address, the same value the table in the
    // next test expects for an https link.
    assertEquals("3 https://a.example/x_y_z_", clicks.get(0));

    ImageSpan[] dmoji = out.getSpans(0, out.length(), ImageSpan.class);
    assertEquals(1, dmoji.length);
    assertEquals(":smile:", text.substring(out.getSpanStart(dmoji[0]), out.getSpanEnd(dmoji[0])));

    // The parsers are used once: a parse without loading them again leaves the text plain.
    Spanned again = (Spanned) DIMParser.parse(context, "**bold**");
    assertEquals("**bold**", again.toString());
  }

  @Test
  public void linkKindsFollowTheTextOfTheLink() {
    // Each row pairs a link text with its expected click record. The kinds are 0 for a phone
    // number, 1 for an internal vchannel link, 2 for an email, 3 for a web address and 6 for an
    // unrecognised scheme. A vchannel link reports only what follows "internal:vchannel/", here
    // "=abc".
    String[][] cases = {
        {"13812345678", "0 13812345678"},
        {"internal:vchannel/=abc", "1 =abc"},
        {"someone@mail.example", "2 someone@mail.example"},
        {"https://mail.example/inbox", "3 https://mail.example/inbox"},
        {"ftp:files", "6 ftp:files"},
    };
    for (String[] c : cases) {
      // Cleared on each round so that clicks.get(0) is this case's record and not an earlier one.
      clicks.clear();
      new DIMCommonUrlSpan(c[0], true, listener).onClick(new View(context));
      assertEquals(c[1], clicks.get(0));
    }
    // Phone numbers and emails inside a sentence are found, a longer run of digits is not.
    Spanned out = (Spanned) new DIMClickableLinkParser(true, listener)
        .onParse(context, "call 13812345678 or 138123456789, mail a.b@mail.example");
    DIMCommonUrlSpan[] spans = out.getSpans(0, out.length(), DIMCommonUrlSpan.class);
    // Two spans are found: the 11-digit number and the email address. The 12-digit run gets no
    // span.
    assertEquals(2, spans.length);
  }

  @Test
  public void notificationsGetEmojiCharactersAndUnknownCodesStay() throws Exception {
    DIMParser.initialize(context);
    // The cheat sheet may still be empty when initialize returns. The loop polls it every 20 ms
    // for at most 250 rounds, about five seconds, before the test goes on.
    for (int i = 0; i < 250 && DIMEmojiDelegate.INSTANCE.getCHEAT_SHEET_TO_UNICODE().isEmpty(); i++) {
      Thread.sleep(20);
    }
    // With true, the dmoji parser replaces a known code with the emoji's characters in the text
    // instead of adding an image span, as the next assertion shows.
    DIMParser.load(new DIMDmojiParser(true));
    CharSequence out = DIMParser.parse(context, "hi :smile: :no_such_code:");
    // The known code becomes a surrogate pair, while the unknown code is left exactly as typed.
    assertEquals("hi \uD83D\uDE04 :no_such_code:", out.toString());

    // Unknown codes give -1 for the resource id and null for the tips rather than throwing.
    assertEquals(-1, DIMParser.getDmojiItemResId(":no_such_code:"));
    assertNull(DIMParser.getDmojiItemTips(":no_such_code:", java.util.Locale.ENGLISH));
    assertTrue(DIMParser.getAllDmojiKeys().contains(":smile:"));
  }
}
