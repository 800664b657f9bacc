/*
 * Hosts a conversation screen built from three views that subclasses supply (toolbar, status,
 * conversation), each added to a fixed container. Once the view exists it reads a
 * ConversationConfig and makes sure a TeamContext exists, either already present, awaited through
 * a create listener or obtained by a ticket login. It then sets up the conversation view and calls
 * onInitDone. Lifecycle and visibility events are passed on to all three views, and the login
 * subscription is cleared in onDestroy.
 */
package com.didi.comlab.horcrux.chat.conversation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.view.LifecycleView
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentConversationBinding
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

abstract class AbsConversationFragment: Fragment() {

    private val mLogger = DIMLogger.getLogger(this.javaClass)
    private val mCompositeDisposable = CompositeDisposable()

    private var mBinding: HorcruxChatFragmentConversationBinding? = null
    private var mToolbarView: LifecycleView? = null
    private var mStatusView: LifecycleView? = null
    private var mConversationView: AbsConversationView? = null
    /**
     * Null until onViewCreated, and stays null when neither the arguments nor the saved state hold
     * a config.
     */
    protected var mConversationConfig: ConversationConfig? = null

    /**
     * There are three cases: a context already exists, so the callback runs now; the ticket or
     * type is missing, so it waits for a context created elsewhere; otherwise it tries to create
     * one from the ticket, which needs an attached Context.
     */
    private fun checkTeamContext(ticket: String?, type: String?, callback: () -> Unit) {
        if (TeamContext.current() != null) {
            callback.invoke()
        } else if (ticket == null || type == null) {
            mLogger.w("Cannot create TeamContext, must provide ticket and type $ticket, type is: $type")
            TeamContext.registerCreateListener(callback)
        } else {
            context?.let {
                tryCreateTeamContext(it, ticket, type, callback)
            }?: mLogger.w("Cannot create TeamContext, getContext() return null")
        }
    }

    private fun tryCreateTeamContext(context: Context, ticket: String, type: String, callback: () -> Unit) {
        // Only the rainbow business type logs in with the ticket here, and other types just wait
        // for the create listener.
        if (DIMCore.isRainbowBusinessType()) {
            exchangeTicket(context, ticket, type, callback)
        } else {
            TeamContext.registerCreateListener(callback)
        }
    }

    private fun exchangeTicket(context: Context, ticket: String, type: String, onCreated: () -> Unit) {
        // On failure the error goes to DIMExceptionHandler and onCreated is never called, so the
        // screen stays uninitialized.
        mCompositeDisposable.add(DIM.loginObservable(context, ticket, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCreated.invoke()
                }, {
                    DIMExceptionHandler.handle(context, it)
                }))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        context?.let {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_fragment_conversation, container, false)
            mToolbarView = createToolbarView(it)?.also { view -> mBinding?.flToolbarContainer?.addView(view) }
            mStatusView = createStatusView(it)?.also { view -> mBinding?.flStatusContainer?.addView(view) }
            mConversationView = createConversationView(it)?.also { view -> mBinding?.flConversationContainer?.addView(view) }
            // Passes on a hint that may have been set before the binding existed, because
            // setUserVisibleHint does not forward it in that case.
            mConversationView?.setUserVisibleHint(userVisibleHint)
            mLogger.i("ConversationFragment onCreateView: $mToolbarView, $mStatusView, $mConversationView")
            return mBinding?.root
        }?: mLogger.w("Cannot create Conversation Fragment View, context is null")
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments take precedence over saved state when both hold a config.
        mConversationConfig = (arguments?.get(KEY_CONFIG) as? ConversationConfig)?:
                (savedInstanceState?.get(KEY_CONFIG) as? ConversationConfig)
        mLogger.i("ConversationFragment onViewCreated with config: $mConversationConfig")
        mConversationConfig?.let {
            checkTeamContext(it.ticket, it.type, {
                initWithTeamContextCreated()
            })
        }?: mLogger.e("Cannot create ConversationFragment without config!")
    }

    override fun onResume() {
        super.onResume()
        conversationView?.onResume()
        toolbarView?.onResume()
        statusView?.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The child views do not exist before onCreateView, which replays the current hint itself.
        if (mBinding == null) {
            return
        }
        conversationView?.setUserVisibleHint(isVisibleToUser)
        toolbarView?.setUserVisibleHint(isVisibleToUser)
        statusView?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onPause() {
        super.onPause()
        conversationView?.onPause()
        toolbarView?.onPause()
        statusView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        conversationView?.onDestroy()
        toolbarView?.onDestroy()
        statusView?.onDestroy()
        // Disposes any login still pending, so its callback cannot run on a destroyed fragment.
        mCompositeDisposable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initWithTeamContextCreated() {
        // Reads the context again because this may run later, after a listener or the login fires.
        TeamContext.current()?.let {
            TeamContext.current()?.resetAllLocalTipState()
            conversationView?.setup(it)
            onInitDone()
        }?: mLogger.e("AbsConversationFragment init with TeamContext is null, it's not expected!")
    }

    val toolbarView: LifecycleView?
        get() = mToolbarView

    val statusView: LifecycleView?
        get () = mStatusView

    val conversationView: AbsConversationView?
        get() {
            // Only logs a warning; callers still get null and must use safe calls.
            if (mConversationView == null) {
                mLogger.w("ConversationView is null, it's Unexpected!, container: ${mBinding?.flConversationContainer?.childCount}")
            }
            return mConversationView
        }

    open fun scrollToNextUnReadItem() {
        conversationView?.scrollToNextUnreadItem()
    }

    abstract fun createToolbarView(context: Context): LifecycleView

    abstract fun createStatusView(context: Context): LifecycleView

    abstract fun createConversationView(context: Context): AbsConversationView

    abstract fun onInitDone()

    companion object {

        const val KEY_CONFIG = "KEY_CONFIG"
    }
}
