package com.a1s.naviguide.data.internal

import com.a1s.naviguide.entity.misc.AdditionalInfo
import com.a1s.naviguide.entity.misc.ContactInfo
import com.a1s.naviguide.entity.misc.Floor
import com.a1s.naviguide.entity.misc.Schedule
import com.a1s.naviguide.entity.plan.FeatureCollection
import com.a1s.naviguide.entity.plan.NavGraph
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson converters between stored JSON text and entity types. A null value serializes to the text
 * "null".
 */
class JsonConverters {
    private val gson = Gson()

    /**
     * A null or empty input string parses to null rather than an empty list.
     */
    fun parseCategories(value: String?): List<Floor>? = gson.fromJson(value, CategoryListParseToken().type)

    /**
     * The anonymous subclass keeps the generic argument List<Floor>, which erasure would otherwise
     * drop.
     */
    private class CategoryListParseToken : TypeToken<List<Floor>>()

    fun toJsonCategories(value: List<Floor>?): String = gson.toJson(value, CategoryListToken().type)

    private class CategoryListToken : TypeToken<List<Floor>>()

    fun parseLocation(value: String?): FeatureCollection? = gson.fromJson(value, FeatureCollection::class.java)

    fun toJsonLocation(value: FeatureCollection?): String = gson.toJson(value, FeatureCollection::class.java)

    fun parseRoute(value: String?): NavGraph? = gson.fromJson(value, NavGraph::class.java)

    fun toJsonRoute(value: NavGraph?): String = gson.toJson(value, NavGraph::class.java)

    fun toJsonActions(value: ArrayList<ContactInfo>?): String = gson.toJson(value, ActionListToken().type)

    private class ActionListToken : TypeToken<List<ContactInfo>>()

    /**
     * Gson builds an ArrayList for a List type by default, so the declared ArrayList return type
     * holds.
     */
    fun parseActions(value: String?): ArrayList<ContactInfo>? = gson.fromJson(value, ActionArrayListToken().type)

    private class ActionArrayListToken : TypeToken<List<ContactInfo>>()

    fun toJsonEvents(value: ArrayList<AdditionalInfo>?): String = gson.toJson(value, EventListToken().type)

    private class EventListToken : TypeToken<List<AdditionalInfo>>()

    fun parseEvents(value: String?): ArrayList<AdditionalInfo>? = gson.fromJson(value, EventListParseToken().type)

    private class EventListParseToken : TypeToken<List<AdditionalInfo>>()

    fun toJsonSettings(value: Schedule?): String = gson.toJson(value)

    /**
     * Serialized with the runtime class because no explicit type is passed to toJson.
     */
    fun parseSettings(value: String?): Schedule? = gson.fromJson(value, Schedule::class.java)
}
