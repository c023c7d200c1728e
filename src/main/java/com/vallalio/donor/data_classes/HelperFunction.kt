package com.vallalio.donor.data_classes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HelperFunction {
    /**
     * Runs on an unowned IO scope, so the call is not cancelled with the caller; failures are only
     * logged.
     */
    fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        try {
            val response = RetroFitInstance.api.postNotification(notification)
            if (response.isSuccessful) {
                Log.d("Notification","Notification sent successfully")
                Log.d("Notification","Response: ${response.body()?.string()}")
            } else {
                Log.e("Notification","Failed to send notification")
                Log.e("Notification","Status Code: ${response.code()}")
                Log.e("Notification","Error Body: ${response.errorBody()?.string()}")
            }
        } catch (e: Exception) {
            Log.e("Notification","Exception: ${e.message}")
        }
    }

    fun millisToDate(timeStamp: String?): String {
        val calendar = Calendar.getInstance()
        // A null argument becomes the string "null" and a non-numeric one fails parsing; both
        // throw NumberFormatException.
        calendar.timeInMillis = timeStamp.toString().toLong()
        // Two-digit year, e.g. 0 millis formats as 01/01/70 in UTC.
        val date = SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(calendar.time)
        return date
    }

    fun whatsappMessage(mobile: String?, encodedMessage: String, context: Context) {

        // The +91 prefix is always added, so mobile should hold the number without a country code;
        // encodedMessage must already be URL-encoded.
        val url = "https://wa.me/+91$mobile?text=$encodedMessage"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        // Throws ActivityNotFoundException if nothing can open the link.
        context.startActivity(i)

    }
}
