/*
 * Holds the app-wide guide overlay logic as a lazily created singleton. showGuide fetches guide
 * data over Retrofit. When the response qualifies and the manager is enabled, it adds an
 * IMGuideLayout over the activity's decor view and marks the guide as shown. On every other
 * outcome, including a network failure, it calls the listener's onGuideFinish right away, so the
 * caller continues either way.
 */
package com.didichuxing.rainbow.dim.guide;

import android.app.Activity;
import android.widget.FrameLayout;

import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.GuideInfo;
import com.didichuxing.rainbow.ui.view.IMGuideLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UI引导管理类
 */
public class GuideManager {

    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final GuideManager INSTANCE = new GuideManager();
    }

    public static GuideManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Set once the overlay is added and never cleared, so the guide appears at most once for the
     * life of this singleton.
     */
    private boolean guideShown;
    /**
     * False until setEnabled(true) is called; the flag is read when the response arrives, not when
     * showGuide is called.
     */
    private boolean enabled;

    private GuideManager() {
    }

    public void showGuide(Activity activity, IMGuideLayout.GuideFinishLister guideFinishLister) {

        RetrofitWrapperNode.getInstance()
                .getAppService()
                .getGuideInfo(LoginFacade.getToken())
                .enqueue(new Callback<ApiResult<GuideInfo>>() {
                    @Override
                    public void onResponse(Call<ApiResult<GuideInfo>> call, Response<ApiResult<GuideInfo>> response) {
                        if (response.body() != null && response.body().data != null) {
                            // the guide is shown only once, and only while enabled
                            if (response.body().data.isOrgDriver == 1 && response.body().data.isDataEffective() && enabled && !guideShown) {
                                guideShown = true;
                                // Privacy acceptance is recorded at the moment the guide is shown,
                                // before the overlay is added.
                                LoginFacade.setPrivacyAccepted();
                                ((FrameLayout) activity.getWindow().getDecorView()).addView(new IMGuideLayout(activity).bindGroupInfo(response.body().data).setGuideFinishLister(guideFinishLister));
                            } else {
                                guideFinishLister.onGuideFinish();
                            }
                        } else {
                            guideFinishLister.onGuideFinish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResult<GuideInfo>> call, Throwable t) {
                        // A failed request is treated the same as having no guide to show.
                        guideFinishLister.onGuideFinish();
                    }
                });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
