/*
 * Runs when called with a Void? it ignores, for a requirement that found no available donors, and
 * reads everything it needs from the DonorListFragment it holds. It starts a read of the current
 * user's document in the users collection, hands the result to TokenCallback, and stacks two
 * non-cancelable dialogs without waiting for that read. The real work waits for OK on the "No
 * Available donors found" dialog. That button builds three push messages from the fragment's
 * patient fields, sends each through HelperFunction, and then swaps the frame container to
 * SelectRequirementFragment. The fragment's views must therefore still exist when OK is tapped.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.text.Html
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

/**
 * Same flow as OnSuccessHandler. It also sends an appeal to the editor topic, and the user
 * document is read through TokenCallback.
 */
internal class OnSuccessEmptyHandler(private val fragment: DonorListFragment): (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        // The read finishes later in the background, so the dialogs below open at once and never
        // depend on its result.
        fragment.mUsersReference.document("user_${fragment.userMobileNo}").get().addOnSuccessListener(TokenCallback(fragment))


        // This dialog is shown first, so the one built next opens on top of it, and the user sees
        // this one only after dismissing that one. Its OK only closes it.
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
                // rf holds one patient detail per line, such as name, blood group, place, contact
                // number and requirement ID, for the admin message.
                val rf = "Patient name: ${fragment.txtPatientName.text}\nBlood Group: ${fragment.txtPatientBGrp.text}\nState: ${fragment.txtPatientState.text}\nCity: ${fragment.txtPatientCity.text}\nContact person number: ${fragment.contactPersonMobileNo}\nRequirement ID: ${fragment.txtRequirementId.text}"
                val emailMessage =
                    "We need ${fragment.units} units of ${fragment.txtPatientBGrp.text} blood group in ${fragment.txtPatientCity.text} city urgently\nIf you have any of your contacts in ${fragment.txtPatientState.text} state then please contact our admins"
                val failedRequirementData = NotificationData("Failed Requirement in India", rf)
                // Goes to every device subscribed to the admin topic.
                PushNotification(failedRequirementData, "/topics/admin").also {
                    HelperFunction().sendNotification(it)
                }
                // fragment.token is read when OK is tapped, not when invoke ran, so this message
                // goes to whatever that property holds at tap time.
                PushNotification(NotificationData(message, "We'll contact you as soon as possible\nPlease don't worry"),
                    fragment.token.toString())
                    .also {
                        HelperFunction().sendNotification(it)
                    }
                var notificationData = NotificationData("Failed Requirement in India", emailMessage)
                // The editor topic gets the appeal text built in emailMessage, which asks for the
                // units, blood group and city.
                PushNotification(notificationData, "/topics/editor").also {
                    HelperFunction().sendNotification(it)
                }
                // The form replaces the current content of R.id.frame and is not added to the back
                // stack, so Back does not return to the donor list.
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, SelectRequirementFragment()).commit()
                fragment.requireActivity().actionBar?.title = "Search for Donors"
            }.show()

    }

}
