/*
 * Shows donation images from the Firestore "donations" collection in a vertical list, filtered by
 * their uploadStatus and sorted newest first, and lets the user pick a new image to upload.
 * onCreateView wires the views, starts the first load with reviewStatus, and hooks up
 * swipe-to-refresh, the admin check, the add button and the status menu. Each call to loadData
 * runs one query and refills the shared galleryList, then rebuilds the adapter and turns off the
 * loading indicators whatever the outcome. A picked image goes through startForProfileImageResult,
 * which stores its URI in shared preferences and swaps UploadImageFragment into the activity's
 * frame. Only users found in the "admins" collection can switch the status filter.
 */
package com.vallalio.donor.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.adapter.GalleryImagesAdapter
import com.vallalio.donor.data_classes.Requirement
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentGalleryBinding

class GalleryFragment : Fragment() {

    private lateinit var binding: FragmentGalleryBinding
    /**
     * Binds the host activity's layout so that the picker result can change the activity's toolbar
     * title.
     */
    private lateinit var binding_main: ActivityMainBinding
    /**
     * A single list reused by every load: it is cleared and refilled, then handed to a fresh
     * adapter, so the adapter always holds the latest query result.
     */
    private lateinit var galleryList: ArrayList<Requirement>
    private lateinit var galleryAdapter: GalleryImagesAdapter
    val db = Firebase.firestore
    private lateinit var mDonationsReference: CollectionReference
    private lateinit var mAdminReference: CollectionReference
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: View
    /**
     * Stays false until the admins query started in onCreateView succeeds with a match, and while
     * it is false the status button does nothing.
     */
    var admin = false
    /**
     * The current filter passed to loadData. It must be one of the three uploadStatus texts that
     * loadData matches, because any other value loads nothing.
     */
    var reviewStatus: String = "Reviewed"
    private lateinit var btnAddImgToGallery: FloatingActionButton
    lateinit var btnReviewStatus: AppCompatButton

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_gallery, container, false)
        binding = FragmentGalleryBinding.inflate(inflater, container, false)
        // Looks up the activity's drawerLayout view, so the fragment must be hosted by an activity
        // whose layout has that id.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))

        btnAddImgToGallery = v.findViewById(R.id.btnAddImageToGallery)
        swipeRefreshLayout = v.findViewById(R.id.swipeRefresh)
        recyclerView = v.findViewById(R.id.recyclerViewGalleryImages)
        recyclerView.layoutManager = LinearLayoutManager(v.context)
        recyclerView.setHasFixedSize(true)
        progressBar = v.findViewById(R.id.loadingScreen)
        btnReviewStatus = v.findViewById(R.id.btnReviewStatus)

        // The loading screen is shown only here, once; later loads rely on the swipe spinner and
        // leave the loading screen hidden.
        progressBar.visibility = View.VISIBLE
        galleryList = ArrayList()

        mDonationsReference = db.collection("donations")
        mAdminReference = db.collection("admins")



       // The first load uses the default "Reviewed" filter, and the refresh below reloads
       // whichever filter is current when the user swipes.
       loadData(reviewStatus)


        swipeRefreshLayout.setOnRefreshListener {
           loadData(reviewStatus)
        }


        val checkAdmin =
                requireContext().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // With no saved username, getString returns null and toString turns it into the text
        // "null", which is then queried like any other name.
        val username = checkAdmin.getString("username", null).toString()
        val queryAdmin = mAdminReference.whereEqualTo("username", username)
        val task = queryAdmin.get()
        // The query runs asynchronously, so a tap on the status button before it returns is
        // treated as coming from a non-admin; an empty result or a failure leaves admin false.
        task.addOnSuccessListener {
            if (!it.isEmpty) {
                admin = true
            }
        }

        btnAddImgToGallery.setOnClickListener {
            // Builds the picker intent with cropping, a cap of 1024 passed to compress and a
            // maximum of 1080 by 1080 pixels, then hands the intent to the launcher declared
            // below, whose callback receives the result.
            ImagePicker.with(this)
                    .crop()
                    .compress(1024)
                    .maxResultSize(1080, 1080)
                    .createIntent { intent -> // Create a system activity to select or capture an image
                        // Launch an activity to select an image.
                        startForProfileImageResult.launch(intent)
                    }
        }



        btnReviewStatus.setOnClickListener {
            // Non-admins get no menu, so their filter stays at its current value.
            if (admin) {
                val menu = PopupMenu(requireContext(), it)
                menu.menuInflater.inflate(R.menu.gallery_menu, menu.menu)
                // Each choice updates the button label and the filter, then reloads; returning
                // true marks the click as handled.
                menu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menuReviewedImages -> {
                            btnReviewStatus.text = resources.getText(R.string.reviewed_images)
                            reviewStatus = "Reviewed"
                            loadData(reviewStatus)
                        }
                        R.id.menuNotReviewedImages -> {
                            btnReviewStatus.text = resources.getText(R.string.not_reviewed_images)
                            reviewStatus = "Not Reviewed"
                            loadData(reviewStatus)
                        }
                        else -> {
                            // Any item other than the two above selects the reported filter.
                            btnReviewStatus.text = resources.getText(R.string.reported_images)
                            reviewStatus = "Reported"
                            loadData(reviewStatus)
                        }
                    }
                    true
                }
                menu.show()
            }
        }

        return v
    }


    /**
     * Registered as a property initializer so that it exists before the fragment is created, as
     * registerForActivityResult requires; it receives whatever the picker launched from the add
     * button returns.
     */
    private val startForProfileImageResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                val resultCode = result.resultCode
                val data = result.data

                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val currentFragment = requireActivity().supportFragmentManager
                        // A RESULT_OK result is expected to carry the picked image's URI; if it
                        // has none, the !! throws.
                        val fileUri = data?.data!!

                        val sharedPref = requireActivity().getSharedPreferences(
                                "uploadImage",
                                Context.MODE_PRIVATE
                        )
                        // The URI is saved as a string before the transaction runs, and apply
                        // updates the in-memory preferences at once, so UploadImageFragment can
                        // read "image_uri" from the "uploadImage" file when it starts.
                        with(sharedPref.edit()) {
                            putString("image_uri", fileUri.toString())
                            apply()
                        }

                        // Replaces whatever sits in the activity's frame, this fragment included,
                        // with the upload preview.
                        currentFragment.beginTransaction()
                                .replace(R.id.frame, UploadImageFragment())
                                .commit()
                        binding_main.toolbar.title = "Preview Image"

                    }
                    ImagePicker.RESULT_ERROR -> {
                        // Snackbars anchor to the activity's frame; if the fragment has no
                        // activity, the message is skipped.
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                    it1,
                                    "An Error occurred", Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                    else -> {
                        // Any other result code, such as one from a cancelled picker, lands here.
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                    it1,
                                    "Task Cancelled", Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

    /**
     * Runs one Firestore query for donations whose uploadStatus equals reviews, sorted by
     * uploadDate with the newest first. The three branches differ only in that text, and a value
     * outside them runs no query, leaving the list, the spinners and the adapter untouched. For
     * example, reviews set to "Reported" fetches only the documents whose uploadStatus is
     * "Reported".
     */
    private fun loadData(reviews: String) {
        when(reviews){
            "Reviewed" -> {
                val query =
                        mDonationsReference.whereEqualTo("uploadStatus", "Reviewed")
                                .orderBy("uploadDate", Query.Direction.DESCENDING)
                val task = query.get()
                // On success with documents, each one is mapped to a Requirement in query order,
                // the list's old contents are replaced, and a new adapter is attached.
                task.addOnSuccessListener {
                    if (!it.isEmpty) {
                        galleryList.clear()
                        for (d in it) {
                            galleryList.add(d.toObject(Requirement::class.java))
                        }
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        galleryAdapter = GalleryImagesAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        galleryList.clear()
                        galleryAdapter = GalleryImagesAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                    it1,
                                    "No Donations found", Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                    .addOnFailureListener {
                        // On failure the list and adapter keep the previous result; only the
                        // message and the loading indicators change.
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                    it1,
                                    "Loading data failed", Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        // Both loading indicators are turned off on every outcome so that the user
                        // can swipe again.
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        swipeRefreshLayout.isRefreshing = false
                    }

            }
            "Not Reviewed" -> {
                // Follows the same flow as the "Reviewed" branch, using the filter text "Not
                // Reviewed".
                val query =
                    mDonationsReference.whereEqualTo("uploadStatus", "Not Reviewed")
                        .orderBy("uploadDate", Query.Direction.DESCENDING)
                val task = query.get()
                task.addOnSuccessListener {
                    if (!it.isEmpty) {
                        galleryList.clear()
                        for (d in it) {
                            galleryList.add(d.toObject(Requirement::class.java))
                        }
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        galleryAdapter = GalleryImagesAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        galleryList.clear()
                        galleryAdapter = GalleryImagesAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                it1,
                                "No Donations found", Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                    .addOnFailureListener {
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                it1,
                                "Loading data failed", Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        swipeRefreshLayout.isRefreshing = false
                    }

            }
            "Reported" -> {
                // Follows the same flow again, for uploads marked "Reported".
                val query =
                    mDonationsReference.whereEqualTo("uploadStatus", "Reported")
                        .orderBy("uploadDate", Query.Direction.DESCENDING)
                val task = query.get()
                task.addOnSuccessListener {
                    if (!it.isEmpty) {
                        galleryList.clear()
                        for (d in it) {
                            galleryList.add(d.toObject(Requirement::class.java))
                        }
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        galleryAdapter = GalleryImagesAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        galleryList.clear()
                        galleryAdapter = GalleryImagesAdapter(galleryList)
                        recyclerView.adapter = galleryAdapter
                        swipeRefreshLayout.isRefreshing = false
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                it1,
                                "No Donations found", Snackbar.LENGTH_LONG
                            ).show()
                        }
                    }
                }
                    .addOnFailureListener {
                        activity?.findViewById<View>(R.id.frame)?.let { it1 ->
                            Snackbar.make(
                                it1,
                                "Loading data failed", Snackbar.LENGTH_SHORT
                            ).show()
                        }
                        if (progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                        }
                        swipeRefreshLayout.isRefreshing = false
                    }

            }
        }
    }
}
