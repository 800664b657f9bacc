/*
 * Turns interactive-message form JSON into header and action models, and loads or submits that
 * form for a message. Form strings are cached in memory per message key. updateInteractionFormData
 * answers plain reads from that cache; otherwise it calls the server, refreshes the cache and,
 * when the response is frozen, saves the form into the stored message inside a Realm transaction.
 * Results reach callbacks on the main thread, after any returned commands run for user-driven
 * submits. FormData holds the parsed JsonObject that the converters read.
 */
package com.didi.comlab.horcrux.chat.message.interactive.action

import android.annotation.SuppressLint
import android.content.Context
import com.didi.comlab.dim.ability.handy.DIMHandyAction
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.InteractionApi
import com.didi.comlab.horcrux.chat.message.interactive.InteractiveFormRequest
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap

internal object InteractiveActionHelper {

  private val mLogger = DIMLogger.getLogger("InteractiveActionHelper")

  private const val TYPE = "type"

  private const val ACTIONS = "actions"

  private const val REFRESH_KEYS = "refresh_keys"

  private const val HEADER = "header"

  private const val COMMANDS = "commands"

  //消息和form表单数据缓存,key==messageKey,value==formdata 程序内有效
  private val cacheFormData: ConcurrentHashMap<String, String> = ConcurrentHashMap()

  /**
   * Overwrites any earlier form for the same key; entries last only while the process lives,
   * unless clearCache is called.
   */
  fun updateCacheForm(messageKey: String, form: String) {
    cacheFormData[messageKey] = form
  }

  fun getCacheForm(key: String): String? {
    return cacheFormData[key]
  }

  fun clearCache() {
    cacheFormData.clear()
  }

  fun convertJsonToHeaderData(context: Context, data: FormData?): InteractiveHeader? {
    try {
      data?.json?.let {
        val header = it[HEADER]
        if (header != null) {
          // Reads the "header" object into InteractiveHeader; an absent header or any parse
          // failure is logged and gives null.
          return GsonSingleton.get().fromJson(header.toString(), InteractiveHeader::class.java)
        }
      }
    } catch (e: Throwable) {
      mLogger.w("can not convert header component from form data:" + data?.json)
    }
    return null
  }

  /**
   * A null form or any exception gives a single section showing the parse-error text. Entries
   * without a readable string "type" are dropped.
   */
  fun convertJsonToInteractionAction(context: Context, data: FormData?): List<InteractiveAction> {
    if (data?.json == null) {
      mLogger.w("get empty interactive from data:" + data?.json)
      return getUnavailableServerSection(context)
    }
    try {
      val actions = data.json.getAsJsonArray(ACTIONS)
      return actions?.map {
        val type = getString(it, TYPE)
        type?.let { s ->
          val actionClass = ActionType.getActionClass(s) ?: return listOf(InteractiveAction.Unsupported())
          GsonSingleton.get().fromJson(it, actionClass) as InteractiveAction
        }
      }?.filterNotNull() ?: listOf()
    } catch (e: Exception) {
      mLogger.w("cannot convert interactive form :" + data.json + ", e=" + e)
      return getUnavailableServerSection(context)
    }
  }

  /**
   * Gives null when there is no form or no "refresh_keys" array, or when any element cannot be
   * read as a string.
   */
  fun parseRefreshKeys(data: FormData?): List<String>? {
    return try {
      val refreshKeys = data?.json?.getAsJsonArray(REFRESH_KEYS)
      refreshKeys?.map { it.asString }
    } catch (e: Exception) {
      mLogger.e("cannot parse refresh keys: e=" + e + ", form=" + data?.json)
      null
    }
  }

  private fun getUnavailableServerSection(context: Context): List<InteractiveAction.Section> {
    return listOf(
        InteractiveAction.Section(
            ActionType.SECTION.type,
            listOf(InteractiveAction.Section.Text(false, context.getString(R.string.horcrux_chat_interaction_message_parse_error)))
        )
    )
  }

  @SuppressLint("CheckResult")
  fun updateInteractionFormData(
      context: Context,
      messageKey: String?,
      formKey: String?,
      params: InteractiveFormRequest? = null,
      isUserOperating: Boolean = false,
      onSuccess: ((String, String) -> Unit)? = null,
      onError: ((String, Throwable) -> Unit)? = null
  ) {

    // Without both keys nothing happens, and neither callback is called.
    if (messageKey == null || formKey == null) return

    val formData = getCacheForm(messageKey)
    // The cache is used only for plain reads that no user triggered. An empty cached string still
    // falls through to the server.
    if (params == null && !isUserOperating) {
      //判断是否有缓存
      formData?.let {
        if (formData.isNotEmpty()) {
          onSuccess?.invoke(messageKey, formData)
          mLogger.i("update interactive data from cache:" + messageKey)
          return
        }
      }
    }

    // With no current team context the call ends silently, with no callbacks.
    val teamContext = TeamContext.current() ?: return
    (params?.let {
      teamContext.getSnitchApi(InteractionApi::class.java).postInteractiveFromData(formKey, it)
          .map(ResponseToResult())
    } ?: kotlin.run {
      teamContext.getSnitchApi(InteractionApi::class.java).getInteractiveFromData(formKey).map(ResponseToResult())
    }).doOnNext { data ->
      mLogger.i("update interactive data from server:" + messageKey)
      //1. 更新form数据和freeze字段信息
      teamContext.personalRealm().use { teamRealm ->
        if (teamRealm.isInTransaction) {

          // The Realm already has an open transaction, so the edits join it instead of starting a
          // nested one.
          val message = MessageHelper.fetchByKey(teamRealm, messageKey) ?: return@doOnNext

          // Only a top-level Boolean "freeze" counts; a missing or non-Boolean value means not
          // frozen.
          val freeze = (data as? Map<String, Any?>)?.get("freeze") as? Boolean ?: false

          val formString = GsonSingleton.get().toJson(data)

          val messageContent = MessageContentModel.parse(message) ?: return@doOnNext

          val interaction = messageContent.interaction ?: return@doOnNext

          // The cache is refreshed even for unfrozen forms, so the next plain read gets this
          // server data.
          if (!formString.isNullOrEmpty()) {
            updateCacheForm(messageKey, formString)
          }

          // Unfrozen forms stay only in memory; only frozen ones are written into the message
          // content.
          if (!freeze) return@doOnNext

          if (formString.isNullOrEmpty()) return@doOnNext

          interaction.form = formString
          interaction.freeze = freeze
          messageContent.interaction = interaction
          message.content = GsonSingleton.toJson(messageContent)

        } else {
          // There is no open transaction, so this runs the same steps as the branch above inside
          // its own transaction.
          teamRealm.executeTransaction {

            val message = MessageHelper.fetchByKey(teamRealm, messageKey) ?: return@executeTransaction

            val freeze = (data as? Map<String, Any?>)?.get("freeze") as? Boolean ?: false

            val formString = GsonSingleton.get().toJson(data)

            val messageContent = MessageContentModel.parse(message) ?: return@executeTransaction

            val interaction = messageContent.interaction ?: return@executeTransaction

            if (!formString.isNullOrEmpty()) {
              updateCacheForm(messageKey, formString)
            }

            if (!freeze) return@executeTransaction

            if (formString.isNullOrEmpty()) return@executeTransaction

            interaction.form = formString
            interaction.freeze = freeze
            messageContent.interaction = interaction
            message.content = GsonSingleton.toJson(messageContent)

          }
        }
      }
    }.map { GsonSingleton.get().toJson(it) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ jsonData ->
          // 执行commands
          if (params != null && isUserOperating) {
            // Commands run only for user-driven submits. Each entry of "commands" becomes a map
            // for handleCommand. A failure is logged and onSuccess is still called.
            try {
              FormData(jsonData).json?.getAsJsonArray(COMMANDS)?.forEach {
                DIMHandyAction.handleCommand(context, GsonSingleton.convertToMap(it.toString()))
              }
            } catch (t: Throwable) {
              mLogger.w("can not run commands:" + t)
            }
          }
          onSuccess?.invoke(messageKey, jsonData)
        }, {
          // On failure, onError gets the message key first, then the global exception handler sees
          // the error.
          mLogger.w("update interactive data from server with error:" + it.message)
    
          onError?.invoke(messageKey,it)
    
          DIMExceptionHandler.handle(it)
        })
  }

  /**
   * Input that is null, cannot be parsed, or is not a JSON object leaves json null.
   */
  class FormData(json: String?) {

    val json = json?.let {
      try {
        JsonParser().parse(it).asJsonObject
      } catch (e: Exception) {
        null
      }
    }

  }

  /**
   * Gives null whenever the lookup or the conversion throws, for example when the element is not
   * an object or the key is absent.
   */
  private fun getString(element: JsonElement, key: String) : String? = try {
    element.asJsonObject[key].asString
  } catch (e: RuntimeException) {
    null
  }

}
