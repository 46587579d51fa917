package com.ixvonex.extractor.dex.core.player.model

/** What the embed page tells about decoding: the player script's address and its timestamp (sts). */
data class DecryptionCode(val jsUrl: String, val sts: String)
