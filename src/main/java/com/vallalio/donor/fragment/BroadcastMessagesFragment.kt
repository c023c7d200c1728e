/*
 * Offers four broadcast targets as buttons. Each click replaces the activity's frame container
 * with a broadcast screen and retitles the activity toolbar. The two user-based buttons open
 * BroadcastUsersFragment with a user_type argument, and the two grouped buttons open
 * BroadcastGroupWiseFragment with a group_type argument. All four listeners share one Bundle,
 * which is handed to whichever fragment the click creates.
 */
package com.vallalio.donor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.vallalio.donor.R
import com.vallalio.donor.databinding.ActivityMainBinding
import com.vallalio.donor.databinding.FragmentBroadcastMessagesBinding

class BroadcastMessagesFragment() : Fragment() {

    private lateinit var binding: FragmentBroadcastMessagesBinding
    private lateinit var binding_main: ActivityMainBinding

    private lateinit var btnBroadcastAllUsers: AppCompatButton
    private lateinit var btnBroadcastAdmins: AppCompatButton
    private lateinit var btnBroadcastBloodGroupWise: AppCompatButton
    private lateinit var btnBroadcastStateWise: AppCompatButton

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_broadcast_messages, container, false)

        binding = FragmentBroadcastMessagesBinding.inflate(inflater, container, false)
        // This binding is bound to the activity's own content views, so the toolbar titles set
        // below change the visible toolbar.
        binding_main = ActivityMainBinding.bind(requireActivity().findViewById(R.id.drawerLayout))

        // The buttons are looked up in the view inflated above, which is the view this method
        // returns, so their listeners act on the displayed screen.
        btnBroadcastAllUsers = view.findViewById(R.id.btnBroadcastAllUsers)
        btnBroadcastAdmins = view.findViewById(R.id.btnBroadcastAdmins)
        btnBroadcastBloodGroupWise = view.findViewById(R.id.btnBroadcastBloodGroupWise)
        btnBroadcastStateWise = view.findViewById(R.id.btnBroadcastStateWise)

        // Created once per view and shared by every listener. Each click adds its key to this same
        // object and passes the object as the new fragment's arguments, so keys put by earlier
        // clicks stay in it.
        val bundle = Bundle()

        btnBroadcastAllUsers.setOnClickListener {
            bundle.putString("user_type", "all_users")
            val fragment = BroadcastUsersFragment()
            fragment.arguments = bundle
            // Replacing R.id.frame removes this fragment from that container. commit schedules the
            // transaction instead of running it at once, and the toolbar title is set straight
            // after.
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            binding_main.toolbar.title = "Broadcast to All Users"
        }
        btnBroadcastAdmins.setOnClickListener {
            bundle.putString("user_type", "admins")
            val fragment = BroadcastUsersFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            binding_main.toolbar.title = "Broadcast to All Admins"
        }
        btnBroadcastBloodGroupWise.setOnClickListener {
            // Both group-wise buttons open the same fragment and differ only in the group_type
            // value, bGrp or state.
            bundle.putString("group_type", "bGrp")
            val fragment = BroadcastGroupWiseFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            binding_main.toolbar.title = "Broadcast Blood Group wise"
        }
        btnBroadcastStateWise.setOnClickListener {
            bundle.putString("group_type", "state")
            val fragment = BroadcastGroupWiseFragment()
            fragment.arguments = bundle
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.frame, fragment).commit()
            binding_main.toolbar.title = "Broadcast State wise"
        }

        return view
    }
}
