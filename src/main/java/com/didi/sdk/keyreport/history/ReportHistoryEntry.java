/*
 * Static entry points for an order's report history. One asks the server by RPC how many reports
 * an order has and turns the reply into either a SimpleOrderInfo or a ReportException on the
 * caller's callback. The other opens the history list activity and passes the parameter along as
 * an Intent extra. Both first check the parameter and throw ReportException when it or its context
 * is null.
 */
package com.didi.sdk.keyreport.history;

import android.content.Intent;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.ReportException;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.RpcServiceReport;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;
import com.didi.sdk.keyreport.unity.fromserver.HistoryCountResult;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class ReportHistoryEntry {

    /**
     * Extra key under which showReportedList puts the whole parameter into the Intent.
     */
    public final static String HISTORY_PARAMETER = "historyParameter";

    /**
     * ReportException is thrown here with no throws clause, so it is unchecked; a null parameter
     * or context fails the caller at once.
     */
    private static void checkReportHistoryParameter(ReportHistoryParameter parameter) {
        if (parameter == null || parameter.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }
        LogUtils.d("ReportSdk", "checkReportHistoryParameter" +
                " parameter:%s", parameter);
    }

    /**
     * 获取上报历史简报信息
     *
     * @param parameter                 参数
     * @param simpleOrderMessageCallBack 回调
     */
    public static void getSimpleOrderInfo(final ReportHistoryParameter parameter, final SimpleOrderInfoCallBack simpleOrderMessageCallBack) {
        // The parameter check runs before the callback check, so a null parameter throws even when
        // the callback is also null.
        checkReportHistoryParameter(parameter);
        // A null callback only logs and returns, and no request is sent.
        if (simpleOrderMessageCallBack == null) {
            LogUtils.e("ReportSdk", "Callback empty.");
            return;
        }
        RpcServiceReport rpcService = NetworkParameter.getRpcService(parameter.context, "https://poi.map.example/reporthistory");
        RpcService.Callback<HistoryCountResult> callback = new RpcService.Callback<HistoryCountResult>() {
            @Override
            public void onSuccess(HistoryCountResult result) {
                LogUtils.d("ReportSdk", "getSimpleOrderInfo " +
                        "result:%s", result);
                // The empty case is tested first, so it wins over an error code: count 0 with
                // errno 5 reports "Server return empty.", not "Server error with:5".
                if (result == null || result.count <= 0 || result.errno == Constant.REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS) {
                    simpleOrderMessageCallBack.onFailure(new ReportException("Server return empty."));
                } else if (result.errno != 0) {
                    simpleOrderMessageCallBack.onFailure(new ReportException("Server error with:" + result.errno));
                } else {
                    // Only the count comes from the server; the addresses and the scheme path are
                    // copied from the caller's parameter.
                    simpleOrderMessageCallBack.onSuccess(new SimpleOrderInfo(parameter.orderAddressStart, parameter.orderAddressEnd, result.count,parameter.getSchemePath()));
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtils.e("ReportSdk", e, "Response failure.");
                // Network failures reach the caller as the original IOException.
                simpleOrderMessageCallBack.onFailure(e);
            }
        };
        // The request is asynchronous, so this method returns before either callback runs.
        rpcService.getReportHistoryCountByOrder(NetworkParameter.getReportHistoryCountParameter(parameter), "", callback);
    }

    /**
     * 进入上报历史页面
     *
     * @param parameter 参数
     */
    public static void showReportedList(ReportHistoryParameter parameter) {
        checkReportHistoryParameter(parameter);
        // For the new API only dispatch type 1 opens the list; any other value returns quietly,
        // with no activity and no error.
        if (CommonUtil.isNewAPiVersion(parameter)) {
            int dispatchtype = CommonUtil.getDispatchtype(parameter.extendValue);
            if(dispatchtype != 1){
                return;
            }
        }
        Intent intent = new Intent(parameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER, parameter);
        // NEW_TASK lets startActivity work when parameter.context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String apolloKey = parameter.apolloKey;
        // The dialog info extra is added only for the demo package or when the config key is
        // ready; otherwise the activity gets no such extra.
        if (CommonUtil.isMyDemoPackage(parameter.context) || CommonUtil.isApolloReady(apolloKey, parameter.isDriverClient)) {
            intent.putExtra("pass_to_report_list_dialog_info_key",
                    ApolloUtil.getDialogInfo(parameter.context, apolloKey, parameter.isDriverClient, false, false));
        }

        parameter.context.startActivity(intent);
    }

}
