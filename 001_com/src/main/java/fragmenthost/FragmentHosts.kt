package fragmenthost

import androidx.fragment.app.Fragment
import host.FragmentHost

/** The host of the fragments [fragment]'s layout holds. */
fun createFragmentHost(fragment: Fragment) = FragmentHost(fragment.childFragmentManager)
