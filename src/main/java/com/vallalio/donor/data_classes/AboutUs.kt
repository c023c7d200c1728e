/*
 * Holds one about-us entry's title and text, both nullable with null defaults.
 */
package com.vallalio.donor.data_classes

data class AboutUs(
    val title: String? = null,
    val information: String? = null
)
