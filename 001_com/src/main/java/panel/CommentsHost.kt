package panel

/** The page that holds the comment panels, which closes them. */
interface CommentsHost {
    fun closeComments()
    fun closeReplies()

    /** The login page opened over the panels. */
    fun onLoginPromptShown()
}
