/*
 * Receives a token, stores it in FirebaseService, and one second later on the main thread writes
 * it to the user's document if both the token and the fragment's mobile number text are non-null.
 */
package com.vallalio.donor.fragment

import android.os.Handler
import android.os.Looper
import com.vallalio.donor.data_classes.FirebaseService

internal class DashboardFragmentUpdateTokenCallback(
    private val fragment: DashboardFragment
) : (String?) -> Unit {
    override fun invoke(token: String?) {
        FirebaseService.token = token

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            handleTokenUpdate(token, fragment)
        }, 1000)

    }

    private fun handleTokenUpdate(token: String?, fragment: DashboardFragment) {
        if (token != null && fragment.txtDonorMobileNumber.text != null) {
                // The document id is user_ followed by the number text; for example, 9876543210
                // gives user_9876543210.
                fragment.mUserReference.document("user_${fragment.txtDonorMobileNumber.text}")
                    .update("token", token)
        }

    }
}
