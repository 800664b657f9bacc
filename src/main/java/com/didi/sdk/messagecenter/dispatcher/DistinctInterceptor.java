/*
 * Drops repeated pass-through pushes by recording each message id in a database table and letting
 * only the first sighting continue down the chain. Other actions, and pass-through messages whose
 * id cannot be read, proceed at once on the calling thread. For checked messages the lookup and
 * insert run on a shared worker pool, and the rest of the chain then resumes on the main thread,
 * so later interceptors run after the original dispatch call has returned.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.db.MessageCenterDB;
import com.didi.sdk.messagecenter.db.PushHistory;
import com.didi.sdk.messagecenter.db.PushHistoryDao;
import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.messagecenter.util.TrackUtil;

/**
 * Message distinct interceptor.
 */
class DistinctInterceptor implements Interceptor {
    @Override
    public void intercept(final Chain chain) {
        final PushData pushData = chain.pushData();
        // Only pass-through arrivals are de-duplicated; notification arrivals and clicks always
        // continue.
        if (ExternalMessage.Action.PASS_THROUGH_ARRIVE != pushData.action) {
            chain.proceed(pushData);
            return;
        }
        final String msgId = TrackUtil.getPID(pushData.message);
        // Without an id there is nothing to compare against, so the message is passed on rather
        // than dropped.
        if (TextUtils.isEmpty(msgId)) {
            chain.proceed(pushData);
            MLog.w("DistinctInterceptor find message with empty message id. message: " + pushData.message);
            return;
        }
        workerThreadRun(new Runnable() {
            @Override
            public void run() {
                boolean duplicate = false;
                try {
                    PushHistory howHistory = new PushHistory(msgId, "",
                            "", pushData.type);
                    PushHistoryDao dao = MessageCenterDB.get(chain.context()).pushHistoryDao();
                    // The class-wide lock makes the count-then-insert pair atomic across
                    // concurrent pushes in this process, so two copies of one id cannot both see a
                    // count of zero.
                    synchronized (DistinctInterceptor.class) {
                        if (dao.msgCount(msgId) > 0) {
                            duplicate = true;
                        }
                        dao.insert(howHistory);
                    }
                } catch (Exception e) {
                    // On any database failure duplicate stays false, so the message is still
                    // delivered rather than lost.
                    MLog.w("DistinctInterceptor on Exception: " + e.getMessage());
                }
                if (duplicate) {
                    MLog.i("Intercepted by DistinctInterceptor: " + pushData.message);
                } else {
                    mainThreadRun(new Runnable() {
                        @Override
                        public void run() {
                            chain.proceed(pushData);
                        }
                    });
                }
            }
        });
    }

    private void workerThreadRun(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    private void mainThreadRun(Runnable runnable) {
        // Posting to the main looper keeps downstream interceptors and listener callbacks on the
        // UI thread, even though the check itself ran in the background.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
