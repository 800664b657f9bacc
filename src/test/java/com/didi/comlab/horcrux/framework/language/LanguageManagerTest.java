/*
 * Checks that each language type set through LanguageManager is stored and gives the matching
 * locale: type 1 gives English, type 2 gives Simplified Chinese, and type 0 follows the system
 * locale.
 */
package com.didi.comlab.horcrux.framework.language;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {
  @Test
  public void screensTakeThePickedLanguage() {
    Context context = RuntimeEnvironment.getApplication();

    LanguageManager.updateLanguage(context, 1);
    assertEquals(1, LanguageManager.getLanguageType(context));
    // The locale is read from the context that attachBaseContext returns, so this shows the
    // setting reaching a screen's resources and not only the stored type.
    assertEquals(Locale.ENGLISH,
        LanguageManager.attachBaseContext(context).getResources().getConfiguration().getLocales().get(0));

    LanguageManager.updateLanguage(context, 2);
    assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageManager.getLanguageLocale(context));

    LanguageManager.updateLanguage(context, 0);
    // Type 0 resolves to whatever getSysLocale reports, so the check holds on any default locale.
    assertEquals(LanguageManager.getSysLocale(), LanguageManager.getLanguageLocale(context));
  }
}
