/*
 * Id of the one channel FirebaseService creates and posts notifications to.
 */
package com.vallalio.donor.data_classes

const val CHANNEL_ID = "channel_donor"
