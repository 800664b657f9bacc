/*
 * Shows an ability's web page. onCreate applies white bars, inflates the layout, installs the
 * toolbar and wraps the WebView in an IMExpand, then initData reads the intent extras. The
 * parcelled menu config sets the toolbar title and visibility and gives the URL. The URL goes with
 * the channel, message and ability-type extras to IMExpand.loadUrl. attachBaseContext lets the
 * SDK's common config replace the base context before onCreate runs.
 */
package com.didi.comlab.horcrux.openability.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.didi.comlab.horcrux.openability.AbilitySDK
import com.didi.comlab.horcrux.openability.R
import com.didi.comlab.horcrux.openability.bean.AbilityMenuConfig
import com.didi.comlab.horcrux.openability.bean.getName
import com.didi.comlab.horcrux.openability.bridge.IMExpand
import com.didi.comlab.horcrux.openability.enums.AbilityType
import com.didi.comlab.horcrux.openability.enums.ActionBarType
import com.didi.comlab.horcrux.openability.log.ALog

class AbilityWebActivity : AppCompatActivity() {

    companion object {

        const val PARAMETER_MENUCONFIG = "menu_config"

        const val PARAMETER_CHANNEL_ID = "channel_id"

        const val PARAMETER_MESSAGE_ID = "message_id"

        const val PARAMETER_MESSAGE_ID_LIST = "message_list"

        const val PARAMETER_ABILITY_TYPE = "ability_type"
    }

    private val TAG = AbilityWebActivity::class.java.simpleName

    /**
     * Set in onCreate once the layout exists, and null until then.
     */
    private var imExpand: IMExpand? = null

    private var toolbar: Toolbar? = null

    private var toolBarContainer: View? = null

    private var title: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Utils.transStatusBar(this)
        setContentView(R.layout.ability_web_activity)
        toolBarContainer = findViewById(R.id.toolbar)
        toolbar = findViewById(R.id.common_toolbar)
        // With the toolbar as support action bar, onCreateOptionsMenu inflates into it and a tap
        // on its navigation icon arrives as android.R.id.home.
        setSupportActionBar(toolbar)
        title = findViewById(R.id.toolbar_title)
        toolbar?.setNavigationIcon(R.drawable.ability_icon_return)
        // Follows setContentView because IMExpand needs the WebView from the inflated layout.
        imExpand = IMExpand(this, findViewById<WebView>(R.id.web_view))
        initData()
    }

    private fun initData() {
        val config: AbilityMenuConfig = intent.getParcelableExtra<AbilityMenuConfig>(PARAMETER_MENUCONFIG)
        initActionbar(config)
        // Without navigation or a URL in the menu config, an empty string is loaded.
        val url = config.menuNavi?.url ?: ""
        val channelId = intent.getStringExtra(PARAMETER_CHANNEL_ID)
        val messageId = intent.getStringExtra(PARAMETER_MESSAGE_ID)
        val messageList = intent.getStringArrayListExtra(PARAMETER_MESSAGE_ID_LIST)
        // A missing type extra is read as code 0 before it is mapped through AbilityType.
        val abilityType = AbilityType.getType(intent.getIntExtra(PARAMETER_ABILITY_TYPE, 0))

        imExpand?.loadUrl(abilityType, channelId, messageId, messageList, url)
    }

    private fun initActionbar(config: AbilityMenuConfig) {
        toolbar?.title = config.name?.getName(this) ?: ""
        // A missing navigation entry or showTitleType becomes -1, which maps to TYPE_UNKNOW, hides
        // the toolbar and logs an error.
        val type = ActionBarType.getType(config.menuNavi?.showTitleType ?: -1)
        when(type) {
            ActionBarType.TYPE_HIDE -> {
                toolBarContainer?.visibility = View.GONE
            }
            ActionBarType.TYPE_SHOW -> {
                toolBarContainer?.visibility = View.VISIBLE
            }
            ActionBarType.TYPE_UNKNOW -> {
                toolBarContainer?.visibility = View.GONE
                ALog.e(TAG, "actionbar unknow type!!")
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        var context = newBase
        // With no SDK config, no common config, or a null result from the hook, newBase is used
        // unchanged.
        AbilitySDK.abilityConfig?.commonConfig?.let {
            context = it.onLanguageContext(newBase) ?: newBase
        }
        super.attachBaseContext(context)
    }

    override fun getResources(): Resources {
        return super.getResources().also {
            if (it.configuration.fontScale != 1.0f) {
                val configuration = Configuration()
                configuration.setToDefaults()
                createConfigurationContext(configuration)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates into the support action bar set in onCreate; returning true shows the menu.
        menuInflater.inflate(R.menu.menu_oranges_web_for_im, menu)
        return true
    }

    /**
     * Every item, including action_set, is reported as handled, so no selection reaches the
     * superclass; the toolbar's return icon (home) closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
           android.R.id.home -> {
               finish()
           }
           R.id.action_set -> {
               return true
           }
        }
        return true
    }

}
