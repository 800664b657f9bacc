/*
 * Turns a notification tap into navigation: it reads one message from the starting intent, routes
 * it, and finishes itself within onCreate. The intent is checked for "local_message",
 * "key_message" and "offline_message" in that order, and only the first one present is handled;
 * the two push forms are parsed as PushMessage<Message> and start MainActivity first when it isn't
 * running. routeMessage sends logged-out users to login and otherwise picks an IM component screen
 * or a hybrid page from the message's jumpTo.
 */
package com.didichuxing.rainbow.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cynolio.droid.model.PushMessage;
import com.cynolio.droid.utils.RomUtils;
import com.billy.cc.core.component.CC;
import com.didichuxing.ldapsdk.LoginSdk;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.api.RetrofitWrapperNode;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginFacade;
import com.didichuxing.rainbow.model.ApiResult;
import com.didichuxing.rainbow.model.Message;
import com.didichuxing.rainbow.utils.AppUtils2;
import com.didichuxing.rainbow.utils.Logger2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DispatcherActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_dispatcher);

    Gson gson = new Gson();
    try {
      if (getIntent().hasExtra("local_message")) {

        Logger2.logDebugWithTag("DispatcherActivity", "local json  " + getIntent().getStringExtra(
            "local_message"));
        // A local message is plain Message JSON with no PushMessage wrapper, and this branch does
        // not start MainActivity.
        Message localMessage = gson.fromJson(getIntent().getStringExtra("local_message"),
            Message.class);
        routeMessage(localMessage);
      } else if (getIntent().hasExtra("key_message")) {
        // The Xiaomi payload is JSON in the message content; the TypeToken keeps the generic
        // Message type so Gson fills data as a Message.
        MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");

        TypeToken<PushMessage<Message>> type = new TypeToken<PushMessage<Message>>() {
        };
        Logger2.logDebugWithTag("DispatcherActivity",
            "XiaoMi json  " + miPushMessage.getContent());
        PushMessage<Message> pushMessage = gson.fromJson(miPushMessage.getContent(),
            type.getType());

        if (!AppUtils2.isActivityRunning((Context) this, MainActivity.class)) {
          startActivity(new Intent(this, MainActivity.class));
        }

        routeMessage(pushMessage.data);
        // Xiaomi notifications are cleared only where RomUtils.shouldClearNotification says so.
        if (RomUtils.shouldClearNotification()) {
          MiPushClient.clearNotification(this);
        }
      } else if (getIntent().hasExtra("offline_message")) {

        TypeToken<PushMessage<Message>> type = new TypeToken<PushMessage<Message>>() {
        };
        Logger2.logDebugWithTag("DispatcherActivity", "offline json  " + getIntent().getStringExtra(
            "offline_message"));
        PushMessage<Message> offlineMessage = gson.fromJson(getIntent().getStringExtra(
            "offline_message"), type.getType());

        if (!AppUtils2.isActivityRunning((Context) this, MainActivity.class)) {
          startActivity(new Intent(this, MainActivity.class));
        }

        routeMessage(offlineMessage.data);
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (!AppUtils2.isActivityRunning((Context) this, MainActivity.class)) {
        startActivity(new Intent(this, MainActivity.class));
      }
    }
    // Reached on every path, since the catch does not rethrow.
    finish();
  }

  private void routeMessage(Message pushMessage) {
    // When logged out, the message is dropped after starting login; it is not kept for after
    // sign-in.
    if (!LoginFacade.isLoggedIn()) {
      LoginSdk.getInstance().login(this);
    } else {
      // A null message or an empty jumpTo routes nothing.
      if (pushMessage != null && !TextUtils.isEmpty(pushMessage.jumpTo)) {

        Logger2.logDebugWithTag("DispatcherActivity", "message  " + pushMessage);
        // Both IM routes call the "ComponentIM" component asynchronously through CC with the same
        // action; they differ in the screen code and in which parameter receives from_vchannel_id.
        if (TextUtils.equals(pushMessage.jumpTo, "rainbow://im")) {
          CC.obtainBuilder("ComponentIM")
              .setActionName("action_show_activity")
              .addParam("param_show_activity", 104)
              .addParam("param_vchannel_id", pushMessage.from_vchannel_id)
              .addParam("param_msg_key", pushMessage.key)
              .build()
              .callAsync();
        } else if (TextUtils.equals(pushMessage.jumpTo, "rainbow://di")) {
          CC.obtainBuilder("ComponentIM")
              .setActionName("action_show_activity")
              .addParam("param_show_activity", 132)
              .addParam("param_msg_di_id", pushMessage.from_vchannel_id)
              .addParam("param_msg_key", pushMessage.key)
              .build()
              .callAsync();
        } else {
          HybridRouter.open(this, pushMessage.jumpTo);

          // For hybrid pages the message is reported through markPushMessage, but only when both a
          // token and msg_key are present; the outcome is only logged.
          String token = LoginFacade.getToken();
          if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(pushMessage.msg_key)) {
            RetrofitWrapperNode.getInstance()
                .getAppService()
                .markPushMessage(token, pushMessage.msg_key)
                .enqueue(new Callback<ApiResult>() {
                  @Override
                  public void onResponse(Call<ApiResult> call, Response<ApiResult> response) {
                    if (response.body() != null) {
                      Log.i(MainActivity.class.getSimpleName(),
                          "markPushMessage onSuccess => " + response.body().errmsg);
                    }
                  }

                  @Override
                  public void onFailure(Call<ApiResult> call, Throwable t) {
                    Log.i(MainActivity.class.getSimpleName(),
                        "markPushMessage onFailure => " + t.toString());
                  }
                });
          }
        }
      }
    }
  }

}
