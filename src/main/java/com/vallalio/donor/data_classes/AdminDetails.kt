/*
 * Holds an admin's profile and push token; every field defaults to null, which gives a no-argument
 * constructor.
 */
package com.vallalio.donor.data_classes

data class AdminDetails(
    val name: String? = null,
    val state: String? = null,
    val city: String? = null,
    val mobileNo: String? = null,
    val token: String? = null,
    val photoUrl: String? = null,
    val visible: String? = null // Can only hold String
)
