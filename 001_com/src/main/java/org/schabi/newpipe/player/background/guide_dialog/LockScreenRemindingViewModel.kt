package org.schabi.newpipe.player.background.guide_dialog

import com.ixvonex.base_impl.mvvm.PageViewModel

/** The lock-screen reminder's page: it shows only its prompts, which the activity chooses. */
class LockScreenRemindingViewModel : PageViewModel()
