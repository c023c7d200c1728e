package com.vallalio.donor.fragment

import com.vallalio.donor.data_classes.Requirement

// Orders requirements newest first by their numeric time stamp.
internal class RequirementTimeStampComparator : Comparator<Requirement> {
    override fun compare(o1: Requirement, o2: Requirement): Int
    {
        // Time stamps are compared through their string form, so each must parse as a Long; o2
        // comes first to put larger values at the front.
        return compareValues(o2.timeStamp.toString().toLong(), o1.timeStamp.toString().toLong())
    }
}
