/*
 * Tells the app, through featuredClass, that its Home page is FeaturedFragment. That page is a
 * video list that uses the featured source unless it is given other arguments.
 */
package com.ixvonex.module.featured_impl

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixvonex.module.featured_interface.IFeaturedEntranceClassProvider
import listing.VideoListFragment

/** The featured module: the Home tab lists the featured videos. */
class FeaturedEntranceClassProvider : IFeaturedEntranceClassProvider {
    override val featuredClass: Class<out Fragment> = FeaturedFragment::class.java
}

class FeaturedFragment : VideoListFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // This must run before super.onCreate. Arguments a caller has already set are left
        // untouched.
        if (arguments == null) arguments = bundleOf("source" to "featured")
        super.onCreate(savedInstanceState)
    }
}
