/*
 * Firestore snapshot callback that stores the document's "token" field, as text, on the fragment.
 */
package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot
import kotlin.jvm.internal.Lambda

internal class TokenSnapshotHandler(private val fragment: DonorListFragment) : Lambda<Unit>(1),
    Function1<DocumentSnapshot, Unit> {
    override fun invoke(p1: DocumentSnapshot) {
        // A missing or null field stores the string "null".
        fragment.token = p1["token"].toString()
    }
}
