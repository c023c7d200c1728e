// Stand-in for the Firebase Cloud Firestore Kotlin extensions (not served by the registry).
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()

/** A document in a query result always exists, so the object is never null. */
inline fun <reified T : Any> QueryDocumentSnapshot.toObject(): T = toObject(T::class.java)
