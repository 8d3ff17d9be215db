/*
 * A shortcut with an optional label and an optional target string.
 */
package com.a1s.naviguide.plan.model

class ShortcutLink(val label: String?, val target: String?)
