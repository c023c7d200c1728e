package com.vallalio.donor.fragment

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.SetOptions
import com.vallalio.donor.R

/**
 * Success callback for an earlier write. The snackbar and merge run only after that write
 * succeeded, and the same details map is merged again into the requirement document.
 */
class RequirementUpdateSuccessHandler(
    private val view: View,
    private val fragment: RequirementFragment,
    private val details: HashMap<String, String>
): (Void?) -> Unit {
    override fun invoke(result: Void?) {
        Snackbar.make(view, "Blood Requirement for ${fragment.etPatientName.text} is updated successfully\nYou can now search for the donors", Snackbar.LENGTH_SHORT).show()

        // SetOptions.merge keeps fields absent from details instead of replacing the whole
        // document.
        val updateRequirement = fragment.mAllRequirementsReference.document(
            fragment.requirementId.toString()
        )
            .set(details, SetOptions.merge())

        updateRequirement.addOnSuccessListener {
            // The progress dialog is dismissed here once the merge succeeds. A failed merge
            // dismisses it in the failure listener.
            fragment.pd.dismiss()

            // Look up the requirement in the failed collection once the merge has gone through
            val requirementDetails = fragment.mFailedReference.document(
                fragment.requirementId.toString()
            )
                .get()

            // Success is handed to RequirementUpdateAction with the same details. A failed read
            // shows the same error text as a failed merge.
            requirementDetails.addOnSuccessListener(RequirementUpdateAction(fragment, details, view)).addOnFailureListener {
                Snackbar.make(view, fragment.getString(R.string.an_error_occurred_while_updating_requirement_please_try_again), Snackbar.LENGTH_SHORT).show()
            }
        }.addOnFailureListener {
            fragment.pd.dismiss()
            Snackbar.make(view, fragment.getString(R.string.an_error_occurred_while_updating_requirement_please_try_again), Snackbar.LENGTH_SHORT).show()
        }
    }

}
