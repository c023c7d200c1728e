/*
 * Copies a Firestore snapshot's "token" field into the fragment's token; a missing field becomes
 * the text "null".
 */
package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

class UserTokenCallback(private val fragment: DonorListFragment) :
    Function1<DocumentSnapshot, Unit> {
    override fun invoke(snapshot: DocumentSnapshot) {
        fragment.token = "${snapshot.get("token")}"
    }
}
