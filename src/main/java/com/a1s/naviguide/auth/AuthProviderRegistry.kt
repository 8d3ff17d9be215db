/*
 * Maps each provider key to one AuthFlow instance created with the registry, passes the
 * application context to every instance, and hands out a flow by its key.
 */
package com.a1s.naviguide.auth

import android.content.Context
import com.a1s.naviguide.feature.AuthFeatureProvider
import com.a1s.naviguide.feature.auth.AuthFlow

class AuthProviderRegistry : AuthFeatureProvider {

    private val providers = mapOf(
        "facebook" to FacebookAuthProvider(),
        "vk" to VkAuthenticator(),
        "twitter" to TwitterAuthProvider(),
        "google" to GoogleAuthProvider()
    )

    override fun attachContext(appContext: Context) {
        providers.forEach {
            it.value.initialize(appContext)
        }
    }

    /**
     * An unknown key throws instead of returning null. Keys match exactly, so a key in different
     * letter case is unknown.
     */
    override fun createAuthFlow(providerName: String): AuthFlow {
        return providers[providerName]
                ?: throw IllegalArgumentException("no auth provider for key $providerName")
    }
}
