/*
 * Builds the admin menu screen. Each button replaces the activity's R.id.frame container with
 * another fragment and sets the toolbar title. A switch controls whether this admin is visible.
 * The switch starts from the state saved in shared preferences. Flipping it writes the "visible"
 * field of the admin's document in the "admins" collection. On success, the label and the saved
 * preference follow the new value. On failure, the switch is put back under the
 * revertingVisibility guard. Some management buttons and the editor label are made visible only
 * when the "editor" preference is true.
 */
package com.vallalio.donor.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentAdminPanelBinding

const val TOPICEditor = "/topics/editor"

class AdminPanelFragment : Fragment() {
    private lateinit var binding_main: ActivityMainBinding
    private lateinit var binding: FragmentAdminPanelBinding
    private lateinit var btnRequirementsInIndia: AppCompatButton
    private lateinit var btnRequirementsInState: AppCompatButton
    private lateinit var btnCompletedRequirementsInIndia: AppCompatButton
    private lateinit var btnVoluntaryDonation: AppCompatButton
    private lateinit var btnFailedRequirements: AppCompatButton
    private lateinit var btnSearchDonors: AppCompatButton
    private lateinit var btnReportedDonors: AppCompatButton
    private lateinit var btnAddDonors: AppCompatButton
    private lateinit var btnDeleteDonors: AppCompatButton
    private lateinit var btnUpdateUserDetails: AppCompatButton
    private lateinit var btnVolunteers: AppCompatButton
    private lateinit var btnAddDeleteAdmins: AppCompatButton
    private lateinit var btnBroadcastMessages: AppCompatButton
    private lateinit var txtEditor: TextView
    /**
     * Filled by loadData from the "currentUserDetails" preferences; the admin document id is built
     * as "admin_" followed by this value.
     */
    var userMobileNo: String? = null
    private lateinit var mAdminReference: CollectionReference
    /**
     * Shows the visible or not-visible string, coloured green when visible and colorPrimary when
     * not.
     */
    internal lateinit var txtVisibility: TextView
    private lateinit var switchVisibleAsAdmin: SwitchCompat
    /**
     * True only while the failure handler is resetting the switch, so the listener does not send a
     * second update for that programmatic change.
     */
    private var revertingVisibility = false
    val db = Firebase.firestore
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The widgets below are looked up in this view, and it is the view returned; the binding
        // inflated next is a separate view tree.
        val view = inflater.inflate(R.layout.fragment_admin_panel, container, false)
        binding= FragmentAdminPanelBinding.inflate(inflater,container,false)
        // This binding is bound to the activity's own views, so the toolbar titles set through
        // binding_main below change the toolbar shown on screen.
        binding_main=ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))

        btnRequirementsInIndia = view.findViewById(R.id.btnCurrentRequirementsInIndia)
        btnRequirementsInState = view.findViewById(R.id.btnCurrentRequirementsInYourState)
        btnCompletedRequirementsInIndia = view.findViewById(R.id.btnCompletedRequirements)
        btnVoluntaryDonation = view.findViewById(R.id.btnAddVoluntaryDonationImage)
        btnFailedRequirements = view.findViewById(R.id.btnFailedRequirementsInIndia)
        btnSearchDonors = view.findViewById(R.id.btnSearchDonors)
        btnReportedDonors = view.findViewById(R.id.btnReportedUsers)
        btnAddDonors = view.findViewById(R.id.btnAddDonors)
        btnDeleteDonors = view.findViewById(R.id.btnDeleteUsers)
        btnUpdateUserDetails = view.findViewById(R.id.btnUpdateUserDetails)
        btnVolunteers = view.findViewById(R.id.btnVolunteers)
        btnAddDeleteAdmins = view.findViewById(R.id.btnAddDeleteAdmins)
        btnBroadcastMessages = view.findViewById(R.id.btnBroadcastMessages)
        txtEditor = view.findViewById(R.id.txtEditor)
        txtVisibility = view.findViewById(R.id.txtDecision)
        switchVisibleAsAdmin = view.findViewById(R.id.switchVisibleAsAdmin)

        // Holds one document per admin, keyed as "admin_<mobileNo>".
        mAdminReference = db.collection("admins")

        // Runs after the widgets are found and before the switch listener is attached, so
        // restoring the saved switch state here triggers no Firestore write.
        loadData()
        // The "editor" preferences file holds a single "editor" flag that decides whether the
        // extra controls are shown.
        val editor=requireActivity().getSharedPreferences("editor",Context.MODE_PRIVATE)
        // The same "admin" preferences file that loadData reads the saved visibility from; the
        // success handler writes the new value back here.
        val currentUser=requireActivity().getSharedPreferences("admin",Context.MODE_PRIVATE)

        // A missing key counts as false, so those controls keep whatever visibility the layout
        // gives them.
        val becomeEditor=editor.getBoolean("editor",false)
        if (becomeEditor==true){
            btnVolunteers.visibility = View.VISIBLE
            btnAddDeleteAdmins.visibility = View.VISIBLE
            btnBroadcastMessages.visibility = View.VISIBLE
            btnDeleteDonors.visibility = View.VISIBLE
            txtEditor.visibility = View.VISIBLE
        }
        switchVisibleAsAdmin.setOnCheckedChangeListener { _, isVisible ->
            if (revertingVisibility) return@setOnCheckedChangeListener
            // Only the "visible" field is changed; an update on a document that does not exist
            // fails and takes the failure path below.
            val visibilityUpdate =
                mAdminReference.document("admin_$userMobileNo").update("visible", isVisible)
            // Callbacks can arrive after the fragment is detached; checking context first keeps
            // resources and requireContext from throwing then.
            visibilityUpdate.addOnSuccessListener {
                if (context != null) {
                    if (isVisible) {
                        txtVisibility.text = resources.getString(R.string.visible)
                        txtVisibility.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                        // This saved flag is what loadData restores the next time the panel is
                        // opened.
                        currentUser.edit().putBoolean("visible",true).apply()
                    } else {
                        txtVisibility.text = resources.getString(R.string.not_visible)
                        txtVisibility.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                        currentUser.edit().putBoolean("visible",false).apply()
                    }
                }
            }.addOnFailureListener {

                // Same attachment check as the success path, since the Toast and resources both
                // need a live context.
                if (context != null) {
                    Toast.makeText(
                        requireContext(),
                        "Failed to Update Visibility!\nTry again",
                        Toast.LENGTH_SHORT
                    ).show()
                    // Revert the switch to its previous state
                    // isVisible is the value that failed to save, so the UI is set to its
                    // opposite. Setting isChecked here fires this listener again, which returns
                    // early while revertingVisibility is set.
                    if (!isVisible) {
                        // For example, turning the switch off (isVisible false) and failing to
                        // save puts the switch back on with the green visible label.
                        txtVisibility.text = resources.getString(R.string.visible)
                        revertingVisibility = true
                        switchVisibleAsAdmin.isChecked = true
                        revertingVisibility = false
                        txtVisibility.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
                    } else {
                        txtVisibility.text = resources.getString(R.string.not_visible)
                        revertingVisibility = true
                        switchVisibleAsAdmin.isChecked = false
                        revertingVisibility = false
                        txtVisibility.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    }
                }
            }
        }

        // Each navigation replaces this panel inside R.id.frame; no back-stack entry is added by
        // these transactions.
        btnRequirementsInIndia.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,CurrentRequirementsInIndiaFragment()).commit()
            // The title is set right after commit, which only schedules the transaction, so the
            // title can change before the new fragment is on screen.
            binding_main.toolbar.title="Current Requirements In India"
        }
        btnRequirementsInState.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,CurrentRequirementsInStateFragment()).commit()
            binding_main.toolbar.title="Current Requirements In Your State"
        }
        btnCompletedRequirementsInIndia.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,
                CompletedRequirementsInIndiaFragment()
            ).commit()
            binding_main.toolbar.title="Completed Requirements In India"
        }
        btnVoluntaryDonation.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,
                UploadDonationImageFragment()
            ).commit()
            binding_main.toolbar.title="Add Voluntary Donation"

        }
        btnFailedRequirements.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,
                FailedRequirementsInIndiaFragment()
            ).commit()
            binding_main.toolbar.title = "Failed Requirements In India"

        }
        btnSearchDonors.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, SearchDonorsFragment()).commit()
            binding_main.toolbar.title="Search for Donors"

        }
        btnReportedDonors.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, ReportedUsersFragment()).commit()
            binding_main.toolbar.title="Reported Users"

        }
        btnAddDonors.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, NewDonorFragment()).commit()
            binding_main.toolbar.title="New Donor Registration"

        }
        btnUpdateUserDetails.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, UpdateUserDetailsFragment()).commit()
            binding_main.toolbar.title="Update User Details"

        }
        btnDeleteDonors.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, DeleteUserFragment()).commit()
            binding_main.toolbar.title="Delete Donor"

        }
        btnVolunteers.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, VolunteersListFragment()).commit()
            binding_main.toolbar.title="Volunteers"

        }
        // The choice between adding and deleting an admin is offered through a popup menu anchored
        // to this button.
        btnAddDeleteAdmins.setOnClickListener {
            val popupMenu = PopupMenu(requireContext(), btnAddDeleteAdmins)
            popupMenu.menuInflater.inflate(R.menu.admin_add_delete_admin_menu, popupMenu.menu)
            // Any item other than menuAddAdmin opens DeleteAdminFragment, since the else branch
            // takes every other id.
            popupMenu.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.menuAddAdmin) {
                    requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,
                        AddAdminFragment()
                    ).commit()
                    binding_main.toolbar.title="Register new Admin"
                } else {
                    requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,
                        DeleteAdminFragment()
                    ).commit()
                    binding_main.toolbar.title="Delete Admin"
                }
                // Returning true marks the menu click as handled.
                true
            }
            popupMenu.show()
        }
        btnBroadcastMessages.setOnClickListener {
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame,
                BroadcastMessagesFragment()
            ).commit()

            // Unlike the other buttons, this sets the title through requireActivity().actionBar
            // rather than binding_main.toolbar, and the ?. call skips the title when that action
            // bar is null.
            requireActivity().actionBar?.title="Broadcast Messages"
        }
        return view
    }

    /**
     * Reads only local preference state and sets the switch and label; it makes no Firestore call.
     */
    private fun loadData() {
        val requestSentPreference =
            requireActivity().getSharedPreferences("currentUserDetails", Context.MODE_PRIVATE)
        // toString on a missing entry yields the text "null", which then becomes part of the
        // document id "admin_null".
        userMobileNo = requestSentPreference.getString("mobileNo", null).toString()
        val getLocalAdminDetails = requireActivity().getSharedPreferences("admin", Context.MODE_PRIVATE)
        // A missing "visible" flag counts as not visible.
        if (getLocalAdminDetails.getBoolean("visible", false) == true) {
            switchVisibleAsAdmin.isChecked = true
            txtVisibility.text = resources.getString(R.string.visible)
            txtVisibility.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        } else {
            switchVisibleAsAdmin.isChecked = false
            txtVisibility.text = resources.getString(R.string.not_visible)
            txtVisibility.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }

    }
}
