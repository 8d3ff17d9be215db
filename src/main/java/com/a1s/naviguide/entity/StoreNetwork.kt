/*
 * Holds a store network as read from JSON by Gson; only id is taken through the constructor, and
 * everything else is filled as properties. equals compares every field but offers, with
 * categoryTypes sorted by id and contactInfo sorted by type and value before comparing, so the
 * same entries in another order still match. sortedBy is stable, so category types sharing an id
 * keep their relative order and must then match pairwise.
 */
package com.a1s.naviguide.entity

import com.a1s.naviguide.entity.misc.ContactInfo
import com.google.gson.annotations.SerializedName

/**
 * id is the only constructor argument; every other field starts null.
 */
class StoreNetwork(
		@SerializedName("id")
		val id: Long
) {
	@SerializedName("name")
	var name: String? = null
	@SerializedName("description")
	var description: String? = null
	@SerializedName("logo")
	var logo: String? = null
	@SerializedName("image")
	var image: String? = null
	@SerializedName("map_icon")
	var mapIcon: String? = null
	@SerializedName("stores_count")
	var storesCount: Int? = null
	@SerializedName("contact_info")
	var contactInfo: ArrayList<ContactInfo>? = null
	@SerializedName("offer_count")
	var offerCount: Int? = null
	@SerializedName("store")
	val store: ArrayList<Store>? = null
	@SerializedName("category_types")
	val categoryTypes: ArrayList<CategoryType>? = null
	@SerializedName("offers")
	val offers: List<SpecialOffer>? = null
	
	
	/**
	 * offers takes no part in equality or hashing, so networks differing only in offers compare
	 * equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		
		other as StoreNetwork
		
		if (id != other.id) return false
		if (name != other.name) return false
		if (description != other.description) return false
		if (logo != other.logo) return false
		if (image != other.image) return false
		if (mapIcon != other.mapIcon) return false
		if (storesCount != other.storesCount) return false
		// list order does not matter for equality
		if (categoryTypes?.sortedBy { it.id }
				!= other.categoryTypes?.sortedBy { it.id }) return false
		
		// Sorted by type, then value, so the same entries in another order still match; a null
		// list equals only another null list.
		if (contactInfo?.sortedWith(compareBy<ContactInfo>({ it.type }, { it.value }))
				!= other.contactInfo?.sortedWith(compareBy<ContactInfo>({ it.type }, { it.value })))
			// Example: [(PHONE, 1), (EMAIL, a)] and [(EMAIL, a), (PHONE, 1)] both sort to EMAIL
			// then PHONE, so this return is skipped.
			return false
		
		if (offerCount != other.offerCount) return false
		// store is compared in list order, unlike categoryTypes and contactInfo above.
		if (store != other.store) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + (description?.hashCode() ?: 0)
		result = 31 * result + (logo?.hashCode() ?: 0)
		result = 31 * result + (image?.hashCode() ?: 0)
		result = 31 * result + (mapIcon?.hashCode() ?: 0)
		// Nullable counts add their own value, or 0 when null, with no further hashing.
		result = 31 * result + (storesCount ?: 0)
		result = 31 * result + (categoryTypes?.hashCode() ?: 0)
		result = 31 * result + (contactInfo?.hashCode() ?: 0)
		result = 31 * result + (offerCount ?: 0)
		// store is hashed in list order, in line with its ordered comparison in equals.
		result = 31 * result + (store?.hashCode() ?: 0)
		return result
	}
}
