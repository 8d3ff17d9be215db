/*
 * Store networks parsed from the network key, or an empty list when that key is absent.
 */
package com.a1s.naviguide.data

import com.a1s.naviguide.entity.StoreNetwork

class NetworkList : ListMap<StoreNetwork>("network")
