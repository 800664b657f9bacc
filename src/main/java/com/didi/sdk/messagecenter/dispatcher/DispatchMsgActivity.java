package com.didi.sdk.messagecenter.dispatcher;

import android.app.Activity;
import android.os.Bundle;

/** Opened by a click on a message's notification: hands the message on as clicked, then closes. */
public class DispatchMsgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("message") != null) {
            new PushDispatcherImpl().dispatchMessageClicked(getApplicationContext(), extras.getString("message"),
                    extras.getString("push_type"));
        }
        finish();
    }
}
