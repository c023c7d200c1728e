/*
 * Mutable record of one complaint against a donor. It pairs the reported donor's profile fields
 * with the reporter's name, mobile number, reason and report time.
 */
package com.vallalio.donor.data_classes

/**
 * Every property defaults to null, so a no-argument constructor exists and partly filled records
 * can be built. Verification and availability flags are stored as strings.
 */
data class ReportedUsers(

    var complaintID: String? = null,
    var donorName: String? = null,
    var mobileNo: String? = null,
    var reason: String? = null,
    var reporterName: String? = null,
    var reporterMobileNo: String? = null,
    var age: String? = null,
    var bGrp: String? = null,
    var city: String? = null,
    var state: String? = null,
    var district: String? = null,
    var lastDonation: String? = null,
    var email: String? = null,
    var emailVerified: String? = null,
    var mobileVerified: String? = null,
    var gender: String? = null,
    var isAvailable: String? = null,
    var username: String? = null,
    var reportTime: String? = null,
    var token: String? = null

)
