/*
 * Builds the Room database lazily with double-checked locking on the volatile field, so every
 * caller shares one instance. The application context keeps the database from holding an activity;
 * the contexts of later calls are ignored.
 */
package com.didi.sdk.messagecenter.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The message centre's database (message_center.db): the history of the pushes that came. */
public abstract class MessageCenterDB extends RoomDatabase {
    private static volatile MessageCenterDB sInstance;

    public abstract PushHistoryDao pushHistoryDao();

    public static MessageCenterDB get(Context context) {
        if (sInstance == null) {
            synchronized (MessageCenterDB.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), MessageCenterDB.class,
                            "message_center.db").build();
                }
            }
        }
        return sInstance;
    }
}
