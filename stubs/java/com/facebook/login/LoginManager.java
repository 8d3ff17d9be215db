// Stand-in for the Facebook SDK (facebook-common): starts the stand-in login screen
// (com.belridex.stubs.SignInStandIn) and turns its result into a LoginResult for the registered
// callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belridex.stubs.SignInStandIn;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    /** The SDK's login request code (0xface). */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // The permissions are ignored here; the SDK asks the user to grant them.
        fragment.startActivityForResult(SignInStandIn.request(fragment.requireContext(), "facebook"), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            SignInStandIn.Account user = SignInStandIn.accountIn(data);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (user == null) {
                String error = SignInStandIn.errorIn(data);
                callback.onError(new FacebookException(error == null ? "Unexpected login result" : error));
            } else {
                callback.onSuccess(new LoginResult(new AccessToken(user.id)));
            }
            return true;
        });
    }

    /** The stand-in keeps no current token, so there is nothing to clear. */
    public void logOut() {
    }
}
