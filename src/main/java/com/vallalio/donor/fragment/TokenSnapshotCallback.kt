/*
 * Copies a Firestore document's token field, as text, into the fragment's token property.
 */
package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

internal class TokenSnapshotCallback(private val fragment: DonorListFragment) :
    Function1<DocumentSnapshot?, Unit> {
    override fun invoke(p1: DocumentSnapshot?) {
        // A null snapshot throws here, and a missing field is stored as "null".
        fragment.token = p1!!["token"].toString()
    }
}
