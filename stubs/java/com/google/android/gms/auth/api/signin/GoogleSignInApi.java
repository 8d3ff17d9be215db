// Stand-in for Google Sign-In (play-services-auth): starts the stand-in sign-in screen
// (com.belridex.stubs.SignInStandIn) and reads the account from its result intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

import com.belridex.stubs.SignInStandIn;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return SignInStandIn.request(client.getContext(), "google");
    }

    /** Null when there is no result intent; unsuccessful when it holds no account. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) return null;
        SignInStandIn.Account a = SignInStandIn.accountIn(data);
        return new GoogleSignInResult(a == null ? null : new GoogleSignInAccount(
                a.id, a.name, a.email, a.avatarUrl == null ? null : Uri.parse(a.avatarUrl)));
    }

    /** Nothing is kept between sign-ins by the stand-in, so there is no grant to drop. */
    public void revokeAccess(GoogleApiClient client) {
    }
}
