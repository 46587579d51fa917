package entity

import android.content.Intent
import android.graphics.drawable.Drawable
import listpage.FeedbackAction

/** A feedback channel: its icon and name, and what a tap starts (null: nothing). */
class FeedbackItem(val icon: Drawable, val name: CharSequence, val intent: Intent?) : FeedbackAction
