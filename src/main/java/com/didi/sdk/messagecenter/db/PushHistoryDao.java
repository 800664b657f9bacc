/*
 * Stores a push record, lists all records, and counts records sharing one message id.
 */
package com.didi.sdk.messagecenter.db;

import java.util.List;

public interface PushHistoryDao {
    void insert(PushHistory history);

    List<PushHistory> getAll();

    long msgCount(String msgId);
}
