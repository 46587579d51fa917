package features

import switches.isFlagOn

/** Whether video rows show their views and age (the remote switch "video_meta"; off when unset). */
fun isFeatureEnabled(): Boolean = isFlagOn("video_meta")
