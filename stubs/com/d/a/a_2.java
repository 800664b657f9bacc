/*
 * Stand-in for the outside mail helper that the share SDK's email platform calls under its
 * shortened name (com.d.a.a_2.a(activity, subject, body)); the library is not served. It hands the
 * subject and body to the device's mail apps through a send intent.
 */
package com.d.a;

import android.app.Activity;
import android.content.Intent;

public final class a_2 {

    private a_2() {
    }

    public static void a(Activity activity, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
