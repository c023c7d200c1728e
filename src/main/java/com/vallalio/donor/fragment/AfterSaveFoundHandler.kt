/*
 * Callback on a Void? result that reads all its inputs from the DonorListFragment passed in. The
 * users/user_<userMobileNo> snapshot is handed to UserTokenCallback when it arrives, while two
 * non-cancelable dialogs are stacked at once. The Ok button of the top, no-donors dialog is the
 * only path that sends both notifications, returns the frame to SelectRequirementFragment and sets
 * the action bar title.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.text.Html
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

// Tells the user that no donor is available and notifies the admins about the failed requirement.
internal class AfterSaveFoundHandler(private val fragment: DonorListFragment) :
    Function1<Void?, Unit> {
    override fun invoke(p1: Void?) {
        // Nothing waits on this fetch; the dialogs below are shown straight away.
        fragment.mUsersReference.document("user_${fragment.userMobileNo}").get()
            .addOnSuccessListener(UserTokenCallback(fragment))

        AlertDialog.Builder(fragment.requireContext()).setTitle("Do not panic")
            .setCancelable(false)
            .setMessage("Your requirement is noted, We will get back to you as soon as possible")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ -> }.show()

        AlertDialog.Builder(fragment.requireContext())
            .setCancelable(false)
            .setTitle("No Available donors found")
            .setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${fragment.txtPatientState.text}")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                val mTitle = "Your requirement is noted ${fragment.username}"
                // The admin message lists the patient fields and requirement id, one per line, as
                // the fragment's text views show them when Ok is pressed.
                val mMessage =
                    "Patient name: ${fragment.txtPatientName.text}\nBlood Group: ${fragment.txtPatientBGrp.text}\nState: ${fragment.txtPatientState.text}\nCity: ${fragment.txtPatientCity.text}\nContact person number: ${fragment.contactPersonMobileNo}\nRequirement ID: ${fragment.txtRequirementId.text}"
                var notification = PushNotification(
                    NotificationData("Failed Requirement in India", mMessage), "/topics/admin")
                HelperFunction().sendNotification(notification)

                // Unlike the admin message, this goes to fragment.token, turned into a string when
                // Ok is pressed.
                notification = PushNotification(
                    NotificationData(
                        mTitle, "We'll contact you as soon as possible\nPlease don't worry"
                    ), fragment.token.toString()
                )
                HelperFunction().sendNotification(notification)

                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, SelectRequirementFragment()).commit()
                // The safe call skips the title change when the activity reports no action bar.
                fragment.requireActivity().actionBar?.title = "Search for Donors"
            }.show()
    }
}
