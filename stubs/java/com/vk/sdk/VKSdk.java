// Stand-in for the VK SDK (com.vk:androidsdk): start-up, the authorization result and logout.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belridex.stubs.SignInStandIn;
import com.vk.sdk.api.VKError;

public class VKSdk {

    private VKSdk() {
    }

    /** The stand-in needs no VK app id, so there is nothing to read here. */
    public static VKSdk initialize(Context context) {
        return new VKSdk();
    }

    /** False: this SDK is only ever started through initialize(Context). */
    public static boolean isCustomInitialize() {
        return false;
    }

    /** Claims only the authorization request code; a result without an account is an error. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != VKServiceActivity.VKServiceType.Authorization.getOuterCode()) return false;
        SignInStandIn.Account user = resultCode == Activity.RESULT_OK ? SignInStandIn.accountIn(data) : null;
        if (user == null) {
            callback.onError(new VKError(SignInStandIn.errorIn(data) == null ? VKError.VK_CANCELED : VKError.VK_API_ERROR));
        } else {
            VKAccessToken.current = new VKAccessToken(user.id, user.email);
            callback.onResult(VKAccessToken.current);
        }
        return true;
    }

    public static void logout() {
        // This stub clears only the in-memory token; the VK SDK also removes the saved token and
        // its web cookies.
        VKAccessToken.current = null;
    }
}
