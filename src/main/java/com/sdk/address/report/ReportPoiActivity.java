/*
 * Lists the addresses passed in the launching Intent so the user can pick the wrong one, then
 * opens the error-report page for that POI through ReportHelper. A broadcast receiver registered
 * in onCreate closes this screen when the report popup signals it has finished. The receiver is
 * unregistered at most once, either when that broadcast arrives or in onDestroy.
 */
package com.sdk.address.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.ReportEntry;
import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.view.AddressListAdapter;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;

public class ReportPoiActivity extends BaseActivity {
    /**
     * Unregisters itself before checking the action, so it handles at most one broadcast; the
     * activity finishes only for the popup-finished action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            unregisterReceiverIfSet();
            if (action.equals(Constant.POPUP_MORE_INFO_FINISH_BROADCAST)) {
                ReportPoiActivity.this.finish();
            }
        }
    };

    /**
     * Left empty; the layout is built in onCreate instead.
     */
    @Override
    public void loadContentView(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.poi_one_address_activity_address);

        setToolbarVisibility(View.VISIBLE);
        setTitle(getString(R.string.poi_one_address_address_wrong));
        findViewById(R.id.header_view_title).setVisibility(View.GONE);
        View progress = findViewById(R.id.layout_progress);
        progress.setVisibility(View.GONE);
        final Intent intent = getIntent();
        // Both extras are read under the keys "param" and "addresses" and cast without checks, so
        // a launcher must put an AddressParam and an ArrayList of RpcPoi under those keys.
        final AddressParam param = (AddressParam) intent.getSerializableExtra("param");
        final ArrayList<RpcPoi> addressList = (ArrayList<RpcPoi>) intent.getSerializableExtra("addresses");
        AddressListAdapter adapter = new AddressListAdapter(this, false);
        adapter.setData(false, addressList, null);
        adapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(boolean isCommon, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameterForChild, int sequencePosition, int addressListSize) {
                // Clicks on a null POI or one without base info are ignored; tracking runs only
                // when a POI id is present, but the report page opens either way.
                if (poi != null && poi.base_info != null) {
                    if (!TextUtils.isEmpty(poi.base_info.poi_id)) {
                        AddressTrack.trackReportPoi(poi.base_info.poi_id);
                    }
                    ReportHelper.openReportPage(ReportPoiActivity.this, param, ReportEntry.DetailPageType.TYPE_REPORT_ERROR, poi.base_info);
                }
            }

        });
        ListView listView = findViewById(R.id.list_content);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.poi_one_address_select_wrong_address, listView, false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(view);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);

        registerReceiver(receiver, new IntentFilter(Constant.POPUP_MORE_INFO_FINISH_BROADCAST));
    }

    /**
     * Nulls the field after the first call so later calls do nothing; an IllegalArgumentException
     * from a receiver that is not registered is swallowed.
     */
    private void unregisterReceiverIfSet() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // ignore
            }
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiverIfSet();
    }
}
