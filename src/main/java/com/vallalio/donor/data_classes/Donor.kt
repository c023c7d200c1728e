/*
 * Holds one donor's listing; mobileNo is typed Any? so a number or text both fit, and every field
 * defaults to null.
 */
package com.vallalio.donor.data_classes

data class Donor(
    val donorName: String? = null,
    val mobileNo: Any? = null,
    val bGrp: String? = null,
    val state: String? = null,
    val city: String? = null,
    val lastDonation: String? = null
)
