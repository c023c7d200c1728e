package com.vallalio.donor

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.Fragment
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.provider.FirebaseInitProvider
import com.vallalio.donor.activity.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/**
 * Base of the app's Robolectric tests: a fresh stand-in backend (seed data only), no signed-in user, and the FCM
 * stand-in (a MockWebServer on this machine that the app's fcm.base.url setting points at).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /** Stand-in for the FCM send endpoint: records each request and answers as the server does. */
        val fcm = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"success\":1}")
            }
            start()
            System.setProperty("fcm.base.url", url("/").toString())
        }
    }

    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshBackend() {
        // Android creates the manifest's content providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.vallalio.donor.firebaseinitprovider")
        db.clearForTests()
        FirebaseAuth.getInstance().signOut()
        while (fcm.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
    }

    @After
    fun dropProcessState() {
        FirebaseApp.clearInstancesForTest()
        // Material's snackbar queue outlives the test's activity; an entry left showing would hold back the next test's.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    /** Runs what is due on the main thread, then lets [millis] pass. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idle()
        if (millis > 0) shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
    }

    /** The fields of the document at [path] ("collection/id"), or null when it doesn't exist. */
    fun doc(path: String): Map<String, Any>? {
        val task = db.collection(path.substringBefore('/')).document(path.substringAfter('/')).get()
        idle()
        return task.result.data
    }

    fun put(path: String, fields: Map<String, Any?>) {
        db.collection(path.substringBefore('/')).document(path.substringAfter('/')).set(fields)
        idle()
    }

    fun prefs(name: String): SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The last code the phone-auth stand-in "sent by SMS". */
    fun lastOtp(): String = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)

    /** The body of the next push the app sent to the FCM stand-in, or null if none came within a few seconds. */
    fun nextPush(): String? = fcm.takeRequest(5, TimeUnit.SECONDS)?.body?.readUtf8()

    /**
     * A verified donor as phone sign-in and the first dashboard visit leave one: the users/user_<m> document, the
     * currentUserDetails preferences that the main screen reads, and the cached FCM token.
     */
    fun signIn(mobile: String = "9876543210", name: String = "Asha Nair", fields: Map<String, Any?> = emptyMap()) {
        put("users/user_$mobile", mapOf(
            "username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name, "mobileVerified" to "Yes",
            "emailVerified" to "No", "isAvailable" to true, "age" to "30", "gender" to "Female", "bGrp" to "O+ve",
            "state" to "Kerala", "district" to "Ernakulam", "city" to "Kochi") + fields)
        prefs("currentUserDetails").edit().putBoolean("isLoggedIn", true).putString("mobileVerified", "Yes")
            .putString("username", "user_$mobile").putString("mobileNo", mobile).putString("donorName", name)
            .putBoolean("isAvailable", true).apply()
        prefs("token").edit().putString("token", "device-token-$mobile").apply()
    }

    /** The main screen as the app starts it, with [extras] in its intent (e.g. "fragment"). */
    fun startMain(vararg extras: Pair<String, String>): MainActivity {
        val intent = Intent(context, MainActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /** Shows [fragment] in the main screen's frame, as the drawer does. */
    fun <F : Fragment> show(main: MainActivity, fragment: F): F {
        main.supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commitNow()
        idle()
        return fragment
    }
}
