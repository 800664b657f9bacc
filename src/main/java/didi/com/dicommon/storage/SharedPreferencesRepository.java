/*
 * Implements Storage over Android SharedPreferences. Reads and contains go straight to the
 * preferences, while each put builds an editor and hands it to one executor shared by all
 * instances, which commits it off the caller's thread. Because that executor has one thread and an
 * unbounded queue, commits run in the order they were submitted. An optional callback receives the
 * commit result on the main looper. The context comes from ContextHolder, so it must be set before
 * construction.
 */
package didi.com.dicommon.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import didi.com.dicommon.context.ContextHolder;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

class SharedPreferencesRepository extends KeyValueStore {
    private final SharedPreferences preferences;
    private final String name;
    private final Object lock = new Object();
    private final Context context;
    /**
     * Core and maximum size are both 1 and the deque is unbounded, so tasks only queue up.
     * DiscardPolicy drops a task only once the executor is shut down. The 60-second timeout does
     * not retire the core thread by default.
     */
    private static final ThreadPoolExecutor commitExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadFactory() {
                // Threads are numbered 1, 2 and so on; a number above 1 appears only if the single
                // worker has been replaced.
                private final AtomicLong nextId = new AtomicLong(1L);

                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "SharedPreferencesRepository#" + nextId.getAndIncrement());
                }
            }, new ThreadPoolExecutor.DiscardPolicy());

    protected SharedPreferencesRepository(String prefsName) {
        this.name = prefsName;
        this.context = ContextHolder.getContext();
        this.preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Returns before the commit runs, so a read made straight afterwards may still see the old
     * value; putString3 behaves the same way.
     */
    @Override
    public void putBoolean3(String key, boolean value) {
        commitAsync(preferences.edit().putBoolean(key, value));
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public void putString3(String key, String value) {
        commitAsync(preferences.edit().putString(key, value));
    }

    private static void commitAsync(final SharedPreferences.Editor editor) {
        commitAsyncWithCallback(editor, null);
    }

    /**
     * The commit runs on the worker thread, and its result is then posted to the main looper, so
     * onResult runs on the main thread. With a null callback, nothing is posted.
     */
    private static void commitAsyncWithCallback(final SharedPreferences.Editor editor, final Callback2 callback) {
        commitExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean result = editor.commit();
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            }
        });
    }


}
