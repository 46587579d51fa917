/*
 * Builds the main page of a player options panel: rows for screen, caption, repeat, timer, sound,
 * cast and browser, each showing a label whose current value is coloured by a span and each
 * reacting to taps. State and click handling live in a MoreOptionsDialogViewModel taken from the
 * grandparent fragment. This fragment only collects that view model's flows into its views and
 * forwards clicks to it. Caption and timer taps instead navigate within this fragment's
 * NavController. onPageCreate must run first, because it assigns binding, which recolouring and
 * every flow handler use. The timer row runs its own one-second countdown job, replaced on each
 * timer event and cancelled on destroy.
 */
package free.tube.premium.mariodev.tuber.ptoapp.player.more

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import base.BaseMvvmFragment
import config.DataBindingConfig
import app.binding.MoreOptionsMainBinding
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.AppLogger
import playeroptions.OptionsDialogHost
import playeroptions.SleepTimerMode
import playeroptions.UsageTracker
import theme.ThemeAttrs

class MoreOptionsMainFragment : BaseMvvmFragment<MoreOptionsMainViewModel>() {
    /**
     * Assigned in onPageCreate. Touching it earlier, including from onConfigurationChanged, throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    lateinit var binding: MoreOptionsMainBinding
    /**
     * The single running countdown coroutine, or null. startCountdown and cancelCountdown keep at
     * most one alive.
     */
    private var countdownJob: Job? = null

    override fun createMainViewModel(): MoreOptionsMainViewModel {
        return getViewModel(MoreOptionsMainViewModel::class.java)
    }

    override fun createDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_more_options_main, 108)
    }

    /**
     * Recolours on rotation so text and icons match the new orientation without rebuilding the
     * view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        applyThemeColors()
    }

    /**
     * Landscape uses fixed colour and drawable resources. Any other orientation resolves colours
     * and icons from theme attributes, so the look follows the active theme. Both branches set the
     * same seven labels and seven icons, so switching orientation fully overwrites the previous
     * styling.
     */
    private fun applyThemeColors() {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (isLandscape) {
            val textColor = resources.getColor(R.color.more_options_landscape_text)
            val screenDrawable = R.drawable.ic_more_options_screen_landscape
            val captionDrawable = R.drawable.ic_more_options_caption_landscape
            val repeatDrawable = R.drawable.ic_more_options_repeat_landscape
            val timerDrawable = R.drawable.ic_more_options_timer_landscape
            val soundDrawable = R.drawable.ic_more_options_sound_landscape
            val castDrawable = R.drawable.ic_more_options_cast_landscape
            val browserDrawable = R.drawable.ic_more_options_browser_landscape

            binding.tvScreen.setTextColor(textColor)
            binding.captionTitle.setTextColor(textColor)
            binding.tvRepeat.setTextColor(textColor)
            binding.tvTimer.setTextColor(textColor)
            binding.tvSound.setTextColor(textColor)
            binding.playWithKodi.setTextColor(textColor)
            binding.openInBrowser.setTextColor(textColor)
            binding.ivScreen.setImageResource(screenDrawable)
            binding.ivCaption.setImageResource(captionDrawable)
            binding.ivRepeat.setImageResource(repeatDrawable)
            binding.ivTimer.setImageResource(timerDrawable)
            binding.ivSound.setImageResource(soundDrawable)
            binding.ivCast.setImageResource(castDrawable)
            binding.ivBrowser.setImageResource(browserDrawable)

        } else {
            // 重置为默认主题颜色
            binding.tvScreen.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            binding.captionTitle.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            binding.tvRepeat.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            binding.tvTimer.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            binding.tvSound.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            binding.playWithKodi.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            binding.openInBrowser.setTextColor(ThemeAttrs.resolveColor(requireContext(), R.attr.moreOptionsTextColor))
            ThemeAttrs.setImageFromAttr(binding.ivScreen, R.attr.moreOptionsScreenIcon)
            ThemeAttrs.setImageFromAttr(binding.ivCaption, R.attr.moreOptionsCaptionIcon)
            ThemeAttrs.setImageFromAttr(binding.ivRepeat, R.attr.moreOptionsRepeatIcon)
            ThemeAttrs.setImageFromAttr(binding.ivTimer, R.attr.moreOptionsTimerIcon)
            ThemeAttrs.setImageFromAttr(binding.ivSound, R.attr.moreOptionsSoundIcon)
            ThemeAttrs.setImageFromAttr(binding.ivCast, R.attr.moreOptionsCastIcon)
            ThemeAttrs.setImageFromAttr(binding.ivBrowser, R.attr.moreOptionsBrowserIcon)
        }
    }

    /**
     * Navigates only when the controller sits on mainOptionsFragment, because the action is
     * defined from that destination. On any other state it logs the back stack and an error
     * instead of navigating, so a repeated or late tap does nothing.
     */
    private fun navigateToCaptionFragment() {
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        AppLogger.logDebug("currentDestination: $currentDestination, time: ${System.currentTimeMillis()}")
        // A null destination means the graph is not set up yet; the back stack is dumped to the
        // log for diagnosis.
        if (currentDestination == null) {
            navController.currentBackStack.value.forEach { entry ->
                AppLogger.logDebug("entry: ${entry.destination}")
            }
            AppLogger.logError(IllegalStateException("currentDestination error"))
            return
        }

        if (currentDestination.id == R.id.mainOptionsFragment) {
            navController.navigate(R.id.action_mainOptionsFragment_to_captionFragment)
        } else {
            navController.currentBackStack.value.forEach { entry ->
                AppLogger.logDebug("entry: ${entry.destination}")
            }
            AppLogger.logError(IllegalStateException("currentDestination error"))
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onPageCreate() {
        super.onPageCreate()
        // Must come before applyThemeColors and every listener below, since they all read binding.
        binding = dataBinding as MoreOptionsMainBinding
        applyThemeColors()

        // 从外层对话框 Fragment 获取共享的 ViewModel
        val vmParentDialog =
            (parentFragment?.parentFragment as? OptionsDialogHost)?.getViewModel(
                MoreOptionsDialogViewModel::class.java
            )
        binding.llScreen.setOnClickListener {
            vmParentDialog?.onScreenOptionClick()
        }
        // Each emission rebuilds the label as prefix, " · ", then value, and colours only the
        // value. For example, a prefix "Screen" and value "Fit" give "Screen · Fit", with start 9
        // and end 12. indexOf takes the first match of the value text.
        vmParentDialog?.labelTextFlow()?.onEach {
            val title = resources.getString(R.string.more_options_screen) + " · " + it
            val start = title.indexOf(it.toString())
            val end = start + it.toString().length
            val spannableString = SpannableStringBuilder(title)
            val colorAccent = ThemeAttrs.resolveColor(
                requireContext(),
                R.attr.moreOptionsValueColor
            )

            spannableString.setSpan(
                ForegroundColorSpan(colorAccent),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvScreen.text = spannableString
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)
        // A hidden caption row is GONE, so the rows below close up the gap.
        vmParentDialog?.captionVisibleFlow()?.onEach {
            binding.llCaption.visibility = if (it) View.VISIBLE else View.GONE
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)
        // The caption row's title comes from sleepTitleFlow, with the same prefix · value
        // colouring as the screen row.
        vmParentDialog?.sleepTitleFlow()?.onEach {
            val title = resources.getString(R.string.more_options_caption) + " · " + it
            val start = title.indexOf(it)
            val end = start + it.length
            val spannableString = SpannableStringBuilder(title)
            val colorAccent = ThemeAttrs.resolveColor(
                requireContext(),
                R.attr.moreOptionsValueColor
            )

            spannableString.setSpan(
                ForegroundColorSpan(colorAccent),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.captionTitle.text = spannableString
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)

        binding.llCaption.setOnClickListener {
            navigateToCaptionFragment()
            UsageTracker.track("caption")

        }

        vmParentDialog?.repeatModeFlow()?.onEach {
            // Only the value 1 shows the "on" text; every other integer shows "off".
            val mode = if (it == 1) {
                resources.getString(R.string.more_options_on)
            } else {
                resources.getString(R.string.more_options_off)
            }
            val title = resources.getString(R.string.more_options_repeat) + " · " + mode
            val start = title.indexOf(mode)
            val end = start + mode.length
            val spannableString = SpannableStringBuilder(title)
            val colorAccent = ThemeAttrs.resolveColor(
                requireContext(),
                R.attr.moreOptionsValueColor
            )
            spannableString.setSpan(
                ForegroundColorSpan(colorAccent),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvRepeat.text = spannableString
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)

        binding.llRepeat.setOnClickListener {
            vmParentDialog?.onRepeatOptionClick()
        }


        binding.llTimer.setOnClickListener {
            navigateToTimerFragment()
            UsageTracker.track("timer")
        }
        // Plain label shown until sleepTimerEventFlow emits.
        binding.tvTimer.text = resources.getString(R.string.more_options_timer)
        vmParentDialog?.sleepTimerEventFlow()?.onEach { event ->
            // a new timer (or none) replaces the countdown of the last one
            cancelCountdown()
            // A null event or any mode not listed falls to else and restores the plain label.
            when (event?.mode) {
                SleepTimerMode.StopAfterVideo -> {
                    val title = resources.getString(R.string.more_options_stop_after_video)
                    val info =
                        resources.getString(R.string.more_options_timer) + " · " + title
                    val start = info.indexOf(title.toString())
                    val end = start + title.length
                    val spannableString = SpannableStringBuilder(info)
                    val colorAccent = ThemeAttrs.resolveColor(
                        requireContext(),
                        R.attr.moreOptionsValueColor
                    )

                    spannableString.setSpan(
                        ForegroundColorSpan(colorAccent),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    binding.tvTimer.text = spannableString
                }

                SleepTimerMode.TimeInMinute, SleepTimerMode.Custom -> {
                    // vmParentDialog is non-null here because this handler exists only when it
                    // was. The remaining time is read once as a snapshot and then counted down
                    // locally. Nothing is redrawn when it is zero or negative.
                    val remainingTime = vmParentDialog.remainingTimeFlow().value
                    if (remainingTime > 0) {
                        startCountdown(remainingTime)
                    }
                }

                else -> {
                    binding.tvTimer.text = resources.getString(R.string.more_options_timer)
                }
            }
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)


        binding.llSound.setOnClickListener {
            vmParentDialog?.onAutoplayOptionClick()
        }

        vmParentDialog?.autoplayFlow()?.onEach {
            // true maps to the "on" text and false to the "off" text, shown after the sound
            // prefix.
            val mode = if (it) {
                resources.getString(R.string.more_options_on)
            } else {
                resources.getString(R.string.more_options_off)
            }
            val title = resources.getString(R.string.more_options_sound) + " · " + mode
            val start = title.indexOf(mode)
            val end = start + mode.length
            val spannableString = SpannableStringBuilder(title)
            val colorAccent = ThemeAttrs.resolveColor(
                requireContext(),
                R.attr.moreOptionsValueColor
            )

            spannableString.setSpan(
                ForegroundColorSpan(colorAccent),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            binding.tvSound.text = spannableString
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)

        binding.llCast.setOnClickListener {
            vmParentDialog?.onCastOptionClick()
        }
        // The cast and browser rows have static text. Only their visibility is driven by the view
        // model.
        binding.playWithKodi.text = resources.getString(R.string.more_options_play_with_kodi)
        vmParentDialog?.castVisibleFlow()?.onEach {
            binding.llCast.visibility = if (it) View.VISIBLE else View.GONE
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)

        binding.llBrowser.setOnClickListener {
            vmParentDialog?.onBrowserOptionClick()
        }
        binding.openInBrowser.text = resources.getString(R.string.more_options_open_in_browser)
        vmParentDialog?.browserVisibleFlow()?.onEach {
            binding.llBrowser.visibility = if (it) View.VISIBLE else View.GONE
        }?.flowOn(Dispatchers.Main)?.launchIn(lifecycleScope)
    }

    /**
     * Same guard as navigateToCaptionFragment: it navigates only from mainOptionsFragment and
     * otherwise logs the back stack and an error.
     */
    private fun navigateToTimerFragment() {
        val navController = findNavController()
        val currentDestination = navController.currentDestination
        AppLogger.logDebug("currentDestination: $currentDestination, time: ${System.currentTimeMillis()}")
        if (currentDestination == null) {
            navController.currentBackStack.value.forEach { entry ->
                AppLogger.logDebug("entry: ${entry.destination}")
            }
            AppLogger.logError(IllegalStateException("currentDestination error"))
            return
        }

        if (currentDestination.id == R.id.mainOptionsFragment) {
            navController.navigate(R.id.action_mainOptionsFragment_to_timerFragment)
        } else {
            navController.currentBackStack.value.forEach { entry ->
                AppLogger.logDebug("entry: ${entry.destination}")
            }
            AppLogger.logError(IllegalStateException("currentDestination error"))
        }
    }

    /**
     * Splits milliseconds into h:m:s using integer division and remainders. For example, 3,725,000
     * ms gives 1 h, 125,000 ms left, so 2 min, and 5,000 ms, so 5 s, shown as "01:02:05". %02d is
     * a minimum width, so 100 hours prints as "100:00:00".
     */
    private fun showRemainingTime(remainTime: Long) {
        val hours = remainTime / (1000 * 60 * 60)
        val minutes = (remainTime % (1000 * 60 * 60)) / (1000 * 60)
        val seconds = (remainTime % (1000 * 60)) / 1000

        val formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds)
        val title = resources.getString(R.string.more_options_timer) + " · " + formattedTime
        val start = title.indexOf(formattedTime)
        val end = start + formattedTime.length
        val spannableString = SpannableStringBuilder(title)
        val colorAccent = ThemeAttrs.resolveColor(
            requireContext(),
            R.attr.moreOptionsValueColor
        )

        spannableString.setSpan(
            ForegroundColorSpan(colorAccent),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.tvTimer.text = spannableString
    }

    /**
     * Counts down from the given snapshot without re-reading the view model, redrawing once per
     * second. With remainTime 2500 it shows 00:00:02, 00:00:01 and 00:00:00, then time reaches
     * 3000, the loop exits and the plain label returns.
     */
    private fun startCountdown(remainTime: Long) {
        // Stops any earlier countdown so two jobs never write tvTimer at once.
        cancelCountdown()
        countdownJob = lifecycleScope.launch {
            var time = 0L
            while (time < remainTime) {
                showRemainingTime(remainTime - time)
                delay(1000L)
                time += 1000L
            }
            binding.tvTimer.text = resources.getString(R.string.more_options_timer)
        }
    }

    /**
     * Nulling the field makes repeated calls harmless no-ops.
     */
    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * Stops the countdown when the fragment is destroyed so it no longer updates tvTimer.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountdown()
    }
}
