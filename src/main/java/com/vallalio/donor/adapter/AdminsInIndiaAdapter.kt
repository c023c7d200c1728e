/*
 * Lists the admins whose visible field is exactly "true", showing name, state, city, phone and
 * photo. Tapping the phone sends a push notification to the admin's token through the Retrofit
 * API. The tap also writes a call record to call_history/0_admin_support/call_history in Firestore
 * and opens the dialer. The caller's name and number come from the currentUserDetails preferences,
 * which are read again each time a view holder is created. Adapter positions count only visible
 * admins.
 */
package com.vallalio.donor.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.vallalio.donor.R
import com.vallalio.donor.data_classes.AdminDetails
import com.vallalio.donor.data_classes.NotificationData
import com.vallalio.donor.data_classes.PushNotification
import com.vallalio.donor.data_classes.RetroFitInstance

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// it will show AdminName, state, city, and it will call on click to the admin mobile no
class AdminsInIndiaAdapter(private val adminsInIndiaList: ArrayList<AdminDetails>) :
    RecyclerView.Adapter<AdminsInIndiaAdapter.AdminsInIndiaViewHolder>() {
    private lateinit var mCallHistoryReference: CollectionReference
    var mobileNo: String? = null
    var username: String? = null
    private var editor = false
    var num = 0
    val db: FirebaseFirestore = Firebase.firestore
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdminsInIndiaViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_admin, parent, false)

        mCallHistoryReference = db.collection("call_history")
            .document("0_admin_support")
            .collection("call_history")

        val sharedPref = itemView.context.getSharedPreferences("editor", Context.MODE_PRIVATE)
        editor = sharedPref.getBoolean("editor", false)

        val userPref = itemView.context.getSharedPreferences(
            "currentUserDetails",
            Context.MODE_PRIVATE
        )
        // getString gives null for a missing key, and toString turns that into the text "null",
        // which then shows up in call records and notifications.
        username = userPref.getString("donorName", null).toString()
        mobileNo = userPref.getString("mobileNo", null).toString()

        return AdminsInIndiaViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AdminsInIndiaViewHolder, position: Int) {

        // find the visible admin that belongs to this position
        num = 0
        var remaining = position
        // Hidden entries are skipped without touching remaining, because remaining is only
        // decremented on visible entries, so the loop stops on the position-th visible admin. With
        // visibility [false, true, true] and position 1, num moves from 0 to 1 past the hidden
        // entry, then from 1 to 2 as remaining drops from 1 to 0, and stops at 2.
        while (adminsInIndiaList[num].visible != "true" || remaining-- > 0) {
            num++
        }
        val currentItem = adminsInIndiaList[num++]

        holder.name.text = currentItem.name
        holder.state.text = currentItem.state
        holder.city.text = currentItem.city
        holder.phone.text = currentItem.mobileNo

        // A valid photo URL fills the image edge to edge; otherwise a person outline icon is shown
        // with a 3-pixel inset.
        if (URLUtil.isValidUrl(currentItem.photoUrl)) {
            Glide.with(holder.itemView)
                .load(Uri.parse(currentItem.photoUrl))
                .into(holder.image)
            holder.image.setPadding(0, 0, 0, 0)

        } else {
            Glide.with(holder.itemView)
                .load(R.drawable.ic_outline_person_24)
                .into(holder.image)
            holder.image.setPadding(3, 3, 3, 3)
        }
        holder.phone.setOnClickListener {
            if (!currentItem.mobileNo!!.isBlank()) {

                val timeSdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.ENGLISH)
                val time: Long = System.currentTimeMillis()

                // Each field is stored as a "caller->admin" pair so one document holds both sides
                // of the call; the document id below is the tap time in milliseconds.
                val call: HashMap<String, String> = hashMapOf(
                    "mobileNo" to ("$mobileNo->" + currentItem.mobileNo),
                    "donorName" to ("$username->" + holder.name.text),
                    "Time" to timeSdf.format(time).toString(),
                )

                PushNotification(
                    NotificationData(
                        "Call from $username",
                        "You're about to receive a call from $username for admin support"
                    ), currentItem.token.toString()
                ).also {
                    sendNotification(it)
                }

                mCallHistoryReference
                    .document("" + time + "")
                    .set(call, SetOptions.merge())

                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call.
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:" + currentItem.mobileNo)
                }
                ContextCompat.startActivity(it.context, intent, null)
            }
        }
    }

    /**
     * Posts on the IO dispatcher in a new scope that is not tied to any view, so it keeps running
     * after the screen closes; errors and non-success responses are only logged.
     */
    private fun sendNotification(notification: PushNotification): Job =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetroFitInstance.api.postNotification(notification)
                if (response.isSuccessful) {
                    Log.d("gcm.n.tag", "Response: ${Gson().toJson(response)}")
                } else {
                    Log.e("gcm.n.tag", response.errorBody().toString())
                }
            } catch (e: Exception) {
                Log.e("gcm.n.tag", e.toString())
            }
        }

    /**
     * Counts entries whose visible text is exactly "true". This count must match the skip rule in
     * onBindViewHolder, or binding would run past the end of the list.
     */
    override fun getItemCount(): Int {
        var c = 0
        for (item in adminsInIndiaList) {
            if (item.visible == "true") {
                c += 1
            }
        }
        return c
    }

    class AdminsInIndiaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.txtAdminName)
        val state: TextView = itemView.findViewById(R.id.txtAdminState)
        val city: TextView = itemView.findViewById(R.id.txtAdminCity)
        val phone: TextView = itemView.findViewById(R.id.txtCall)
        val image: ImageView = itemView.findViewById(R.id.imgAdmin)
    }
}
