/*
 * Hosts the main screen: data binding and the view model, the toolbar, a bottom sheet holding the
 * player fragment, deep link routing and a request error callback. Back presses go to the player
 * sheet first, which collapses or lets its fragment consume them before the default behavior runs.
 * If no player is active at creation, a broadcast receiver waits for the player-start action and
 * opens the mini player once. onResume recreates the activity after a theme change and may show a
 * popup permission dialog. The first-foreground hooks dispatch the current intent to the deep link
 * router.
 */
package com.welsabex.ixvonex.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.JsonObject
import com.ixvonex.base_impl.mvvm.MVVMActivity
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmitManager
import com.ixvonex.extractor.host.host_interface.ytb_data.getString
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import com.ixvonex.module.config_dialog_interface.IConfigDialogLaunch
import com.ixvonex.module.play_background_interface.IBackgroundPlayInfo
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import free.tube.premium.mariodev.tuber.ptoapp.player.PlayerIntents
import org.schabi.newpipe.player.popup.PopupPermissionDialog
import databinding.DataBindingConfig
import deeplink.DeepLinkRouter
import prefs.PreferenceStore
import lifecycle.LifecycleScopes
import player.PlayerManager
import bottomsheet.BottomSheetHelper
import backpress.BackPressable
import errors.ErrorReporter
import state.UiStateFlows
import state.LoggedIn
import links.Link
import background.BackgroundPlaySettings
import settings.ThemeSettings
import foreground.ForegroundListener
import launch.IntentRecorder
import startup.Startup
import logging.AppLogger
import util.AppInitializer
import util.MiniPlayerNavigator
import permission.PermissionHelper
import util.WindowHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.NavigationHost
import share.ShareHandler
import tabs.TabListener
import reload.ReloadListener
import config.ConfigListener
import results.ResultListener
import themes.ThemeListener
import actions.ActionListener
import screen.ScreenListener
import interaction.ExitListener
import interaction.ClickListener
import playback.PlaybackListener

class MainActivity :
    MVVMActivity<MainViewModel>(),
    IMainFirstForeground,
    NavigationHost,
    ShareHandler,
    TabListener,
    ReloadListener,
    ConfigListener,
    ResultListener,
    ThemeListener,
    ActionListener,
    ScreenListener,
    ExitListener,
    ClickListener,
    PlaybackListener, ForegroundListener {

    /**
     * Non-null only while waiting for the player-start broadcast. It is cleared once that
     * broadcast is handled, and onDestroy unregisters it if it is still set.
     */
    private var broadcastReceiver: BroadcastReceiver? = null

    /**
     * Theme option value seen at creation or at the last theme change. onResume compares it with
     * the current setting to decide whether to recreate.
     */
    lateinit var lastTheme: String

    /**
     * One instance is created lazily, so the callback removed in onDestroy is the same object that
     * was added in onCreate.
     */
    private val bottomSheetCallback by lazy {
        BottomSheetCallback(this)
    }

    /**
     * Held in a lazy val so the same function reference is passed to registerCallback and later to
     * unregisterCallback.
     */
    private val requestErrorCallback by lazy {
        RequestErrorCallbackFactory()::handleRequestError
    }

    inner class RequestErrorCallbackFactory() {

        /**
         * Only unauthorized_error acts: it reports with the serviceName field read from params.
         * Every other error type leaves this method without effect.
         */
        fun handleRequestError(params: JsonObject, errorType: String) {
            when (errorType) {
                "unauthorized_error" -> {
                    ErrorReporter.onUnauthorized(
                        this@MainActivity,
                        params.getString("serviceName")
                    )
                }

                "recaptcha" -> {

                }
            }
        }
    }

    inner class BackPressHandler() : BackPressable {

        /**
         * Returns false when the sheet is collapsed or the holder is empty, so the activity keeps
         * handling the press. Otherwise the press is consumed: the player fragment may handle it,
         * and if it does not, the sheet is collapsed.
         */
        override fun onBackPressed(): Boolean {
            val mBackgroundContainer = findViewById<FrameLayout>(R.id.fragment_player_holder)
            if (BottomSheetHelper.isCollapsed(
                    mBackgroundContainer
                )
            ) {
                return false
            }
            val fragment =
                supportFragmentManager.findFragmentById(R.id.fragment_player_holder) ?: return false
            if (fragment !is BackPressable || !fragment.onBackPressed()) {
                BottomSheetHelper.collapse(
                    mBackgroundContainer
                )
            }
            return true
        }
    }

    /**
     * Checked in order by onBackPressed. The first handler that returns true ends the handling.
     */
    private val backPressableArray = arrayOf(
        BackPressHandler()
    )

    /**
     * Opens the mini player only when the player holder is empty, so a repeated call does not add
     * a second one.
     */
    private fun openMiniPlayerIfMissing(playerKind: MainPlayer.PlayerKind) {
        supportFragmentManager.findFragmentById(R.id.fragment_player_holder)
            ?: MiniPlayerNavigator.openMiniPlayer(
                supportFragmentManager,
                playerKind
            )
    }

    private fun openMiniPlayerUponPlayerStarted() {

        // Intents for a stream link skip the mini player entirely. An already active player opens
        // it at once, without a receiver.
        if (intent.getSerializableExtra("key_link_type") == Link.LinkKind.STREAM) {
            return
        }
        if (PlayerManager.isActive()) {
            openMiniPlayerIfMissing(PlayerManager.currentPlayerKind())
            return
        }

        // Handles a single player-start broadcast. It opens the mini player with the kind read
        // from the broadcast, then unregisters itself and nulls the field so that onDestroy does
        // not unregister it a second time.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == "free.tube.premium.sampleapp.tuber.ptoapp.VideoDetailFragment.ACTION_PLAYER_STARTED") {
                    openMiniPlayerIfMissing(
                        PlayerIntents.readPlayerKind(intent, null)
                    )
                    unregisterReceiver(broadcastReceiver!!)
                    broadcastReceiver = null
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("free.tube.premium.sampleapp.tuber.ptoapp.VideoDetailFragment.ACTION_PLAYER_STARTED")
        registerReceiver(broadcastReceiver, intentFilter)
    }

    override fun createDataBindingConfig(): DataBindingConfig = DataBindingConfig(R.layout.ac, 108)
        .apply { addBindingParam(34, supportFragmentManager) }

    /**
     * The view model gets the activity's supportFragmentManager as soon as it is obtained.
     */
    override fun createMainViewModel(): MainViewModel = obtainViewModel(MainViewModel::class.java)
        .apply {
            setFragmentManager(
                supportFragmentManager
            )
        }

    override fun onBackPressed() {

        AppLogger.trace("onBackPressed-Start")

        backPressableArray.forEach {
            if (it.onBackPressed()) {
                // This leaves the whole method, so super.onBackPressed runs only if no handler
                // consumed the press.
                return@onBackPressed
            }
        }

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // lastTheme is captured before anything else, so onResume can detect a theme change made
        // after creation.
        lastTheme = ThemeSettings.themeOption().value
        IntentRecorder.record(intent)
        WindowHelper.setup(this, -1)
        AppInitializer.initialize(applicationContext)
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById(R.id.toolbar))
        val bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.fragment_player_holder))
        bottomSheetBehavior.addBottomSheetCallback(
            bottomSheetCallback
        )
        openMiniPlayerUponPlayerStarted()

        DeepLinkRouter.prepare(intent)
        RequestErrorRegistry.registerCallback(requestErrorCallback)
        PlayerManager.prepare()

        // Each UI state becomes a login flag: LoggedIn posts true and any other state posts false.
        // Collection lives in the activity's lifecycle scope.
        UiStateFlows.states().onEach { state ->
            if (state is LoggedIn) {
                vm.loginState().postValue(true)
            } else {
                vm.loginState().postValue(false)
            }
        }.flowOn(Dispatchers.Main).launchIn(LifecycleScopes.scopeOf(this))

    }

    override fun onDestroy() {
        super.onDestroy()
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver!!)
        }
        BottomSheetBehavior.from(findViewById<View>(R.id.fragment_player_holder)).removeBottomSheetCallback(
            bottomSheetCallback
        )
        RequestErrorRegistry.unregisterCallback(requestErrorCallback)
    }

    override fun onNewIntent(intent: Intent?) {
        IntentRecorder.record(intent)

        if (intent != null) {
            /**不处理桌面点击时的action**/
            val action = intent.action
            val hasCategory = intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            // Such intents return before super.onNewIntent, so this.intent and deep link routing
            // stay as they were.
            if (action != null && action == Intent.ACTION_MAIN && hasCategory) {
                return
            }
        }
        
        super.onNewIntent(intent)

        // Data is carried from the old intent to the new one before this.intent is replaced below;
        // after that, the old intent is no longer reachable.
        this.transfer(this.intent, intent)

        IConfigDialogLaunch.transferIntent(this.intent, intent)

        this.intent = intent

        DeepLinkRouter.prepare(intent)

        DeepLinkRouter.dispatch(
            this,
            supportFragmentManager,
            intent
        )
    }

    /**
     * Both first-foreground hooks dispatch the current intent to the deep link router. The process
     * hook also runs Startup.start.
     */
    override fun onPageFirstForeground(from: String) {
        DeepLinkRouter.dispatch(
            this,
            supportFragmentManager,
            intent
        )
        IConfigDialogLaunch.onPageForeground()
    }

    override fun onProcessFirstForeground(from: String) {
        DeepLinkRouter.dispatch(
            this,
            supportFragmentManager,
            intent
        )
        IConfigDialogLaunch.onProcessForeground()

        Startup.start()
    }

    override fun onResume() {
        super.onResume()
        val preference = PreferenceStore.getDefault(this)
        val theme = ThemeSettings
        if (this.lastTheme != theme.themeOption().value) {
            // lastTheme is updated before the post, so another onResume before recreation does not
            // post a second recreate.
            this.lastTheme = theme.themeOption().value
            // Posted to the main looper instead of called inline, so recreate runs after this
            // onResume returns.
            Handler(Looper.getMainLooper()).post { this@MainActivity.recreate() }
            return
        }
        if (BackgroundPlaySettings.mode() === IBackgroundPlayInfo.Mode.LOCK_SCREEN && !PermissionHelper.hasPermission(
                this
            )
        ) {
            // The stored time must be within the last 5 minutes. A value of -1 (unset), or an age
            // of 300000 ms or more, returns without a dialog. For example, a time stored 120000 ms
            // ago shows the dialog, and the key is then removed so it shows only once.
            val survey24Hours = preference.getLong(this.getString(R.string.bi), -1)
            if (survey24Hours < 0 || System.currentTimeMillis() - survey24Hours >= 5 * 60 * 1000) {
                return
            }
            val params =
                IBuriedPointTransmitManager.createTransmit("home_page")
            params.addParam(
                "scene",
                "app_foreground"
            )
            PopupPermissionDialog.newInstance(params)
                .showDialog(supportFragmentManager)
            preference.edit().remove(getString(R.string.bi)).apply()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On every focus gain, both foreground checks receive the current intent and this class's
        // simple name.
        if (hasFocus) {
            this.onFirstForeground(
                this.getIntent(),
                MainActivity::class.java.simpleName
            )
            IConfigDialogLaunch.onWindowFocused(
                this.getIntent(),
                MainActivity::class.java.simpleName
            )
        }
    }

}
