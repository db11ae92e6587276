/*
 * Holds pythiaEnableList, a list of integers that defaults to null.
 */
package com.torlanix.data.model.pythia

data class PythiaConfig(
    val pythiaEnableList: List<Int>? = null
)
