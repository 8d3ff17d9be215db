package com.a1s.naviguide.data

import com.a1s.naviguide.entity.Network2

/**
 * Store network lists arrive under the "network" key.
 */
class NetworkList : ListMap<Network2>("network")
