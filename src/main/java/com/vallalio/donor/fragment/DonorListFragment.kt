/*
 * Shows the donors who may serve one patient requirement, which was saved earlier in the
 * "selectedRequirement" shared preferences. onCreateView finds the views and copies the saved
 * requirement into text views and fields through patientDetails. It then calls
 * loadDataFromFirestore, which clears those preferences and queries the "users" collection by
 * blood group and city, or by city alone for a replacement request. Each donor document is
 * filtered on health and availability timestamps into donorList, which DonorAdapter shows. When no
 * donor qualifies, a dialog offers a state-wide search whose results go to
 * LoadDataFromFirestoreCallback. Swipe-to-refresh reruns the load from the text views, because the
 * preferences are already empty by then.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.DonorAdapter
import com.vallalio.donor.data_classes.Donor
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentRequiredDonorListBinding

class DonorListFragment : Fragment() {
    internal var token: String? = null
    /**
     * One list per created view, filled only by the city query's success path: it is cleared and
     * refilled there, then wrapped in a new DonorAdapter each time.
     */
    internal lateinit var donorList: ArrayList<Donor>
    internal lateinit var mUsersReference: CollectionReference
    internal lateinit var mFailedReference: CollectionReference
    /**
     * Shows donorAdapter.itemCount after each city query with results, so it counts only donors
     * that passed the availability rules, not every matching document.
     */
    internal lateinit var txtDonorCount: TextView
    /**
     * Replaced by a new instance on every city query that returns documents; the old adapter is
     * dropped along with it.
     */
    internal lateinit var donorAdapter: DonorAdapter
    /**
     * Its text picks the query branch: "Replacement (Any Blood Group)" drops the blood-group
     * filter and sorts by blood group instead.
     */
    internal lateinit var txtPatientBGrp: TextView
    private lateinit var binding: FragmentRequiredDonorListBinding
    /**
     * Bound to the activity's drawerLayout view, so this fragment needs a host activity whose
     * layout has that id.
     */
    internal lateinit var binding_main: ActivityMainBinding
    /**
     * Filled by patientDetails from the saved requirement, like the fields below; no other method
     * in this class reads it.
     */
    internal var units: String? = null

    lateinit var recyclerView: RecyclerView

    /**
     * Its listener reruns loadDataFromFirestore. The populated-result and failure paths set
     * isRefreshing back to false.
     */
    lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Shown in onCreateView and hidden on the first city query that returns documents or on any
     * failure; each hide first checks that it is still visible.
     */
    lateinit var progressBar: View

    val db = Firebase.firestore

    lateinit var txtRequirementId: TextView
    lateinit var txtPatientName: TextView
    lateinit var txtPatientState: TextView
    lateinit var txtPatientCity: TextView

    /**
     * Patient and contact details copied from the saved requirement by patientDetails. They stay
     * null when a key is missing, and this class only stores them.
     */
    var status: String? = null
    var gender: String? = null
    var district: String? = null
    var contactPersonName: String? = null
    var patientAge: String? = null
    var bloodType: String? = null
    var patientMobileNo: String? = null
    var contactPersonMobileNo: String? = null
    var hospitalName: String? = null
    var additionalDetails: String? = null
    var username: String? = null
    var userMobileNo: String? = null
    var timeStamp: String? = null


    /**
     * Builds the view and starts the first load. Every lateinit field used by
     * loadDataFromFirestore is set here first, so the load must not run earlier.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_required_donor_list, container, false)

        binding = FragmentRequiredDonorListBinding.inflate(inflater, container, false)
        // The activity root is looked up through requireActivity(), so this runs only while the
        // fragment is attached.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))

        recyclerView = view.findViewById(R.id.recyclerViewDonors)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        refreshLayout = view.findViewById(R.id.swipeRefresh)
        progressBar = view.findViewById(R.id.loadingScreen)
        // Made visible before the query starts and hidden only inside the query callbacks.
        progressBar.visibility = View.VISIBLE

        txtRequirementId = view.findViewById(R.id.txtRequirementID)
        txtPatientName = view.findViewById(R.id.txtPatientName)
        txtPatientBGrp = view.findViewById(R.id.txtPatientBloodGroup)
        txtPatientState = view.findViewById(R.id.txtPatientState)
        txtPatientCity = view.findViewById(R.id.txtPatientCity)
        txtDonorCount = view.findViewById(R.id.txtDonorCount)

        // A fresh list for each created view; the adapter built later holds this same instance.
        this.donorList = ArrayList<Donor>()

        this.mUsersReference = db.collection("users")
        this.mFailedReference = db.collection("failedRequirements")

        // Must come before loadDataFromFirestore, which clears the saved preferences; in the other
        // order every patient field would be read from an empty file.
        patientDetails()

        //FETCHING USER DATA FROM DATABASE
        loadDataFromFirestore()

        // A refresh reads blood group, city and state from the text views, because the preferences
        // were cleared on the first load.
        refreshLayout.setOnRefreshListener {
            loadDataFromFirestore()
        }

        return view

    }

    //FETCHING USER DATA FROM DATABASE
    private fun loadDataFromFirestore() {
        // Clears the saved requirement at the start of every load, including refreshes. From then
        // on the text views filled by patientDetails are the only copy of the patient's location
        // and blood group.
        deletePatientRequirementDetails()
        // Captured once per load and passed to the state-wide pass too, so both passes judge
        // availability against the same moment.
        val time = System.currentTimeMillis()

        // Any other blood-group text, including empty, takes this branch and must match the
        // donor's "bGrp" exactly.
        if (txtPatientBGrp.text.toString() != "Replacement (Any Blood Group)") {
            // Filters on equal blood group and city, then sorts by donorName, so the list comes
            // out alphabetical.
            this.mUsersReference.whereEqualTo("bGrp", txtPatientBGrp.text.toString())
                .whereEqualTo("city", txtPatientCity.text.toString())
                .orderBy("donorName", Query.Direction.ASCENDING).get().addOnSuccessListener { result ->
                    if (!isAdded) return@addOnSuccessListener
                    // An empty result and a result in which nobody qualifies both end in the same
                    // dialog, but only this branch rebuilds the list, count and adapter.
                    if (!result.isEmpty) {
                        // Cleared only after documents arrive, so donors from an earlier refresh
                        // stay visible until a non-empty result replaces them.
                        donorList.clear()
                        for (snapshot in result) {
                            // A missing "health" value converts to the text "null", so the
                            // explicit null test is what lets those donors through alongside
                            // "None".
                            if (snapshot.get("health").toString() == "None" || snapshot.get("health") == null) {
                                // The lastDonation rule wins whenever that value has at least 11
                                // characters; isAvailable and unavailableTime are then never
                                // checked, so a recent donor is excluded even when marked
                                // available.
                                if (snapshot.get("lastDonation") != null && snapshot.get("lastDonation")
                                        .toString().length >= 11
                                ) {
                                    val lastDonation = snapshot.get("lastDonation").toString().toLong()
                                    // Worked example: lastDonation 1,000,000,000,000 and time
                                    // 1,008,000,000,000 differ by 8,000,000,000, which exceeds
                                    // 7,884,008,640, so the donor is listed; a difference of
                                    // 7,000,000,000 is not.
                                    if (time - lastDonation > 7884008640L) {
                                        donorList.add(snapshot.toObject(Donor::class.java))
                                    }
                                } else if (snapshot.get("isAvailable") == true) {
                                    // Reached only when lastDonation is absent or shorter than 11
                                    // characters; the value must be the Boolean true, not the text
                                    // "true".
                                    donorList.add(snapshot.toObject(Donor::class.java))
                                } else if (snapshot.get("unavailableTime") != null) {
                                    if (snapshot.get("unavailableTime").toString().length >= 11) {
                                        val unavailableTime = snapshot.get("unavailableTime").toString().toLong()
                                        // 360 * 60 * 60 * 1000 is 1,296,000,000 ms, or 360 hours,
                                        // and fits in an Int. For example, unavailableTime
                                        // 1,000,000,000,000 with time 1,001,300,000,000 differs by
                                        // 1,300,000,000, so the donor is listed again.
                                        if (time - unavailableTime > 360 * 60 * 60 * 1000) {
                                            donorList.add(snapshot.toObject(Donor::class.java))
                                        }
                                    }
                                }
                            }
                        }
                        // Hidden on the first populated result; later refreshes find it already
                        // gone.
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        // A new adapter over the same list instance; setting it on the
                        // RecyclerView redraws every row.
                        donorAdapter = DonorAdapter(donorList)
                        recyclerView.adapter = donorAdapter
                        refreshLayout.isRefreshing = false
                        // Shown even when zero, and the dialog below follows in that case.
                        txtDonorCount.text = donorAdapter.itemCount.toString()

                        // The dialog cannot be cancelled and has only the positive button, so
                        // leaving it always starts the state-wide search.
                        if (donorAdapter.itemCount == 0) {
                            //NO DONOR FOUND CASE
                            val builder = AlertDialog.Builder(requireContext())
                                .setTitle("No Available Donors found in " + txtPatientCity.text)
                                .setCancelable(false)
                                .setMessage(
                                    "We could not find any available donor in " + txtPatientCity.text + "\nPlease allow us to find donors in your State: " + txtPatientState.text
                                )
                            // The state-wide query replaces the city filter with a state filter
                            // and sorts by city first, so donors appear grouped by city.
                            // LoadDataFromFirestoreCallback lists them by its own rules and, if
                            // none qualifies, saves the failed requirement and tells the user and
                            // the admins.
                            builder.setPositiveButton(
                                Html.fromHtml("<font color='#000000'>Yes Please</font>")
                            ) { _, _ ->
                                this.mUsersReference.whereEqualTo("bGrp", txtPatientBGrp.text.toString())
                                    .whereEqualTo("state", txtPatientState.text.toString())
                                    .orderBy("city", Query.Direction.ASCENDING)
                                    .orderBy("donorName", Query.Direction.ASCENDING).get()
                                    .addOnSuccessListener { LoadDataFromFirestoreCallback(this, time)(it) }
                                    .addOnFailureListener {
                                        // A failed state-wide query ends the loading state the
                                        // same way as a failed city query.
                                        if (progressBar.visibility == View.VISIBLE) {
                                            progressBar.visibility = View.GONE
                                        }
                                        refreshLayout.isRefreshing = false
                                        // activity may be null once the fragment is detached; the
                                        // Snackbar is then skipped, not thrown. It anchors on the
                                        // activity's R.id.frame view.
                                        activity?.let { a ->
                                            Snackbar.make(
                                                a.findViewById<View>(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                            }.show()
                        }
                    } else {
                        //NO DONOR FOUND CASE
                        val builder = AlertDialog.Builder(requireContext())
                            .setTitle("No Available Donors found in " + txtPatientCity.text)
                            .setCancelable(false)
                            .setMessage(
                                "We could not find any available donor in " + txtPatientCity.text + "\nPlease allow us to find donors in your State: " + txtPatientState.text
                            )
                        // Same prompt as for zero qualifying donors. In this branch the list,
                        // count, progress view and refresh spinner are left unchanged.
                        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes Please</font>")) { _, _ ->
                            this.mUsersReference.whereEqualTo("bGrp", txtPatientBGrp.text.toString())
                                .whereEqualTo("state", txtPatientState.text.toString())
                                .orderBy("city", Query.Direction.ASCENDING)
                                .orderBy("donorName", Query.Direction.ASCENDING).get()
                                .addOnSuccessListener { LoadDataFromFirestoreCallback(this, time)(it) }
                                .addOnFailureListener {
                                    if (progressBar.visibility == View.VISIBLE) {
                                        progressBar.visibility = View.GONE
                                    }
                                    refreshLayout.isRefreshing = false
                                    activity?.let { a ->
                                        Snackbar.make(
                                            a.findViewById<View>(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                        }.show()
                    }
                }.addOnFailureListener {
                    // A failed city query hides the progress view, stops the refresh spinner and
                    // shows a short message; donorList and the adapter keep their earlier
                    // contents.
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                    refreshLayout.isRefreshing = false
                    activity?.let { a ->
                        Snackbar.make(
                            a.findViewById<View>(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
        } else {
            // A replacement request accepts any blood group, so only the city is filtered. Sorting
            // by bGrp and then donorName groups the list by blood group.
            this.mUsersReference.whereEqualTo("city", txtPatientCity.text.toString())
                .orderBy("bGrp", Query.Direction.ASCENDING)
                .orderBy("donorName", Query.Direction.ASCENDING).get().addOnSuccessListener { result ->
                    if (!isAdded) return@addOnSuccessListener
                    // The filtering and display below apply the same health and availability rules
                    // as the blood-group branch.
                    if (!result.isEmpty) {
                        donorList.clear()
                        for (snapshot in result) {
                            // As above, a missing "health" counts as healthy.
                            if (snapshot.get("health").toString() == "None" || snapshot.get("health") == null) {
                                if (snapshot.get("lastDonation") != null && snapshot.get("lastDonation")
                                        .toString().length >= 11
                                ) {
                                    val lastDonation = snapshot.get("lastDonation").toString().toLong()
                                    // Same cutoff of 7,884,008,640 ms after lastDonation as the
                                    // blood-group branch.
                                    if (time - lastDonation > 7884008640L) {
                                        donorList.add(snapshot.toObject(Donor::class.java))
                                    }
                                } else if (snapshot.get("isAvailable") == true) {
                                    donorList.add(snapshot.toObject(Donor::class.java))
                                } else if (snapshot.get("unavailableTime") != null) {
                                    if (snapshot.get("unavailableTime").toString().length >= 11) {
                                        val unavailableTime = snapshot.get("unavailableTime").toString().toLong()
                                        // Same 360-hour cutoff after unavailableTime.
                                        if (time - unavailableTime > 360 * 60 * 60 * 1000) {
                                            donorList.add(snapshot.toObject(Donor::class.java))
                                        }
                                    }
                                }
                            }
                        }
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        donorAdapter = DonorAdapter(donorList)
                        recyclerView.adapter = donorAdapter
                        refreshLayout.isRefreshing = false
                        txtDonorCount.text = donorAdapter.itemCount.toString()

                        // Zero qualifying donors again prompt for the state-wide search.
                        if (donorAdapter.itemCount == 0) {
                            //NO DONOR FOUND CASE
                            val builder = AlertDialog.Builder(requireContext())
                                .setTitle("No Available Donors found in " + txtPatientCity.text)
                                .setCancelable(false)
                                .setMessage(
                                    "We could not find any available donor in " + txtPatientCity.text + "\nPlease allow us to find donors in your State: " + txtPatientState.text
                                )
                            // Without a blood-group filter, the state-wide query orders by city,
                            // then bGrp, then donorName, so donors are grouped by city and then by
                            // blood group.
                            builder.setPositiveButton(
                                Html.fromHtml("<font color='#000000'>Yes Please</font>")
                            ) { _, _ ->
                                this.mUsersReference.whereEqualTo("state", txtPatientState.text.toString())
                                    .orderBy("city", Query.Direction.ASCENDING)
                                    .orderBy("bGrp", Query.Direction.ASCENDING)
                                    .orderBy("donorName", Query.Direction.ASCENDING).get()
                                    .addOnSuccessListener { LoadDataFromFirestoreCallback(this, time)(it) }
                                    .addOnFailureListener {
                                        if (progressBar.visibility == View.VISIBLE) {
                                            progressBar.visibility = View.GONE
                                        }
                                        refreshLayout.isRefreshing = false

                                        activity?.let { a ->
                                            Snackbar.make(
                                                a.findViewById<View>(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                            }.show()
                        }
                    } else {
                        //NO DONOR FOUND CASE
                        val builder = AlertDialog.Builder(requireContext())
                            .setTitle("No Available Donors found in " + txtPatientCity.text)
                            .setCancelable(false)
                            .setMessage(
                                "We could not find any available donor in " + txtPatientCity.text + "\nPlease allow us to find donors in your State: " + txtPatientState.text
                            )
                        // Empty city result for a replacement request: same state-wide query with
                        // city, blood group and name ordering.
                        builder.setPositiveButton(Html.fromHtml("<font color='#000000'>Yes Please</font>")) { _, _ ->
                            this.mUsersReference.whereEqualTo("state", txtPatientState.text.toString())
                                .orderBy("city", Query.Direction.ASCENDING)
                                .orderBy("bGrp", Query.Direction.ASCENDING)
                                .orderBy("donorName", Query.Direction.ASCENDING).get()
                                .addOnSuccessListener { LoadDataFromFirestoreCallback(this, time)(it) }
                                .addOnFailureListener {
                                    if (progressBar.visibility == View.VISIBLE) {
                                        progressBar.visibility = View.GONE
                                    }
                                    refreshLayout.isRefreshing = false
                                    activity?.let { a ->
                                        Snackbar.make(
                                            a.findViewById<View>(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                        }.show()
                    }
                }.addOnFailureListener {
                    // Same failure handling as the blood-group branch.
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }
                    refreshLayout.isRefreshing = false
                    activity?.let { a ->
                        Snackbar.make(
                            a.findViewById<View>(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    /**
     * Empties the "selectedRequirement" file. apply() writes in the background, so the in-memory
     * preferences are empty right away, even before the disk write finishes.
     */
    private fun deletePatientRequirementDetails() {
        val sharedPreferences = requireActivity().getSharedPreferences(
            "selectedRequirement", Context.MODE_PRIVATE
        )
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Copies the saved requirement into the text views and fields. Every key defaults to null, so
     * a missing key leaves that view's text empty.
     */
    private fun patientDetails() {
        val sharedPreferences = requireActivity().getSharedPreferences(
            "selectedRequirement", Context.MODE_PRIVATE
        )
        // Only these five views are visible on screen; the blood group, state and city texts later
        // drive the queries.
        txtRequirementId.text = sharedPreferences.getString("requirementID", null)
        txtPatientName.text = sharedPreferences.getString("patientName", null)
        txtPatientBGrp.text = sharedPreferences.getString("bGrp", null)
        txtPatientState.text = sharedPreferences.getString("state", null)
        txtPatientCity.text = sharedPreferences.getString("city", null)
        // The remaining keys go into plain fields; a missing key leaves its field null.
        contactPersonName = sharedPreferences.getString("contactPersonName", null)
        patientAge = sharedPreferences.getString("patientAge", null)
        bloodType = sharedPreferences.getString("bloodType", null)
        status = sharedPreferences.getString("status", null)
        units = sharedPreferences.getString("units", null)
        gender = sharedPreferences.getString("gender", null)
        district = sharedPreferences.getString("district", null)
        patientMobileNo = sharedPreferences.getString("patientMobileNo", null)
        contactPersonMobileNo = sharedPreferences.getString("contactPersonMobileNo", null)
        hospitalName = sharedPreferences.getString("hospitalName", null)
        additionalDetails = sharedPreferences.getString("additionalDetails", null)
        username = sharedPreferences.getString("username", null)
        userMobileNo = sharedPreferences.getString("userMobileNo", null)
        timeStamp = sharedPreferences.getString("timeStamp", null)
    }
}
