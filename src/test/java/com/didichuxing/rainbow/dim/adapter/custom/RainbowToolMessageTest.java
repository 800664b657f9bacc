/*
 * Drives RainbowToolMessage against a signed-in team and a bare Activity as the chat, with the
 * long connection shadowed by ShadowHaloClient. A package under the driver package name is
 * installed in the shadow package manager first. The decoded model addresses SELF through
 * toDchatId. A card on a message from another uid leads, after the confirm dialog, to an
 * ACTION_VIEW intent for the model's url. A card on SELF's own message ends in the not-allowed
 * toast instead.
 */
package com.didichuxing.rainbow.dim.adapter.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.message.custom.DIMCustomMessageViewRegister;
import com.didi.comlab.horcrux.core.TeamContext;
import com.didi.comlab.horcrux.core.TeamTestSupport;
import com.didi.comlab.horcrux.core.data.personal.model.Message;
import com.didichuxing.rainbow.dim.adapter.R;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A driver tool card opens the tool in the driver app for the member it is addressed to, and not for its sender. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowHaloClient.class)
public class RainbowToolMessageTest {
    /**
     * Holds the session that the test opens, so that tearDown can end it; it stays null if the
     * test fails before signing in.
     */
    private TeamContext team;

    @After
    public void tearDown() {
        // Skipped when sign-in never ran, so an earlier failure is reported as itself and not as a
        // null pointer from here.
        if (team != null) team.destroy(true);
    }

    @Test
    public void theAddressedMemberOpensTheToolTheSenderIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        team = TeamTestSupport.signIn(app, "http://127.0.0.1:9/");
        PackageInfo driverApp = new PackageInfo();
        driverApp.packageName = app.getString(R.string.driver_package_name);
        // Registers a package under the driver package name read from resources, so a package
        // manager lookup of that name finds it.
        shadowOf(app.getPackageManager()).installPackage(driverApp);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        DIMCustomMessageViewRegister.INSTANCE.register(new RainbowToolMessage());
        RainbowToolMessage view = (RainbowToolMessage) DIMCustomMessageViewRegister.INSTANCE.getCustomMessageView("rainbowTool");
        RainbowToolMessageModel tool = new RainbowToolMessageModel();
        tool.decode("{\"tip\":\"A tool for you\",\"type\":2,\"url\":\"driver://tool/7\",\"summary\":\"[Tool]\","
                + "\"toDchatId\":\"" + TeamTestSupport.SELF + "\",\"content\":{\"title\":\"Fuel card\",\"desc\":\"Top up\",\"icon\":\"\"}}");

        Message received = new Message();
        received.setUid("u-sender");
        received.setVchannelId("10001");
        // The message uid "u-sender" differs from SELF, the id that the model addresses, so this
        // card is the one the addressed member sees.
        View card = view.createMessageCardView(chat, tool, received);
        assertEquals("Fuel card", ((TextView) card.findViewById(R.id.tool_message_detail_title)).getText().toString());
        card.performClick();
        // Clicking the card opens a dialog; the click on its right-hand button is what the next
        // lines expect to have started the tool's activity.
        ShadowDialog.getLatestDialog().findViewById(com.didi.comlab.dim.common.widget.R.id.tv_right).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("driver://tool/7", opened.getDataString());

        Message sent = new Message();
        sent.setUid(TeamTestSupport.SELF);
        // Same model, but this message's uid is SELF, so the click must end in the not-allowed
        // toast and not in a started activity.
        view.createMessageCardView(chat, tool, sent).performClick();
        assertEquals(app.getString(R.string.horcrux_chat_message_item_manager_not_allowed), ShadowToast.getTextOfLatestToast());
    }
}
