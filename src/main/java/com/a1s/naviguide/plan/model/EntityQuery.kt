/*
 * Pairs a query string, kept private, with its matching entity ids.
 */
package com.a1s.naviguide.plan.model

class EntityQuery(private val query: String, val entityIds: LongArray)
