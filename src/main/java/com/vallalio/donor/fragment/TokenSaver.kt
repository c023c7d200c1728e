/*
 * Callback that stores a fetched Firestore document's token field on the fragment it was built
 * with.
 */
package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

class TokenSaver(private val fragment: DonorListFragment): (DocumentSnapshot) -> Unit {
    override fun invoke(task: DocumentSnapshot) {

        // The string template turns a missing or null field into the text "null" instead of a null
        // value.
        fragment.token = "${task.get("token")}"


        // notification/ Retrieving tokens of recipient
    }
}
