/*
 * Shows a feedback form and stores each non-blank submission as a new document in the Firestore
 * "feedbacks" collection. onCreateView inflates the layout, binds the views, reads the donor's
 * name, username and mobile number from the "currentUserDetails" shared preferences through
 * loadData, and wires the submit button. Those values go into every record, so loadData runs
 * before the click listener is set. A progress bar shows while the write is pending; success opens
 * a thank-you dialog and failure a snackbar.
 */
package com.vallalio.donor.fragment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import java.util.Calendar

class FeedbackFragment : Fragment() {

    private lateinit var etFeedback: EditText
    private lateinit var btnSubmit: AppCompatButton
    lateinit var progressBar: ProgressBar
    private lateinit var mFeedbackReference: CollectionReference
    lateinit var donorName: String
    lateinit var username: String
    lateinit var mobileNo: String
    val db = Firebase.firestore

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)

        etFeedback = view.findViewById(R.id.etFeedback)
        btnSubmit = view.findViewById(R.id.btnSubmit)
        progressBar = view.findViewById(R.id.progressBar)
        mFeedbackReference = db.collection("feedbacks")

        // The three lateinit fields are filled here; a click before this point would find them
        // unset.
        loadData()

        btnSubmit.setOnClickListener {
            it.hideKeyboard()
            if (etFeedback.text.isNotBlank()) {
                progressBar.visibility = View.VISIBLE
                etFeedback.error = null
                val mDocumentReference: DocumentReference = mFeedbackReference.document()
                // timeStamp holds epoch milliseconds as text, not as a number.
                val feedbackDao = hashMapOf(
                    "feedbackId" to mDocumentReference.id,
                    "feedback" to etFeedback.text.toString(),
                    "donorName" to donorName,
                    "mobileNo" to mobileNo,
                    "username" to username,
                    "timeStamp" to Calendar.getInstance().timeInMillis.toString()
                )

                // This uses the same id as above, so the stored feedbackId always equals the
                // document's own key.
                val myRef = mFeedbackReference.document(mDocumentReference.id)
                myRef.set(feedbackDao).addOnSuccessListener {
                    if (progressBar.isVisible) {
                        progressBar.visibility = View.GONE
                    }
                    // The callback can arrive after the fragment has left its host; context is
                    // then null and no dialog is shown.
                    context?.let { ctx ->
                    AlertDialog.Builder(ctx).setTitle("Feedback Sent")
                        .setMessage("Thank you for your valuable feedback").setPositiveButton(
                            Html.fromHtml("<font color='#000000'>Ok</font>")
                        ) { _, _ ->

                        }.show()
                    }
                }.addOnFailureListener {
                    if (progressBar.isVisible) {
                        progressBar.visibility = View.GONE
                    }
                    // The snackbar is attached to the activity's view with id frame, and a
                    // detached fragment shows nothing.
                    activity?.let { frag ->
                        Snackbar.make(
                            frag.findViewById(R.id.frame),
                            "Failed to send feedback\nPlease try again",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            } else {
                // Blank input, including text made only of spaces, is stopped here and never
                // reaches Firestore.
                etFeedback.error = "This Field cannot be empty"
                etFeedback.requestFocus()
            }


        }

        return view
    }

    private fun loadData() {
        val sh =
            this.requireActivity()
                .getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // getString returns null for a missing key, and toString turns that into the text "null",
        // so these fields are never null but may hold that word.
        donorName = sh.getString("donorName", null).toString()
        username = sh.getString("username", null).toString()
        mobileNo = sh.getString("mobileNo", null).toString()

    }

    /**
     * Hides the soft keyboard for the window that holds this view; the button calls it before
     * validating.
     */
    fun View.hideKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

}
