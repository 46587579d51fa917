package config

/** The remote switches of the fans module. */
class FansConfig {
    /** The switch of the badge's light sweep. */
    fun animationFlag() = "fans_badge_light"
}
