package com.didichuxing.rainbow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.openability.network.AbilityNetworkHelper;
import com.didi.unifylogin.store.LoginStore;
import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.ui.activity.FavouriteActivity;
import com.didichuxing.rainbow.ui.activity.LoginActivity;
import com.didichuxing.rainbow.ui.activity.LoginEmptyActivity;
import com.didichuxing.rainbow.ui.activity.MainActivity;
import com.didichuxing.rainbow.ui.view.BannerCard;
import com.didichuxing.rainbow.ui.view.MainAppCardView;
import com.didichuxing.rainbow.ui.view.MainPageDataCardV3;
import com.didichuxing.rainbow.ui.view.MainTodoCardView;
import com.didichuxing.rainbow.ui.view.NewsCard;
import com.google.gson.JsonObject;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;
import imserver.ImServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * The jobs that rest on the company server (its stand-in, stubs/appserver, beside the IM server's):
 * the sign-in's ticket traded for the app's token, then the main screen's home and personal tabs
 * and the favourites, for the data file's alice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = {ShadowHaloClient.class, ShadowRetrofitPlatform.class}, instrumentedPackages = "retrofit2")
public class CompanyServerJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ImServer webServer;
    private ImServer im;
    private AppServer server;

    @BeforeClass
    public static void pointTheWebLauncherHere() throws Exception {
        webServer = ImServer.start(0, 0, null);
        System.setProperty(AbilityNetworkHelper.HOST_PROPERTY, webServer.getBaseUrl());
    }

    @AfterClass
    public static void stopTheWebLauncherServer() throws Exception {
        System.clearProperty(AbilityNetworkHelper.HOST_PROPERTY);
        webServer.stop();
    }

    @Before
    public void startTheServers() throws Exception {
        File data = folder.newFile("data.json");
        try (InputStream in = ImServer.class.getResourceAsStream("/imserver/data.json")) {
            Files.copy(in, data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("rainbow.imserver.data", data.getPath());
        im = ImServer.start(0, 0, null);
        server = AppServer.start(0, null, im);
        System.setProperty(RetrofitWrapper.BASE_URL_PROPERTY, server.getBaseUrl());
        // The clients are made once a process (the test JVM runs many apps): anew for this server.
        for (Class<?> c : new Class<?>[]{RetrofitWrapper.class, RetrofitWrapperNode.class, RetrofitWrapperCross.class}) {
            ReflectionHelpers.setStaticField(c, "INSTANCE", null);
        }
    }

    @After
    public void stopTheServers() throws Exception {
        System.clearProperty(RetrofitWrapper.BASE_URL_PROPERTY);
        System.clearProperty("rainbow.imserver.data");
        server.stop();
        im.stop();
    }

    /** Signs in on the login screen as the login SDK's member; the screen the sign-in ends on. */
    private Intent signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFacade.login(LoginFacade.LoginSource.PASSPORT, login);
        Intent waiting = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginEmptyActivity.class.getName(), waiting.getComponent().getClassName());
        LoginEmptyActivity empty = Robolectric.buildActivity(LoginEmptyActivity.class, waiting).setup().get();
        return await(() -> shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void signInTradesTheTicketForTheAppsTokenAndOpensTheMainScreen() throws Exception {
        Intent next = signIn();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginFacade.isLoggedIn());
        assertEquals(0, RetrofitWrapperNode.getInstance().getAppService().checkToken(LoginFacade.getToken2()).execute().body().errno);
        assertEquals("1001", LoginManager.getInstance().getUserInfo().getDichatUid());
        // A made-up token is refused.
        assertEquals(401, RetrofitWrapperNode.getInstance().getAppService().checkToken("made-up").execute().body().errno);
    }

    @Test
    public void aMemberWhoHasLeftGetsNoTokenAndIsBackAtTheLoginScreen() throws Exception {
        // The last account's phone is dave's: he has left, so he has no ticket of the data file.
        LoginStore.getInstance().saveLoginInfo("", 0, "10000001004");

        Intent next = signIn();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(LoginFacade.isLoggedIn());
        assertEquals("ticket invalid, sign in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTabShowsTheCardsOfTheMembersRole() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        ViewGroup cards = main.findViewById(R.id.main_page_content);

        await(() -> cards.getChildCount() > 0 ? cards : null);

        // alice is a captain: her role's cards in the data file's order, the banner of her city.
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) kinds.add(cards.getChildAt(i).getClass());
        assertEquals(List.of(MainTodoCardView.class, MainPageDataCardV3.class, BannerCard.class, NewsCard.class,
                MainAppCardView.class), kinds);
        // Her team's figures: two members in Engineering, one group.
        List<String> figures = texts(cards.getChildAt(1));
        assertTrue(figures.toString(), figures.contains("Members") && figures.contains("2") && figures.contains("Groups"));
        // Two unread system messages at the message centre.
        assertEquals("2", ((TextView) main.findViewById(R.id.red_dot)).getText().toString());
    }

    @Test
    public void personalTabShowsTheMembersName() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        View page = main.getSupportFragmentManager().findFragmentByTag("main_page_2").getView();
        TextView name = page.findViewById(R.id.avatar_name);

        await(() -> name.getText().length() > 0 ? name : null);

        assertEquals("Alice...", name.getText().toString());
        assertEquals("LB-1001", ((TextView) page.findViewById(R.id.avatar_license)).getText().toString());
        assertEquals("Captain", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void favouritesListTheStarsThenOneIsDeleted() throws Exception {
        // Two messages of channel general that alice starred.
        List<String> keys = new ArrayList<>();
        for (String[] sent : new String[][]{{"1002", "Deploy at noon"}, {"1001", "Lunch at one"}}) {
            JsonObject message = new JsonObject();
            message.addProperty("vchannel_id", "10001");
            message.addProperty("text", sent[1]);
            keys.add(im.getStore().postMessage(sent[0], message).get("key").getAsString());
        }
        im.getStore().star("1001", keys);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn()).setup().get();
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.rl_favourite).performClick();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = favourites.findViewById(R.id.fav_container);

        // The search bar, the type cards, the two stars (the latest first) and the footer.
        await(() -> list.getAdapter().getItemCount() == 5 ? list : null);
        assertTrue(texts(row(list, 2)).toString(), texts(row(list, 2)).contains("Lunch at one"));
        assertTrue(texts(row(list, 3)).toString(), texts(row(list, 3)).containsAll(List.of("Bob Chen", "Deploy at noon")));

        // A long press on a card offers to take the star away.
        row(list, 2).findViewById(R.id.card_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) favourites.getSupportFragmentManager().findFragmentByTag("FavBottomDialog");
        dialog.getDialog().findViewById(R.id.unstar).performClick();

        await(() -> list.getAdapter().getItemCount() == 4 ? list : null);
        assertEquals(1, im.getStore().stars("1001").size());
        assertEquals("Deploy at noon", im.getStore().stars("1001").get(0).getAsJsonObject("message").get("text").getAsString());
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T t = null;
        for (int i = 0; i < 200 && t == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            t = value.get();
            if (t == null) Thread.sleep(50);
        }
        assertNotNull(t);
        return t;
    }

    /** The row at [position], scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
