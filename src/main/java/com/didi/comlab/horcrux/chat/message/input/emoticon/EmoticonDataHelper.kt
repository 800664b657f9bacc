/*
 * Refreshes the locally stored sticker packs from the server. Each private fetch requests a list
 * through the team's GeneralApi and maps the response through ResponseToResult. It then hands the
 * list to SyncDataHandler inside runRealmWriteTask and drops the resulting value, so only
 * completion or error remains. The public entry point runs both fetches together.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.api.GeneralApi
import com.didi.comlab.horcrux.core.data.runRealmWriteTask
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.network.SyncDataHandler
import com.didi.comlab.horcrux.core.network.model.response.StickerPackResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.Completable
import io.reactivex.internal.operators.completable.CompletableMergeArray

object EmoticonDataHelper {

    /**
     * System packs are synced with the reason tag "emoticon_layout", while the custom-sticker
     * fetch below passes no reason.
     */
    private fun fetchSystemStickerPackFromServer(context: TeamContext): Completable =
            context.getSnitchApi(GeneralApi::class.java)
                    .fetchStickers()
                    .map(ResponseToResult())
                    .flatMap(runRealmWriteTask { it: List<StickerPackResponse> ->
                        SyncDataHandler.handleSystemStickers(context, it, reason = "emoticon_layout")
                    })
                    .ignoreElements()

    private fun fetchCustomStickerPacksFromServer(context: TeamContext): Completable =
            context.getSnitchApi(GeneralApi::class.java)
                    .fetchCustomStickers()
                    .map(ResponseToResult())
                    .flatMap(runRealmWriteTask { it: List<Sticker> ->
                        SyncDataHandler.handleCustomStickers(context, it)
                    })
                    .ignoreElements()

    /**
     * Both fetches are subscribed together through CompletableMergeArray, so the returned
     * Completable completes only after system and custom stickers have both been stored.
     */
    fun fetchStickerPacksFromServer(teamContext: TeamContext): Completable =
            Completable.mergeArray(CompletableMergeArray(arrayOf(
                    fetchSystemStickerPackFromServer(teamContext),
                    fetchCustomStickerPacksFromServer(teamContext)
            )))
}
