/*
 * Keeps at most one unfinished UploadTaskEntity, stored as Gson JSON under one key in a private
 * SharedPreferences file. All three methods are static synchronized, so saves, clears and restores
 * from upload threads run one at a time.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.sdk.logging.file.BamaiLog;
import com.google.gson.Gson;

public class UnSuccessTaskSaver {
    private static final String TASK_SAVER_NAME = "tasksaver_name";
    private static final String TASK_KEY = "task_key";

    public static synchronized void saveTask(UploadTaskEntity task) {
        // An illegal task is ignored, and any task saved earlier stays in place.
        if (task == null || !task.isLegal()) { return; }

        Application application = SwarmHelper.getApplication();
        Context context = application == null ? null : application.getApplicationContext();
        if(context == null){
            return;
        }
        SharedPreferences preferences = context. getSharedPreferences(TASK_SAVER_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first means a new save replaces the previous task. commit writes synchronously
        // on the calling thread.
        editor.clear();

        Gson gson = new Gson();
        String taskStr = gson.toJson(task);
        BamaiLog.d("save unsuccess task, task = " + taskStr);
        editor.putString(TASK_KEY, taskStr);
        editor.commit();
    }

    public static synchronized void cleanTask() {

        Application application = SwarmHelper.getApplication();
        Context context = application == null ? null : application.getApplicationContext();
        if(context == null){
            return;
        }
        SharedPreferences preferences = context. getSharedPreferences(TASK_SAVER_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the whole preferences file, not only TASK_KEY.
        editor.clear();
        editor.commit();
    }

    public static synchronized UploadTaskEntity restoreTask() {
        UploadTaskEntity task = null;

        Application application = SwarmHelper.getApplication();
        Context context = application == null ? null : application.getApplicationContext();
        if(context == null){
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(TASK_SAVER_NAME,
                context.MODE_PRIVATE);

        String taskStr = preferences.getString(TASK_KEY, "");
        BamaiLog.d("restore task = " + taskStr);

        // No saved JSON gives null.
        if (TextUtils.isEmpty(taskStr)) {
            return task;
        }

        Gson gson = new Gson();
        task = gson.fromJson(taskStr, UploadTaskEntity.class);
        // Stored JSON that fails isLegal also yields null, but it is not removed from storage.
        if (task == null || !task.isLegal()) {
            task = null;
        }
        return task;
    }
}
