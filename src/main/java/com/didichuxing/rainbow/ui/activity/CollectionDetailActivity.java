/*
 * Shows the items of one collection in a vertical list under a title bar, with an optional line
 * naming the group they came from. The items come either straight from the starting intent, as a
 * serializable list plus a group name, or from a server request by id; both paths end in
 * setupList, which builds the adapter and closes the loading dialog. onPause and onDestroy stop
 * the adapter's player and handle the shared voice icon view held in AppUtils2.
 */
package com.didichuxing.rainbow.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cynolio.droid.base.BaseEventActivity;
import com.cynolio.droid.utils.StatusBarUtils;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.hybird.titlebar.TitleBar;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.CollectionDetailModel;
import com.didichuxing.rainbow.ui.adapter.CollectionDetailAdapter;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.DialogManager;
import com.didichuxing.rainbow.utils.FileDownloader;
import com.didichuxing.rainbow.utils.log.AppLogger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionDetailActivity extends BaseEventActivity {

  private TitleBar titleBar;
  private View contentView;
  @Bind(R.id.rootView)
  View rootView;
  @Bind(R.id.collection_detail_list)
  RecyclerView recyclerView;
  @Bind(R.id.collection_detail_from_info)
  TextView fromGroup;

  private CollectionDetailAdapter adapter;
  private String detailId;

  @Override
  protected void initViews() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_collection_detail;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This loading dialog is dismissed in setupList or when the detail request fails or brings no
    // detail.
    DialogManager.getInstance().showLoadingDialogWithMessage(this,false,-1);
    //状态栏颜色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    if (!StatusBarUtils.setDarkStatusIcon(this, true)) {
      StatusBarUtils.setTintColor(this, 0x55000000);;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = this.getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.white));
    }

    Bundle extras = getIntent().getExtras();
    if(extras != null){
      // The direct path needs both the "combined" list and "groupName"; if either is missing, the
      // detail is fetched by the "id" extra instead.
      List<CollectionDetailModel.Details> combinedList = (List<CollectionDetailModel.Details>) extras.getSerializable("combined");
      String fromGrouptext = extras.getString("groupName");
      if(combinedList != null && fromGrouptext != null){
        setupList(null,combinedList,fromGrouptext);
      }else {
        detailId = extras.getString("id");
        loadDetail(detailId);
      }
    }
  }

  public void loadDetail(String detailId){
    // Asynchronous request authenticated with the login token; Retrofit on Android delivers the
    // callbacks below on the main thread, so they can update views.
    RetrofitWrapperNode.getInstance()
      .getAppService()
      .getCollectionDetail(LoginFacade.getToken(),detailId)
      .enqueue(new Callback<ApiResult<CollectionDetailModel>>() {
        @Override
        public void onResponse(Call<ApiResult<CollectionDetailModel>> call, Response<ApiResult<CollectionDetailModel>> response) {
          try{
            // A response with no body or no data shows nothing; any exception while building the
            // list is printed and swallowed, and the dialog is closed after the try in every case.
            if(response.body() != null && response.body().data != null){
              CollectionDetailModel models = response.body().data;
              showDetail(models,models.groupName);
            }
          }catch (Exception e){
            e.printStackTrace();
          }
          DialogManager.getInstance().dismissAllDialogs();
        }

        @Override
        public void onFailure(Call<ApiResult<CollectionDetailModel>> call, Throwable t) {
          // A failure is logged and the loading dialog is closed.
          AppLogger.getInstance().debugAndRemote("CollectionDetailActivity",
            "updateFromServer error is" + t.toString());
          DialogManager.getInstance().dismissAllDialogs();
        }
      });
  }

  public void showDetail(CollectionDetailModel model,String fromGroupName){
    setupList(model,null,fromGroupName);
  }

  public void setupList(CollectionDetailModel model,List<CollectionDetailModel.Details> detailsList,String fromGroupName){
    // Exactly one of model and detailsList is non-null here: the server path passes the model, the
    // intent path passes the list.
    adapter = new CollectionDetailAdapter(this, this, model, detailsList,fromGroupName);
    recyclerView.setAdapter(adapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
    // The label is set only for a non-empty group name; its text is the tips_from_goup_name format
    // filled with the name after AppUtils2.parseEmoji.
    if(!TextUtils.isEmpty(fromGroupName)){
      String fromInfo = String.format(getString(R.string.tips_from_goup_name),
        AppUtils2.parseEmoji(fromGroupName));
      fromGroup.setText(fromInfo);
    }
    DialogManager.getInstance().dismissAllDialogs();
  }

  @Override
  protected View getLoadingTarget() {
    return rootView;
  }

  @Override
  public void setContentView(int layoutResId) {
    contentView = getLayoutInflater().inflate(layoutResId, null);
    setContentView(contentView);
  }

  @Override
  public void setContentView(View view) {
    view = wrapWithTitleBar(view);
    super.setContentView(view);
    // Binding has to follow super.setContentView, since the @Bind fields are looked up in the view
    // tree just installed; setupList relies on recyclerView and fromGroup being set.
    ButterKnife.bind(this);
  }

  private View wrapWithTitleBar(View view) {
    LinearLayout linearLayout = new LinearLayout(view.getContext());
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    titleBar = new TitleBar(view.getContext());
    titleBar.setTitle(getString(R.string.title_activity_detail), finishListener, "", null);
    linearLayout.addView(titleBar);
    linearLayout.addView(view, new LinearLayout.LayoutParams(-1, -1));
    return linearLayout;
  }

  private final View.OnClickListener finishListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      finish();
    }
  };

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    if(adapter != null){
      // Playback is stopped only while it is running, and the shared voice icon is reset to
      // collection_voice_icon.
      if(adapter.player.isPlaying()){
        adapter.player.stop();
        AppUtils2.voiceImageView.setImageResource(R.drawable.collection_voice_icon);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops and releases the player, drops the adapter, clears the static voiceImageView reference
    // and cancels any running FileDownloader download.
    if(adapter != null){
      if(adapter.player != null){
        adapter.player.stop();
        adapter.player.release();
      }
      adapter = null;
    }
    AppUtils2.voiceImageView = null;
    FileDownloader.getInstance().cancelDownload();
  }
}
