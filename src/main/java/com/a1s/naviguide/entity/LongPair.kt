/*
 * An immutable pair of longs that compares by identity.
 */
package com.a1s.naviguide.entity

class LongPair(val first: Long, val second: Long)
