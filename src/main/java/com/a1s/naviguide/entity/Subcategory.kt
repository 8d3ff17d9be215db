/*
 * Gson-mapped subcategory record with the same shape as Category: its id and both icon strings are
 * exposed through Named, and name has its own getter and setter. Fields are mutable, and the
 * constructor defaults are 0 and null.
 */
package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

/**
 * The icon JSON keys are snake_case, while the properties are camelCase.
 */
class Subcategory(
		@SerializedName("id")
		private var id: Long = 0,
		@SerializedName("name")
		private var name: String? = null,
		@SerializedName("active_icon")
		private var activeIcon: String? = null,
		@SerializedName("unactive_icon")
		private var unactiveIcon: String? = null
) : Named {
	
	override fun getId(): Long {
		return id
	}
	
	fun setId(id: Long) {
		this.id = id
	}
	
	fun setName(name: String?) {
		this.name = name
	}
	
	/**
	 * The Named icons come from activeIcon and unactiveIcon; the name field
	 * itself is read through getName.
	 */
	override fun getActiveIcon(): String? {
		return activeIcon
	}

	fun getName(): String? {
		return name
	}

	fun setActiveIcon(activeIcon: String?) {
		this.activeIcon = activeIcon
	}
	
	override fun getUnactiveIcon(): String? {
		return unactiveIcon
	}
	
	fun setUnactiveIcon(unactiveIcon: String?) {
		this.unactiveIcon = unactiveIcon
	}
}
