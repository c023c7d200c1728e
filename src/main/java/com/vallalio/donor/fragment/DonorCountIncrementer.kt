package com.vallalio.donor.fragment

import com.google.firebase.firestore.DocumentSnapshot

// Writes the stored donor count back increased by one
internal class DonorCountIncrementer(private val fragment: NewDonorFragment) :
    Function1<DocumentSnapshot, Unit> {
    override fun invoke(snapshot: DocumentSnapshot) {
        // The count is parsed from its text form; a missing field gives "null", and then the
        // count is left as it is. Example: a stored 41 is written back as 42.
        val count = (snapshot["count"].toString().toIntOrNull() ?: return) + 1
        fragment.mDonorsCountReference.document("all_donors").update("count", count)
    }
}
