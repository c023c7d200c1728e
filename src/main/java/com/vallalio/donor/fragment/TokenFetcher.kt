/*
 * Copies the snapshot's "token" field into listFragment.token as text; a missing field becomes
 * "null".
 */
package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

class TokenFetcher(private val listFragment: DonorListFragment)
    : (DocumentSnapshot) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot) {
        listFragment.token = snapshot.get("token").toString()
    }
}
