/*
 * Checks how HorcruxParser.parseInfoText turns a message's JSON info content into display text.
 * Each test first sets up EmojiCompat and SpUtils and stores 1 under "config_language". It then
 * builds a Message whose content holds per-language text plus a users or channels map. Finally it
 * asserts the rendered string and counts the span of the expected kind. With that setting the "en"
 * variant is the one rendered, and each placeholder is replaced by a name.
 */
package com.didi.comlab.horcrux.base.parser;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.cynolio.droid.utils.SpUtils;
import com.didi.comlab.horcrux.base.parser.spans.AtUserSpan;
import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan;
import com.didi.comlab.horcrux.base.parser.spans.ShapeChannelSpan;
import com.didi.comlab.horcrux.core.data.personal.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorcruxInfoTextTest {

  @Test
  public void infoTextShowsTheChosenLanguageWithMentionedUsersByName() {
    Context context = RuntimeEnvironment.getApplication();
    // No @Before exists, so each test repeats the EmojiCompat and SpUtils setup before the parser
    // runs.
    EmojiCompat.init(new BundledEmojiCompatConfig(context));
    SpUtils.init(context);
    // commit() writes synchronously, so the language value is in the "spUtils" preferences before
    // parseInfoText reads anything.
    context.getSharedPreferences("spUtils", 0).edit().putInt("config_language", 1).commit();
    Message message = new Message();
    message.setContent("{\"info\":{\"text\":{\"zh-CN\":\"zh\",\"en\":\"@<=u1=> joined\"},"
        + "\"users\":{\"u1\":{\"id\":\"u1\",\"name\":\"bob\",\"fullname\":\"Bob Smith\"}}}}");

    CharSequence text = HorcruxParser.INSTANCE.parseInfoText("you", message, true, null, null);

    // The placeholder @<=u1=> takes the user's fullname "Bob Smith", not the name "bob". The two
    // spaces show the mention ends with a space of its own, ahead of the space already in the
    // source text.
    assertEquals("Bob Smith  joined", text.toString());
    Spanned spanned = (Spanned) text;
    assertEquals(1, spanned.getSpans(0, text.length(), AtUserSpan.class).length);
  }

  @Test
  public void infoTextShowsAMentionedChannelByNameWhenTheNameIsShorterThanItsPlaceholder() {
    Context context = RuntimeEnvironment.getApplication();
    EmojiCompat.init(new BundledEmojiCompatConfig(context));
    SpUtils.init(context);
    context.getSharedPreferences("spUtils", 0).edit().putInt("config_language", 1).commit();
    Message message = new Message();
    message.setContent("{\"info\":{\"text\":{\"zh-CN\":\"zh\",\"en\":\"see #<-C1->\"},"
        + "\"channels\":{\"C1\":{\"name\":\"ab\"}}}}");

    CharSequence text = HorcruxParser.INSTANCE.parseInfoText("you", message, true, null, null);

    // "#<-C1->" is seven characters and the name "ab" is two. The result keeps the "#", puts the
    // name in place of the placeholder, and adds one trailing space.
    assertEquals("see #ab ", text.toString());
    Spanned spanned = (Spanned) text;
    assertEquals(1, spanned.getSpans(0, text.length(), ShapeChannelSpan.class).length);
  }

  @Test
  public void infoTextThatIsOneLinkShowsItsTitleAsALink() {
    Context context = RuntimeEnvironment.getApplication();
    EmojiCompat.init(new BundledEmojiCompatConfig(context));
    SpUtils.init(context);
    context.getSharedPreferences("spUtils", 0).edit().putInt("config_language", 1).commit();
    Message message = new Message();
    message.setContent("{\"info\":{\"text\":{\"zh-CN\":\"zh\",\"en\":\"[the guide](https://example.com/g)\"}}}");

    CharSequence text = HorcruxParser.INSTANCE.parseInfoText("you", message, true, null, null);

    // The bracket-and-parenthesis link source shrinks to its title, padded by one space on each
    // side. A single CommonUrlSpan covers it.
    assertEquals(" the guide ", text.toString());
    Spanned spanned = (Spanned) text;
    assertEquals(1, spanned.getSpans(0, text.length(), CommonUrlSpan.class).length);
  }
}
