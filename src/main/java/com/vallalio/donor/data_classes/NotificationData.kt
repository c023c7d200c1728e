package com.vallalio.donor.data_classes

/**
 * Serialized inside PushNotification; FirebaseService reads the "title" and "message" keys.
 */
data class NotificationData(
    val title: String,
    val message: String
)
