/*
 * Groups a header and content for a section, collapsed by default.
 */
package com.a1s.naviguide.plan.model

class SectionModel(
    val expanded: Boolean = false,
    val headerModel: HeaderModel = HeaderModel(),
    val contentModel: ContentModel = ContentModel()
)
