package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

// Stores the notification token read from the user's document
internal class TokenCallback(private val fragment: DonorListFragment): (DocumentSnapshot) -> Unit {
    override fun invoke(p1: DocumentSnapshot) {
        // A string template never yields null. A missing field is stored as the text "null".
        fragment.token = "${p1.get("token")}"
    }
}
