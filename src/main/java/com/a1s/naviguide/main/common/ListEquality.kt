package com.a1s.naviguide.main.common

/**
 * Checks sizes first because zip stops at the shorter list; two empty lists count as equal.
 */
fun <T> allEqualBy(list1: List<T>, list2: List<T>, equals: (T, T) -> Boolean): Boolean {
    if (list1.size != list2.size) {
        return false
    }
    return list1.asSequence()
        .zip(list2.asSequence())
        .all { (item1, item2) -> equals(item1, item2) }
}
