package com.ixvonex.extractor.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A SiteTest that works a screen as its user does: reads what shows, taps by visible text. */
abstract class ScreenTest : SiteTest() {
    lateinit var activity: Activity

    /** Lets the extractor's requests land: real time for them, the main looper for their results. */
    fun settle() = repeat(20) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /** Takes [fm]'s pages off and puts them back, as the back stack brings them back: each gets a new view. */
    fun showAgain(fm: FragmentManager) {
        val pages = fm.fragments
        pages.forEach { fm.beginTransaction().detach(it).commitNow() }
        pages.forEach { fm.beginTransaction().attach(it).commitNow() }
        settle()
    }

    /** The texts that show in [root], in order; with [id], only those of views with that id. */
    fun texts(root: View = activity.window.decorView, id: Int = 0): List<String> = mutableListOf<String>().also { collect(root, id, it) }

    private fun collect(v: View, id: Int, into: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && (id == 0 || v.id == id)) into.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), id, into)
    }

    /** Taps the first view showing [text], or the nearest view holding it that reacts to taps. */
    fun tap(text: String) {
        var target: View = find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" in ${texts()}")
        while (!target.hasOnClickListeners()) target = target.parent as View
        target.performClick()
        settle()
    }

    fun find(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
