/*
 * Builds the home page from one MainPageInfo: header, task, data, team, feedback, message, status,
 * manager card and a swipeable name-card pager. Tapping a card opens that card's path through
 * HybridRouter. Most views arrive through the @Bind fields. The manager card and pager are
 * inflated on demand from a top or bottom ViewStub, chosen by each part's position value, and
 * state fields record which slot is in use so later loads reuse or rebind views. Data is requested
 * from the presenter when the view is created, on every resume and whenever the page becomes
 * visible, and onMainPageLoaded drops an info equal to the last one it rendered. Clicks go through
 * openUrl, which also sends the matching tracking event.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.cynolio.droid.b.EventMessage;
import com.cynolio.droid.c.BaseEventFragment;
import com.cynolio.droid.component.ImController;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.VoipCallHelper;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.model.MainPageInfo;
import com.didichuxing.rainbow.model.UserInfo;
import com.didichuxing.rainbow.ui.activity.PersonalActivity;
import com.didichuxing.rainbow.ui.adapter.NameCardPagerAdapter;
import com.didichuxing.rainbow.ui.business.MainPageContract;
import com.didichuxing.rainbow.ui.business.MainPagePresenter;
import com.didichuxing.rainbow.ui.view.MainPageDataCard;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.OmegaTracker;
import com.didichuxing.rainbow.utils.WatermarkUtils;
import didi.com.dicommon.util.StringUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页fragment
 */
public class MainPageFragment extends BaseEventFragment implements MainPageContract.MainPageInfoListener {
    /**
     * Filled by the view binder from the layout named in getLayoutId and nulled again on unbind;
     * the name-card stubs hold the manager card and the pager stubs hold the swipeable cards, each
     * with a top and a bottom slot.
     */
    @Bind(R.id.img_head)                       ImageView      mImgHead;
    @Bind(R.id.welcome_msg)                    TextView       mWelcomeMsg;
    @Bind(R.id.date)                           TextView       mDate;
    @Bind(R.id.name_card_stub_top)             ViewStub       mNameCardStubTop;
    @Bind(R.id.name_card_stub_bottom)          ViewStub       mNameCardStubBtm;
    @Bind(R.id.card_task)                      View           mCardMission;
    @Bind(R.id.task_desc)                      TextView       mTaskDesc;
    @Bind(R.id.task_btn)                       TextView       mTaskBtn;
    @Bind(R.id.card_problem)                   View           mCardProblem;
    @Bind(R.id.problem_content)                TextView       mProblemContent;
    @Bind(R.id.problem_title)                  TextView       mProblemTitle;
    @Bind(R.id.card_team)                      View           mCardTeam;
    @Bind(R.id.tv_team_name)                   TextView       mTeamName;
    @Bind(R.id.tv_team_desc)                   TextView       mTeamDesc;
    @Bind(R.id.img_team)                       ImageView      mTeamImg;
    @Bind(R.id.card_data)                      MainPageDataCard mCardData;
    @Bind(R.id.card_msg)                       View           mCardMsg;
    @Bind(R.id.msg_desc)                       TextView       mMsgDesc;
    @Bind(R.id.msg_btn)                        TextView       mMsgBtn;
    @Bind(R.id.separator)                      View           mSeparator;
    @Bind(R.id.main_status_icon)               ImageView      mStatusIcon;
    @Bind(R.id.main_status_text)               TextView       mStatusText;
    @Bind(R.id.main_status_items_layout)       RelativeLayout mStatusLayout;
    @Bind(R.id.watermark)                      View           mWaterMarker;
    @Bind(R.id.name_card_viewpager_stub_top)   ViewStub       mNameCardPagerStubTop;
    @Bind(R.id.name_card_viewpager_stub_bottom) ViewStub       mNameCardPagerStubBtm;

    /**
     * Holds the child views of whichever manager card slot was last bound; created on the first
     * non-null manager info and never reset, and its being non-null also decides which router call
     * openUrl makes.
     */
    private ManagerCardHolder              cardHolder;
    /**
     * Last info rendered, compared with equals in onMainPageLoaded to skip repeated loads; it is
     * the same object whose managerInfo may be cleared during rendering.
     */
    private MainPageInfo                   mainPageInfo;
    private MainPageContract.MainPageCompleteListener presenter;
    /**
     * Inflated manager card roots, null until their stub is first inflated and afterwards only
     * switched between VISIBLE and GONE.
     */
    private View managerCardTop;
    private View managerCardBottom;
    String fragmentTag;        //当前Fragment标志
    /**
     * Slot, 1 for top or 2 for bottom, last bound into cardHolder, and 0 before any bind; a
     * different incoming position means the holder still points at the other slot's views and must
     * be rebound.
     */
    private int managerCardPosition; //服务经理卡片位置记录
    // 卡片滚动轮播
    private View nameCardPagerTop;
    /**
     * Inflated pager roots, following the same inflate-once then show or hide scheme as the
     * manager card roots.
     */
    private View nameCardPagerBottom;
    /**
     * Slot last used for viewPager; like managerCardPosition, a change means viewPager has to be
     * looked up again in the other root.
     */
    private int nameCardPagerPosition;
    private ViewPager viewPager;
    /**
     * Card count of the current pager, set before the adapter is replaced and read by the shared
     * page listener to pick paddings.
     */
    private int playerCount;
    /**
     * Index of the first card flagged isDefaultShow, else 0; reset to 0 after each use so a later
     * list with no flag starts at the first card.
     */
    private int defaultPageIndex = 0;
    /**
     * Created once and reused across loads, so repeated binds never stack copies of it on the
     * pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Stores the tag under the arg_fragment key that readArguments reads; readArguments expects
     * these arguments to be present.
     */
    public static MainPageFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_fragment", tag);
        MainPageFragment fragment = new MainPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_page_layout;
    }

    @Override
    protected void initData() {
        initPage();
    }

    @Override
    protected View createCustomView() {
        return null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter exists only from this point on, which is why onResume and
        // setUserVisibleHint check it for null before asking it to load.
        presenter = new MainPagePresenter(this);
        presenter.onComplete();
    }


    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onEventComing(EventMessage event) {
        if (event.getCode() == 34) {
            getActivity().runOnUiThread(MainPageFragment::emptyAction);
        }
    }

    private static void emptyAction() {
    }



    /**
     * Reads the arguments first, then makes the header image open the personal page and starts the
     * user info fetch that draws the watermark.
     */
    private void initPage() {
        readArguments();
        mImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaTracker.trackMyPageClick();
                startActivity(new Intent(getContext(), PersonalActivity.class));
            }
        });

        this.bindUserInfo();

    }

    private void bindUserInfo(){
        LoginManager.getInstance().fetchUserInfo(new LoginManager.UserInfoListener() {
            @Override
            public void onSuccess(UserInfo user) {
                // The check reads the uid stored in LoginManager, while the drawing uses the uid
                // of the user passed to this callback; nothing is drawn once the watermark view is
                // gone. An error leaves the background as it was.
                if(!TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getDichatUid()) && mWaterMarker != null){
                    mWaterMarker.setBackground(WatermarkUtils.createWatermark(getContext(), user.getDichatUid()));
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void readArguments() {
        Bundle args = getArguments();
        fragmentTag = args.getString("arg_fragment");
        String s = ImController.PART_TO_IM.actionGetData().fetchToken();
        StringUtil2.isEmpty(s);
    }



    @Override
    public void onMainPageLoaded(MainPageInfo info) {
        if (info == null || !isAdded() || info.equals(mainPageInfo)
                || getActivity() == null || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        mainPageInfo = info;
        OmegaTracker.trackHomeSwitch();
        Logger2.logDebug(" mainPage, info:" + info.toString());
        mDate.setText(info.date);
        mWelcomeMsg.setText(info.welcomeMsg);

        // An empty headImgUrl loads the default head drawable directly, a URL that fails to load
        // falls back to the same drawable, and either result is cropped to a circle.
        RequestBuilder<Drawable> builder = Glide.with(getActivity().getApplicationContext())
                .load(StringUtil2.isEmpty(info.headImgUrl) ? R.drawable.default_head_image : info.headImgUrl);
        RequestOptions headOptions = new RequestOptions()
                .error(R.drawable.default_head_image);
        builder.apply(headOptions).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImgHead);

        //处理快捷任务
        if (info.task == null) {
            // The separator between the task and message cards ends up visible only when both
            // exist: a missing task hides it here, a missing message center hides it below, and
            // the message branch shows it only when a task is present.
            mCardMission.setVisibility(View.GONE);
            mSeparator.setVisibility(View.GONE);
        } else {
            mCardMission.setVisibility(View.VISIBLE);
            if (info.task.desc != null)
                mTaskDesc.setText(formatHtml(info.task.desc));
            // Click handlers are attached only when the task has a path; without one the button is
            // hidden.
            if (!StringUtil2.isEmpty(info.task.path)) {
                mTaskBtn.setVisibility(View.VISIBLE);
                mTaskBtn.setOnClickListener(v -> onTaskBtnClick(info, v));
                mCardMission.setOnClickListener(v -> onMissionCardClick(info, v));
            } else {
                mTaskBtn.setVisibility(View.GONE);
            }
        }

        //处理核心数据
        mCardData.setData(info, getActivity());

        //处理团队信息
        if (info.teamDetail == null) {
            mCardTeam.setVisibility(View.GONE);
        } else {
            mCardTeam.setVisibility(View.VISIBLE);
            mCardTeam.setOnClickListener(v -> onTeamCardClick(info, v));
            mTeamName.setText(info.teamDetail.orgName);
            if (info.teamDetail.teamDesc != null)
                mTeamDesc.setText(formatHtml(info.teamDetail.teamDesc));
            // The team image loads only for a non-empty URL, and a failed load shows img_team,
            // cropped to a circle like the head image.
            if (!StringUtil2.isEmpty(info.teamDetail.teamImgUrl)) {
                RequestBuilder<Drawable> builder1 = Glide.with(getActivity().getApplicationContext())
                        .load(info.teamDetail.teamImgUrl);
                RequestOptions options1 = new RequestOptions()
                        .error(R.drawable.img_team);
                builder1.apply(options1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mTeamImg);
            }
        }

        //处理产品反馈
        if (info.feedback == null) {
            mCardProblem.setVisibility(View.GONE);
        } else {
            mCardProblem.setVisibility(View.VISIBLE);
            mProblemContent.setVisibility(View.VISIBLE);
            mProblemTitle.setText(info.feedback.title);
            mProblemContent.setText(info.feedback.desc);
            mCardProblem.setOnClickListener(v -> onProblemCardClick(info, v));
        }

        //消息中心
        if (info.messageCenter == null) {
            mCardMsg.setVisibility(View.GONE);
            mSeparator.setVisibility(View.GONE);
        } else {
            if (info.task != null) {
                mSeparator.setVisibility(View.VISIBLE);
            }
            mCardMsg.setVisibility(View.VISIBLE);
            if (info.messageCenter.desc != null)
                mMsgDesc.setText(formatHtml(info.messageCenter.desc));
            if (!StringUtil2.isEmpty(info.messageCenter.path)) {
                mMsgBtn.setVisibility(View.VISIBLE);
                mMsgBtn.setOnClickListener(v -> onMessageBtnClick(info, v));
                mCardMsg.setOnClickListener(v -> onMessageCardClick(info, v));
            } else {
                mMsgBtn.setVisibility(View.GONE);
            }
        }
        //处理万能卡片
        if (info.workStatus != null) {
            // The status card is only ever made visible here; a null workStatus leaves it as it
            // was.
            mStatusLayout.setVisibility(View.VISIBLE);
            if(!StringUtil2.isEmpty(info.workStatus.statusIconUrl)) {
                Glide.with(getActivity().getApplicationContext())
                        .load(info.workStatus.statusIconUrl)
                        .into(mStatusIcon);
            }
            mStatusText.setText(info.workStatus.statusTitle);
            mStatusLayout.setOnClickListener(v -> onStatusClick(info,v));
        }

        // When the app's version code is above 18, the manager info is cleared before binding, so
        // bindManagerCard hides both manager slots; this also changes the object now held in
        // mainPageInfo.
        if (AppUtils2.getVersionCode(getContext()) > 18) {
            info.managerInfo = null;
        }

        bindManagerCard(info.managerInfo);
        bindNameCardPager(info.playerInfos);
    }

    private void onTaskBtnClick(MainPageInfo info, View v) {
        openUrl(info.task.path, v, false);
    }

    private void onMissionCardClick(MainPageInfo info, View v) {
        openUrl(info.task.path, v, false);
    }







    private void onTeamCardClick(MainPageInfo info, View v) {
        openUrl(info.teamDetail.path, v, false);
    }

    private void onProblemCardClick(MainPageInfo info, View v) {
        openUrl(info.feedback.path, v, false);
    }



    private void onMessageBtnClick(MainPageInfo info, View v) {
        openUrl(info.messageCenter.path, v, false);
    }

    private void onMessageCardClick(MainPageInfo info, View v) {
        openUrl(info.messageCenter.path, v, false);

    }

    private void onStatusClick(MainPageInfo info, View v) {
        openUrl(info.workStatus.statusPath, v, false);
    }


    private void openGroupChat(String groupId) {
        OmegaTracker.trackMyDriverManagerCallClick();
        VoipCallHelper.INSTANCE.startCallWithOptions(getActivity(), groupId, groupId, null, 3);
    }

    private void openPrivateChat(String uid) {
        OmegaTracker.trackMyDriverManagerMsgClick();
        DIMMessageActivityLauncher.INSTANCE.createPrivateAndLaunch(getActivity(), uid, false);
    }

    /**
     * Opens url only when it is non-empty, and any exception from the router is logged instead of
     * thrown, so a bad path leaves the page as it is. The four-argument open with both flags false
     * is used only when hasNameCard is true and a manager card holder exists. Tracking runs even
     * for an empty url and sends an event only for the task button, team card, feedback card or
     * manager card container.
     */
    private void openUrl(String url, View v, boolean hasNameCard) {
        if (!StringUtil2.isEmpty(url)) {
            try {
                if (cardHolder != null && hasNameCard) {
                    HybridRouter.open(getActivity(), url, false, false);
                } else {
                    HybridRouter.open(getActivity(), url);
                }
            } catch (Exception e) {
                Logger2.logError(e.toString());
            }
        }
        if (v != null) {
            if (v == mTaskBtn) {
                OmegaTracker.trackTodoClick();
            } else if (v == mCardTeam) {
                OmegaTracker.trackMyTeamClick();
            } else if (v == mCardProblem) {
                OmegaTracker.trackAdviseClick();
            } else if(cardHolder != null && v == cardHolder.container){
                OmegaTracker.trackMyDriverManagerClick();
            }
        }
    }

    /**
     * Hides both pager slots and returns when the infos are null, their list is null or empty, or
     * position is neither 1 nor 2. Otherwise it inflates or reuses the slot for that position,
     * fills the pager and selects the default card.
     */
    private void bindNameCardPager(final MainPageInfo.NameCardInfos playerInfos){

        if(playerInfos == null){
            if (nameCardPagerTop != null) {
                nameCardPagerTop.setVisibility(View.GONE);
            }
            if (nameCardPagerBottom != null) {
                nameCardPagerBottom.setVisibility(View.GONE);
            }
            return;
        }


        if(playerInfos.playerInfos == null){
            if (nameCardPagerTop != null) {
                nameCardPagerTop.setVisibility(View.GONE);
            }
            if (nameCardPagerBottom != null) {
                nameCardPagerBottom.setVisibility(View.GONE);
            }
            return;
        }

        if(playerInfos.playerInfos.size() == 0){
            if (nameCardPagerTop != null) {
                nameCardPagerTop.setVisibility(View.GONE);
            }
            if (nameCardPagerBottom != null) {
                nameCardPagerBottom.setVisibility(View.GONE);
            }

            return;
        }


        if (playerInfos.position == 1) {
            // A ViewStub keeps its parent only until it is inflated, so this branch runs only on
            // the first use of the top slot; later uses show the existing root.
            if (mNameCardPagerStubTop.getParent() != null) {
                mNameCardPagerStubTop.setLayoutResource(R.layout.main_name_card_pager);
                nameCardPagerTop = mNameCardPagerStubTop.inflate();
                viewPager = nameCardPagerTop.findViewById(R.id.name_card_viewpager);
            } else {
                // If the bottom slot was used last, viewPager still points into the bottom root
                // and must be looked up again in the top one.
                if (nameCardPagerPosition != 1) {
                    viewPager = nameCardPagerTop.findViewById(R.id.name_card_viewpager);
                }
                nameCardPagerTop.setVisibility(View.VISIBLE);
            }
            if (nameCardPagerBottom != null) {
                nameCardPagerBottom.setVisibility(View.GONE);
            }
        } else if (playerInfos.position == 2) {
            if (mNameCardPagerStubBtm.getParent() != null) {
                mNameCardPagerStubBtm.setLayoutResource(R.layout.main_name_card_pager);
                nameCardPagerBottom = mNameCardPagerStubBtm.inflate();
                viewPager = nameCardPagerBottom.findViewById(R.id.name_card_viewpager);
            } else {
                if (nameCardPagerPosition != 2) {
                    viewPager = nameCardPagerBottom.findViewById(R.id.name_card_viewpager);
                }
                nameCardPagerBottom.setVisibility(View.VISIBLE);
            }
            if (nameCardPagerTop != null) {
                nameCardPagerTop.setVisibility(View.GONE);
            }
        } else {
            if (nameCardPagerTop != null) {
                nameCardPagerTop.setVisibility(View.GONE);
            }
            if (nameCardPagerBottom != null) {
                nameCardPagerBottom.setVisibility(View.GONE);
            }
            return;
        }
        nameCardPagerPosition = playerInfos.position;
        playerCount = playerInfos.playerInfos.size();

        // Paddings are in dp: a single card gets 14 on both sides, while any longer list starts at
        // 14 left and 71 right so the next card shows at the right edge.
        switch (playerCount){
            case 1:
                setPagerPadding(14,14);
                break;
            case 2:
                setPagerPadding(14,71);
                break;
            case 3:
                setPagerPadding(14,71);
                break;
            default:
                setPagerPadding(14,71);
                break;
        }
        viewPager.setPageMargin(AppUtils2.dp2px(getContext(), 10));
        // Keeps every card's page alive; with 5 cards, up to 5 pages on each side of the current
        // one stay created.
        viewPager.setOffscreenPageLimit(playerCount);
        viewPager.setAdapter(new NameCardPagerAdapter(getContext(), playerInfos));

        // Picks the first card whose isDefaultShow is 1; if none has it, defaultPageIndex stays 0.
        for (int i = 0; i < playerInfos.playerInfos.size(); i++) {
            if(playerInfos.playerInfos.get(i).isDefaultShow == 1){
                defaultPageIndex = i;
                break;
            }
        }
        if (pageChangeListener == null) {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if(playerCount == 1){
                    return;
                }else if(playerCount == 2){
                    if(position == 0 ){
                        setPagerPadding(14,71);
                        viewPager.invalidate();
                    } else if(position == 1 ){
                        setPagerPadding(71,14);
                        viewPager.invalidate();
                    }
                }

                if(playerCount >=3) {
                    if (position == 0) {
                        setPagerPadding(14, 71);
                        viewPager.invalidate();
                    } else if (position == playerCount - 1) {
                        setPagerPadding(71, 14);
                        viewPager.invalidate();
                    } else {
                        setPagerPadding(41, 43);
                        viewPager.invalidate();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        }
        // Removing before adding keeps a single registration, even though this runs on every load
        // with the same listener and possibly the same pager.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

        viewPager.setCurrentItem(defaultPageIndex);
        defaultPageIndex = 0;
    }

    /**
     * Converts both dp values to pixels and keeps top and bottom padding at 0; viewPager must
     * already be set.
     */
    private void setPagerPadding(int paddingLeft, int paddingRight){
        viewPager.setPadding(AppUtils2.dp2px(getContext(),paddingLeft)
                ,0, AppUtils2.dp2px(getContext(),paddingRight),0);

    }
    //头卡
    private void bindManagerCard(final MainPageInfo.ManagerInfo info) {
        // A null manager info hides whichever manager cards have already been inflated.
        if (info == null) {
            if (managerCardTop != null) {
                managerCardTop.setVisibility(View.GONE);
            }
            if (managerCardBottom != null) {
                managerCardBottom.setVisibility(View.GONE);
            }
            return;
        }

        // One holder serves both slots; bindManagerCardViews points it at the other slot's views
        // when the slot changes.
        if (cardHolder == null) {
            cardHolder = new ManagerCardHolder();
        }

        if (info.position == 1) {
            if (mNameCardStubTop.getParent() != null) {
                mNameCardStubTop.setLayoutResource(R.layout.main_page_name_card);
                managerCardTop = mNameCardStubTop.inflate();
                bindManagerCardViews(managerCardTop);
            } else {
                // Rebinding is needed only when the previous bind used the bottom slot, because
                // the holder still refers to those views.
                if (managerCardPosition != 1) {
                    bindManagerCardViews(managerCardTop);
                }
                managerCardTop.setVisibility(View.VISIBLE);
            }
            if (managerCardBottom != null) {
                managerCardBottom.setVisibility(View.GONE);
            }
        } else if (info.position == 2) {
            if (mNameCardStubBtm.getParent() != null) {
                mNameCardStubBtm.setLayoutResource(R.layout.main_page_name_card);
                managerCardBottom = mNameCardStubBtm.inflate();
                bindManagerCardViews(managerCardBottom);
            } else {
                if (managerCardPosition != 2) {
                    bindManagerCardViews(managerCardBottom);
                }
                managerCardBottom.setVisibility(View.VISIBLE);
            }
            if (managerCardTop != null) {
                managerCardTop.setVisibility(View.GONE);
            }
        } else {
            // Positions other than 1 or 2 return here, before the position is recorded or any card
            // text is set.
            return;
        }

        managerCardPosition = info.position;

        cardHolder.nameText.setText(info.name);
        cardHolder.titleText.setText(info.desc);
        // An empty head URL loads default_head_image, while a failed load shows pic_avatar_defalut
        // instead.
        RequestBuilder<Drawable> builder = Glide.with(getActivity().getApplicationContext())
                .load(StringUtil2.isEmpty(info.headImgUrl) ? R.drawable.default_head_image : info.headImgUrl);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.pic_avatar_defalut);
        builder.apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(cardHolder.headImage);

        cardHolder.container.setOnClickListener(v -> onManagerCardClick(info, v));

        // Zero actions hide the button area, one shows only the left action and two show both; for
        // a longer list this block changes nothing.
        if (info.listAction == null) {
            cardHolder.buttonArea.setVisibility(View.GONE);
        } else if (info.listAction.size() == 0) {
            cardHolder.buttonArea.setVisibility(View.GONE);
        } else if (info.listAction.size() == 1) {
            cardHolder.buttonArea.setVisibility(View.VISIBLE);
            cardHolder.leftActionView.setVisibility(View.VISIBLE);
            cardHolder.rightActionView.setVisibility(View.GONE);

            Glide.with(getActivity().getApplicationContext())
                    .load(info.listAction.get(0).icon)
                    .apply(new RequestOptions())
                    .into(cardHolder.leftIcon);
            cardHolder.leftButton.setText(info.listAction.get(0).name);

            // How the button reacts depends on the action type; bindActionClick attaches the
            // listener.
            bindActionClick(info.listAction.get(0), cardHolder.leftButton, info.dChatUid);

        } else if (info.listAction.size() == 2) {
            cardHolder.buttonArea.setVisibility(View.VISIBLE);
            cardHolder.leftActionView.setVisibility(View.VISIBLE);
            cardHolder.rightActionView.setVisibility(View.VISIBLE);
            cardHolder.leftButton.setText(info.listAction.get(0).name);
            cardHolder.rightButton.setText(info.listAction.get(1).name);
            Glide.with(getActivity().getApplicationContext())
                    .load(info.listAction.get(0).icon)
                    .apply(new RequestOptions())
                    .into(cardHolder.leftIcon);
            Glide.with(getActivity().getApplicationContext())
                    .load(info.listAction.get(1).icon)
                    .apply(new RequestOptions())
                    .into(cardHolder.rightIcon);

            bindActionClick(info.listAction.get(0), cardHolder.leftButton, info.dChatUid);
            bindActionClick(info.listAction.get(1), cardHolder.rightButton, info.dChatUid);
        }
    }

    private void onManagerCardClick(MainPageInfo.ManagerInfo info, View v) {
        openUrl(info.path, v, true);
    }

    /**
     * Looks up every holder field inside root; this must run before the holder is used for a newly
     * chosen slot.
     */
    private void bindManagerCardViews(View root) {
        cardHolder.container = root.findViewById(R.id.drv_mgr_card_container);
        cardHolder.nameText = (TextView) root.findViewById(R.id.drv_mgr_name);
        cardHolder.titleText = (TextView) root.findViewById(R.id.drv_mgr_title);
        cardHolder.headImage = (ImageView) root.findViewById(R.id.mgr_head);
        cardHolder.buttonArea = root.findViewById(R.id.name_card_btn_area);
        cardHolder.leftActionView = root.findViewById(R.id.name_card_action_lf);
        cardHolder.leftButton = (TextView) root.findViewById(R.id.name_card_btn_lf);
        cardHolder.rightActionView = root.findViewById(R.id.name_card_action_rt);
        cardHolder.rightButton = (TextView) root.findViewById(R.id.name_card_btn_rt);
        cardHolder.leftIcon = (ImageView) root.findViewById(R.id.name_card_action_lf_img);
        cardHolder.rightIcon = (ImageView) root.findViewById(R.id.name_card_action_rt_img);
    }

    private void bindActionClick(final MainPageInfo.Action action, View button, final String dchatId) {
        // Returns without attaching anything when dchatId is empty or action is null, so the
        // button keeps any earlier listener. Type 1 starts a group call, type 2 opens a private
        // chat, type 3 opens the path and type 4 opens it with hasNameCard set; other types attach
        // nothing.
        if (dchatId.isEmpty() || action == null) return;
        if (action.type == 1) {
            button.setOnClickListener(v -> openGroupChat(dchatId));
        } else if (action.type == 2) {
            button.setOnClickListener(v -> openPrivateChat(dchatId));
        } else if (action.type == 3) {
            button.setOnClickListener(v -> onActionClick(action, v));
        } else if (action.type == 4) {
            button.setOnClickListener(v -> onTrackedActionClick(action, v));
        }
    }



    private void onActionClick(MainPageInfo.Action action, View v) {
        openUrl(action.path, v, false);
    }

    private void onTrackedActionClick(MainPageInfo.Action action, View v) {
        openUrl(action.path, v, true);
    }


    @Override
    public void onResume() {
        // Registers with EventBus only while resumed and reloads the page on each resume; onPause
        // removes the registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        if (presenter != null) presenter.onComplete();
        super.onResume();
    }

    @Override
    public void onPause() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
         super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //可见时重新请求首页数据
        if (isVisibleToUser) {
            // Each change to visible triggers a reload; before onViewCreated the presenter is null
            // and nothing is requested.
            if (presenter != null) presenter.onComplete();
        }
    }

    /**
     * Plain references to one inflated manager card's views, filled only by bindManagerCardViews.
     */
    private class ManagerCardHolder {
        View container;
        TextView nameText;
        TextView titleText;
        ImageView headImage;
        View buttonArea;
        View leftActionView;
        TextView leftButton;
        View rightActionView;
        TextView rightButton;
        ImageView leftIcon;
        ImageView rightIcon;
    }

    private Spanned formatHtml(String htmlText) {
        // Turns each { into an opening bold tag with a fixed color and each } into the closing
        // tags, then parses the result as HTML. For example, "Finish {3} tasks" shows 3 in bold
        // color. Callers check for null before calling.
        return Html.fromHtml(htmlText.replace("{", "<font color=\"#FF6519\"><b>").replace("}", "</b></font>"));
    }
}
