/*
 * Holds the list under the malls key, or an empty list when that key is missing.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Mall

class MallList : ListMap<Mall>("malls")
