package com.vallalio.donor.fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.QuerySnapshot
import com.vallalio.donor.R
import kotlin.jvm.internal.Ref

/**
 * Ref.ObjectRef shares a mutable cell with the caller, so later assignments to element are still
 * seen when invoke runs.
 */
internal class AddedEmailCheckCallback(private val fragment: UpdateUserDetailsFragment, private val lastDonationDate: Ref.ObjectRef<String>) : Function1<QuerySnapshot, Unit> {
    /**
     * Works like ChangedEmailCheckCallback, with if/else in place of an early return: a non-empty
     * result blocks the upload.
     */
    override fun invoke(querySnapshot: QuerySnapshot) {
        if (!querySnapshot.isEmpty) {
            // Email already exists
            fragment.etUserEmail.setError("A User Id already exists with this email")
            // Focus moves to the rejected field so the user can edit it straight away.
            fragment.etUserEmail.requestFocus()
            val activity = fragment.activity
            // activity is null once the fragment is detached. In that case only the field error is
            // set and no Snackbar is shown.
            if (activity != null) {
                Snackbar.make(
                    activity.findViewById(R.id.frame),
                    "Please enter another email-id or leave the space empty",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        } else {
            // Email does not exist, proceed with data upload
            fragment.etUserEmail.setError(null)
            // The ref's current value is passed along when the callback fires.
            fragment.uploadData(lastDonationDate.element)
        }
    }
}
