package com.ixvonex.module.play_background_interface

interface IBackgroundPlayInfo {

    /** How background play goes on: as usual, or behind the lock screen. */
    enum class Mode { DEFAULT, LOCK_SCREEN }
}
