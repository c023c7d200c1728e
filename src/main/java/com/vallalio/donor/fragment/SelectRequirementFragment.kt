/*
 * Shows the current user's patient requirements from the Firestore "patient_requirements"
 * collection, newest first, in a list the user can refresh by swiping. onCreateView reads the
 * user's mobile number from shared preferences before it starts the snapshot listener, because the
 * query filters on that number. Each load removes the previous listener, and onDestroyView removes
 * the last one. Every snapshot refills requirementList and attaches a new RequirementAdapter,
 * while the add button clears the stored selected requirement before RequirementFragment replaces
 * this fragment.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.RequirementAdapter
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentSelectRequirementBinding

class SelectRequirementFragment : Fragment() {

    private lateinit var binding: FragmentSelectRequirementBinding
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var requirementList: ArrayList<Requirement>
    private lateinit var requirementAdapter: RequirementAdapter
    private lateinit var btnAddPatientDetails: AppCompatButton
    val db = Firebase.firestore
    private lateinit var mPatientReference: CollectionReference
    private var patientListener: ListenerRegistration? = null
    lateinit var progressBar: View
    var userName: String? = null
    var userMobileNo: String? = null
    private lateinit var binding_main: ActivityMainBinding
    private lateinit var txtSelectRequirement: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_select_requirement, container, false)
        binding = FragmentSelectRequirementBinding.inflate(inflater, container, false)
        // Binds to the activity's own drawerLayout tree so the button can change the visible
        // toolbar title, so the hosting activity must contain that view.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))
        recyclerView = root.findViewById(R.id.recyclerViewRequirements)
        recyclerView.layoutManager = LinearLayoutManager(root.context)
        recyclerView.setHasFixedSize(true)
        refreshLayout = root.findViewById(R.id.swipeRefresh)
        progressBar = root.findViewById(R.id.loadingScreen)
        // The loading screen stays up until the first snapshot arrives, and either branch of the
        // listener then hides it.
        progressBar.visibility = View.VISIBLE

        // Initialize data list
        requirementList = ArrayList()
        btnAddPatientDetails = root.findViewById(R.id.btnAddPatientDetails)
        txtSelectRequirement = root.findViewById(R.id.txtSelectRequirement)
        // Prepare patient requirements Firestore collection reference
        mPatientReference = db.collection("patient_requirements")
        // Must run before loadDataFromFirestore, since the query's filter value comes from
        // userMobileNo. With no stored number, userMobileNo is null and toString() yields the text
        // "null", which is then the value matched.
        userDetails()
        // Load data from Firestore
        loadDataFromFirestore()

        btnAddPatientDetails.setOnClickListener {
            // Forget any previously selected requirement
            it.context.getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE)
                .edit().clear().apply()

            // Perform the fragment transaction
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.frame, RequirementFragment()).commit()
            // This binding is bound to the activity's views, so its title is the activity's
            // visible toolbar title.
            binding_main.toolbar.title = "Blood Requirement"
        }

        // Each pull replaces the earlier snapshot listener with a new one.
        refreshLayout.setOnRefreshListener { loadDataFromFirestore() }

        return root
    }

    /**
     * Removing the listener here stops later snapshots from touching the recycler view and
     * progress bar after this view is gone.
     */
    override fun onDestroyView() {
        patientListener?.remove()
        patientListener = null
        super.onDestroyView()
    }

    private fun loadDataFromFirestore() {
        // Removing the old registration first means a refresh never leaves two listeners writing
        // into the same list and adapter.
        patientListener?.remove()
        // Get data from Firestore
        patientListener = mPatientReference
            .whereEqualTo("userMobileNo", userMobileNo.toString())
            .orderBy("timeStamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, e ->
                if (snapshot != null && snapshot.isEmpty.not()) {
                    // Clear existing data
                    requirementList.clear()

                    // Populate data list
                    for (doc in snapshot) {
                        // Documents arrive in query order, so the list is sorted by descending
                        // timeStamp, newest first.
                        requirementList.add(doc.toObject(Requirement::class.java))
                    }

                    // Hide progress bar
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }

                    // Attach a new adapter with the current data
                    requirementAdapter = RequirementAdapter(requirementList)
                    // Each snapshot attaches a new adapter instead of notifying the old one,
                    // though every adapter wraps the same list instance.
                    recyclerView.adapter = requirementAdapter

                    refreshLayout.isRefreshing = false
                } else {
                    // Clearing the list removes requirements shown earlier once the query stops
                    // matching any document.
                    requirementList.clear()

                    // Hide progress bar
                    if (progressBar.visibility == View.VISIBLE) {
                        progressBar.visibility = View.GONE
                    }

                    // Attach a new adapter with the current data
                    requirementAdapter = RequirementAdapter(requirementList)
                    recyclerView.adapter = requirementAdapter

                    refreshLayout.isRefreshing = false
                    // activity is null if the fragment is detached when the callback fires. In
                    // that case the Snackbar is skipped, though the list is still reset.
                    val rootView = activity
                    if (rootView != null) {
                        Snackbar.make(
                            rootView.findViewById(R.id.frame),
                            "No requirement found", Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }

    }

    /**
     * Missing keys come back as null, which later affects the query filter as described at the
     * call site.
     */
    private fun userDetails() {
        val sharedPreferences =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        userName = sharedPreferences.getString("donorName", null)
        userMobileNo = sharedPreferences.getString("mobileNo", null)
    }
}
