/*
 * Callback that receives a sync status transition as its old and new values.
 */
package com.didi.comlab.horcrux.core.network.sync

interface DIMSyncStatusChangeListener {

    fun onChanged(oldStatus: DIMSyncManager.Status, newStatus: DIMSyncManager.Status)
}
