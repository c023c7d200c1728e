/*
 * Finishes publishing a new requirement. It shows a confirmation snackbar at once, then copies the
 * same details map into the fragment's mAllRequirementsReference collection under
 * newRequirementDoc's ID, so both documents share one key. When that write succeeds, it posts a
 * push notification describing the requirement to the admin topic, dismisses the fragment's
 * progress dialog pd, and opens a dialog that cannot be cancelled. That dialog's Yes saves the
 * form into the selectedRequirement preferences and opens DonorListFragment. On failure, pd is
 * also dismissed and a snackbar names the ID that failed.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.DocumentReference
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import java.util.Calendar
import java.util.HashMap

/**
 * newRequirementDoc contributes only its id; this class neither reads nor writes that document
 * itself.
 */
internal class RequirementUploadAction(
    private val view: View,
    private val fragment: RequirementFragment,
    private val newRequirementDoc: DocumentReference,
    private val details: HashMap<String, String>
) : (Void?) -> Unit {

    /**
     * The Void? argument is ignored. The first snackbar appears before the copy write starts, so
     * it shows even if that write later fails.
     */
    override fun invoke(v: Void?) {
        Snackbar.make(
            view,
            fragment.getString(R.string.blood_requirement_for) + fragment.etPatientName.text + fragment.getString(R.string.is_added_successfully_you_can_now_search_for_the_donors),
            Snackbar.LENGTH_SHORT
        ).show()

        // set(details) without merge options replaces any existing document with this ID entirely.
        fragment.mAllRequirementsReference.document(newRequirementDoc.id).set(details)
            .addOnSuccessListener {
                //send notification to all subscriber of admin topic
                val notification = PushNotification(
                    NotificationData(
                        "Current Requirement in India", "Patient name: " + fragment.etPatientName.text +
                                "\nBlood Group: " + fragment.selectedBGrp +
                                "\nState: " + fragment.selectedState +
                                "\nCity: " + fragment.selectedCity +
                                "\nContact person number: " + fragment.etContactPersonMobileNumber.text +
                                "\nRequirement ID: " + newRequirementDoc.id
                    ), "/topics/admin"
                )
                // The notification body is built from the fragment's fields when this listener
                // fires, one labelled value per line, ending with the new ID. The call's outcome
                // is not checked before the dialog opens.
                HelperFunction().sendNotification(notification)

                // pd is dismissed on both the success and the failure path of the copy write.
                fragment.pd.dismiss()
                val alertDialog = AlertDialog.Builder(fragment.requireContext())
                    .setTitle(fragment.getString(R.string.search_for_donors))
                    .setMessage(fragment.getString(R.string.added_requirement_successfully_click_yes_to_search_for_donors))
                    .setPositiveButton(
                        Html.fromHtml("<font color='#000000'>Yes</font>")
                    ) { dialog, which ->

                        val pref = fragment.requireContext()
                            .getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE)
                        // These keys match the update path, plus requirementID, username,
                        // userMobileNo and timeStamp.
                        val editor = pref.edit()
                        editor.putString("requirementID", newRequirementDoc.id)
                        editor.putString(
                            "patientName",
                            fragment.etPatientName.text.toString()
                        )
                        editor.putString(
                            "contactPersonName",
                            fragment.etContactPersonName.text.toString()
                        )
                        editor.putString(
                            "patientAge",
                            fragment.etPatientAge.text.toString()
                        )
                        editor.putString("bGrp", fragment.selectedBGrp)
                        editor.putString("bloodType", fragment.selectedType)
                        editor.putString("status", fragment.selectedStatus)
                        editor.putString(
                            "units",
                            fragment.etUnitsRequired.text.toString()
                        )
                        editor.putString("gender", fragment.selectedGender)
                        editor.putString("state", fragment.selectedState)
                        editor.putString("district", fragment.selectedDistrict)
                        editor.putString("city", fragment.selectedCity)
                        editor.putString(
                            "patientMobileNo",
                            fragment.etPatientMobileNumber.text.toString()
                        )
                        editor.putString(
                            "contactPersonMobileNo",
                            fragment.etContactPersonMobileNumber.text.toString()
                        )
                        editor.putString(
                            "hospitalName",
                            fragment.etHospitalName.text.toString()
                        )
                        editor.putString(
                            "additionalDetails",
                            fragment.etAdditionalDetails.text.toString()
                        )
                        // If userName or userMobileNo is null, toString() stores the four-letter
                        // text null rather than leaving the key absent.
                        editor.putString("username", fragment.userName.toString())
                        editor.putString("userMobileNo", fragment.userMobileNo.toString())
                        // Milliseconds since the epoch as a decimal string, taken when Yes is
                        // tapped rather than when the requirement was saved.
                        editor.putString(
                            "timeStamp",
                            Calendar.getInstance().timeInMillis.toString()
                        )
                        // apply() makes the values visible in memory before the fragment
                        // replacement below is committed.
                        editor.apply()

                        fragment.requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.frame, DonorListFragment()).commit()

                        fragment.binding_main.toolbar.title = fragment.getString(R.string.find_donors)
                    }
                    .setNegativeButton(
                        Html.fromHtml(
                            "<font color='#000000'>No</font>"
                        )
                    ) { dialog, which ->

                    }
                    .setCancelable(false)
                // Back presses and outside taps cannot dismiss the dialog, and No only closes it.
                alertDialog.show()

                // This second success snackbar appears alongside the dialog, after the one shown
                // at the start of invoke.
                Snackbar.make(
                    view,
                    fragment.getString(R.string.successfully_uploaded_the_requirement),
                    Snackbar.LENGTH_SHORT
                ).show()
            }.addOnFailureListener {
                fragment.pd.dismiss()
                // The message places the failed ID between two string resources. newRequirementDoc
                // is not touched here, so it may remain without its copy in
                // mAllRequirementsReference.
                Snackbar.make(
                    view,
                    fragment.getString(R.string.failed_to_upload_requirement) + newRequirementDoc.id + fragment.getString(R.string.please_try_again),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
    }
}
