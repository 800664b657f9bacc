/*
 * Sends analytics events through OmegaSDK off the calling thread. Each public method queues a task
 * on TaskExecutor that builds a parameter map and calls trackEvent with a fixed event id, except
 * that trackResourceEvent chooses one of three ids and trackCustomEvent and trackEventWithParams
 * take one from the caller. All but trackResourceEvent carry the common fields: organised_uid and
 * position_id when a user is logged in, plus city_id. buildCommonParams produces that set, and
 * many methods repeat it inline. User and city are read inside the task, so they reflect state
 * when the task runs, not when the method was called.
 */
package com.didichuxing.rainbow.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import didi.com.dicommon.util.TaskExecutor;

public final class OmegaTracker {

    /**
     * Every method built on this pattern creates a fresh map per task, so events never share
     * parameter state.
     */
    public static void trackHomeSwitch() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                // With no logged-in user only city_id is sent; the user's ids are put as the
                // getters return them.
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                // city_id is put unconditionally, whatever CityManager returns.
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_sw", params);
            }
        });
    }

    /**
     * Differs from trackHomeSwitch only in the event id sent.
     */
    public static void trackTodoClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_todo_ck", params);
            }
        });
    }

    /**
     * eventName is captured by the task and passed to trackEvent unchecked, so an empty or null
     * name reaches OmegaSDK as given.
     */
    public static void trackCustomEvent(String eventName) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent(eventName, params);
            }
        });
    }

    /**
     * Same inline common fields as trackHomeSwitch, under its own event id.
     */
    public static void trackMyTeamClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_myteam_ck", params);
            }
        });
    }

    /**
     * Another copy of the inline common-field pattern; only the event id differs.
     */
    public static void trackAdviseClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_advise_ck", params);
            }
        });
    }

    //tab点击
    public static void trackHomeTabClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_tab_ck", params);
            }
        });
    }

    /**
     * Same field set as the other homepage click events.
     */
    public static void trackMyPageClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_mypage_ck", params);
            }
        });
    }

    //tab点击
    public static void trackToolTabClick() {
        // Tool-page counterpart of trackHomeTabClick, with an identical payload.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("toolpage_tab_ck", params);
            }
        });
    }

    //tab点击
    public static void trackTodoTabClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("todopage_tab_ck", params);
            }
        });
    }

    /**
     * Driver-manager entry click; the call and message variants that follow send the same fields
     * under separate ids.
     */
    public static void trackMyDriverManagerClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_mydrivermanager_ck", params);
            }
        });
    }

    /**
     * Same payload as trackMyDriverManagerClick, distinguished only by event id.
     */
    public static void trackMyDriverManagerCallClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_mydrivermanagercall_ck", params);
            }
        });
    }

    /**
     * Same payload as trackMyDriverManagerClick, distinguished only by event id.
     */
    public static void trackMyDriverManagerMsgClick() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("homepage_mydrivermanagermsg_ck", params);
            }
        });
    }

    /**
     * Returns a new mutable HashMap on each call, so callers may add or overwrite keys without
     * affecting other events.
     */
    private static Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null) {
            params.put("organised_uid", userInfo.getOrganisedUid());
            params.put("position_id", userInfo.getPositionId());
        }
        params.put("city_id", CityManager.getInstance().getCityId());
        return params;
    }

    public static void trackEventWithParams(String eventId, Map<String, Object> params) {
        // params is handed to the task as is, not copied, so changes the caller makes before the
        // task runs end up in the event.
        TaskExecutor.getInstance().execute(() -> trackEventInternal(params, eventId));
    }

    /**
     * A null map becomes an empty one. putAll runs after the caller's entries, so common keys win:
     * a caller city_id of 5 with CityManager returning 7 sends 7. A non-null params map is itself
     * modified, gaining the common entries on the executor thread.
     */
    private static void trackEventInternal(Map params, String eventId) {
        if (params == null) {
            params = new HashMap<>();
        }

        Map<String, Object> commonParams = buildCommonParams();
        params.putAll(commonParams);
        OmegaSDK.trackEvent(eventId, params);
    }

    public static void trackDribeHomeSwitch() {
        TaskExecutor.getInstance().execute(() -> trackDribeHomeSwitchEvent());
    }

    private static void trackDribeHomeSwitchEvent() {
        // Sends exactly the common fields, with no event-specific keys.
        Map<String, Object> params = buildCommonParams();

        OmegaSDK.trackEvent("wyc_dritribe_home_sw", params);
    }

    /**
     * fromTab and toTab go in unchanged, nulls included; with no user, only the two tab keys and
     * city_id are sent.
     */
    public static void trackHomeTabSwitch(String fromTab, String toTab) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_uid", userInfo.getOrganisedUid());
                    params.put("position_id", userInfo.getPositionId());
                }
                params.put("from_tab", fromTab);
                params.put("to_tab", toTab);
                params.put("city_id", CityManager.getInstance().getCityId());

                OmegaSDK.trackEvent("wyc_dritribe_hometab_ck", params);
            }
        });
    }

    /**
     * Only types 1, 2 and 3 send an event; any other value sends nothing. Unlike every other
     * method here, no user or city fields are added.
     */
    public static void trackResourceEvent(final int eventType, final Map<String, Object> params) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The caller's map is copied when the task runs, so this task never changes it,
                // but edits made before then are included.
                Map<String, Object> eventParams = new HashMap<>();
                if (params != null) {
                    eventParams.putAll(params);
                }

                switch (eventType) {
                    case 1: // 页面浏览
                        OmegaSDK.trackEvent("fs_resource_sw", eventParams);
                        break;

                    case 2: // item点击
                        OmegaSDK.trackEvent("fs_resource_ck", eventParams);
                        break;

                    case 3: // 页面关闭
                        OmegaSDK.trackEvent("fs_resource_close", eventParams);
                        break;
                }
            }
        });
    }


    public static void trackHomeDataTabClick(String toTab) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Event-specific keys are put after the common ones, so a key with a common name
                // would replace the common value.
                Map<String, Object> params = new HashMap<>(buildCommonParams());

                params.put("to_tab", toTab);
                OmegaSDK.trackEvent("wyc_dritribe_homedata_tab_ck", params);
            }
        });
    }

    public static void trackHomeDataIndexClick(String dataKey, String dataName, String tabType) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Each of the three arguments may be null and is sent as given.
                Map<String, Object> params = new HashMap<>(buildCommonParams());

                params.put("data_key", dataKey);
                params.put("data_name", dataName);
                params.put("tab_type", tabType);
                OmegaSDK.trackEvent("wyc_dritribe_homedata_index_ck", params);
            }
        });
    }

    public static void trackHomeDataMoreClick(String tabType) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the same tab_type key as trackHomeDataIndexClick.
                Map<String, Object> params = new HashMap<>(buildCommonParams());

                params.put("tab_type", tabType);
                OmegaSDK.trackEvent("wyc_dritribe_homedata_more_ck", params);
            }
        });
    }


     //自动回复点击
    public static void trackAutoResponseClick() {
        // On top of the common fields, a logged-in user adds organised_dchatid and role_id, so
        // LoginManager is consulted twice per event.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(buildCommonParams());

                // As in buildCommonParams, user fields are added only when someone is logged in.
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_dchatid", userInfo.getDichatUid());
                    params.put("role_id", userInfo.getRoleId());
                }
                OmegaSDK.trackEvent("wyc_own_autoresponse_ck", params);
            }
        });
    }

    public static void trackOwnPageSwitch() {
        // Carries the same field set as trackAutoResponseClick under a different event id.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>(buildCommonParams());

                // Same null check on the user as in trackAutoResponseClick.
                UserInfo userInfo = LoginManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    params.put("organised_dchatid", userInfo.getDichatUid());
                    params.put("role_id", userInfo.getRoleId());
                }
                OmegaSDK.trackEvent("wyc_own_page_sw", params);
            }
        });
    }
}
