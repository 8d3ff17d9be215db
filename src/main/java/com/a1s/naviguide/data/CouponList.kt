/*
 * Coupon response map whose cards are read from the coupons key.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Card

class CouponList : ListMap<Card>("coupons") {
    fun toCards(): List<Card> = getItems()
}
