/*
 * Converts floors, feature collections, route graphs, contact and additional info lists, and
 * schedules to and from JSON strings with a single shared Gson instance, so they can be stored as
 * text columns. Each parse method mirrors a toJson method for the same type. A null string parses
 * to null, and a null value serializes to the text "null".
 */
package com.a1s.naviguide.data.internal

import com.a1s.naviguide.entity.misc.AdditionalInfo
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.entity.misc.Schedule
import com.a1s.naviguide.entity.plan.FeatureCollection
import com.a1s.naviguide.entity.plan.NavGraph
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class JsonConverters {
    private val gson = Gson()

    /**
     * List element types are erased at runtime, so the generic type comes from a TypeToken
     * subclass rather than from a Class.
     */
    fun parseFloors(value: String?): List<Floor>? = gson.fromJson(value, FloorListParseToken().type)

    /**
     * An anonymous-style subclass keeps List<Floor> in its superclass signature, and Gson reads
     * the element type from there.
     */
    private class FloorListParseToken : TypeToken<List<Floor>>()

    fun toJsonFloors(value: List<Floor>?): String = gson.toJson(value, FloorListToken().type)

    private class FloorListToken : TypeToken<List<Floor>>()

    fun parseFeatures(value: String?): FeatureCollection? = gson.fromJson(value, FeatureCollection::class.java)

    fun toJsonFeatures(value: FeatureCollection?): String = gson.toJson(value, FeatureCollection::class.java)

    fun parseRoute(value: String?): NavGraph? = gson.fromJson(value, NavGraph::class.java)

    fun toJsonRoute(value: NavGraph?): String = gson.toJson(value, NavGraph::class.java)

    fun toJsonContactInfo(value: ArrayList<ContactInfo>?): String = gson.toJson(value, ContactInfoListToken().type)

    private class ContactInfoListToken : TypeToken<List<ContactInfo>>()

    /**
     * The token asks for a List, and Gson builds an ArrayList for a List by default, so the result
     * can be returned as ArrayList.
     */
    fun parseContactInfo(value: String?): ArrayList<ContactInfo>? = gson.fromJson(value, ContactInfoListParseToken().type)

    private class ContactInfoListParseToken : TypeToken<List<ContactInfo>>()

    fun toJsonAdditionalInfo(value: ArrayList<AdditionalInfo>?): String = gson.toJson(value, AdditionalInfoListToken().type)

    private class AdditionalInfoListToken : TypeToken<List<AdditionalInfo>>()

    fun parseAdditionalInfo(value: String?): ArrayList<AdditionalInfo>? = gson.fromJson(value, AdditionalInfoListParseToken().type)

    private class AdditionalInfoListParseToken : TypeToken<List<AdditionalInfo>>()

    /**
     * Gson serializes from the runtime class of the value here, not from an explicit type.
     */
    fun toJsonSchedule(value: Schedule?): String = gson.toJson(value)

    fun parseSchedule(value: String?): Schedule? = gson.fromJson(value, Schedule::class.java)
}
