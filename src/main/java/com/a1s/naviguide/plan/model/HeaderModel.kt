package com.a1s.naviguide.plan.model

/**
 * Both are optional; HeaderModel() holds neither an image URL nor a title.
 */
class HeaderModel(val imageUrl: String? = null, val title: String? = null)
