package com.a1s.naviguide.feature

import com.a1s.naviguide.feature.auth.AuthFlow

/**
 * Lets every feature interface here receive a Context through attachContext.
 */
interface AuthFeatureProvider : ContextAware {

    /**
     * Returns an AuthFlow built for the given providerName.
     */
    fun createAuthFlow(providerName: String): AuthFlow

    companion object

}
