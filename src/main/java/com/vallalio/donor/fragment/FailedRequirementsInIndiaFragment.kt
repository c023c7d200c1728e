/*
 * Lists failed requirements from the Firestore "failedRequirements" collection with their count,
 * and reads them again on pull-to-refresh. onCreateView binds the views and prepares the list and
 * reference, then starts the first read. A successful read, empty or not, rebuilds the shared
 * list, sorts it, updates the count label and installs a new adapter. A failed read only hides the
 * loading indicators and shows a message, so the current list and count stay as they were.
 */
package com.vallalio.donor.fragment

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
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.FailedRequirementsInIndiaAdapter
import com.vallalio.donor.data_classes.Requirement

class FailedRequirementsInIndiaFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var failedRequirementsInIndiaList: ArrayList<Requirement>
    private lateinit var failedRequirementsInIndiaAdapter: FailedRequirementsInIndiaAdapter
    private lateinit var mFailedReqReference: CollectionReference
    private lateinit var txtTotalCount: TextView
    val db: FirebaseFirestore = Firebase.firestore
    lateinit var progressBar: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_failed_requirements, container, false)

        recyclerView = view.findViewById(R.id.recyclerViewFailedRequirementsInIndia)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        refreshLayout = view.findViewById(R.id.swipeRefresh)
        txtTotalCount = view.findViewById(R.id.txtFailedRequirementsInIndiaCount)

        progressBar = view.findViewById(R.id.loadingScreen)
        progressBar.visibility = View.VISIBLE

        failedRequirementsInIndiaList = ArrayList()
        mFailedReqReference = db.collection("failedRequirements")

        loadDataFromFirestore()

        refreshLayout.setOnRefreshListener {
            loadDataFromFirestore()
        }

        return view
    }

    private fun loadDataFromFirestore() {
        // The query asks for the newest timestamps first, but the sort below sets the order that
        // is finally shown.
        mFailedReqReference.orderBy("timeStamp", Query.Direction.DESCENDING).get()
            .addOnSuccessListener { documents ->
                if(!documents.isEmpty){
                    failedRequirementsInIndiaList.clear()
                    for (document in documents.documents) {
                        val requirement: Requirement = document.toObject(Requirement::class.java)!!
                        failedRequirementsInIndiaList.add(requirement)
                    }
                    // Only the first read shows the loading screen, so after it this check finds
                    // it already hidden.
                    if(progressBar.visibility == View.VISIBLE) progressBar.visibility = View.GONE

                }else {
                    // With no documents the list is emptied, so the label below shows 0 and the
                    // new adapter shows nothing.
                    failedRequirementsInIndiaList.clear()
                    if(progressBar.visibility == View.VISIBLE) progressBar.visibility = View.GONE
                    activity?.let {
                        Snackbar.make(it.findViewById(R.id.frame), "No requirement found", Snackbar.LENGTH_SHORT).show()
                    }
                }
                // Timestamps are compared as numbers parsed from their string form
                if(failedRequirementsInIndiaList.size > 1) failedRequirementsInIndiaList.sortBy {
                    it.timeStamp.toString().toLong()
                }

                txtTotalCount.text = failedRequirementsInIndiaList.size.toString()

                failedRequirementsInIndiaAdapter = FailedRequirementsInIndiaAdapter(failedRequirementsInIndiaList)
                recyclerView.adapter = failedRequirementsInIndiaAdapter
                // The spinner is stopped after the adapter is set, which covers both the empty and
                // non-empty paths.
                refreshLayout.isRefreshing = false
            }
            .addOnFailureListener {
                if(progressBar.visibility == View.VISIBLE) progressBar.visibility = View.GONE
                refreshLayout.isRefreshing = false
                // The message is skipped when the fragment has no activity.
                activity?.let { it1 -> Snackbar.make(it1.findViewById(R.id.frame), "Loading data failed", Snackbar.LENGTH_SHORT).show() }
            }

    }

}
