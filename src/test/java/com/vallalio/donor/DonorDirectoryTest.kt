/*
 * Drives the app through Robolectric to check donor search, the all-donors list, the statistics
 * screen and the admin contact list against seeded database documents. Each test seeds documents
 * with put, signs in, starts MainActivity and moves on by drawer entry or button click. It calls
 * idle after each click so that queued callbacks have run before the assertions read the views.
 * The donor fixture spreads four users over blood groups, states and cities, so a single search
 * both keeps and drops entries. The statistics tests seed stored counts and state-wise maps, then
 * read the rendered rows back as "State NN(NN)" strings.
 */
package com.vallalio.donor

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.vallalio.donor.activity.MainActivity
import com.vallalio.donor.fragment.AdminsListFragment
import com.vallalio.donor.fragment.AllDonorsFragment
import com.vallalio.donor.fragment.AppStatisticsFragment
import com.vallalio.donor.fragment.SearchDonorsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Finding donors (admin search, all donors), the app's statistics and the list of admins to call. */
class DonorDirectoryTest : AppTest() {
    /**
     * Writes one users document keyed user_<mobile>, with a token built from the mobile so that a
     * later push can be matched to that donor.
     */
    private fun donor(mobile: String, name: String, bGrp: String, state: String, city: String, lastDonation: String) =
        put("users/user_$mobile", mapOf("username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name,
            "bGrp" to bGrp, "state" to state, "city" to city, "lastDonation" to lastDonation, "token" to "device-token-$mobile"))

    /**
     * Three donors are in Kerala (two O+ve, one A+ve) and one O+ve donor is in Goa, so a Kerala
     * O+ve search must drop both the A+ve donor and the Goa donor.
     */
    private fun donors() {
        donor("9100000001", "Meena", "O+ve", "Kerala", "Thrissur", "1600000000000")
        donor("9100000002", "Arun", "O+ve", "Kerala", "Kochi", "1500000000000")
        donor("9100000003", "Devi", "A+ve", "Kerala", "Kochi", "1550000000000")
        donor("9100000004", "Gopi", "O+ve", "Goa", "Panaji", "1400000000000")
    }

    /**
     * Reads the text of a view inside the fragment's own view; requireView throws if the fragment
     * has no view yet.
     */
    private fun text(fragment: Fragment, id: Int) = fragment.requireView().findViewById<TextView>(id).text.toString()

    private fun names(list: RecyclerView, nameId: Int) =
        rows(list).map { it.findViewById<TextView>(nameId).text.toString() }

    /** The admin panel's donor search, for a signed-in admin. */
    private fun searchScreen(): Pair<MainActivity, SearchDonorsFragment> {
        // The admins document for the signed-in mobile makes this user an admin, so the admin
        // panel entry and its search button are there to click.
        signIn()
        put("admins/admin_9876543210", mapOf("username" to "user_9876543210", "visible" to true))
        donors()
        val main = startMain()
        drawer(main, R.id.menuAdminPanel)
        // The click replaces the shown fragment, so shown(main) is read again after idle.
        shown(main)!!.requireView().findViewById<View>(R.id.btnSearchDonors).performClick()
        idle()
        return main to shown(main) as SearchDonorsFragment
    }

    /**
     * Picks both spinner values and presses search; the button shares its id with the admin
     * panel's button but is looked up inside the search fragment's view.
     */
    private fun search(fragment: SearchDonorsFragment, bGrp: String, state: String) {
        choose(fragment.spinBGrp, bGrp)
        choose(fragment.spinState, state)
        fragment.requireView().findViewById<View>(R.id.btnSearchDonors).performClick()
        idle()
    }

    @Test
    fun anAdminSearchesDonorsByBloodGroupAndStateOrAnyGroupForReplacement() {
        val (_, search) = searchScreen()
        // O+ve in Kerala matches two of the four seeded donors; the A+ve Kerala donor and the O+ve
        // Goa donor are left out.
        search(search, "O+ve", "Kerala")
        assertEquals("2", text(search, R.id.txtDonorCount))
        assertEquals(listOf("Arun", "Meena"), names(search.recyclerView, R.id.txtDonorName))

        // The replacement choice ignores blood group, so all three Kerala donors match and the Goa
        // donor still stays out.
        search(search, "Replacement (Any Blood Group)", "Kerala")
        assertEquals("3", text(search, R.id.txtDonorCount))
        assertEquals(listOf("Arun", "Devi", "Meena"), names(search.recyclerView, R.id.txtDonorName))
    }

    @Test
    fun theSearchAsksForBothChoicesAndSaysWhenNoDonorIsFound() {
        val (main, search) = searchScreen()
        // With neither spinner chosen the blood group check fires; after only a group is chosen
        // the state check fires, so the checks run in that order.
        search.requireView().findViewById<View>(R.id.btnSearchDonors).performClick()
        idle()
        assertEquals("Please select your Blood Group", ShadowToast.getTextOfLatestToast())
        choose(search.spinBGrp, "AB-ve")
        search.requireView().findViewById<View>(R.id.btnSearchDonors).performClick()
        idle()
        assertEquals("Please select a State", ShadowToast.getTextOfLatestToast())

        // No seeded donor is AB-ve, so the count reads 0 and a snackbar names the chosen state.
        search(search, "AB-ve", "Goa")
        assertEquals("0", text(search, R.id.txtDonorCount))
        assertEquals("No Donors found in Goa", snackbar(main))
    }

    /**
     * Seeds the stored counts and the statistics maps that the screen renders, then opens the
     * screen from the drawer; values are strings except where a test passes numbers.
     */
    private fun statisticsScreen(stateWise: Map<String, Any>): AppStatisticsFragment {
        signIn()
        // The stored count matches the users, so the start leaves the statistics as they are.
        put("donors_count/all_donors", mapOf("count" to "1", "lastUpdate" to "1700000000000"))
        put("donors_count/statistics", mapOf("total_donors_in_india" to "1", "total_fulfilled_requirements_in_india" to "7",
            "total_donations_in_india" to "9", "a_positive" to "3", "a_positive_available" to "2",
            "bombay_blood_group" to "1", "bombay_blood_group_available" to "0"))
        put("donors_count/state_wise_statistics", stateWise)
        val main = startMain()
        drawer(main, R.id.menuAppStatistics)
        return shown(main) as AppStatisticsFragment
    }

    /**
     * Each child of the layout is one state row, read as the state label and its count text joined
     * by one space, e.g. "Kerala 05(03)".
     */
    private fun stateRows(fragment: AppStatisticsFragment): List<String> {
        val table = fragment.requireView().findViewById<LinearLayout>(R.id.tableLayout3)
        return (0 until table.childCount).map {
            val row = table.getChildAt(it)
            row.findViewById<TextView>(R.id.txtState).text.toString() + " " +
                row.findViewById<TextView>(R.id.txtStateDonorCountInIndia).text
        }
    }

    @Test
    fun appStatisticsShowTotalsBloodGroupsAndStatesFromTheCounts() {
        // Rows come out as Andhra Pradesh, Kerala, Tamil Nadu and then Other, not in map order.
        // Underscores become spaces with capital initials, counts are padded to two digits with
        // the available count in parentheses, and the numeric values of the other entry render the
        // same as strings.
        val stats = statisticsScreen(mapOf("tamil_nadu" to "12", "tamil_nadu_available" to "4", "other" to 1,
            "other_available" to 0, "kerala" to "5", "kerala_available" to "3", "andhra_pradesh" to "2",
            "andhra_pradesh_available" to "1"))
        assertEquals("7", text(stats, R.id.txtCompletedRequirementsInIndiaCount))
        assertEquals("9", text(stats, R.id.txtCompletedDonationsInIndiaCount))
        assertEquals("1", text(stats, R.id.txtDonorCountInIndia))
        // A blood group renders as "total (available)": a_positive 3 with a_positive_available 2
        // gives "3 (2)".
        assertEquals("3 (2)", text(stats, R.id.txtAPositiveDonorCountInIndia))
        assertEquals("1 (0)", text(stats, R.id.txtBombayBloodGroupDonorCountInIndia))
        assertEquals(listOf("Andhra Pradesh 02(01)", "Kerala 05(03)", "Tamil Nadu 12(04)", "Other 01(00)"), stateRows(stats))
    }

    @Test
    fun aStateWithoutItsAvailableCountIsLeftOutAndNamed() {
        // goa has no goa_available key, so its row is skipped and a toast shows the raw key.
        val stats = statisticsScreen(mapOf("kerala" to "5", "kerala_available" to "3", "goa" to "2"))
        assertEquals(listOf("Kerala 05(03)"), stateRows(stats))
        assertEquals("goa", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun callUsListsTheVisibleAdminsAndLogsTheCall() {
        signIn()
        // Three admins are seeded and one is not visible; only the two visible ones are listed and
        // counted.
        for ((mobile, name, visible) in listOf(Triple("9111111111", "Cinu", true), Triple("9222222222", "Binu", false),
                Triple("9333333333", "Anu", true))) {
            put("users/user_$mobile", mapOf("username" to "user_$mobile", "mobileNo" to mobile, "donorName" to name,
                "state" to "Kerala", "city" to "Kochi", "token" to "device-token-$mobile"))
            put("admins/admin_$mobile", mapOf("username" to "user_$mobile", "visible" to visible))
        }
        val main = startMain()
        drawer(main, R.id.menuContactUs)
        // The Contact Us entry first shows a dialog, and its negative button leads on to the
        // admins list.
        press(compatDialog(), DialogInterface.BUTTON_NEGATIVE)

        val admins = shown(main) as AdminsListFragment
        assertEquals("2", text(admins, R.id.txtAdminsInIndiaCount))
        val rows = rows(admins.recyclerView)
        assertEquals(listOf("Anu", "Cinu"), rows.map { it.findViewById<TextView>(R.id.txtAdminName).text.toString() })

        // The second row is the visible admin with mobile 9111111111; clicking its call text logs
        // the call, pushes to that admin's token and opens the dialer.
        rows[1].findViewById<View>(R.id.txtCall).performClick()
        idle()
        // Calls from this list are logged in the call_history subcollection under the
        // 0_admin_support document; the query result is read only after idle has let the Task
        // finish.
        val calls = db.collection("call_history").document("0_admin_support").collection("call_history").get()
        idle()
        val call = calls.result.single()
        // Both fields join caller and callee with "->", caller first.
        assertEquals("9876543210->9111111111", call["mobileNo"])
        assertEquals("Asha Nair->Cinu", call["donorName"])
        val push = nextPush()!!
        assertTrue(push, push.contains("Call from Asha Nair") && push.contains("device-token-9111111111"))
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9111111111", dial.dataString)
    }

    @Test
    fun allDonorsShownInTheMainFrameListsEveryDonorByCity() {
        signIn()
        donors()
        // Shown straight in the main frame, not through the drawer; the count of 5 is the four
        // seeded donors plus the signed-in user's own entry, which also appears in the list.
        val all = show(startMain(), AllDonorsFragment())
        assertEquals("5", text(all, R.id.txtDonorCountInIndia))
        assertEquals(listOf("Devi", "Arun", "Asha Nair", "Gopi", "Meena"), names(all.recyclerView, R.id.txtDonorName))
    }
}
