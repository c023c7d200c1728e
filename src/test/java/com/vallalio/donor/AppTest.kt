package com.vallalio.donor

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.TimeUnit

/** Base of the app's Robolectric tests: a fresh stand-in backend (seed data only) and no signed-in user. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    @Before
    fun freshBackend() {
        db.clearForTests()
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun dropFirebaseApp() = FirebaseApp.clearInstancesForTest()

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

    /** The last code the phone-auth stand-in "sent by SMS". */
    fun lastOtp(): String = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.takeLast(6)
}
