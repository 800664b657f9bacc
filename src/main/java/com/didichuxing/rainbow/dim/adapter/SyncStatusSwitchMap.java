/*
 * Maps each DIMSyncManager.Status ordinal to a case number: SYNC_DONE to 1 and SYNC_ERROR to 2.
 * Every other status reads as 0, so a switch on this table sends it to its default branch.
 */
package com.didichuxing.rainbow.dim.adapter;

import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager;

import kotlin.Metadata;

@Metadata
public final class SyncStatusSwitchMap {
    public static final int[] $SwitchMap$com$didi$comlab$horcrux$core$network$sync$DIMSyncManager$Status = new int[DIMSyncManager.Status.values().length];

    static {
        $SwitchMap$com$didi$comlab$horcrux$core$network$sync$DIMSyncManager$Status[DIMSyncManager.Status.SYNC_DONE.ordinal()] = 1;
        $SwitchMap$com$didi$comlab$horcrux$core$network$sync$DIMSyncManager$Status[DIMSyncManager.Status.SYNC_ERROR.ordinal()] = 2;
    }
}
