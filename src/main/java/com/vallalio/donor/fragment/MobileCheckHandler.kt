/*
 * Receives a snapshot whose existence means the entered mobile number is already taken by a user.
 * A taken number stops registration with a field error and a snackbar. Otherwise the form's fields
 * are checked in a fixed order, and each failure marks the field or shows a toast and returns
 * early. Only when every check passes is uploadData called. That happens directly when no email is
 * given, or after a query on mUserReference finds no user with that email.
 */
package com.vallalio.donor.fragment

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.DocumentSnapshot

// Validates the donor form once the mobile number is known to be free, then uploads
internal class MobileCheckHandler(private val fragment: NewDonorFragment,
    private val view: View
) : Function1<DocumentSnapshot, Unit> {
    /**
     * Only the first failing check is reported, and each passing field has its earlier error
     * marker cleared.
     */
    override fun invoke(snapshot: DocumentSnapshot) {
        if (snapshot.exists()) {
            fragment.etUserMobile.error =
                "A User Id already exists with this mobile number"
            fragment.etUserMobile.requestFocus()
            Snackbar.make(
                view,
                "A user already exists with ${fragment.userMobileNo}",
                Snackbar.LENGTH_SHORT
            )
                .show()
        } else {
            fragment.etUserMobile.error = null
            if (fragment.etName.text.isNullOrBlank()) {
                fragment.etName.error = "This field can't be empty"
                fragment.etName.requestFocus()
                return
            }

            fragment.etName.error = null
            // isDigitsOnly is true for empty text, so an empty age passes this check.
            if (!TextUtils.isDigitsOnly(fragment.etUserAge.text)) {
                fragment.etUserAge.error = "This field can only contain digits"
                fragment.etUserAge.requestFocus()
                return
            }
            fragment.etUserAge.error = null
            // The selected values are compared with the spinners' prompt text, so a spinner still
            // showing its prompt counts as unchosen.
            if (fragment.selectedGender == "Select Your Gender") {
                Toast.makeText(
                    fragment.context,
                    "Please select your Gender",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            if (fragment.selectedBGrp == "Select Your Blood Group") {
                Toast.makeText(
                    fragment.context,
                    "Please select your Blood Group",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            if (fragment.selectedState == "Select Your State") {
                Toast.makeText(fragment.context, "Please select a State", Toast.LENGTH_SHORT)
                    .show()
                return
            }

            if (fragment.selectedCity == "Select Your City") {
                Toast.makeText(fragment.context, "Please select a City", Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // Email is optional, and a blank email skips the uniqueness query.
            if (fragment.etUserEmail.text.isNullOrBlank()) {
                fragment.uploadData()
                return
            }
            // This is an exact-match query, so one existing user with the same address blocks the
            // upload.
            fragment.mUserReference.whereEqualTo(
                "email",
                fragment.etUserEmail.text.toString()
            ).get().addOnSuccessListener { documents ->
                if (!documents.isEmpty) {
                    fragment.etUserEmail.error =
                        "A User Id already exists with this email"
                    fragment.etUserEmail.requestFocus()
                    Snackbar.make(
                        view,
                        "Please enter another email-id or leave the space empty",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()

                } else {
                    fragment.etUserEmail.error = null
                    fragment.uploadData()
                }
            }

        }


    }
}
