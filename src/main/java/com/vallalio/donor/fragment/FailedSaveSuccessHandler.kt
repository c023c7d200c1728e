/*
 * Function object taking a Void? that drives a DonorListFragment when invoked. It fetches
 * users/user_<userMobileNo> and passes the snapshot to TokenFetcher, then stacks a note dialog and
 * a no-donors dialog, both non-cancelable. Pressing Ok on the no-donors dialog builds the admin
 * and user notifications from the fragment's current values, sends them, and replaces the frame
 * with SelectRequirementFragment.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.text.Html
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

/**
 * Implements the Kotlin function type directly, so an instance can be passed wherever a (Void?) ->
 * Unit callback is expected.
 */
class FailedSaveSuccessHandler(private val fragment: DonorListFragment) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        //                    Send notification via Firebase
        fragment.mUsersReference.document("user_${fragment.userMobileNo}").get().addOnSuccessListener(
            TokenFetcher(fragment)
        )
        // Shown first and so sits beneath the no-donors dialog; its Ok closes it and does nothing
        // more.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("Do not panic")
            .setCancelable(false)
            .setMessage("Your requirement is noted, We will get back to you as soon as possible")
            .setPositiveButton(
                Html.fromHtml("<font color='#000000'>Ok</font>")
            ) { p0, p1 -> }
            .show()
        //Send alter to admin via firebase notification
        AlertDialog.Builder(fragment.requireContext()).setCancelable(false)
            .setTitle("No Available donors found")
            .setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}" +
                    "\nWe are trying to increase the number of donors in ${fragment.txtPatientState.text}")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { p0, p1 ->
                val title = "Your requirement is noted ${fragment.username}"
                // The text views are read when Ok is pressed, so the message carries whatever they
                // show at that moment.
                val message =
                    "Patient name: ${fragment.txtPatientName.text}\nBlood Group: ${fragment
                        .txtPatientBGrp.text}\nState: ${fragment
                        .txtPatientState.text}\nCity: ${fragment
                        .txtPatientCity.text}\nContact person number: ${fragment
                        .contactPersonMobileNo}\nRequirement ID: ${fragment
                        .txtRequirementId.text}"
                val notification = PushNotification(
                    NotificationData("Failed Requirement in India", message),
                    "/topics/admin"
                )

                HelperFunction().sendNotification(notification)


                // The address is the string form of fragment.token at the moment Ok is pressed,
                // while the admin notification above goes to a topic.
                val notification2 = PushNotification(
                    NotificationData(title, "We'll contact you as soon as possible\nPlease don't worry"),
                    fragment.token.toString()
                )
                HelperFunction().sendNotification(notification2)

                // Load SelectRequirementFragment after the AlertDialog's positive button is pressed
                fragment.requireActivity().supportFragmentManager.beginTransaction().replace(
                    R.id.frame,
                    SelectRequirementFragment()
                ).commit()
                fragment.requireActivity().actionBar?.setTitle("Search for Donors")

            }.show()
    }

}
