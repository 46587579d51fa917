package placeholder

/** What a list shows in place of its rows while they load. */
interface Placeholder {
    fun layoutId(): Int
}
