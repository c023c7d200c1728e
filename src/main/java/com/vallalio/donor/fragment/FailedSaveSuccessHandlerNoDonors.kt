/*
 * Callback over a DonorListFragment that starts a fetch of users/user_<userMobileNo> and hands the
 * result to TokenSaver. Without waiting for that fetch, it stacks two dialogs that back presses
 * and outside taps cannot close. Everything with side effects hangs off the Ok of the no-donors
 * dialog: an admin notification to /topics/admin with the patient details, a reassurance
 * notification to fragment.token, and the swap to SelectRequirementFragment.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.text.Html
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

/**
 * Same flow as FailedSaveSuccessHandler, except that the user's token is stored by TokenSaver on
 * success.
 */
class FailedSaveSuccessHandlerNoDonors(private val fragment: DonorListFragment): (Void?) -> Unit {
    /**
     * Only the fetch and the two dialogs happen on invoke; both notifications wait for the user's
     * Ok.
     */
    override fun invoke(p1: Void?) {
        //                    Send notification via Firebase
        fragment.mUsersReference.document("user_${fragment.userMobileNo}").get().addOnSuccessListener(
            TokenSaver(fragment)
        )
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
                // Six labelled lines built from the fragment's text views and
                // contactPersonMobileNo, read when Ok is pressed.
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


                // Addressed to the string form of fragment.token, unlike the admin notification,
                // which uses the admin topic.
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
                // The safe call skips the title change when the activity has no action bar.
                fragment.requireActivity().actionBar?.setTitle("Search for Donors")

            }.show()
    }
}
