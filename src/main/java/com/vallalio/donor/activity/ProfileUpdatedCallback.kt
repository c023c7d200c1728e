package com.vallalio.donor.activity

import android.widget.Toast
import com.vallalio.donor.R

/**
 * Callback invoked when the user's profile has been updated on the server.
 *
 * This class implements a lambda [Function1] that takes a [Void] result
 * and performs a UI action: it displays a simple Toast message to notify
 * the user that their profile changes have been synchronized with the server.
 *
 * @property activity The [MainActivity] context required to display the Toast.
 */
internal class ProfileUpdatedCallback(
    private val activity: MainActivity
) : Function1<Void?, Unit> {

    /**
     * Runs when the token update in MainActivity.loadData succeeds; the Void result carries
     * nothing and is ignored.
     */
    override fun invoke(p1: Void?) {
        Toast.makeText(
            activity,
            activity.getString(R.string.your_profile_has_been_updated_at_our_server),
            Toast.LENGTH_SHORT
        ).show()
    }
}
