package com.vallalio.donor

import com.vallalio.donor.activity.LoginActivity
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's start: the launcher activity, the splash delay, and the screen it routes to. */
class StartAppTest : AppTest() {
    @Test
    fun splashRoutesANewUserToLogin() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // nextStartedActivity stays null until the splash has started another activity, and then
        // next.component below throws.
        idle(3000)
        val next = shadowOf(splash).nextStartedActivity
        println("Routed to: ${next.component?.shortClassName}")
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }
}
