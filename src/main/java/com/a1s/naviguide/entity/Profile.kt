/*
 * Holds a user profile read by Gson and flattened by toMap into nullable strings, where gender
 * becomes its one-letter code and birthDate its decimal text. Gender.parse accepts those codes
 * back.
 */
package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

class Profile(
		@SerializedName("socialId")
		var socialId: String? = null,
		@SerializedName("socialType")
		var socialType: String? = null,
		@SerializedName("name")
		var name: String? = null,
		@SerializedName("email")
		var email: String? = null,
		@SerializedName("gender")
		var gender: Gender? = null,
		@SerializedName("birthDate")
		var birthDate: Long? = null,
		@SerializedName("phone")
		var phone: String? = null,
		@SerializedName("avatar")
		var avatar: String? = null,
		@SerializedName("region")
		var region: String? = null
) {
	/**
	 * True for any non-null socialId, including an empty string.
	 */
	fun hasSocialId(): Boolean {
		return socialId != null
	}

	fun toMap(): Map<String, String?> {
		return mapOf(
				"socialId" to socialId,
				"socialType" to socialType,
				"name" to name,
				"email" to email,
				"gender" to gender?.toString(),
				"birthDate" to birthDate?.toString(),
				"phone" to phone,
				"avatar" to avatar,
				"region" to region
		)
	}
	
	override fun toString(): String {
		return "Profile(provider=$socialType, name=$name, email=$email, gender=$gender, birthDate=$birthDate, socialId=$socialId, phone=$phone, avatarUrl=$avatar, region=$region)"
	}

	enum class Gender {
		MALE, FEMALE;

		override fun toString(): String {
			// Yields "M" or "F", the first letter of the constant name, and toMap relies on it.
			return name.substring(0, 1)
		}

		companion object {
			fun parse(s: String?): Profile.Gender? {
				// Null or empty input gives null. Otherwise only the first letter counts,
				// case-insensitively: "female" gives FEMALE, and "x" throws.
				if (s == null || s.isEmpty()) return null

				return when (s.substring(0, 1).toUpperCase()) {
					"M" -> Profile.Gender.MALE
					"F" -> Profile.Gender.FEMALE
					else -> throw IllegalArgumentException("$s cannot be parsed as gender")
				}
			}
		}
	}
}
