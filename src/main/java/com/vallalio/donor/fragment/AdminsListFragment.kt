/*
 * Lists admins through a live Firestore listener on the "admins" collection, loading each admin's
 * profile from the "users" collection. Every snapshot clears the shared list and increments
 * snapshotGeneration. Each admin document with a username starts one profile lookup.
 * addAdminDetails sorts and displays the list once every lookup for that snapshot has finished.
 * Results tagged with an older generation are dropped, so a newer snapshot or a destroyed view
 * discards them. onDestroyView stops the listener.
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
import com.vallalio.donor.adapter.AdminsInIndiaAdapter
import com.vallalio.donor.data_classes.AdminDetails

class AdminsListFragment : Fragment() {

    val db = Firebase.firestore
    lateinit var recyclerView: RecyclerView
    private lateinit var adminsInIndiaAdapter: AdminsInIndiaAdapter
    private lateinit var adminsInIndiaList: ArrayList<AdminDetails>
    lateinit var progressBar: View
    private lateinit var mAdminsReference: CollectionReference
    lateinit var mUserReference: CollectionReference
    private lateinit var txtTotalAdminsCount: TextView
    /**
     * Kept so onDestroyView can stop the snapshot updates.
     */
    private var adminsListener: ListenerRegistration? = null
    /**
     * Incremented on each snapshot and in onDestroyView; every lookup captures the value current
     * when it started and acts only if it still matches.
     */
    private var snapshotGeneration = 0


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_admins_list, container, false)

        mUserReference = db.collection("users")
        mAdminsReference = FirebaseFirestore.getInstance().collection("admins")

        recyclerView = view.findViewById(R.id.recyclerViewAdminsInIndia)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        adminsInIndiaList = arrayListOf()

        progressBar = view.findViewById(R.id.loadingScreen)

        txtTotalAdminsCount = view.findViewById(R.id.txtAdminsInIndiaCount)

        // The listener's error argument is ignored; on error the snapshot is null, so the else
        // branch shows "No Admins Found!".
        adminsListener = mAdminsReference.addSnapshotListener { adminsSnapshot, _ ->
            progressBar.visibility = View.VISIBLE
            // Cleared at once; lookups still running from an earlier snapshot are dropped by the
            // generation check instead of adding to this list.
            adminsInIndiaList.clear()
            val generation = ++snapshotGeneration
            if (adminsSnapshot != null && !adminsSnapshot.isEmpty) {
                // For example, with 3 admin documents where one has no username, lookups is 2 and
                // the list is shown when the second lookup finishes.
                val lookups = adminsSnapshot.count { it.get("username") != null }
                var finished = 0
                // With no usernames nothing would be fetched and the finished count would never be
                // reached, so the empty list is shown right away.
                if (lookups == 0) addAdminDetails()
                for (admin in adminsSnapshot) {
                    if (admin.get("username") == null)
                        continue
                    // The admin's username is used directly as the user document id.
                    mUserReference.document(admin.get("username").toString()).get()
                        .addOnSuccessListener { adminUser ->
                            if (generation != snapshotGeneration) return@addOnSuccessListener
                            // A missing user document still counts as finished but adds no row.
                            if (adminUser.exists()) {
                                val adminDetail = AdminDetails(
                                    adminUser.get("donorName").toString(),
                                    adminUser.get("state").toString(),
                                    adminUser.get("city").toString(),
                                    adminUser.get("mobileNo").toString(),
                                    adminUser.get("token").toString(),
                                    adminUser.get("photoUrl").toString(),
                                    admin.get("visible").toString()
                                )
                                adminsInIndiaList.add(adminDetail)
                            }
                            // The list is shown once every lookup for this snapshot has
                            // finished, in whatever order they complete.
                            if (++finished == lookups) {
                                addAdminDetails()
                            }
                        }.addOnFailureListener { _ ->
                            if (generation == snapshotGeneration && ++finished == lookups) {
                                // A failed final lookup still shows whatever has loaded so far.
                                addAdminDetails()
                            }
                        }
                }
            } else {
                // Attached to this fragment's own view.
                Snackbar.make(
                    view,
                    "No Admins Found!", Snackbar.LENGTH_SHORT
                ).show()
                progressBar.visibility = View.GONE
            }
        }

        return view
    }

    override fun onDestroyView() {
        adminsListener?.remove()
        adminsListener = null
        // Incrementing the generation makes any lookup still in flight ignore its result once the
        // view is gone.
        snapshotGeneration++
        super.onDestroyView()
    }

    /**
     * Shows the list once a snapshot's lookups are done, or immediately when there are none.
     */
    private fun addAdminDetails() {
        // Rows are ordered by name.
        adminsInIndiaList.sortBy { it.name }
        // Only visible admins are counted, so the total can be lower than the number of rows; for
        // example, 5 rows with 2 marked "true" shows 2.
        val adminsCount = adminsInIndiaList.count { it.visible == "true" }
        // A new adapter is built each time rather than notifying the old one.
        adminsInIndiaAdapter = AdminsInIndiaAdapter(adminsInIndiaList)
        recyclerView.adapter = adminsInIndiaAdapter
        txtTotalAdminsCount.text = adminsCount.toString()
        progressBar.visibility = View.GONE
    }
}
