/*
 * Shows the completed requirements stored in Firestore as a list, with totals for requirements and
 * donated units, and writes those totals back to a statistics document. onCreateView binds the
 * views and starts a snapshot listener through loadDataFromFirestore, and a swipe refresh calls
 * the same method again. Each snapshot clears and refills one shared list, recomputes the donation
 * total, sorts the list, swaps in a fresh adapter and stops the spinners. onDestroyView removes
 * the listener so no callback runs against a destroyed view.
 */
package com.vallalio.donor.fragment

import android.os.Bundle
import android.text.TextUtils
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
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.CompletedRequirementsInIndiaAdapter
import com.vallalio.donor.data_classes.Requirement

class CompletedRequirementsInIndiaFragment : Fragment() {
    private lateinit var mCompletedRequirementReference: CollectionReference
    private lateinit var mDonorsCountReference: CollectionReference
    private lateinit var completedRequirementsInIndiaList: ArrayList<Requirement>
    private lateinit var completedRequirementSInIndiaAdapter: CompletedRequirementsInIndiaAdapter
    private lateinit var txtTotalCount: TextView
    private lateinit var txtTotalDonationsCount: TextView
    /**
     * Reset to zero at the start of each snapshot callback, so totals from earlier snapshots never
     * add up.
     */
    private var donationsCount: Int = 0
    /**
     * Kept so the active listener can be removed before a new one is added and when the view goes
     * away.
     */
    private var completedRequirementsListener: ListenerRegistration? = null
    val db: FirebaseFirestore = Firebase.firestore
    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var progressBar: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_completed_requirements_in_india, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewCompletedRequirementsInIndia)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        refreshLayout = view.findViewById(R.id.swipeRefresh)
        txtTotalCount = view.findViewById(R.id.txtCompletedRequirementsInIndiaCount)
        txtTotalDonationsCount = view.findViewById(R.id.txtCompletedDonationsInIndiaCount)

        progressBar = view.findViewById(R.id.loadingScreen)
        // Stays visible until the first snapshot arrives; both branches of the listener hide it.
        progressBar.visibility = View.VISIBLE

        // One list instance for the view's life; each snapshot clears and refills it, and each new
        // adapter wraps this same list.
        completedRequirementsInIndiaList = arrayListOf<Requirement>()

        this.mCompletedRequirementReference = db.collection("completed_requirements")
        this.mDonorsCountReference = db.collection("donors_count")

        loadDataFromFirestore()

        refreshLayout.setOnRefreshListener {
            // Each refresh replaces the snapshot listener, so only one listener rebuilds the
            // list.
            loadDataFromFirestore()
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this the listener would keep firing and touch views that no longer exist.
        completedRequirementsListener?.remove()
        completedRequirementsListener = null
    }

    private fun loadDataFromFirestore() {
        // Removing first keeps at most one listener alive; otherwise each refresh would add
        // another listener writing to the same list, views and statistics.
        completedRequirementsListener?.remove()
        completedRequirementsListener = mCompletedRequirementReference
            .orderBy("completedTimeStamp", Query.Direction.DESCENDING).addSnapshotListener { snapshot, e ->
                donationsCount = 0
            // A null snapshot, as on a listener error, is handled like an empty result; the error
            // itself is never read.
            if (snapshot != null && !snapshot.isEmpty) {
                completedRequirementsInIndiaList.clear()
                for (data in snapshot.documents) {
                    val requirement: Requirement? = data.toObject(Requirement::class.java)
                    completedRequirementsInIndiaList.add(requirement!!)
                    val unitCount = data.get("units").toString()
                    // Missing or unparsable units count as a single donation
                    val unitInt = unitCount.toLongOrNull() ?: Long.MAX_VALUE
                    // Units of "3" add 3; "-5" parses as a Long but fails isDigitsOnly and adds 1;
                    // "3000000000" parses but is not below Int's maximum and adds 1, so toInt only
                    // ever sees a value that fits an Int.
                    donationsCount += if(data.get("units") != null && unitInt < 2147483647 && TextUtils.isDigitsOnly(data.get("units").toString())) {
                        data.get("units").toString().toInt()
                    } else {
                        1
                    }
                }
                if (progressBar.isVisible) {
                    progressBar.visibility = View.GONE
                }
                txtTotalCount.text = completedRequirementsInIndiaList.size.toString()
                txtTotalDonationsCount.text = donationsCount.toString()

                // Sorting the list by the numeric value of timeStamp, newest first
                if (completedRequirementsInIndiaList.size > 1) completedRequirementsInIndiaList.sortWith(
                    Comparator { p0, p1 ->
                        compareValues(
                            p1?.timeStamp.toString().toLong(),
                            p0?.timeStamp.toString().toLong()
                        )
                    })

                // The list reaching here is ordered by the sort above on timeStamp, not by the
                // query's completedTimeStamp order. A new adapter is built per snapshot rather
                // than notifying the old one.
                completedRequirementSInIndiaAdapter =
                    CompletedRequirementsInIndiaAdapter(completedRequirementsInIndiaList)
                recyclerView.adapter = completedRequirementSInIndiaAdapter
                refreshLayout.isRefreshing = false

                // Every non-empty snapshot writes both totals as strings; update fails if the
                // statistics document does not exist, and that failure is not observed here.
                mDonorsCountReference.document("statistics")
                    .update(
                        "total_fulfilled_requirements_in_india",
                        completedRequirementsInIndiaList.size.toString(),
                        "total_donations_in_india",
                        donationsCount.toString()
                    )
            } else {
                // activity is null once the fragment is detached, so the Snackbar is skipped then;
                // its anchor view is looked up in the activity's layout.
                activity?.let {
                    Snackbar.make(
                        it.findViewById(R.id.frame),
                        "No fulfilled requirement found",
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                completedRequirementsInIndiaList.clear()
                if (progressBar.isVisible) {
                    progressBar.visibility = View.GONE
                }
                txtTotalCount.text = completedRequirementsInIndiaList.size.toString()
                // donationsCount is still zero here, so an empty collection shows 0 for both
                // totals and triggers no statistics write.
                txtTotalDonationsCount.text = donationsCount.toString()
                completedRequirementSInIndiaAdapter =
                    CompletedRequirementsInIndiaAdapter(completedRequirementsInIndiaList)
                recyclerView.adapter = completedRequirementSInIndiaAdapter
                refreshLayout.isRefreshing = false
            }
        }
    }
}
