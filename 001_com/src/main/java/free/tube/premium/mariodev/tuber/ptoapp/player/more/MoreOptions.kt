package free.tube.premium.mariodev.tuber.ptoapp.player.more

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.binding.BaseTimerPickerBinding
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.schabi.newpipe.App
import player.PlayerManager
import player.PlayerOptions
import playeroptions.OptionsDialogHost
import playeroptions.SleepTimerMode
import util.dpToPx

/** The options of the playing video, as the more-options sheet shows and changes them (the player's stand-in state). */
class MoreOptionsDialogViewModel : ViewModel() {
    fun labelTextFlow(): Flow<CharSequence> = PlayerOptions.screenMode.map { PlayerOptions.screenModes[it] }

    fun onScreenOptionClick() {
        PlayerOptions.screenMode.value = (PlayerOptions.screenMode.value + 1) % PlayerOptions.screenModes.size
    }

    /** The caption row shows while the video has captions. */
    fun captionVisibleFlow(): Flow<Boolean> = PlayerOptions.captions.map { it.isNotEmpty() }

    /** The caption row's value (as the sheet names it): the caption shown, or off. */
    fun sleepTitleFlow(): Flow<String> = PlayerOptions.caption.map { it ?: App.instance.getString(R.string.more_options_off) }

    fun repeatModeFlow(): Flow<Int> = PlayerOptions.repeatMode

    fun onRepeatOptionClick() {
        PlayerOptions.repeatMode.value = if (PlayerOptions.repeatMode.value == 1) 0 else 1
    }

    fun sleepTimerEventFlow(): Flow<PlayerOptions.SleepTimer?> = PlayerOptions.sleepTimer

    fun remainingTimeFlow(): StateFlow<Long> = PlayerOptions.remainingTime

    fun autoplayFlow(): Flow<Boolean> = PlayerOptions.autoplay

    fun onAutoplayOptionClick() {
        PlayerOptions.autoplay.value = !PlayerOptions.autoplay.value
    }

    /** Casting needs a device on the network; none is, so the row stays hidden and a tap does nothing. */
    fun castVisibleFlow(): Flow<Boolean> = flowOf(false)

    fun onCastOptionClick() = Unit

    /** The row shows while a video plays: it opens the video's page in the browser. */
    fun browserVisibleFlow(): Flow<Boolean> = flowOf(PlayerManager.url != null)

    fun onBrowserOptionClick() {
        val url = PlayerManager.url ?: return
        App.instance.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun setCaption(caption: String?) {
        PlayerOptions.caption.value = caption
    }

    fun setSleepTimer(mode: SleepTimerMode?, durationMs: Long = 0L) = PlayerOptions.setSleepTimer(mode, durationMs)
}

/** The sheet's main page; its rows read the dialog's view model. */
class MoreOptionsMainViewModel : ViewModel()

/** The sleep timer's own time, in hours and minutes. */
class MoreOptionsTimerCustomViewModel : ViewModel() {
    val hours = (0..23).map { "%02d".format(it) }
    val minutes = (0..59).map { "%02d".format(it) }

    fun durationMs(hour: Int, minute: Int) = (hour * 60L + minute) * 60_000L
}

/** The player's more-options sheet: its pages (main, captions, sleep timer) in a navigation graph. */
class MoreOptionsDialog : DialogFragment(), OptionsDialogHost {
    override fun <T : ViewModel> getViewModel(cls: Class<T>): T = ViewModelProvider(this)[cls]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.more_options_dialog, container, false)
        binding.setVariable(108, getViewModel(MoreOptionsDialogViewModel::class.java))
        binding.setVariable(34, childFragmentManager)
        binding.setVariable(36, this)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

/** A page of the sheet that lists choices, each a row; a choice goes back to the main page. */
abstract class OptionChoicesFragment : Fragment() {
    protected val options get() = (parentFragment?.parentFragment as OptionsDialogHost).getViewModel(MoreOptionsDialogViewModel::class.java)

    abstract fun choices(): List<Pair<String, () -> Unit>>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            choices().forEach { (label, choose) ->
                addView(TextView(context).apply {
                    text = label
                    setTextColor(0xFF212121.toInt())
                    setPadding(dpToPx(20), dpToPx(14), dpToPx(20), dpToPx(14))
                    setOnClickListener { choose() }
                })
            }
        }

    protected fun back() = findNavController().navigateUp()
}

/** The captions of the video, and off. */
class CaptionOptionsFragment : OptionChoicesFragment() {
    override fun choices() = (listOf<String?>(null) + PlayerOptions.captions.value).map { caption ->
        (caption ?: getString(R.string.more_options_off)) to { options.setCaption(caption); back(); Unit }
    }
}

/** The sleep timer: after the video, after some minutes, a time of the user's, or off. */
class TimerOptionsFragment : OptionChoicesFragment() {
    override fun choices() = listOf(
        getString(R.string.more_options_stop_after_video) to { options.setSleepTimer(SleepTimerMode.StopAfterVideo); back(); Unit }
    ) + listOf(15, 30, 60).map { minutes ->
        getString(R.string.more_options_minutes, minutes) to { options.setSleepTimer(SleepTimerMode.TimeInMinute, minutes * 60_000L); back(); Unit }
    } + listOf(
        getString(R.string.more_options_custom) to { findNavController().navigate(R.id.action_timerFragment_to_timerCustomFragment); Unit },
        getString(R.string.more_options_off) to { options.setSleepTimer(null); back(); Unit }
    )
}

/** The sleep timer's own time, on two wheels (layout timer_picker). */
class TimerCustomFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<BaseTimerPickerBinding>(inflater, R.layout.timer_picker, container, false)
        val vm = ViewModelProvider(this)[MoreOptionsTimerCustomViewModel::class.java]
        binding.setVariable(108, vm)
        binding.setVariable(34, childFragmentManager)
        binding.setVariable(36, this)
        binding.wvHour.setItems(vm.hours)
        binding.wvMin.setItems(vm.minutes)
        val options = (parentFragment?.parentFragment as OptionsDialogHost).getViewModel(MoreOptionsDialogViewModel::class.java)
        val confirm = View.OnClickListener {
            options.setSleepTimer(SleepTimerMode.Custom, vm.durationMs(binding.wvHour.selectedPosition, binding.wvMin.selectedPosition))
            findNavController().popBackStack(R.id.mainOptionsFragment, false)
        }
        binding.tvConfirmTop.setOnClickListener(confirm)
        binding.tvConfirmBottom.setOnClickListener(confirm)
        binding.ivBack.setOnClickListener { findNavController().navigateUp() }
        return binding.root
    }
}
