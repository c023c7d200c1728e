/*
 * Collects a new donor's profile on a registration screen, checks it, and stores it locally before
 * moving on to mobile verification. onCreate binds the views and fills the gender, blood group and
 * state spinners from array resources. Each spinner's selection listener copies the chosen text
 * into a selected* field, and choosing a state rebuilds the city spinner through city(). The
 * register button checks the fields in a fixed order, then queries the Firestore "users"
 * collection first by a document id built from the mobile number and then by email. Only when both
 * lookups come back empty does it call saveData and open MobileVerificationActivity, while the
 * sign-in and back paths clear "currentUserDetails" and sign out through isLoggedOut.
 */
package com.vallalio.donor.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.vallalio.donor.R

class RegisterActivity : AppCompatActivity() {
    /**
     * The four selected* fields hold the display text of the current spinner choices. They are
     * assigned only inside the item-selected listeners and read by the register button and
     * saveData, so each must have been set by its listener before the register button reads it.
     */
    lateinit var selectedGender: String
    lateinit var selectedBGrp: String
    lateinit var selectedState: String
    lateinit var selectedCity: String
    /**
     * Firestore handle, used here only to obtain the "users" collection reference.
     */
    val db = Firebase.firestore
    private lateinit var genderAdapter:ArrayAdapter<CharSequence>
    private lateinit var bGrpAdapter:ArrayAdapter<CharSequence>
    private lateinit var stateAdapter:ArrayAdapter<CharSequence>
    /**
     * Replaced by city() on each state selection. If the state text matches no branch there, the
     * adapter built for an earlier state stays assigned.
     */
    lateinit var cityAdapter:ArrayAdapter<CharSequence>
    /**
     * The "users" collection. Existing users are looked up in it by document id "user_<mobile>"
     * and by the "email" field.
     */
    lateinit var mUserReference: CollectionReference
    private lateinit var etName:EditText
    private lateinit var etUserAge:EditText
    lateinit var spinGender:AppCompatSpinner
    lateinit var spinBGrp:AppCompatSpinner
    lateinit var spinState:AppCompatSpinner
    lateinit var spinCity:AppCompatSpinner
    private lateinit var etUserMobile:EditText
    private lateinit var etUserEmail:EditText
    /**
     * Containers whose clicks do nothing but dismiss the soft keyboard.
     */
    lateinit var llState:LinearLayout
    lateinit var llBGrp:LinearLayout
    private lateinit var mAuth:FirebaseAuth
    /**
     * Built so that isLoggedOut can sign out of the Google account as well as Firebase.
     */
    private lateinit var googleSignInClient:GoogleSignInClient
    private lateinit var btnRegister:AppCompatButton
    private lateinit var txtSignIn:TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, because they search this
        // content view.
        setContentView(R.layout.activity_register)

        etName = findViewById(R.id.etName)
        etUserAge = findViewById(R.id.etUserAge)
        spinGender = findViewById(R.id.spinGender)
        spinBGrp = findViewById(R.id.spinBGrp)
        etUserMobile = findViewById(R.id.etUserMobile)
        spinState = findViewById(R.id.spinState)
        spinCity = findViewById(R.id.spinCity)
        etUserEmail = findViewById(R.id.etUserEmail)
        btnRegister = findViewById(R.id.btnRegister)
        txtSignIn = findViewById(R.id.txtSignIn)
        llBGrp = findViewById(R.id.llBGrp)
        llState = findViewById(R.id.llState)

        // The current Firebase user supplies the prefilled email, and the same instance is later
        // signed out by isLoggedOut.
        mAuth = FirebaseAuth.getInstance()

        // Requests an ID token for the web client id plus the email. In this screen the client
        // built from these options is used only for signing out.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions)


        mUserReference = db.collection("users")

        // Prefills the email from the signed-in Firebase account. The !! makes a signed-in user a
        // precondition for opening this screen.
        etUserEmail.setText("${mAuth.currentUser!!.email}")

        // Each adapter reads its entries from a string-array resource and draws the closed spinner
        // with spinner_layout. The dropdown rows get the platform layout set below.
        genderAdapter = ArrayAdapter.createFromResource( this,R.array.array_genders, R.layout.spinner_layout )
        bGrpAdapter = ArrayAdapter.createFromResource( this,R.array.array_blood_groups_new, R.layout.spinner_layout)
        stateAdapter = ArrayAdapter.createFromResource( this,R.array.array_indian_states, R.layout.spinner_layout)

        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        bGrpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Assigning an adapter selects position 0, and the spinner reports that selection to its
        // listener after layout. So each selected* field starts as the first array entry without
        // any user action.
        spinGender.adapter = genderAdapter
        spinBGrp.adapter = bGrpAdapter
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinState.adapter = stateAdapter

        // The register checks compare selectedGender against the literal "Select Your Gender", so
        // the array entry used as the prompt must match that text exactly.
        spinGender.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reads the text through selectedItem rather than keeping the position, so later
                // checks and saved values are display strings.
                selectedGender = spinGender.selectedItem.toString()
                hideKeyboard(spinGender)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }

        // Same pattern as gender. The register check compares selectedBGrp with "Select Your Blood
        // Group".
        spinBGrp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedBGrp = spinBGrp.selectedItem.toString()
                hideKeyboard(spinBGrp)
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }

        spinState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Stored before city() runs, because city() builds the list for the state text
                // passed to it.
                selectedState = spinState.selectedItem.toString()
                hideKeyboard(spinState)
                // The only branch is spinState, which is the spinner this listener is attached to,
                // so the city rebuild runs on every state selection.
                when(parent!!.id){
                    R.id.spinState ->{
                        // Reload the city list for the newly selected state
                        city(selectedState, parent)
                        // Must follow city() so the dropdown layout is set on the adapter just
                        // built. Assigning it resets the city spinner to position 0, which fires
                        // the city listener again.
                        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinCity.adapter = cityAdapter
                        // A new city listener is created on every state change and replaces the
                        // previous one. Until the first state event arrives, the city spinner has
                        // no listener.
                        spinCity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // selectedItem is null when the city list is empty. In that case
                                // selectedCity keeps its earlier value.
                                if(spinCity.selectedItem!=null)
                                    selectedCity = spinCity.selectedItem.toString()
                                // Runs whether or not a city was read, so the keyboard closes on
                                // any city event.
                                hideKeyboard(spinCity)
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                                TODO("Not yet implemented")
                            }

                        }
                    }
                }


            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

        }


        btnRegister.setOnClickListener {
            // Closes the keyboard first so the error icons, toasts and snackbar are not hidden
            // behind it.
            hideKeyboard(it)
            // Removes spaces and writes the result back, so the saved number matches what is
            // checked. For example, "98765 43210" becomes "9876543210". The ignoreCase flag has no
            // effect on a space.
            etUserMobile.setText(etUserMobile.text.toString().replace(" ","",true))
            // Keep only the last 10 characters of the number
            if(etUserMobile.text.length>10)
                   // Example: "+919876543210" is 13 characters, so the substring starts at index 3
                   // and yields "9876543210", dropping the prefix.
                   etUserMobile.setText(etUserMobile.text.toString().substring(etUserMobile.text.length-10))

            // The checks run one at a time, and each failure marks one field and stops, so only
            // the first problem is shown. isDigitsOnly rejects anything left over that is not a
            // digit, such as '-' or '+'.
            if ( etUserMobile.text.length != 10 || !TextUtils.isDigitsOnly(etUserMobile.text)) {
                etUserMobile.error = "Mobile Number should have 10 digits"
                etUserMobile.requestFocus()
            } else {
                etUserMobile.error = null
                // isNullOrBlank also treats input made only of spaces as empty.
                if (etName.text.isNullOrBlank()) {
                    etName.error = "This field can't be empty"
                    etName.requestFocus()
                } else {
                    etName.error = null
                    // TextUtils.isDigitsOnly returns true for empty text, so a blank age passes
                    // this check.
                    if (!TextUtils.isDigitsOnly(etUserAge.text)) {
                        etUserAge.error = "This field can only contain digits"
                        etUserAge.requestFocus()
                    } else {
                        etUserAge.error = null
                        // These literal comparisons have to match the prompt entries in the array
                        // resources character for character. If a prompt's text differs, that
                        // prompt is accepted as a real choice.
                        if (selectedGender == "Select Your Gender"){
                            Toast.makeText(this@RegisterActivity,"Please select your Gender",Toast.LENGTH_SHORT).show()
                        }
                        else {
                            if (selectedBGrp == "Select Your Blood Group") {
                                Toast.makeText(this@RegisterActivity,"Please select your Blood Group",Toast.LENGTH_SHORT).show()
                            }
                            else {
                                if (selectedState == "Select Your State") {
                                    Toast.makeText(this@RegisterActivity,"Please select a State",Toast.LENGTH_SHORT).show()
                                }
                                else {
                                    // The city prompt is expected to come from
                                    // array_default_cities or from the first entry of a state's
                                    // city array.
                                    if (selectedCity == "Select Your City")
                                        Toast.makeText(this@RegisterActivity, "Please select a City", Toast.LENGTH_SHORT).show()
                                    else {
                                        // The first Firestore read targets the document "user_"
                                        // plus the ten digits, for example "user_9876543210". If
                                        // that document exists, the number is already registered.
                                        // Only a success listener is attached, so a failed read
                                        // produces no message on screen.
                                        mUserReference.document("user_${etUserMobile.text}").get()
                                            .addOnSuccessListener { document ->

                                                if (document.exists()) {
                                                    etUserMobile.error = "Existing User"
                                                    etUserMobile.requestFocus()
                                                    // The clicked button is the snackbar's anchor view.
                                                    // The error placed on txtSignIn then points the user
                                                    // toward signing in instead.
                                                    Snackbar.make(
                                                        it,
                                                        "User with same mobile number already exists\n" +
                                                                "Please enter a different mobile number or sign In using Phone number",
                                                        Snackbar.LENGTH_SHORT
                                                    ).show()
                                                    txtSignIn.error = "Click here"
                                                } else {
                                                    etUserMobile.error = null
                                                    txtSignIn.error = null
                                                    // The email query runs only for a non-blank email.
                                                    // With a blank email, nothing further happens after
                                                    // the mobile check passes.
                                                    if (!etUserEmail.text.isBlank()) {
                                                        // The second read is a query for any user document
                                                        // whose "email" field equals the field text. It is
                                                        // nested inside the first read's success listener,
                                                        // so it starts only after the mobile number is known
                                                        // to be free.
                                                        mUserReference
                                                            .whereEqualTo("email", etUserEmail.text.toString()).get()
                                                            .addOnSuccessListener {
                                                                // Inside this listener, "it" is the query snapshot,
                                                                // not the button. Any matching document, even just
                                                                // one, means the email is taken.
                                                                if (!it.isEmpty) {
                                                                    etUserEmail.error = "Existing User"
                                                                    etUserEmail.requestFocus()
                                                                    Toast.makeText(
                                                                        this@RegisterActivity,
                                                                        "User with same email already exists\n" +
                                                                                "Please enter a different email or sign In using Google",
                                                                        Toast.LENGTH_LONG
                                                                    ).show()
                                                                    txtSignIn.error = "Click here"
                                                                } else {
                                                                    etUserEmail.error = null
                                                                    txtSignIn.error = null
                                                                    // saveData writes only to local shared preferences;
                                                                    // this screen writes nothing to Firestore.
                                                                    saveData()

                                                                    // Only reached when both lookups found no match.
                                                                    // finish() then removes this screen from the back
                                                                    // stack.
                                                                    val intent =
                                                                        Intent(this@RegisterActivity, MobileVerificationActivity::class.java)
                                                                    startActivity(intent)
                                                                    finish()
                                                                }

                                                            }
                                                    }
                                                }
                                            }

                                    }
                                }
                            }
                        }
                    }


                }

            }
        }

        // The containers close the keyboard when tapped, because tapping them does not focus
        // another EditText.
        llBGrp.setOnClickListener {
            hideKeyboard(it)
        }
        llState.setOnClickListener {
            hideKeyboard(it)
        }

        // Clears the stored details and both sign-ins before opening LoginActivity. The finish()
        // that follows stops back navigation from returning to this form.
        txtSignIn.setOnClickListener {
            isLoggedOut()
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

    }

    /**
     * Erases every key in "currentUserDetails", including anything saveData stored, then signs out
     * of Firebase and of the Google client. apply() writes to disk in the background, but later
     * reads in the same process already see the cleared values.
     */
    private fun isLoggedOut() {
        val sharedPreferences = getSharedPreferences("currentUserDetails", MODE_PRIVATE)
        sharedPreferences.edit().clear().apply()
        mAuth.signOut()
        googleSignInClient.signOut()
    }


    /**
     * Copies the field texts and spinner selections into "currentUserDetails" under fixed keys.
     * Any screen that reads these keys must use the same names, for example "bGrp" for the blood
     * group.
     */
    private fun saveData() {

        val donorName = etName.text.toString()
        val mobileNo = etUserMobile.text.toString()
        // Age is stored as text and was only checked for digits, so it may be an empty string.
        val age = etUserAge.text.toString()
        val gender = selectedGender
        val email = etUserEmail.text.toString()
        val bloodGroup = selectedBGrp
        val state = selectedState
        val city = selectedCity

        val sharedPreferences = this.getSharedPreferences("currentUserDetails", MODE_PRIVATE)

        val editor = sharedPreferences.edit()

        editor.putString("donorName",donorName)
        editor.putString("mobileNo",mobileNo)
        editor.putString("age",age)
        editor.putString("gender",gender)
        editor.putString("email",email)
        editor.putString("bGrp",bloodGroup)
        editor.putString("state",state)
        editor.putString("city",city)
        // Stores "registration" as true and "isLoggedIn" as false alongside the profile values.
        editor.putBoolean("registration", true)
        editor.putBoolean("isLoggedIn",false)
        // apply() updates the in-memory preferences at once and persists them asynchronously. This
        // lets MobileVerificationActivity, which starts right after, read the new values.
        editor.apply()

    }

    /**
     * Replaces the default back action with a three-choice dialog. "Sign In instead" and "Yes"
     * both call isLoggedOut first, while "No" only closes the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle("Log Out")
            .setMessage("Are you sure you want to Exit")
            .setNeutralButton(Html.fromHtml("<font color='#000000'>Sign In instead</font>")){_,_ ->
                isLoggedOut()
                // Same path as tapping txtSignIn: after logging out, open LoginActivity and finish
                // this screen.
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setPositiveButton(Html.fromHtml("<font color='#000000'>Yes</font>")){_,_->
                isLoggedOut()
                // Falls back to the default back handling once the session and stored details are
                // cleared.
                super.onBackPressed()
            }
            .setNegativeButton(Html.fromHtml("<font color='#000000'>No</font>")){_,_->

            }
            .show()
    }

    // Picks the city list resource matching the selected state
    private fun city(selectedState: String, parent: AdapterView<*>) {
        // Matches the exact state text and builds cityAdapter from that state's array using the
        // spinner's context. "Select Your State" maps to array_default_cities, so the prompt state
        // still gets a city list. Any state text without a branch here leaves cityAdapter
        // unchanged.
        when(selectedState){

            "Kerala" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_kerala_cities, R.layout.spinner_layout )
            }
            "Ladakh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_ladakh_cities, R.layout.spinner_layout )
            }
            "Andaman and Nicobar Islands" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_andaman_nicobar_cities, R.layout.spinner_layout )
            }
            "Puducherry" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_puducherry_cities, R.layout.spinner_layout )
            }
            "Odisha" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_odisha_cities, R.layout.spinner_layout )
            }
            "Haryana" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_haryana_cities, R.layout.spinner_layout )
            }
            "Punjab" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_punjab_cities, R.layout.spinner_layout )
            }
            "Lakshadweep" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_lakshadweep_cities, R.layout.spinner_layout )
            }
            "Sikkim" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_sikkim_cities, R.layout.spinner_layout )
            }
            "Meghalaya" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_meghalaya_cities, R.layout.spinner_layout )
            }
            "Manipur" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_manipur_cities, R.layout.spinner_layout )
            }
            "Andhra Pradesh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_andhra_pradesh_cities, R.layout.spinner_layout )
            }
            "Telangana" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_telangana_cities, R.layout.spinner_layout )
            }
            "Mizoram" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_mizoram_cities, R.layout.spinner_layout )
            }
            "Jammu and Kashmir" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_jammu_kashmir_cities, R.layout.spinner_layout )
            }
            "Chhattisgarh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_chhattisgarh_cities, R.layout.spinner_layout )
            }
            "Himachal Pradesh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_himachal_pradesh_cities, R.layout.spinner_layout )
            }
            "Daman and Diu" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_daman_diu_cities, R.layout.spinner_layout )
            }
            "West Bengal" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_west_bengal_cities, R.layout.spinner_layout )
            }
            "Madhya Pradesh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_madhya_pradesh_cities, R.layout.spinner_layout )
            }
            "Dadra and Nagar Haveli" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_dadra_nagar_haveli_cities, R.layout.spinner_layout )
            }
            "Jharkhand" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_jharkhand_cities, R.layout.spinner_layout )
            }
            "Uttarakhand" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_uttarakhand_cities, R.layout.spinner_layout )
            }
            "Chandigarh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_chandigarh_cities, R.layout.spinner_layout )
            }
            "Select Your State" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_default_cities, R.layout.spinner_layout )
            }
            "Tamil Nadu" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_tamil_nadu_cities, R.layout.spinner_layout )
            }
            "Goa" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_goa_cities, R.layout.spinner_layout )
            }
            "Assam" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_assam_cities, R.layout.spinner_layout )
            }
            "Bihar" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_bihar_cities, R.layout.spinner_layout )
            }
            "Delhi" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_delhi_cities, R.layout.spinner_layout )
            }
            "Uttar Pradesh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_uttar_pradesh_cities, R.layout.spinner_layout )
            }
            "Karnataka" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_karnataka_cities, R.layout.spinner_layout )
            }
            "Tripura" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_tripura_cities, R.layout.spinner_layout )
            }
            "Maharashtra" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_maharashtra_cities, R.layout.spinner_layout )
            }
            "Arunachal Pradesh" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_arunachal_pradesh_cities, R.layout.spinner_layout )
            }
            "Nagaland" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_nagaland_cities, R.layout.spinner_layout )
            }
            "Rajasthan" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_rajasthan_cities, R.layout.spinner_layout )
            }
            "Gujarat" ->{ cityAdapter = ArrayAdapter.createFromResource( parent.context,
                R.array.array_gujarat_cities, R.layout.spinner_layout )
            }
        }
    }


    /**
     * Asks the input method service to hide the soft keyboard for the window of the given view,
     * with flag 0 meaning no extra conditions. Any attached view works, because only its window
     * token is used.
     */
    fun hideKeyboard(view: View){
        (view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken,0)
    }

}
