package com.vallalio.donor.fragment

/**
 * FCM topic path for editor notifications; messages sent to "/topics/editor" reach subscribed
 * devices.
 */
const val TOPICEditor = "/topics/editor"
