package com.a1s.naviguide.plan.model

/**
 * Both texts are optional; HeaderModel() holds no text at all.
 */
class HeaderModel(val title: String? = null, val subtitle: String? = null)
