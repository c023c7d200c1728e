/*
 * Gathers stateless helpers used across screens: sending push notifications, reading stored push
 * tokens, hashing passwords, formatting timestamps, opening WhatsApp chats and filling spinners.
 * sendNotification posts through RetroFitInstance on a background coroutine and only logs the
 * outcome. The spinner helpers work as a chain: followState listens on the state spinner, looks up
 * the matching district and city string arrays through stateLists, and loads them into the other
 * two spinners with setAdapter. No field is kept between calls, so any instance serves as well as
 * another.
 */
package com.vallalio.donor.data_classes

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.vallalio.donor.R
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HelperFunction {
    /**
     * Starts its own IO coroutine and returns the Job at once; a caller that neither keeps nor
     * joins the Job never learns whether the push went out.
     */
    fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        try {
            // A non-2xx status comes back as a response rather than an exception, hence the
            // isSuccessful branch.
            val response = RetroFitInstance.api.postNotification(notification)
            if (response.isSuccessful) {
                Log.d("Notification","Notification sent successfully")
                // string() reads the body to its end, so the body cannot be read again after this
                // log.
                Log.d("Notification","Response: ${response.body()?.string()}")
            } else {
                Log.e("Notification","Failed to send notification")
                Log.e("Notification","Status Code: ${response.code()}")
                Log.e("Notification","Error Body: ${response.errorBody()?.string()}")
            }
        } catch (e: Exception) {
            // Network and parsing errors land here and are only logged; nothing reaches the
            // caller.
            Log.e("Notification","Exception: ${e.message}")
        }
    }

    /**
     * The "token" field of a finished user lookup, or null when the lookup failed. A missing user
     * document or token field gives the text "null", to which a push is then sent.
     */
    fun tokenOf(lookup: Task<DocumentSnapshot>): String? =
        if (lookup.isSuccessful) lookup.result?.get("token").toString() else null

    /**
     * The password as the users collection keeps it: "salt:hash", a random 16-byte salt and the
     * PBKDF2 (HMAC-SHA1, 120000 rounds, 160 bits) hash of the password with it, both in Base64.
     */
    fun hashPassword(password: String): String {
        // A fresh salt per call means the same password hashes differently each time, so checking
        // one must take the salt from the stored text and rehash with the same settings.
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec(password.toCharArray(), salt, 120000, 160)).encoded
        // NO_WRAP keeps line breaks out so splitting on the colon stays clean; the 16-byte salt
        // gives 24 characters and the 20-byte hash 28, so 53 characters with the colon.
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP)
    }

    /**
     * Formats epoch milliseconds as day/month/two-digit year in the device's default time zone.
     */
    fun millisToDate(timeStamp: String?): String {
        val calendar = Calendar.getInstance()
        // The text must be a whole number; null becomes "null" and, like "12.5", makes toLong
        // throw NumberFormatException.
        calendar.timeInMillis = timeStamp.toString().toLong()
        val date = SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(calendar.time)
        return date
    }

    /**
     * Opens a WhatsApp chat link to an Indian number with the message already filled in.
     */
    fun whatsappMessage(mobile: String?, encodedMessage: String, context: Context) {

        // mobile must be the number without country code and encodedMessage already URL-encoded,
        // since both are pasted in as is; a null mobile puts "null" in the link.
        val url = "https://wa.me/+91$mobile?text=$encodedMessage"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        // A plain https view intent, so whichever app handles wa.me links, or a browser, opens it.
        context.startActivity(i)

    }

    /** Gives spinner the entries of the string array, shown in spinner_layout. */
    fun setAdapter(spinner: Spinner, array: Int) {
        // array is a string-array resource id; each entry is shown in spinner_layout while the
        // spinner is closed.
        val adapter = ArrayAdapter.createFromResource(spinner.context, array, R.layout.spinner_layout)
        // The open list uses the platform dropdown row instead of spinner_layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter
    }

    /**
     * Each state chosen in stateSpinner is handed to onState, then brings its own district and city
     * lists (stateLists) into districtSpinner and citySpinner.
     */
    fun followState(stateSpinner: Spinner, districtSpinner: Spinner, citySpinner: Spinner, onState: (String) -> Unit) {
        // Setting the listener replaces any earlier one on stateSpinner.
        stateSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reads the spinner's selected entry as text rather than using position, since
                // stateLists matches on the state's name.
                val selectedState = stateSpinner.selectedItem.toString()
                // onState sees the state before the dependent spinners are reloaded; Spinner also
                // reports its first selection once laid out, so the prompt entry may arrive here
                // too.
                onState(selectedState)
                // A name that stateLists does not match, including the prompt, yields the default
                // arrays.
                val (districts, cities) = stateLists(selectedState)
                // Each selection installs new adapters, so the district and city choices start
                // over at their first entries.
                setAdapter(districtSpinner, districts)
                setAdapter(citySpinner, cities)
            }

            // When the selection clears, nothing is done and the district and city lists stay as
            // last set.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * The district and city lists of a state of array_indian_states; the prompt "Select Your
     * State" gives the default lists.
     */
    private fun stateLists(selectedState: String): Pair<Int, Int> = when (selectedState) {
        "Andaman and Nicobar Islands" -> Pair(R.array.array_andaman_nicobar_districts, R.array.array_andaman_nicobar_cities)
        "Andhra Pradesh" -> Pair(R.array.array_andhra_pradesh_districts, R.array.array_andhra_pradesh_cities)
        "Arunachal Pradesh" -> Pair(R.array.array_arunachal_pradesh_districts, R.array.array_arunachal_pradesh_cities)
        "Assam" -> Pair(R.array.array_assam_districts, R.array.array_assam_cities)
        "Bihar" -> Pair(R.array.array_bihar_districts, R.array.array_bihar_cities)
        "Chandigarh" -> Pair(R.array.array_chandigarh_districts, R.array.array_chandigarh_cities)
        "Chhattisgarh" -> Pair(R.array.array_chhattisgarh_districts, R.array.array_chhattisgarh_cities)
        "Dadra and Nagar Haveli" -> Pair(R.array.array_dadra_nagar_haveli_districts, R.array.array_dadra_nagar_haveli_cities)
        "Daman and Diu" -> Pair(R.array.array_daman_diu_districts, R.array.array_daman_diu_cities)
        "Delhi" -> Pair(R.array.array_delhi_districts, R.array.array_delhi_cities)
        "Goa" -> Pair(R.array.array_goa_districts, R.array.array_goa_cities)
        "Gujarat" -> Pair(R.array.array_gujarat_districts, R.array.array_gujarat_cities)
        "Haryana" -> Pair(R.array.array_haryana_districts, R.array.array_haryana_cities)
        "Himachal Pradesh" -> Pair(R.array.array_himachal_pradesh_districts, R.array.array_himachal_pradesh_cities)
        "Jammu and Kashmir" -> Pair(R.array.array_jammu_kashmir_districts, R.array.array_jammu_kashmir_cities)
        "Jharkhand" -> Pair(R.array.array_jharkhand_districts, R.array.array_jharkhand_cities)
        "Karnataka" -> Pair(R.array.array_karnataka_districts, R.array.array_karnataka_cities)
        "Kerala" -> Pair(R.array.array_kerala_districts, R.array.array_kerala_cities)
        "Ladakh" -> Pair(R.array.array_ladakh_districts, R.array.array_ladakh_cities)
        "Lakshadweep" -> Pair(R.array.array_lakshadweep_districts, R.array.array_lakshadweep_cities)
        "Madhya Pradesh" -> Pair(R.array.array_madhya_pradesh_districts, R.array.array_madhya_pradesh_cities)
        "Maharashtra" -> Pair(R.array.array_maharashtra_districts, R.array.array_maharashtra_cities)
        "Manipur" -> Pair(R.array.array_manipur_districts, R.array.array_manipur_cities)
        "Meghalaya" -> Pair(R.array.array_meghalaya_districts, R.array.array_meghalaya_cities)
        "Mizoram" -> Pair(R.array.array_mizoram_districts, R.array.array_mizoram_cities)
        "Nagaland" -> Pair(R.array.array_nagaland_districts, R.array.array_nagaland_cities)
        "Odisha" -> Pair(R.array.array_odisha_districts, R.array.array_odisha_cities)
        "Puducherry" -> Pair(R.array.array_puducherry_districts, R.array.array_puducherry_cities)
        "Punjab" -> Pair(R.array.array_punjab_districts, R.array.array_punjab_cities)
        "Rajasthan" -> Pair(R.array.array_rajasthan_districts, R.array.array_rajasthan_cities)
        "Sikkim" -> Pair(R.array.array_sikkim_districts, R.array.array_sikkim_cities)
        "Tamil Nadu" -> Pair(R.array.array_tamil_nadu_districts, R.array.array_tamil_nadu_cities)
        "Telangana" -> Pair(R.array.array_telangana_districts, R.array.array_telangana_cities)
        "Tripura" -> Pair(R.array.array_tripura_districts, R.array.array_tripura_cities)
        "Uttar Pradesh" -> Pair(R.array.array_uttar_pradesh_districts, R.array.array_uttar_pradesh_cities)
        "Uttarakhand" -> Pair(R.array.array_uttarakhand_districts, R.array.array_uttarakhand_cities)
        "West Bengal" -> Pair(R.array.array_west_bengal_districts, R.array.array_west_bengal_cities)
        else -> Pair(R.array.array_default_districts, R.array.array_default_cities)
    }
}
