/*
 * Generic envelope; the payload sits under response_data and is null when absent.
 */
package com.a1s.naviguide.data

import com.google.gson.annotations.SerializedName

class Response<ResponseType> {

    @SerializedName("response_data")
    val responseData: ResponseType? = null
}
