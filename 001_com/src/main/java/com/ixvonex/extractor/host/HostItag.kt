package com.ixvonex.extractor.host

import com.ixvonex.extractor.base.ytb.analysis.ITag

/** The stream formats the app plays, by the site's format number, and what the format carries. */
class HostItag private constructor(val itag: String, private val audio: Boolean) : ITag {
    private var codec = ""
    private var size = IntArray(3)

    /** What the stream is, e.g. "video 1280x720 30fps avc1" or "audio mp4a". */
    override fun toString() = if (audio) "audio $codec" else "video ${size[0]}x${size[1]} ${size[2]}fps $codec"

    override fun isAudio() = audio
    override fun isVideo() = !audio
    override fun setCodec(codec: String) { this.codec = codec }
    override fun setWidth(width: Int) { size[0] = width }
    override fun setHeight(height: Int) { size[1] = height }
    override fun setFps(fps: Int) { size[2] = fps }

    companion object {
        private val AUDIO = setOf("139", "140", "141", "171", "249", "250", "251")
        private val VIDEO = setOf(
            "18", "22", "133", "134", "135", "136", "137", "160", "242", "243", "244", "247", "248", "278",
            "298", "299", "302", "303", "394", "395", "396", "397", "398", "399"
        )

        /** A fresh description of [itag], null for a format the app does not play. */
        fun of(itag: String): HostItag? = when (itag) {
            in AUDIO -> HostItag(itag, true)
            in VIDEO -> HostItag(itag, false)
            else -> null
        }
    }
}
