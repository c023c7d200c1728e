/*
 * Checks push messaging in both directions. Incoming data messages handed to FirebaseService
 * become notifications whose tap intent opens a chosen screen, and outgoing messages from
 * HelperFunction reach the fake FCM server as JSON posts. receive clears earlier notifications
 * before it delivers, so each call yields exactly one notification, whose content intent opens
 * then reads. The title of an incoming message picks the fragment extra, and a broadcast's text
 * may carry the message id that the opened screen loads. Sending tests block on the returned job,
 * then read what the server recorded or what was logged.
 */
package com.vallalio.donor

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.data_classes.FirebaseService
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.MessageConstants
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.fragment.BroadcastNotificationsFragment
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** Push notifications: received by FirebaseService, sent through HelperFunction to the FCM endpoint. */
class PushTest : AppTest() {
    private val manager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications get() = shadowOf(manager)

    /** Hands [data] to the app's messaging service as the FCM library does on a data message. */
    private fun receive(vararg data: Pair<String, String>): Notification {
        // Clearing first means single() sees only the notification from this message; a message
        // that posts none, or two, fails here.
        manager.cancelAll()
        // Built and created through Robolectric, so the service has a context as it would when the
        // system starts it.
        val service = Robolectric.buildService(FirebaseService::class.java).create().get()
        // The builder takes the destination address, and the data pairs are added one by one as a
        // data message carries them.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
        data.forEach { message.addData(it.first, it.second) }
        service.onMessageReceived(message.build())
        return notifications.allNotifications.single()
    }

    /** The intent that tapping [notification] starts. */
    private fun opens(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    @Test
    fun receivedBroadcastIsNotifiedAndOpensItsScreen() {
        val id = "4Rp7tdAeKWH6cF4Ugxyz"
        val n = receive("title" to "Broadcast: Camp on Sunday", "message" to "Town hall\n\nMessage Id: $id")

        // Receiving creates a single high-importance channel, and the notification is posted to
        // it.
        val channel = notifications.notificationChannels.single() as android.app.NotificationChannel
        assertEquals("channel_donor", channel.id)
        assertEquals("Save Human Life", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertEquals("channel_donor", n.channelId)
        assertEquals("Broadcast: Camp on Sunday", n.extras.getString(Notification.EXTRA_TITLE))
        // The full text goes into the big-text extra, so multi-line messages show in full when
        // expanded.
        assertEquals("Town hall\n\nMessage Id: $id", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)

        val intent = opens(n)
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // CLEAR_TOP makes the tap clear any activities stacked above a running MainActivity.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals("BroadcastNotificationFragment", intent.getStringExtra("fragment"))
        // The id is the text after "Message Id: " in the message body.
        assertEquals(id, intent.getStringExtra("messageId"))

        // Tapping it opens the main screen on the broadcast.
        signIn()
        // Started with the tap's intent while signed in, MainActivity lands on the broadcast
        // screen, which shows the title with "Broadcast: " replaced by "Title: ".
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frame) is BroadcastNotificationsFragment)
        assertEquals("Title: Camp on Sunday", main.findViewById<TextView>(R.id.txtNotificationTitle).text.toString())
    }

    @Test
    fun theTitleDecidesWhichScreenTheNotificationOpens() {
        // Receives one message and returns the intent its notification would start.
        fun screen(title: String, message: String = "Some details") = opens(receive("title" to title, "message" to message))
        assertEquals("ProfileFragment", screen("Details updated").getStringExtra("fragment"))
        assertEquals("CompletedRequirementsFragment", screen("Requirement Fulfilled").getStringExtra("fragment"))
        assertEquals("CurrentRequirementInIndiaFragment", screen("Current Requirement in India").getStringExtra("fragment"))
        assertEquals("GalleryFragment", screen("Donation Image Reviewed").getStringExtra("fragment"))
        assertEquals("GalleryFragment", screen("Reported Image").getStringExtra("fragment"))
        assertEquals("ReportedUsersFragment", screen("New User reported").getStringExtra("fragment"))
        assertEquals("FailedRequirementInIndiaFragment", screen("Failed Requirement in India").getStringExtra("fragment"))
        // A thank-you title that names a donor also opens the gallery.
        assertEquals("GalleryFragment", screen("Thank you Asha Nair").getStringExtra("fragment"))
        // A call notice opens MainActivity with no fragment extra.
        assertFalse(screen("Someone called you").hasExtra("fragment"))
        // Update notices carry the fixed message id; a short broadcast text carries none.
        assertEquals("4Rp7tdAeKWH6cF4UGujh",
            screen("Broadcast: New version", "Please update the app from the store").getStringExtra("messageId"))
        // Without "Message Id: " in its text, the broadcast still opens its screen but has no id
        // to load.
        val short = screen("Broadcast: Hi", "Hello all")
        assertEquals("BroadcastNotificationFragment", short.getStringExtra("fragment"))
        assertFalse(short.hasExtra("messageId"))
        // A data message without fields still posts a notification.
        val empty = receive()
        assertEquals("No Title", empty.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("No Message", empty.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aNewTokenIsKeptInTheTokenPreferences() {
        signIn()
        startMain()
        // onNewToken is called directly, as the library would on a token change, after the app has
        // started.
        Robolectric.buildService(FirebaseService::class.java).create().get().onNewToken("fresh-token-123")
        // The token is kept both in the token preferences and in the companion property, so code
        // that reads either sees the new value.
        assertEquals("fresh-token-123", prefs("token").getString("token", null))
        assertEquals("fresh-token-123", FirebaseService.token)
    }

    @Test
    fun sendNotificationPostsTheMessageToFcmSend() {
        runBlocking {
            // join waits for the send coroutine to finish, so the request has reached the server
            // before takeRequest runs.
            HelperFunction().sendNotification(PushNotification(NotificationData("Hello", "A message"), "/topics/kerala")).join()
        }
        // takeRequest waits at most five seconds and returns null on timeout, which the !! turns
        // into a failure.
        val request = fcm.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/fcm/send", request.path)
        // The header is "key=" followed by the server key constant, the scheme of the legacy FCM
        // send endpoint.
        assertEquals("key=${MessageConstants.SERVER_KEY}", request.getHeader("Authorization"))
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/json"))
        val body = JSONObject(request.body.readUtf8())
        assertEquals("/topics/kerala", body.getString("to"))
        assertEquals("Hello", body.getJSONObject("data").getString("title"))
        assertEquals("A message", body.getJSONObject("data").getString("message"))
        // The body has exactly two keys: data, holding title and message, and to, a topic path or
        // a device token.
        assertEquals(setOf("data", "to"), body.keys().asSequence().toSet())
    }

    @Test
    fun aRefusedPushIsOnlyLogged() {
        // The current dispatcher is kept and put back in finally, so even a failing send leaves
        // later requests answered as before.
        val answer = fcm.dispatcher
        fcm.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(401).setBody("Unauthorized")
        }
        try {
            // A 401 reply does not throw out of sendNotification; join returns normally.
            runBlocking { HelperFunction().sendNotification(PushNotification(NotificationData("t", "m"), "token")).join() }
        } finally {
            fcm.dispatcher = answer
        }
        val logged = ShadowLog.getLogsForTag("Notification").map { it.msg }
        // The failure shows only as the status code logged under the Notification tag, and the
        // success line is absent.
        assertTrue(logged.toString(), "Status Code: 401" in logged)
        assertNull(logged.firstOrNull { it == "Notification sent successfully" })
    }
}
