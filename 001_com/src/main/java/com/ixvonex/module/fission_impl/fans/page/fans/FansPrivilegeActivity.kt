/*
 * Shows one line telling whether the user is a fans member, read from FansStateSource when the
 * activity is created.
 */
package com.ixvonex.module.fission_impl.fans.page.fans

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import free.tube.premium.mariodev.tuber.R
import membership.FansStateSource
import membership.FansType

/** The fans membership page: what the membership is now. */
class FansPrivilegeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fans_privilege)
        // Every fans type except NoFans counts as a member. The text is not refreshed while the
        // page stays open.
        findViewById<TextView>(R.id.fans_privilege_state).setText(
            if (FansStateSource.currentFansType() == FansType.NoFans) R.string.fans_not_member else R.string.fans_member
        )
    }
}
