/*
 * Shows the screen where a user applies for the Admin role. It reads the user's mobile number,
 * name and push token from shared preferences. It live-binds a heading and a list of role cards
 * from the Firestore "volunteer/info" document and its "roles" subcollection. getData either marks
 * the user as an existing admin (a document in "admins") or starts checkStatus, which watches the
 * user's own application document; both paths end in clicks, which wires the button and hides the
 * loading screen. The shared status field (0 apply, 1 applied, 2 admin) decides what a tap does,
 * and applyAsAdmin and removeApplication update it after Firestore reports success.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.HelperFunction
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification

class VolunteerFragment : Fragment() {

    lateinit var mVolunteerReference: CollectionReference
    lateinit var mAdminReference: CollectionReference
    val db = Firebase.firestore

    lateinit var sharedPreferences: SharedPreferences

    lateinit var txtRolesOfAdmin: TextView
    lateinit var btnApply: AppCompatButton
    lateinit var loadingScreen: View

    lateinit var llRoles: LinearLayout

    /**
     * Null when preferences hold no "mobileNo"; it forms the document ids "user<mobileNo>" in
     * volunteer and "admin_<mobileNo>" in admins.
     */
    internal var mobileNo: String? = null
    private var name: String? = null
    private var token: String? = null

    /**
     * Set only after a Firestore result: 0 sends taps to applyAsAdmin, 1 to removeApplication, 2
     * to a thank-you toast, and any other value makes a tap do nothing.
     */
    var status: Int = 0
    /**
     * Handles are kept so onDestroyView can detach each live listener; statusListener stays null
     * for existing admins because checkStatus is never started for them.
     */
    private var statusListener: ListenerRegistration? = null
    private var infoListener: ListenerRegistration? = null
    private var rolesListener: ListenerRegistration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v=inflater.inflate(R.layout.fragment_volunteer, container, false)

        mVolunteerReference = db.collection("volunteer")
        mAdminReference = db.collection("admins")

        txtRolesOfAdmin = v.findViewById(R.id.txtRolesOfAdmin)
        btnApply = v.findViewById(R.id.btnApply)
        loadingScreen = v.findViewById(R.id.loadingScreen)

        llRoles = v.findViewById(R.id.llRolesOfAdmin)

        // The views must be bound first, since the listeners started here write into
        // txtRolesOfAdmin and llRoles.
        getData()

        return v
    }

    override fun onDestroyView() {
        // Detaching here stops snapshot callbacks from reaching views that no longer exist once
        // the view is destroyed.
        statusListener?.remove()
        infoListener?.remove()
        rolesListener?.remove()
        super.onDestroyView()
    }

    /**
     * Can run on every status snapshot; setOnClickListener replaces the earlier listener, so a tap
     * still runs one handler. The loading screen stays visible until some path reaches this
     * method.
     */
    private fun clicks() {
        btnApply.setOnClickListener {
            // status is read at tap time, so a later snapshot that changes it also changes what
            // the next tap does.
            when (status) {
                0 -> applyAsAdmin()
                1 -> removeApplication()
                2 -> Toast.makeText(requireContext(), "Thanks for being the Admin of our App!", Toast.LENGTH_SHORT).show()
            }
        }
        loadingScreen.visibility=View.GONE
    }

    /**
     * Fetches the application first so the dialog can show when it was sent; timeStamp holds the
     * epoch-millis string written by applyAsAdmin and is formatted by millisToDate.
     */
    private fun removeApplication() {
        var timeStamp = ""
        val r = mVolunteerReference.document("user$mobileNo")
        val getTimeStamp = r.get()
        getTimeStamp.addOnSuccessListener { documentSnapshot ->
            timeStamp = documentSnapshot.get("timeStamp").toString()
            AlertDialog.Builder(requireContext())
                .setTitle("Details of application")
                .setMessage("Role: Admin\nTime: ${HelperFunction().millisToDate(timeStamp)}\nStatus: Applied")
                .setPositiveButton(Html.fromHtml("<font color='#000000'>Ok</font>")
                ) { _, _ -> }
                .setNegativeButton(Html.fromHtml("<font color='#000000'>Withdraw</font>")
                ) { _, _ ->
                    AlertDialog.Builder(requireContext())
                        .setTitle("Withdraw Application")
                        .setMessage("Are you sure you want to withdraw your Application for the role of Admin?")
                        .setPositiveButton(Html.fromHtml(
                            "<font color='#000000'>Yes</font>"
                        )) { _, _ ->
                            val r1 = mVolunteerReference
                                .document("user$mobileNo")
                                .delete()
                            // Deleting the document also makes the checkStatus listener see it
                            // missing and reset the button, so this reset and the snapshot agree
                            // on status 0.
                            r1.addOnSuccessListener {
                                btnApply.background =
                                    requireContext().resources.getDrawable(R.drawable.background_button)
                                btnApply.text = requireContext().resources.getText(R.string.apply)
                                btnApply.setTextColor(requireContext().resources.getColor(R.color.white))
                                status = 0
                            }
                        }
                        .setNegativeButton(
                            Html.fromHtml(
                                "<font color='#000000'>No</font>"
                            )
                        ) { _, _ ->
                        }
                        .show()
                }
                .show()

        }
    }

    /**
     * Writes with merge, so fields already on an existing application document are kept while
     * username, timeStamp and status are overwritten.
     */
    private fun applyAsAdmin() {
        val user = hashMapOf(
            "username" to "user_$mobileNo",
            "timeStamp" to System.currentTimeMillis().toString(),
            "status" to "Applied"
        )
        val r = mVolunteerReference.document("user$mobileNo")
            .set(user, SetOptions.merge())
        r.addOnSuccessListener {
            // The write can finish after the user has left the screen; without this check
            // requireContext would throw on a detached fragment.
            if (!isAdded || view == null) return@addOnSuccessListener
            Toast.makeText(
                requireContext(),
                "Successfully Applied for Admin role!\nYou'll be notified shortly",
                Toast.LENGTH_SHORT
            ).show()
            btnApply.background =
                requireContext().resources.getDrawable(R.drawable.background_button_applied)
            btnApply.text = requireContext().resources.getText(R.string.applied)
            btnApply.setTextColor(requireContext().resources.getColor(R.color.white))
            status = 1


            // Only the applicant's own notification depends on a saved token; the admin topic
            // notice below is sent either way.
            if (token != null) {
                val title = "Application Submitted!"
                val body = "You've successfully applied for the role of Admin👍" +
                        "\nOur Admins will contact you shortly"
                HelperFunction().sendNotification(
                    PushNotification(
                        NotificationData(title, body), token.toString()
                    )
                )
            }

            //Notification for admins
            val title = "New Volunteer registered"
            val message = "$name has applied for the role of Admin!"
            HelperFunction().sendNotification(
                PushNotification(
                    NotificationData(title, message),
                    "/topics/admin"
                )
            )
        }
    }

    /**
     * Each change to the user's application document re-runs this callback. A status of "Applied"
     * gives status 1; any other status, or no document at all, resets the button to Apply with
     * status 0. A null snapshot changes nothing, and clicks is not called, so the loading screen
     * stays up.
     */
    private fun checkStatus() {
        statusListener = mVolunteerReference.document("user$mobileNo")
            .addSnapshotListener { value: DocumentSnapshot?, error: FirebaseFirestoreException? ->
                if (value != null) {
                    if (value.exists()) {
                        // The map lookup returns Any?, and == uses equals, so only a string field
                        // exactly equal to "Applied" matches.
                        if (value["status"]=="Applied") {
                            btnApply.background =
                                requireContext().resources.getDrawable(R.drawable.background_button_applied)
                            btnApply.text = requireContext().resources.getText(R.string.applied)
                            btnApply.setTextColor(requireContext().resources.getColor(R.color.white))
                            status = 1
                        }
                        else {
                            //Reset
                            btnApply.background =
                                requireContext().resources.getDrawable(R.drawable.background_button)
                            btnApply.text = requireContext().resources.getText(R.string.apply)
                            btnApply.setTextColor(requireContext().resources.getColor(R.color.white))
                            status = 0
                        }
                        clicks()
                    } else {
                        //Reset
                        btnApply.background =
                            requireContext().resources.getDrawable(R.drawable.background_button)
                        btnApply.text = requireContext().resources.getText(R.string.apply)
                        btnApply.setTextColor(requireContext().resources.getColor(R.color.white))
                        status = 0
                        clicks()
                    }
                }
            }
    }

    /**
     * Starts three independent reads: a live heading, a live role list and a one-time admin check.
     * Their callbacks can arrive in any order.
     */
    private fun getData() {
        sharedPreferences =
            requireContext().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        mobileNo = sharedPreferences.getString("mobileNo", null)
        name = sharedPreferences.getString("donorName", null)
        token =
            requireContext().getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", null)

        //Getting details
        infoListener = mVolunteerReference
            .document("info")
            .addSnapshotListener { value: DocumentSnapshot?, error: FirebaseFirestoreException? ->
                if (value != null) {
                    // String interpolation shows the text "null" when the document has no heading
                    // field.
                    txtRolesOfAdmin.text = "${value["heading"]}"
                }
            }

        //Getting roles
        rolesListener = mVolunteerReference
                .document("info")
            .collection("roles")
            .addSnapshotListener { value: QuerySnapshot?, error: FirebaseFirestoreException? ->
                llRoles.removeAllViews()
                // The list was cleared just above, so each snapshot rebuilds it instead of
                // appending; a null snapshot leaves it empty.
                if (value != null) {
                    for (i in value) {
                        if (i == null) continue
                        try {
                            if (i.exists()) {
                                // Inflating with attachToRoot false takes the layout params from
                                // llRoles, and the view is added explicitly below only after its
                                // texts are set.
                                val view: View = layoutInflater.inflate(
                                    R.layout.list_item_roles_of_admin,
                                    llRoles,
                                    false
                                )
                                val txtTitle = view.findViewById<TextView>(R.id.txtTitle)
                                val txtDescription = view.findViewById<TextView>(R.id.txtDescription)

                                txtTitle.text = "${i["title"]}"
                                txtDescription.text = "${i["description"]}"
                                llRoles.addView(view)
                            }
                        } catch (e: Exception) {
                            // Any exception while building one card shows that document's id and
                            // skips it; the loop goes on with the remaining roles.
                            Toast.makeText(requireContext(), i.id, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

        //Checking if already an admin
        val q = mAdminReference.document("admin_$mobileNo").get()
        // This is a one-time get, not a listener, so a user promoted while the screen is open is
        // not shown as admin until the view is recreated. On failure no callback runs and the
        // loading screen stays visible.
        q.addOnSuccessListener { documentSnapshot ->
            if (!isAdded || view == null) return@addOnSuccessListener
            // An existing admin document takes priority: status becomes 2 and the application
            // listener is never attached.
            if (documentSnapshot.exists()) {
                btnApply.background =
                    requireContext().resources.getDrawable(R.drawable.background_button_already_admin)
                btnApply.text = requireContext().resources.getText(R.string.selected)
                // The admin style uses the buttonBackground color for text, while the apply and
                // applied states use white.
                btnApply.setTextColor(requireContext().resources.getColor(R.color.buttonBackground))
                status = 2
                clicks()
            } else {
                checkStatus()
            }
        }
    }
}
