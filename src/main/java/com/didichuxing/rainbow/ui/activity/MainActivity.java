package com.didichuxing.rainbow.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.comlab.horcrux.chat.conversation.ConversationConfig;
import com.didi.driver.ollie.Ollie;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.RainbowAppDelegate;
import com.didichuxing.rainbow.dim.guide.GuideManager;
import com.didichuxing.rainbow.dim.im.RainbowConversationFragment;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.RedPointInfo;
import com.didichuxing.rainbow.ui.business.BadgeTextHelper;
import com.didichuxing.rainbow.ui.business.RedPointPresenter;
import com.didichuxing.rainbow.ui.dialog.PopupDialogHelper;
import com.didichuxing.rainbow.ui.fragment.MainPageFragmentV3;
import com.didichuxing.rainbow.ui.fragment.PersonalFragmentNew;
import com.didichuxing.rainbow.upgrade.UpgradeInitializer;

/**
 * The main screen: the home page, the conversation list and the personal page, one shown at a
 * time under a bottom bar of tabs. Its fragments share the activity's view models. Its start shows
 * the start-up pop-ups, then the home page's guides; each time it shows, the server's red dots (a
 * refused token: the token-expired dialog); the conversation tab shows the chat's guide.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Told when the home page is shown (the hybrid "backToHome").
     */
    public interface ReadyCallback {
        void onReady();
    }

    static final int PAGE_HOME = 0;
    static final int PAGE_MESSAGE = 1;
    static final int PAGE_ME = 2;

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_message, R.id.main_tab_me};

    private final Fragment[] pages = new Fragment[TAB_IDS.length];

    private int current = -1;

    private final RedPointPresenter redPoints = new RedPointPresenter(this::onRedPointLoaded);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int page = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showPage(page));
            // After a re-creation the fragment manager holds the pages again.
            pages[i] = getSupportFragmentManager().findFragmentByTag(tag(i));
        }
        showPage(getIntent().getBooleanExtra("from_share", false) ? PAGE_MESSAGE : PAGE_HOME);
        if (savedInstanceState == null && RainbowAppDelegate.getInstance() != null) {
            RainbowAppDelegate.getInstance().trackLaunchTime();
        }
        if (savedInstanceState == null) {
            // One honour card, then the queue of cross pop-ups, then (until the member has gone
            // through them) the home page's guides.
            PopupDialogHelper.getInstance().fetchHonorPopup(this,
                    shown -> PopupDialogHelper.getInstance().fetchCrossPopups(this, () -> {
                        if (LoginFacade.isAgreementNotAccepted()) {
                            Ollie.starting();
                        }
                    }));
        }
        // The update check, whose offer shows over this screen.
        UpgradeInitializer.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        redPoints.refresh();
    }

    private void onRedPointLoaded(RedPointInfo info, boolean reLogin) {
        if (reLogin) {
            PopupDialogHelper.getInstance().showTokenExpired(this);
            return;
        }
        TextView badge = findViewById(R.id.main_tab_home_badge);
        badge.setVisibility(info.homeCount == 0 ? View.GONE : View.VISIBLE);
        BadgeTextHelper.setBadgeCount(badge, info.homeCount);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("from_share", false)) {
            showPage(PAGE_MESSAGE);
        }
    }

    public void backToHome(ReadyCallback callback) {
        showPage(PAGE_HOME);
        if (callback != null) {
            callback.onReady();
        }
    }

    int getCurrentPage() {
        return current;
    }

    void showPage(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i != page && pages[i] != null) {
                transaction.hide(pages[i]);
            }
        }
        if (pages[page] == null) {
            pages[page] = createPage(page);
            transaction.add(R.id.main_container, pages[page], tag(page));
        } else {
            transaction.show(pages[page]);
        }
        transaction.commitNowAllowingStateLoss();
        current = page;
        GuideManager.getInstance().setEnabled(page == PAGE_MESSAGE);
        if (page == PAGE_MESSAGE && LoginFacade.isPrivacyNotAccepted()) {
            GuideManager.getInstance().showGuide(this, () -> { });
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            View tab = findViewById(TAB_IDS[i]);
            tab.setSelected(i == page);
        }
    }

    private static Fragment createPage(int page) {
        switch (page) {
            case PAGE_MESSAGE:
                // The list signs the member in to the IM server with the sign-in's ticket when no
                // team is signed in yet.
                return RainbowConversationFragment.newInstance(new ConversationConfig.Builder()
                        .ticket(LoginFacade.getTicket()).type("didi-dmgt").build());
            case PAGE_ME:
                return new PersonalFragmentNew();
            default:
                return MainPageFragmentV3.newInstance(tag(PAGE_HOME));
        }
    }

    private static String tag(int page) {
        return "main_page_" + page;
    }
}
