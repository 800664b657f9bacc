/*
 * Checks how RainbowOrderMessage turns a decoded RainbowOrderMessageModel into a view, with real
 * layouts inflated under Robolectric. The first test gets the view from
 * DIMCustomMessageViewRegister by its type string. It then feeds that one instance two JSON
 * payloads. The second test builds the view directly and renders a status that has no colour.
 */
package com.didichuxing.rainbow.dim.adapter.custom;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.message.custom.DIMCustomMessageViewRegister;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didichuxing.rainbow.dim.adapter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An order shared into a chat shows as a card with its trip, or the sender's note when the order is gone. */
@RunWith(RobolectricTestRunner.class)
public class RainbowOrderMessageTest {

    /**
     * Casts whatever the id finds to TextView, so each id passed here must name a text view in the
     * inflated layout; an id missing from it fails with a null pointer on getText rather than with
     * an assertion.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderCardShowsTheTripOrTheNoteWhenTheOrderIsGone() {
        Context context = RuntimeEnvironment.getApplication();
        DIMCustomMessageViewRegister.INSTANCE.register(new RainbowOrderMessage());
        // The lookup by "rainbowOrder" works only because the line above registered the view under
        // that type string; the cast fails if the registry hands back another kind of view.
        RainbowOrderMessage view = (RainbowOrderMessage) DIMCustomMessageViewRegister.INSTANCE.getCustomMessageView("rainbowOrder");

        RainbowOrderMessageModel order = new RainbowOrderMessageModel();
        order.decode("{\"tip\":\"Order shared\",\"summary\":\"[Order]\",\"content\":{\"proTag\":\"Express\","
                + "\"time\":\"08:30\",\"status\":{\"txt\":\"Paid\",\"color\":\"#FF00AA00\"},"
                + "\"tripStart\":\"West Station\",\"tripEnd\":\"Airport\",\"money\":\"42.00\"}}");
        View card = view.createMessageCardView(context, order, new Message());
        assertEquals("Order shared", text(card, R.id.order_message_tip));
        assertEquals(View.VISIBLE, card.findViewById(R.id.order_message_content_layout).getVisibility());
        assertEquals("West Station", text(card, R.id.order_message_origin_address));
        assertEquals("Airport", text(card, R.id.order_message_end_address));
        assertEquals("42.00", text(card, R.id.order_message_pay_money));
        // The status colour string "#FF00AA00" must come back on the status text as the ARGB int
        // 0xFF00AA00, with the alpha byte first.
        assertEquals(0xFF00AA00, ((TextView) card.findViewById(R.id.order_message_pay_status)).getCurrentTextColor());

        RainbowOrderMessageModel gone = new RainbowOrderMessageModel();
        gone.decode("{\"tip\":\"Order shared\",\"noContentMessage\":\"The order was cancelled\"}");
        // The same view instance renders the second payload; with no content object it must switch
        // to the no-content layout and show the note.
        card = view.createMessageCardView(context, gone, new Message());
        assertEquals(View.VISIBLE, card.findViewById(R.id.order_message_no_content_layout).getVisibility());
        assertEquals("The order was cancelled", text(card, R.id.order_message_no_content));
    }

    @Test
    public void anOrderWithoutAStatusColourStillShowsItsTrip() {
        Context context = RuntimeEnvironment.getApplication();
        RainbowOrderMessageModel order = new RainbowOrderMessageModel();
        order.decode("{\"tip\":\"Order shared\",\"content\":{\"status\":{\"txt\":\"Unpaid\"},"
                + "\"tripStart\":\"West Station\",\"tripEnd\":\"Airport\",\"money\":\"42.00\"}}");
        // Built without the registry and rendered through the item view rather than the card view;
        // the status object lacks "color", yet the trip and amount must still fill in.
        View item = new RainbowOrderMessage().createMessageItemView(context, order, new Message());
        assertEquals("Unpaid", text(item, R.id.order_message_pay_status));
        assertEquals("West Station", text(item, R.id.order_message_origin_address));
        assertEquals("42.00", text(item, R.id.order_message_pay_money));
    }
}
