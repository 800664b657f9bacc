/*
 * Decodes an award payload into RainbowAwardMessageModel, builds its card with RainbowAwardMessage
 * and checks the coin-number and status text views. Robolectric supplies the application context,
 * and no server or sign-in is needed.
 */
package com.didichuxing.rainbow.dim.adapter.custom;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didichuxing.rainbow.dim.adapter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An award shared into a chat shows as a card with its coins and their status. */
@RunWith(RobolectricTestRunner.class)
public class RainbowAwardMessageTest {

    @Test
    public void anAwardWithOneInfoLineStillShowsItsCoinsAndStatus() {
        RainbowAwardMessageModel award = new RainbowAwardMessageModel();
        // awardInfo has one entry, and the number "50" and status txt "Received" come from
        // awardStatus, which is what the assertions read.
        award.decode("{\"tip\":\"Award shared\",\"content\":{\"title\":\"Safe driver\","
                + "\"awardInfo\":[{\"title\":\"Rank\",\"content\":\"1st\"}],"
                + "\"awardStatus\":{\"award\":{\"symbol\":\"+\",\"number\":\"50\",\"unit\":\"coins\"},"
                + "\"status\":{\"txt\":\"Received\",\"color\":\"#FF00AA00\"}}}}");
        // An empty Message is passed, so the checked views must be filled from the decoded model
        // alone.
        View card = new RainbowAwardMessage().createMessageCardView(RuntimeEnvironment.getApplication(), award, new Message());
        assertEquals("50", ((TextView) card.findViewById(R.id.award_message_bill_number)).getText().toString());
        assertEquals("Received", ((TextView) card.findViewById(R.id.award_message_bill_status)).getText().toString());
    }
}
