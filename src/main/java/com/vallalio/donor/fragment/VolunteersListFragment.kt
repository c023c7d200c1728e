/*
 * Shows pending volunteer applications from the Firestore "volunteer" collection in a vertical
 * list, with a count of how many are shown. A snapshot listener registered in onCreateView
 * rebuilds the list on every change to the collection. For each matching document it checks the
 * "admins" collection and keeps only applicants with no admin document. The adapter, count and
 * loading screen are updated after those lookups finish. The listener is kept in a field so
 * onDestroyView can remove it.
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
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.VolunteersAdapter
import com.vallalio.donor.data_classes.Volunteer

class VolunteersListFragment : Fragment() {
    lateinit var mUserReference: CollectionReference
    lateinit var mAdminReference: CollectionReference
    lateinit var recyclerView: RecyclerView
    private lateinit var volunteersList: ArrayList<Volunteer>
    private lateinit var mVolunteersReference: CollectionReference
    lateinit var progressBar: View
    val db = Firebase.firestore
    private lateinit var txtTotalVolunteersCount: TextView
    private lateinit var volunteersAdapter: VolunteersAdapter
    private var volunteersListener: ListenerRegistration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_volunteers_list, container, false)
        mUserReference = db.collection("users")
        mAdminReference = db.collection("admins")

        mVolunteersReference = FirebaseFirestore.getInstance().collection("volunteer")
        recyclerView = view.findViewById(R.id.recyclerViewVolunteers)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        volunteersList = ArrayList()
        progressBar = view.findViewById(R.id.loadingScreen)
        txtTotalVolunteersCount = view.findViewById(R.id.txtVolunteersCount)

        // Runs once with the initial data and again on every later change, so the shared list is
        // cleared first to avoid keeping entries from the previous snapshot.
        volunteersListener = mVolunteersReference.addSnapshotListener { value, error ->
            progressBar.visibility = View.VISIBLE
            volunteersList.clear()
            if (value != null && !value.isEmpty) {
                // check counts documents visited and started records whether any admin lookup was
                // issued; both are captured by the async callbacks below.
                var check = 0
                var started = false
                for (d in value) {
                    ++check
                    // A missing field becomes the text "null" through toString(), so such a
                    // document fails the length test and is skipped.
                    val volunteer = Volunteer(d.get("username").toString(), d.get("timeStamp").toString(), d.get("status").toString())
                    // Only pending applications; applicants that already have an admin document are left out
                    if(volunteer.username.toString().length == 15 && volunteer.status == "Applied") {
                        started = true
                        // The admin document id is "admin_" plus the username from index 5 on, so
                        // a 15-character username gives "admin_" followed by its last 10
                        // characters.
                        mAdminReference.document("admin_" + volunteer.username!!.substring(5))
                            .get()
                            .addOnSuccessListener {
                                val exist = it.exists()
                                if (!exist) volunteersList.add(volunteer)
                                // The loop ends before any lookup returns, so check already equals
                                // value.size() here and every completed lookup re-sorts and
                                // rebinds the list gathered so far.
                                if (check == value.size()) {
                                     // timeStamp is held as text, so the order is by string
                                     // comparison rather than by date value.
                                     if(volunteersList.size>1) volunteersList.sortBy {
                                         it.timeStamp
                                     }
                                    volunteersAdapter = VolunteersAdapter(volunteersList)
                                    recyclerView.adapter = volunteersAdapter
                                    txtTotalVolunteersCount.text = volunteersList.size.toString()
                                    progressBar.visibility = View.GONE
                                }
                            }
                    }
                }
                // No document matched, so no callback will ever update the screen; the empty list
                // is bound and the count shows 0 here instead.
                if (!started) {
                    volunteersAdapter = VolunteersAdapter(volunteersList)
                    recyclerView.adapter = volunteersAdapter
                    txtTotalVolunteersCount.text = volunteersList.size.toString()
                    progressBar.visibility = View.GONE
                }
            } else {
                // Reached for an empty collection and also when the snapshot is null, as happens
                // when the listener reports an error.
                Snackbar.make(view, "No Admins Found!", Snackbar.LENGTH_SHORT)
                    .show()
                progressBar.visibility = View.GONE
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Detaches the Firestore listener so later snapshots no longer write to views that have
        // been destroyed.
        volunteersListener?.remove()
        volunteersListener = null
        super.onDestroyView()
    }
}
