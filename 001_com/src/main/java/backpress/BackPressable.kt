package backpress

interface BackPressable {
    /** True when the press was handled here and goes no further. */
    fun onBackPressed(): Boolean
}
