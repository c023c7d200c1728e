/*
 * Runs after a requirement has been saved with no matching donors. It starts a read of the user's
 * document, then shows two non-cancellable dialogs one after the other. Only the second dialog's
 * OK does any work: it sends two push notifications and returns to the requirement selection
 * screen. Everything it shows and sends is read from the DonorListFragment it holds, including
 * token for the user's own notification.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.text.Html
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import kotlin.jvm.internal.Lambda

/**
 * Arity 1 matches the single Void? argument, which invoke never reads.
 */
internal class SaveRequirementEmptyHandler(private val fragment: DonorListFragment) : Lambda<Unit>(1),
    Function1<Void?, Unit> {
    override fun invoke(p1: Void?) {
        // The read is only started here, and its TokenSnapshotListener runs later, on success.
        fragment.mUsersReference.document("user_${fragment.userMobileNo}").get()
            .addOnSuccessListener(TokenSnapshotListener(fragment))
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("Do not panic").setCancelable(false)
            .setMessage("Your requirement is noted, We will get back to you as soon as possible")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
            }.show()
        // This dialog is shown straight after the first without waiting for it to close, so both
        // are open at once.
        AlertDialog.Builder(fragment.requireContext()).setCancelable(false)
            .setTitle("No Available donors found")
            .setMessage("Sorry, we could not find any available ${fragment.txtPatientBGrp.text} donor in ${fragment.txtPatientState.text}\nWe are trying to increase the number of donors in ${fragment.txtPatientState.text}")
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")) { _, _ ->
                val title = "Your requirement is noted ${fragment.username}"
                var msg =
                    "Patient name: ${fragment.txtPatientName.text}\nBlood Group: ${fragment.txtPatientBGrp.text}\nState: ${fragment.txtPatientState.text}\nCity: ${fragment.txtPatientCity.text}\nContact person number: ${fragment.contactPersonMobileNo}\nRequirement ID: ${fragment.txtRequirementId.text}"
                // The admin topic gets the full requirement details first, and only then is msg
                // reused for the user's shorter reassurance text.
                HelperFunction().sendNotification(
                    PushNotification(
                        NotificationData("Failed Requirement in India", msg),
                        "/topics/admin"
                    )
                )
                msg = "We'll contact you as soon as possible\nPlease don't worry"
                HelperFunction().sendNotification(
                    PushNotification(
                        NotificationData(title, msg),
                        fragment.token.toString()
                    )
                )

                // Replacing the content of R.id.frame leaves this screen. actionBar is the
                // platform bar, so when it is null no title is set.
                fragment.requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.frame, SelectRequirementFragment()).commit()
                fragment.requireActivity().actionBar?.title = "Search for Donors"
            }.show()
    }
}
