/*
 * Handles the no-donor outcome in the same way as OnSuccessEmptyHandler, but sends two messages
 * instead of three: one to the admin topic and one to the requester's token, with no editor
 * appeal. The user document is fetched for UserDocumentCallback while two stacked dialogs open.
 * Tapping OK on the top dialog sends both messages and returns to SelectRequirementFragment.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.text.Html
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

/**
 * Used as a plain function. invoke ignores its Void? argument and takes every value from the
 * DonorListFragment it holds.
 */
internal class OnSuccessHandler(private val fragment: DonorListFragment) : (Void?) -> Unit{
    override fun invoke(p1: Void?) {
        // The read is started but not awaited, and its result goes only to UserDocumentCallback.
        fragment.mUsersReference.document("user_${fragment.userMobileNo}").get().addOnSuccessListener(UserDocumentCallback(fragment))


        // This dialog is shown before the next one, so it sits underneath and appears once the "No
        // Available donors found" dialog is dismissed. Its OK does nothing else.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("Do not panic")
            .setCancelable(false)
            .setMessage("Your requirement is noted, We will get back to you as soon as possible")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->

            }.show()
        AlertDialog.Builder(fragment.requireContext()).setCancelable(false)
            .setTitle("No Available donors found")
            .setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${fragment.txtPatientState.text}")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                val message = "Your requirement is noted ${fragment.username}"
                // Patient details, one per line, including the contact number and requirement ID,
                // for the admin message.
                val rf =
                    "Patient name: ${fragment.txtPatientName.text}\nBlood Group: ${fragment.txtPatientBGrp.text}\nState: ${fragment.txtPatientState.text}\nCity: ${fragment.txtPatientCity.text}\nContact person number: ${fragment.contactPersonMobileNo}\nRequirement ID: ${fragment.txtRequirementId.text}"
                val failedRequirementData = NotificationData("Failed Requirement in India", rf)
                PushNotification(
                    failedRequirementData, "/topics/admin"
                ).also {
                    HelperFunction().sendNotification(it)
                }

                // Addressed to fragment.token as it stands when OK is tapped.
                PushNotification(
                    NotificationData(
                        message,
                        "We'll contact you as soon as possible\nPlease don't worry"
                    ), fragment.token.toString()
                ).also {
                    HelperFunction().sendNotification(it)
                }

                // The transaction does not call addToBackStack, so Back does not lead back to the
                // donor list.
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, SelectRequirementFragment()).commit()
                fragment.requireActivity().actionBar?.title = "Search for Donors"
            }.show()

    }

}
