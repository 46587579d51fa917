package config

/** What this build of the app is. */
object BuildConfig {
    /** The "prima" edition names its Library tab differently; this build is not it. */
    const val IS_PRIMA = false
}
