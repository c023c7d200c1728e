/*
 * Stores the snapshot's "token" field in donorListFragment.token as text, which becomes "null"
 * when the field is absent.
 */
package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

internal class UserDocumentCallback(
    private val donorListFragment: DonorListFragment
) : (DocumentSnapshot) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot) {
        donorListFragment.token = snapshot.get("token").toString()
    }
}
