/*
 * Reacts to the result of a Firestore query: a non-empty snapshot marks the fragment's email field
 * with an error, focuses it and shows a Snackbar, while an empty one clears the error and calls
 * uploadData. The date is read from the shared Ref only at that moment, so whatever element it
 * then holds is what gets uploaded.
 */
package com.vallalio.donor.fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.QuerySnapshot
import com.vallalio.donor.R
import kotlin.jvm.internal.Ref

// Callback class for email checking
internal class ChangedEmailCheckCallback(private val fragment: UpdateUserDetailsFragment, private val lastDonationDate: Ref.ObjectRef<String>) : Function1<QuerySnapshot, Unit> {
    override fun invoke(querySnapshot: QuerySnapshot) {
        if (!querySnapshot.isEmpty) {
            // Email already exists
            fragment.etUserEmail.setError("A User Id already exists with this email")
            fragment.etUserEmail.requestFocus()
            val activity = fragment.activity
            if (activity != null) {
                Snackbar.make(
                    activity.findViewById(R.id.frame),
                    "Please enter another email-id or leave the space empty",
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            // Returning here keeps a taken email from ever reaching uploadData.
            return
        }
        // Email does not exist, proceed with data upload
        fragment.etUserEmail.setError(null)
        fragment.uploadData(lastDonationDate.element)
    }
}
