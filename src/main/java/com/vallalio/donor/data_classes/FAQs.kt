/*
 * Holds one question and its answer, both nullable with null defaults.
 */
package com.vallalio.donor.data_classes

data class FAQs(
    val question: String? = null,
    val answer: String? = null
)
