/*
 * Handles the result of an email lookup made while changing a profile's email. Any hit cancels the
 * save, closing the progress dialog, marking and focusing the email field and showing a snackbar.
 * An empty result clears the field error and lets the fragment upload using the date held in the
 * shared ref.
 */
package com.vallalio.donor.fragment

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.QuerySnapshot
import com.vallalio.donor.R
import kotlin.jvm.internal.Ref

class ProfileChangedEmailCheck(private val fragment: ProfileFragment, private val lastDonationDate: Ref.ObjectRef<String>): Function1<QuerySnapshot?, Unit> {
    // A non-empty result means the email is already used by another user.
    override fun invoke(it: QuerySnapshot?) {
        if (!it!!.isEmpty){
            fragment.pd.dismiss()
            fragment.etUserEmail.error = "A User Id already exists with this email"
            fragment.etUserEmail.requestFocus()
            fragment.activity?.let { it1 ->
                Snackbar.make(
                    it1.findViewById(
                        R.id.frame),"Please enter another email-id or leave the space empty",
                    Snackbar.LENGTH_SHORT).show()
            }
        }else {
            fragment.etUserEmail.error = null
            // The date comes from the ref's element at callback time rather than at construction,
            // so later writes to that ref are honoured.
            fragment.uploadData(lastDonationDate.element)
        }
    }
}
