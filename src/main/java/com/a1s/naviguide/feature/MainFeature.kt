package com.a1s.naviguide.feature

import com.a1s.naviguide.feature.beacon.BeaconScanner

interface MainFeature : ContextAware {

    /**
     * The feature's beacon scanner.
     */
    val scanner: BeaconScanner

}
