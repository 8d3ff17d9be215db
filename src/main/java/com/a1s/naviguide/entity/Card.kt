/*
 * Holds card data mapped from JSON, with each key named by SerializedName. The nested Network
 * holds the issuing network's details.
 */
package com.a1s.naviguide.entity

import com.google.gson.annotations.SerializedName

class Card {
    @SerializedName("id") var id: Long = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("personal_code") var personalCode: String? = null
    @SerializedName("qr_code") var qrCode: String? = null
    @SerializedName("icon") var icon: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("date_start") var dateStart: Long? = null
    @SerializedName("date_over") var dateOver: Long? = null
    @SerializedName("nominal_value") var nominalValue: Int = 0
    @SerializedName("nominal_type") var nominalType: String? = null
    @SerializedName("network") var network: Network? = null
    @SerializedName("pkpass") var pkpass: String? = null

    /**
     * This is separate from the top-level Network entity and maps only id, name and logo.
     */
    class Network {
        @SerializedName("id") var id: Long = 0
        @SerializedName("name") var name: String? = null
        @SerializedName("logo") var logo: String? = null
    }
}
