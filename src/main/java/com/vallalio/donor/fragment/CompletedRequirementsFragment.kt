/*
 * Shows the signed-in donor's completed blood requirements in a list that follows live Firestore
 * updates. onCreateView first reads the donor's name and mobile number from the currentUserDetails
 * preferences. It then registers a snapshot listener on completed_requirements, filtered by that
 * number, and each snapshot rebuilds the shared list, the count label and the adapter.
 * Swipe-to-refresh registers the listener again, and onDestroyView removes it. A button clears the
 * selectedRequirement preferences and swaps in RequirementFragment.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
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
import com.vallalio.donor.adapter.CompletedRequirementAdapter
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentCompletedRequirementsBinding

class CompletedRequirementsFragment : Fragment() {

    val db = Firebase.firestore
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: View
    private lateinit var completedRequirementAdapter: CompletedRequirementAdapter
    /**
     * Created in onCreateView and refilled in place by every snapshot, and each new adapter is
     * given this same list.
     */
    private lateinit var completedRequirementList: ArrayList<Requirement>
    private lateinit var mCompletedRequirementReference: CollectionReference
    /**
     * Null before the first load and after onDestroyView; keeping it lets each reload and the view
     * teardown detach the live query.
     */
    private var completedRequirementListener: ListenerRegistration? = null
    private lateinit var btnAddPatientDetails: Button
    var userName: String? = null
    var userMobileNo: String? = null
    private lateinit var txtTotalCount: TextView
    private lateinit var binding: FragmentCompletedRequirementsBinding
    private lateinit var binding_main: ActivityMainBinding

    /** Fragment life cycle function **/

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_completed_requirements, container, false)
        binding = FragmentCompletedRequirementsBinding.inflate(inflater, container, false)
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))

        recyclerView = view.findViewById(R.id.recyclerViewCompletedRequirements)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        refreshLayout = view.findViewById(R.id.swipeRefresh)
        txtTotalCount = view.findViewById(R.id.txtCompletedRequirementsCount)
        progressBar = view.findViewById(R.id.loadingScreen)
        // The loading screen stays up until the first snapshot callback, which hides it whether or
        // not any rows came back.
        progressBar.visibility = View.VISIBLE

        completedRequirementList = ArrayList()
        btnAddPatientDetails = view.findViewById(R.id.btnAddPatientDetails)

        mCompletedRequirementReference = db.collection("completed_requirements")

        // userDetails must run first, because the query built in loadDataFromFirestore reads
        // userMobileNo when it is registered, and later changes to the field only count on the
        // next reload.
        userDetails()
        loadDataFromFirestore()

        btnAddPatientDetails.setOnClickListener {
            it.context.getSharedPreferences("selectedRequirement", Context.MODE_PRIVATE).edit().clear().apply()
            val fragment = RequirementFragment()
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, fragment)
                .commit()
            // binding_main is bound to the activity's views in onCreateView, so this title change
            // reaches the toolbar on screen.
            binding_main.toolbar.title = "Blood Requirement"
        }

        refreshLayout.setOnRefreshListener{
            loadDataFromFirestore()
        }
        return view
    }

    override fun onDestroyView() {
        // Removing the listener here stops snapshots from reaching the list, labels and
        // RecyclerView after this view is gone, and the null then marks that nothing is
        // registered.
        completedRequirementListener?.remove()
        completedRequirementListener = null
        super.onDestroyView()
    }

    /** User define function **/

    private fun loadDataFromFirestore() {
        // Each call removes the earlier snapshot listener before adding a new one, so only one
        // listener stays live to rebuild the list on each change.
        completedRequirementListener?.remove()
        // If userMobileNo is null, toString() yields the text "null", so the query filters on that
        // literal; results arrive ordered by completedTimeStamp, newest first.
        completedRequirementListener = mCompletedRequirementReference
            .whereEqualTo("userMobileNo", userMobileNo.toString())
            .orderBy("completedTimeStamp", Query.Direction.DESCENDING)
            .addSnapshotListener { value, error ->
                if (value != null && !value.isEmpty) {
                    completedRequirementList.clear()
                    for (snapshot in value) {
                        completedRequirementList.add((snapshot.toObject(Requirement::class.java)))
                    }
                    if (progressBar.visibility == View.VISIBLE)
                        progressBar.visibility = View.GONE
                    if (completedRequirementList.size > 1)
                        // Re-sorts in memory by timeStamp parsed as a Long, which replaces the
                        // server order by completedTimeStamp; for example, timeStamps 5 and 12 end
                        // up as 12 then 5.
                        completedRequirementList.sortByDescending { it.timeStamp.toString().toLong() }
                    txtTotalCount.text = completedRequirementList.size.toString()
                    // A fresh adapter is set on every snapshot rather than notifying the old one,
                    // so the RecyclerView redraws the whole list.
                    completedRequirementAdapter = CompletedRequirementAdapter(completedRequirementList)
                    recyclerView.adapter = completedRequirementAdapter
                    refreshLayout.isRefreshing = false
                } else {
                    completedRequirementList.clear()
                    if (progressBar.visibility == View.VISIBLE)
                        progressBar.visibility = View.GONE
                    txtTotalCount.text = completedRequirementList.size.toString()
                    completedRequirementAdapter = CompletedRequirementAdapter(completedRequirementList)
                    recyclerView.adapter = completedRequirementAdapter
                    refreshLayout.isRefreshing = false
                    // activity is null once the fragment is detached, so the Snackbar is skipped
                    // then; otherwise it appears on every empty snapshot, refreshes included.
                    activity?.let {
                        Snackbar.make(it.findViewById(R.id.frame), "No fulfilled requirement found",
                            Snackbar.LENGTH_SHORT)
                            .show()
                    }
                }
            }
    }

    private fun userDetails() {
        val sharedPreferences: SharedPreferences =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // Missing keys leave both fields null.
        userName = sharedPreferences.getString("donorName", null)
        userMobileNo = sharedPreferences.getString("mobileNo", null)
    }
}
