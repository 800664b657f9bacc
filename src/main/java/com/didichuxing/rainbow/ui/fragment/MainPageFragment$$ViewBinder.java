/*
 * Copies each view that MainPageFragment declares with @Bind out of a view hierarchy into the
 * matching fragment field, and sets those fields back to null on unbind. bind must run before the
 * fragment touches any of these fields. After unbind the fragment holds no view references, so any
 * of these fields read later is null. Both methods cover the same twenty-six fields in the same
 * order, so a field added to the fragment needs a line in each.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.view.MainPageDataCard;

/**
 * Generic over T so one binder also serves subclasses of MainPageFragment; it keeps no state of
 * its own, so a single instance can bind any number of targets.
 */
public class MainPageFragment$$ViewBinder<T extends MainPageFragment> implements ButterKnife.ViewBinder<T> {
    public MainPageFragment$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mImgHead = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'"), R.id.img_head, "field 'mImgHead'");
        target.mWelcomeMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.welcome_msg, "field 'mWelcomeMsg'"), R.id.welcome_msg, "field 'mWelcomeMsg'");
        target.mDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.date, "field 'mDate'"), R.id.date, "field 'mDate'");
        target.mNameCardStubTop = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.name_card_stub_top, "field 'mNameCardStubTop'"), R.id.name_card_stub_top, "field 'mNameCardStubTop'");
        target.mNameCardStubBtm = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.name_card_stub_bottom, "field 'mNameCardStubBtm'"), R.id.name_card_stub_bottom, "field 'mNameCardStubBtm'");
        // Fields typed as plain View need no narrowing, so they take the found view directly and
        // skip the castView step.
        target.mCardMission = (View) finder.findRequiredView(source, R.id.card_task, "field 'mCardMission'");
        target.mTaskDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.task_desc, "field 'mTaskDesc'"), R.id.task_desc, "field 'mTaskDesc'");
        target.mTaskBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.task_btn, "field 'mTaskBtn'"), R.id.task_btn, "field 'mTaskBtn'");
        target.mCardProblem = (View) finder.findRequiredView(source, R.id.card_problem, "field 'mCardProblem'");
        target.mProblemContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.problem_content, "field 'mProblemContent'"), R.id.problem_content, "field 'mProblemContent'");
        target.mProblemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.problem_title, "field 'mProblemTitle'"), R.id.problem_title, "field 'mProblemTitle'");
        target.mCardTeam = (View) finder.findRequiredView(source, R.id.card_team, "field 'mCardTeam'");
        target.mTeamName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_team_name, "field 'mTeamName'"), R.id.tv_team_name, "field 'mTeamName'");
        target.mTeamDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_team_desc, "field 'mTeamDesc'"), R.id.tv_team_desc, "field 'mTeamDesc'");
        target.mTeamImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_team, "field 'mTeamImg'"), R.id.img_team, "field 'mTeamImg'");
        // The custom MainPageDataCard is cast like the platform widgets, so the layout element
        // with the card_data id must be that class or a subclass of it.
        target.mCardData = (MainPageDataCard) finder.castView((View) finder.findRequiredView(source, R.id.card_data, "field 'mCardData'"), R.id.card_data, "field 'mCardData'");
        target.mCardMsg = (View) finder.findRequiredView(source, R.id.card_msg, "field 'mCardMsg'");
        target.mMsgDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.msg_desc, "field 'mMsgDesc'"), R.id.msg_desc, "field 'mMsgDesc'");
        target.mMsgBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.msg_btn, "field 'mMsgBtn'"), R.id.msg_btn, "field 'mMsgBtn'");
        target.mSeparator = (View) finder.findRequiredView(source, R.id.separator, "field 'mSeparator'");
        target.mStatusIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.main_status_icon, "field 'mStatusIcon'"), R.id.main_status_icon, "field 'mStatusIcon'");
        target.mStatusText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.main_status_text, "field 'mStatusText'"), R.id.main_status_text, "field 'mStatusText'");
        target.mStatusLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_status_items_layout, "field 'mStatusLayout'"), R.id.main_status_items_layout, "field 'mStatusLayout'");
        target.mWaterMarker = (View) finder.findRequiredView(source, R.id.watermark, "field 'mWaterMarker'");
        target.mNameCardPagerStubTop = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.name_card_viewpager_stub_top, "field 'mNameCardPagerStubTop'"), R.id.name_card_viewpager_stub_top, "field 'mNameCardPagerStubTop'");
        target.mNameCardPagerStubBtm = (ViewStub) finder.castView((View) finder.findRequiredView(source, R.id.name_card_viewpager_stub_bottom, "field 'mNameCardPagerStubBtm'"), R.id.name_card_viewpager_stub_bottom, "field 'mNameCardPagerStubBtm'");
    }

    @Override
    public void unbind(T target) {
        target.mImgHead = null;
        target.mWelcomeMsg = null;
        target.mDate = null;
        target.mNameCardStubTop = null;
        target.mNameCardStubBtm = null;
        target.mCardMission = null;
        target.mTaskDesc = null;
        target.mTaskBtn = null;
        target.mCardProblem = null;
        target.mProblemContent = null;
        target.mProblemTitle = null;
        target.mCardTeam = null;
        target.mTeamName = null;
        target.mTeamDesc = null;
        target.mTeamImg = null;
        target.mCardData = null;
        target.mCardMsg = null;
        target.mMsgDesc = null;
        target.mMsgBtn = null;
        target.mSeparator = null;
        target.mStatusIcon = null;
        target.mStatusText = null;
        target.mStatusLayout = null;
        target.mWaterMarker = null;
        target.mNameCardPagerStubTop = null;
        target.mNameCardPagerStubBtm = null;
    }
}
