/*
 * Receives Firebase Cloud Messaging events: it keeps the device's current push token in shared
 * preferences and turns each incoming data message into a high-priority notification. The
 * message's "title" picks which screen MainActivity should open, passed as the "fragment" extra;
 * broadcast titles also carry the title, text and sometimes a message id. The token goes through
 * the companion's sharedPreferences, which other code must assign before the token can be stored
 * or read. On Android O and later the channel is created before each notification is posted.
 */
package com.vallalio.donor.data_classes

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.vallalio.donor.R
import com.vallalio.donor.activity.MainActivity
import kotlin.random.Random

class FirebaseService: FirebaseMessagingService() {
    companion object {
        /**
         * While null, the token getter returns null and the setter does nothing.
         */
        var sharedPreferences: SharedPreferences? = null

        var token : String?
            get() {
                // Gives an empty string when preferences exist but no token was ever stored.
                return sharedPreferences?.getString("token","")
            }

            set(value) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                sharedPreferences?.edit()?.putString("token",value)?.apply()
            }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        // Goes through the companion setter, so the new token is kept only if sharedPreferences is
        // already set.
        token = newToken
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val intent = Intent(this, MainActivity::class.java)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A random id makes each message its own notification rather than replacing the previous
        // one.
        val notificationId = Random.nextInt()
        // Used as the PendingIntent request code; differing codes keep one notification's
        // PendingIntent, and so its extras, from matching an earlier one, though random values can
        // collide.
        val pendingIntentFlag = Random.nextInt()

        // Channels exist from API 26; creating the same id again leaves the existing channel in
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel(notificationManager)
        }

        // Read from the data payload only; a missing key falls back to placeholder text.
        val title = message.data["title"] ?: "No Title"
        val text = message.data["message"] ?: "No Message"
        // Exact title matches only; any other title, such as a broadcast, sets no fragment here.
        val fragment = when(title){
            "Details updated" -> "ProfileFragment"
            "Requirement Fulfilled" -> "CompletedRequirementsFragment"
            "Current Requirement in India" -> "CurrentRequirementInIndiaFragment"
            "Donation Image Reviewed" -> "GalleryFragment"
            "New User reported" -> "ReportedUsersFragment"
            "Reported Image" -> "GalleryFragment"
            "Failed Requirement in India" -> "FailedRequirementInIndiaFragment"
            else -> null
        }
        fragment?.let { intent.putExtra("fragment", it) }
        // Checked after the exact matches, so these substring rules overwrite any fragment already
        // put in the intent.
        if (title.contains("Thank you ")){
            val currentFragment = "GalleryFragment"
            intent.putExtra("fragment", currentFragment)
        }else if (title.contains("Broadcast: ")){
            // Only texts longer than 20 characters get a messageId; for a 30-character text it is
            // the last 20 characters, from index 10 on.
            val textLength = text.length
            if (textLength > 20){
                val messageId = if (text.contains("Please update")){
                    // update notifications use a fixed message id
                    "4Rp7tdAeKWH6cF4UGujh"
                }else{
                    text.substring(startIndex = textLength - 20)
                }
                intent.putExtra("messageId", messageId)
            }
            val currentFragment = "BroadcastNotificationFragment"
            intent.putExtra("fragment", currentFragment)
            intent.putExtra("title", title)
            intent.putExtra("message", text)
        }
        // If MainActivity is already in the task, the activities above it are finished and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The PendingIntent is immutable, so the extras set above are fixed once it is created.
        val pendingIntent = PendingIntent.getActivity(this,pendingIntentFlag,intent,PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .build()

        notificationManager.notify(notificationId, notification)
    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Save Human Life",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Channel Notification"
            enableLights(true)
            lightColor = Color.GREEN
            enableVibration(true)
            // The first value is a delay, then vibrate and pause alternate: wait 1000 ms, buzz
            // 1000 ms, pause 1000 ms, buzz 1000 ms.
            vibrationPattern = longArrayOf(1000, 1000, 1000, 1000)
        }

        notificationManager.createNotificationChannel(channel)
    }
}
