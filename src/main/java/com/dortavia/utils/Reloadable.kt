/*
 * Lets callers ask an implementer to reload without knowing its concrete type.
 */
package com.dortavia.utils

interface Reloadable {
    fun reload()
}
