/*
 * Holds one volunteer's username, timestamp and status as nullable strings that default to null.
 */
package com.vallalio.donor.data_classes

data class Volunteer(
    var username: String? = null,
    var timeStamp: String? = null,
    var status: String? = null
)
