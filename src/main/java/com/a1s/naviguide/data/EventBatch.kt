/*
 * Request body for register-event: the given events plus the supported language, which is read
 * once when the batch is built.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.event.Event
import com.dortavia.utils.LanguageUtils
import com.google.gson.annotations.SerializedName

class EventBatch(vararg events: Event) {
    @SerializedName("events")
    private var events: List<Any> = events.toList()

    @SerializedName("language")
    private val language: String = LanguageUtils.getSupportedLanguage()
}
