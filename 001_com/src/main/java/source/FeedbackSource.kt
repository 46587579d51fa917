package source

/** What the feedback page shows: its title and icon, its layout numbers, and its channels. */
interface FeedbackSource {
    val title: Int
    val navigationIcon: Int
    val spanSize: Int
    val dividerSize: Int
    val itemSpacing: Int
    val itemPadding: Int
    val isSelectable: Boolean
    fun getColumnCountForItems(): Int
    fun loadFeedbackItems()
}
