package listener

/** The part of a video row that was tapped. */
enum class VideoClickElement { Item }
