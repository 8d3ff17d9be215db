/*
 * Holds one offer as read from JSON by Gson, owned either by a store network or by a mall.
 * getName, getLogo and getOwner all check network first and fall back to the mall, so the three
 * always agree on which owner they describe. equals and hashCode cover the same nine fields, and
 * the mall and network comparisons go through those classes' own equals.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.misc.ObjectId
import com.a1s.naviguide.entity.misc.OfferType
import com.google.gson.annotations.SerializedName

class SpecialOffer {
	
	@SerializedName("id")
	var id: Long = 0
	@SerializedName("info")
	var info: String? = null
	@SerializedName("description")
	var description: String? = null
	@SerializedName("image_short")
	var imageShort: String? = null
	@SerializedName("type")
	var type: OfferType? = null
	/**
	 * Kept as a raw number; no unit or conversion is applied here.
	 */
	@SerializedName("date_start")
	var dateStart: Long? = null
	@SerializedName("date_over")
	var dateOver: Long? = null
	@SerializedName("mall")
	var mall: Mall? = null
	@SerializedName("network")
	var network: StoreNetwork? = null
	@SerializedName("store")
	val stores: List<Store>? = null
	@SerializedName("coupons")
	val coupons: List<ObjectId>? = null
	
	/**
	 * The network wins whenever it is present, even if its name is null; the mall is only a
	 * fallback.
	 */
	fun getName(): String? {
		return if (network != null) network?.name
		else mall?.name
	}
	
	/**
	 * Same precedence as getName: the network's logo first, then the mall's logoUrl.
	 */
	fun getLogo(): String? {
		return if (network != null) network?.logo
		else mall?.logoUrl
	}
	
	/**
	 * Null when the offer has neither a network nor a mall.
	 */
	fun getOwner(): OfferOwner? {
		// Example: network and mall both set gives NETWORK; network null with mall set gives MALL;
		// both null gives null.
		return if (network != null) OfferOwner.NETWORK
		else if (mall != null) OfferOwner.MALL
		else null
	}
	
	/**
	 * stores and coupons are left out here and in hashCode, so offers differing only in those
	 * compare equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		
		other as SpecialOffer
		
		if (id != other.id) return false
		if (info != other.info) return false
		if (imageShort != other.imageShort) return false
		if (type != other.type) return false
		if (description != other.description) return false
		if (dateStart != other.dateStart) return false
		if (dateOver != other.dateOver) return false
		if (mall != other.mall) return false
		if (network != other.network) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (info?.hashCode() ?: 0)
		result = 31 * result + (imageShort?.hashCode() ?: 0)
		result = 31 * result + (type?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (dateStart?.hashCode() ?: 0)
		result = 31 * result + (dateOver?.hashCode() ?: 0)
		result = 31 * result + (mall?.hashCode() ?: 0)
		// Each nullable field adds 0 when null, matching equals, where two nulls count as equal.
		result = 31 * result + (network?.hashCode() ?: 0)
		return result
	}
	
	/**
	 * The values getOwner returns; it returns null instead when neither owner is set.
	 */
	enum class OfferOwner {
		MALL, NETWORK
	}
}
