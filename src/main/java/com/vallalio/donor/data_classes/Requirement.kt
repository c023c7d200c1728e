/*
 * Holds one blood requirement record as a mutable data class whose fields are all nullable
 * strings, so ages, units, dates and phone numbers stay as text.
 */
package com.vallalio.donor.data_classes

/**
 * Every parameter has a default, so a no-argument constructor exists; donationDate is the only
 * field that starts non-null.
 */
data class Requirement(
    var requirementID : String? = null,
    var patientName : String? = null,
    var donorName : String? = null,
    var contactPersonName : String? = null,
    var patientAge : String? = null,
    var bGrp : String? = null,
    var bloodType : String? = null,
    var status : String? = null,
    var units : String? = null,
    var gender : String? = null,
    var state : String? = null,
    var district : String? = null,
    var city : String? = null,
    var patientMobileNo : String? = null,
    var donorMobileNo : String? = null,
    var contactPersonMobileNo : String? = null,
    var hospitalName : String? = null,
    var additionalDetails : String? = null,
    var userName : String? = null,
    var userMobileNo : String? = null,
    var timeStamp : String? = null,
    var completedTimeStamp : String? = null,
    var donationDate : String? = "1641048625049",
    var uploadStatus : String? = null,
    var uploadDate : String? = null,
    var token : String? = null
)
