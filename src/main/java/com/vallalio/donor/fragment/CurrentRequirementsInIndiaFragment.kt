/*
 * Lists every patient requirement in the Firestore collection patient_requirements, with no city
 * filter, kept live by a snapshot listener. onCreateView binds the views, shows the loading view
 * and starts loadDataFromFirestore. Swipe-to-refresh restarts the listener, and onDestroyView
 * removes it. Each callback refills the shared list, updates the count and installs a new adapter.
 */
package com.vallalio.donor.fragment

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
import com.vallalio.donor.adapter.CurrentRequirementsInIndiaAdapter
import com.vallalio.donor.data_classes.Requirement
import java.util.ArrayList

class CurrentRequirementsInIndiaFragment : Fragment() {
    private lateinit var currentRequirementsInIndiaList: ArrayList<Requirement>
    private lateinit var mCurrentReqReference: CollectionReference
    private var snapshotListener: ListenerRegistration? = null
    val db = Firebase.firestore
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: View
    private lateinit var currentRequirementsInIndiaAdapter: CurrentRequirementsInIndiaAdapter
    private lateinit var txtTotalCount: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_current_requirements_in_india, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewCurrentRequirementsInIndia)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        refreshLayout = view.findViewById(R.id.swipeRefresh)
        txtTotalCount = view.findViewById(R.id.txtCurrentRequirementInIndiaCount)
        progressBar = view.findViewById(R.id.loadingScreen)
        progressBar.visibility = View.VISIBLE

        currentRequirementsInIndiaList = arrayListOf()
        mCurrentReqReference = db.collection("patient_requirements")
        loadDataFromFirestore()
        // Each refresh replaces the previous snapshot listener.
        refreshLayout.setOnRefreshListener { loadDataFromFirestore() }

        return view
    }

    override fun onDestroyView() {
        // Stops callbacks from updating this layout's views after it is destroyed.
        snapshotListener?.remove()
        snapshotListener = null
        super.onDestroyView()
    }

    private fun loadDataFromFirestore() {
        // Removing the old listener first keeps refreshes from stacking listeners that would all
        // refill the same list.
        snapshotListener?.remove()
        snapshotListener = mCurrentReqReference.orderBy("timeStamp", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, e ->
                if (snapshot != null && !snapshot.isEmpty){
                    currentRequirementsInIndiaList.clear()
                    for(data in snapshot.documents){
                        val requirement = data.toObject(Requirement::class.java)
                        // toObject on a DocumentSnapshot is nullable, and the !! throws if a
                        // document yields null.
                        currentRequirementsInIndiaList.add(requirement!!)
                    }
                    if(progressBar.isVisible) progressBar.visibility = View.GONE
                }
                else{
                    activity?.let {
                        Snackbar.make(it.findViewById<View>(R.id.frame),"No requirement found", Snackbar.LENGTH_SHORT).show()
                    }
                    currentRequirementsInIndiaList.clear()
                    if(progressBar.isVisible) progressBar.visibility = View.GONE
                }
                // These steps run after both branches, so an empty or failed result still shows 0
                // and an empty list.
                txtTotalCount.text = currentRequirementsInIndiaList.size.toString()
                // Orders by the numeric value of timeStamp's string form, newest first. A
                // non-numeric value makes toLong throw.
                currentRequirementsInIndiaList.sortByDescending {
                    it.timeStamp.toString().toLong()
                }
                // A fresh adapter is built on every callback. It wraps the same list instance that
                // the next callback clears.
                currentRequirementsInIndiaAdapter = CurrentRequirementsInIndiaAdapter(currentRequirementsInIndiaList)
                recyclerView.adapter = currentRequirementsInIndiaAdapter
                refreshLayout.isRefreshing = false
            }
    }
}
