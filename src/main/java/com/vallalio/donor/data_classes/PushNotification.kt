/*
 * Request body for postNotification: a NotificationData payload plus the target in `to`.
 */
package com.vallalio.donor.data_classes

data class PushNotification(
    val data: NotificationData,
    val to: String,
)
