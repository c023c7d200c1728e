/*
 * Shows the patient requirements in the user's stored city, kept live by a Firestore snapshot
 * listener on patient_requirements. onCreateView binds the views, reads the city through
 * userDetails and only then calls loadDataFromFirestore, because the query filter is built from
 * that city. Each listener callback refills the shared list, sets the count and installs a fresh
 * adapter. Swipe-to-refresh restarts the listener, and onDestroyView removes it.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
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
import com.vallalio.donor.adapter.CurrentRequirementAdapter
import com.vallalio.donor.data_classes.Requirement
import java.util.ArrayList

class CurrentRequirementsFragment : Fragment() {
    /**
     * Filled by userDetails. It stays null when the preferences hold no city key, and it is read
     * later in the query and in the messages.
     */
    var city: String? = null
    private lateinit var currentRequirementList: ArrayList<Requirement>
    private lateinit var mCurrentReqReference: CollectionReference
    val db = Firebase.firestore
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: View
    private lateinit var currentRequirementAdapter: CurrentRequirementAdapter
    private lateinit var txtCurrentRequirement: TextView
    private lateinit var txtTotalCount: TextView
    private var requirementsListener: ListenerRegistration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_current_requirements, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewCurrentRequirements)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        refreshLayout = view.findViewById(R.id.swipeRefresh)
        txtCurrentRequirement = view.findViewById(R.id.txtCurrentRequirement)
        txtTotalCount = view.findViewById(R.id.txtCurrentRequirementInCityCount)
        progressBar = view.findViewById(R.id.loadingScreen)
        progressBar.visibility = View.VISIBLE

        currentRequirementList = arrayListOf()
        mCurrentReqReference = db.collection("patient_requirements")
        // This must run before loadDataFromFirestore, which reads city when it builds the query.
        userDetails()
        loadDataFromFirestore()
        // Each refresh replaces the previous snapshot listener with a new one.
        refreshLayout.setOnRefreshListener { loadDataFromFirestore() }

        return view
    }

    override fun onDestroyView() {
        // Removing the listener here stops later snapshot callbacks from writing to views of the
        // destroyed layout.
        requirementsListener?.remove()
        requirementsListener = null
        super.onDestroyView()
    }

    private fun loadDataFromFirestore() {
        // Without this, each refresh would leave another listener running, and all of them would
        // clear and refill the same shared list.
        requirementsListener?.remove()
        // city.toString() turns a null city into the string "null". With no stored city, the
        // filter matches documents whose city field is that literal text.
        requirementsListener = mCurrentReqReference.whereEqualTo("city", city.toString())
            .orderBy("timeStamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    // On a failed listen, both loading indicators are cleared and the error text
                    // is shown. A fixed message is used when the exception carries none.
                    if(progressBar.isVisible) progressBar.visibility = View.GONE
                    refreshLayout.isRefreshing = false
                    activity?.let {
                        Snackbar.make(it.findViewById<View>(R.id.frame), e.message ?: "Failed to load requirements", Snackbar.LENGTH_SHORT).show()
                    }
                    return@addSnapshotListener
                }
                // A null snapshot or one with zero documents goes to the else branch. That branch
                // still installs an empty adapter and sets the count to 0.
                if (snapshot != null && !snapshot.isEmpty){
                    currentRequirementList.clear()
                    for(data in snapshot){
                        val requirement = data.toObject(Requirement::class.java)
                        currentRequirementList.add(requirement)
                    }
                    if(progressBar.isVisible) progressBar.visibility = View.GONE
                    txtTotalCount.text = currentRequirementList.size.toString()
                    // Sorts on the numeric value of timeStamp's string form, newest first, so
                    // 1700000000000 comes before 999. A value that isn't a whole number makes
                    // toLong throw.
                    currentRequirementList.sortByDescending {
                        it.timeStamp.toString().toLong()
                    }
                    // A new adapter is built for each snapshot instead of notifying the old one.
                    // It wraps the same list instance that the next update clears.
                    currentRequirementAdapter = CurrentRequirementAdapter(currentRequirementList)
                    recyclerView.adapter = currentRequirementAdapter
                    refreshLayout.isRefreshing = false
                }
                else{
                    currentRequirementList.clear()
                    if(progressBar.isVisible) progressBar.visibility = View.GONE
                    txtTotalCount.text = currentRequirementList.size.toString()
                    currentRequirementAdapter = CurrentRequirementAdapter(currentRequirementList)
                    recyclerView.adapter = currentRequirementAdapter
                    refreshLayout.isRefreshing = false
                    activity?.let {
                        Snackbar.make(it.findViewById<View>(R.id.frame),"No requirement found in $city", Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
    }

    private fun userDetails() {
        val sharedPreferences =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        city = sharedPreferences?.getString("city", null)
        txtCurrentRequirement.text = "Current Requirements in $city"
    }
}
