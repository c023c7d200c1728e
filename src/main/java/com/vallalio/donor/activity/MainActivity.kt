package com.vallalio.donor.activity

const val TOPIC = "/topics/main"
const val TOPICAdmin = "/topics/admin"
