/*
 * Transparent activity shown over the lock screen. On creation it applies a theme, shows itself
 * above the keyguard, turns the screen on and holds a wake lock for ten seconds. On each resume it
 * shows one of two permission dialogs, chosen by ArgumentsHelper.isPermissionGranted. Accepting a
 * dialog sets a flag and cancelling finishes the activity. onDestroy reads that flag to ask the
 * system to dismiss the keyguard, so the flag must be set before the activity is destroyed.
 */
package org.schabi.newpipe.player.background.guide_dialog

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import base.BaseActivity
import binding.FragmentHost
import device.DeviceEvents
import device.WakeLockHelper
import free.tube.premium.mariodev.tuber.R
import guide.PermissionGuideDialog
import viewmodel.ViewModelHost
import org.schabi.newpipe.App
import org.schabi.newpipe.player.popup.PopupPermissionDialog
import queue.QueueStrategy
import res.ResourceUtils
import tracking.TransmitFactory
import util.ArgumentsHelper

/**
 * 一个透明的，提示锁屏的放行页。
 */
class LockScreenRemindingActivity : BaseActivity() {
    /**
     * Set only by the dialogs' accept callback. onDestroy reads it to decide whether to ask for
     * the keyguard to be dismissed.
     */
    private var shouldDismissKeyguard = false

    override val host: FragmentHost
        get() = FragmentHost(R.layout.a_, 56)

    override fun createViewModel(): ViewModelHost {
        return getViewModel(LockScreenRemindingViewModel::class.java)
    }

    override fun finish() {
        super.finish()
        // No enter animation is played; the closing activity plays the given exit animation.
        overridePendingTransition(0, R.anim.a8)
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is picked before super.onCreate so that any views created there use it.
        setTheme(if (ArgumentsHelper.isDarkTheme(this)) R.style.j5 else R.style.j4)
        val sdk = Build.VERSION.SDK_INT
        //状态栏透明
        @Suppress("DEPRECATION")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        super.onCreate(savedInstanceState)
        // API 27 added setShowWhenLocked and setTurnScreenOn. Older releases get the same
        // behaviour from the deprecated window flags.
        if (sdk >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }

        //激活屏幕
        WakeLockHelper(applicationContext).apply {
            // A lock that is already held is left alone. Otherwise a new one is created that wakes
            // the screen when acquired.
            wakeLock?.takeIf { it.isHeld } ?: run {
                @Suppress("DEPRECATION")
                wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK or
                            PowerManager.ACQUIRE_CAUSES_WAKEUP or
                            PowerManager.ON_AFTER_RELEASE,
                    tag
                )
                // The 10,000 ms timeout releases the lock by itself, so no release call is needed
                // here.
                wakeLock?.acquire(1000 * 10L /*10 seconds*/)
            }
        }
    }

    @SuppressLint("NewApi")
    override fun onDestroy() {
        super.onDestroy()
        if (shouldDismissKeyguard) {
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            // requestDismissKeyguard exists from API 26 onward. On older releases the keyguard is
            // not dismissed here, even when the flag is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyguardManager.requestDismissKeyguard(this, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so a dialog appears each time the activity returns to the
        // front. Both branches wire the same accept and cancel behaviour.
        if (ArgumentsHelper.isPermissionGranted(this)) {
            DeviceEvents.notifyLockScreen(App.instance)

            val popupPermissionDialog = PermissionGuideDialog()
            popupPermissionDialog.arguments = ResourceUtils.createArgs(R.string.d4, R.string.cw, R.string.cz, null)
            // On accept, the first lambda marks the keyguard for dismissal and the trailing lambda
            // finishes the activity. If the dialog is null, nothing happens.
            popupPermissionDialog.onPositiveClickListener = { dialog ->
                //如果同意，申请权限，true表示可以放行了
                dialog?.requestBackgroundPlayPermission({ shouldDismissKeyguard = true }) {
                    finish()
                }
            }
            // Cancelling closes the activity without setting the flag, so onDestroy leaves the
            // keyguard in place.
            popupPermissionDialog.onCancelClickListener = {
                finish()
                true
            }
            // The dialog is queued with the Append strategy instead of being shown directly.
            popupPermissionDialog.showInQueue(listOf(QueueStrategy.Append), supportFragmentManager)
        } else {
            // The same key names both the transmit object and its scene parameter.
            val popupPermissionParamModel =
                TransmitFactory.createTransmit("lock_screen_remind")
            popupPermissionParamModel.addParam(
                "scene",
                "lock_screen_remind"
            )
            PopupPermissionDialog.Factory.create(popupPermissionParamModel, true).apply {
                onPositiveClickListener = { dialog ->
                    //如果同意，申请权限，true表示可以放行了
                    dialog?.requestBackgroundPlayPermission({ shouldDismissKeyguard = true }) {
                        finish()
                    }
                }
                onCancelClickListener = {
                    finish()
                    true
                }
            }.showDialog(supportFragmentManager)
        }
    }
}
