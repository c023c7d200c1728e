/*
 * Lists the patient requirements in Firestore whose state matches the one saved in shared
 * preferences, along with a total count. userDetails must run before loadDataFromFirestore because
 * the query filters on state. Pull-to-refresh reruns the same query. Each snapshot clears and
 * refills the shared list, sorts it newest first, updates the count and installs a new adapter.
 * onDestroyView removes the listener.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.os.Bundle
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
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.CurrentRequirementsInStateAdapter
import com.vallalio.donor.data_classes.Requirement

class CurrentRequirementsInStateFragment : Fragment() {


    private lateinit var currentRequirementsInStateAdapter: CurrentRequirementsInStateAdapter
    private lateinit var currentRequirementsInStateList: ArrayList<Requirement>
    /**
     * Set by userDetails from preferences and stays null if no state was saved; it is also shown
     * in the heading and the Snackbar text.
     */
    var state: String? = null
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: View
    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var mCurrentReqReference: CollectionReference
    private lateinit var txtCurrentRequirementInState: TextView
    private lateinit var txtTotalCount: TextView
    val db = Firebase.firestore
    /**
     * Holds the one active query listener; loadDataFromFirestore replaces it and onDestroyView
     * clears it.
     */
    private var snapshotListener: ListenerRegistration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(R.layout.fragment_current_requirements_in_state, container, false)

        recyclerView = view.findViewById(R.id.recyclerViewCurrentRequirementsInState)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        refreshLayout = view.findViewById(R.id.swipeRefresh)

        txtCurrentRequirementInState = view.findViewById(R.id.txtCurrentRequirementInState)
        txtTotalCount = view.findViewById(R.id.txtCurrentRequirementInStateCount)

        progressBar = view.findViewById(R.id.loadingScreen)
        // The loader stays visible until the first snapshot arrives, whichever branch that
        // snapshot takes.
        progressBar.visibility = View.VISIBLE

        // Created once per view; every snapshot clears and refills this same list rather than
        // replacing it.
        currentRequirementsInStateList = ArrayList()
        mCurrentReqReference = db.collection("patient_requirements")
        userDetails()
        loadDataFromFirestore()

        refreshLayout.setOnRefreshListener {
            loadDataFromFirestore()
        }

        return view
    }

    override fun onDestroyView() {
        // Removing the registration stops Firestore callbacks from touching views of this
        // destroyed layout.
        snapshotListener?.remove()
        snapshotListener = null
        super.onDestroyView()
    }

    private fun userDetails() {
        val sharedPreferences = requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        state = sharedPreferences.getString("state", null)
        txtCurrentRequirementInState.text = "Current Requirements in $state"
    }

    private fun loadDataFromFirestore() {
        // Dropping the previous registration keeps each refresh from stacking another listener
        // that would also rebuild the list.
        snapshotListener?.remove()
        snapshotListener = mCurrentReqReference.whereEqualTo("state", state.toString()).orderBy("timeStamp", Query.Direction.DESCENDING).addSnapshotListener { snapshot, error ->
            if (snapshot != null && !snapshot.isEmpty) {
                currentRequirementsInStateList.clear()
                for (document in snapshot) {
                    val area = document.toObject(Requirement::class.java)
                    currentRequirementsInStateList.add(area)
                }
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
            }
            else {
                // Reached for an empty result and also when snapshot is null, so the count and
                // adapter then show zero items.
                currentRequirementsInStateList.clear()
                if (progressBar.visibility == View.VISIBLE) {
                    progressBar.visibility = View.GONE
                }
                // The fragment may be detached when this callback runs, so the Snackbar is shown
                // only while an activity is attached.
                val activity = activity
                if (activity != null) {
                    val view = activity.findViewById<View>(R.id.frame)
                    Snackbar.make(view, "No requirement found in $state", Snackbar.LENGTH_SHORT).show()
                }
            }

            // Puts the largest time stamp first; for example, stamps 100 and 250 end up ordered
            // 250, 100.
            if(currentRequirementsInStateList.size>1)
                currentRequirementsInStateList.sortWith(RequirementTimeStampComparator())

            txtTotalCount.text = currentRequirementsInStateList.size.toString()

            // A new adapter is built over the same list on every snapshot instead of notifying the
            // existing one.
            currentRequirementsInStateAdapter = CurrentRequirementsInStateAdapter(currentRequirementsInStateList)
            recyclerView.adapter = currentRequirementsInStateAdapter

            // Ends the pull-to-refresh spinner whether or not data was found.
            refreshLayout.isRefreshing = false
        }
    }
}
