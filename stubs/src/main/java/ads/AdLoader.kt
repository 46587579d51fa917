// Stand-in for the ad SDK's loader (ads are not rebuilt): there is no ad network here, so a load
// fails and says so; the caches hold what loaded, which is nothing.
package ads

object AdLoader {
    val primaryCache = mutableMapOf<String, Any>()
    val secondaryCache = mutableMapOf<String, Any>()

    fun load() {
        throw IllegalStateException("no ad network: ads are not part of this program")
    }
}
