/*
 * Compile-time constants for FCM requests: the JSON content type, the authorization key and the
 * base URL.
 */
package com.vallalio.donor.data_classes

class MessageConstants {
    companion object {
        const val CONTENT_TYPE = "application/json"
        const val SERVER_KEY =
            "YOUR_FCM_SERVER_KEY"
        const val BASE_URL = "https://fcm.googleapis.com/"
    }
}
