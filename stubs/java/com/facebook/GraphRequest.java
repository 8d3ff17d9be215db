// Stand-in for the Facebook SDK (facebook-core): answers the Graph API paths "me", "{id}" and
// "{id}/picture" for the user the token was granted to, from that user's stand-in account
// (com.belridex.stubs.SignInStandIn.facebook). Anything else fails as the Graph API would.
package com.facebook;

import android.os.Bundle;

import com.belridex.stubs.SignInStandIn;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    /**
     * Answers locally with no network request, unlike the SDK, which sends it to the Graph API; a
     * token for another user, any method but GET, or an unknown path gives the response null JSON.
     */
    public final GraphResponse executeAndWait() {
        GraphResponse response = new GraphResponse(answer());
        if (callback != null) callback.onCompleted(response);
        return response;
    }

    private JSONObject answer() {
        SignInStandIn.Account user = SignInStandIn.facebook;
        if (accessToken == null || user.id == null || !user.id.equals(accessToken.userId) || httpMethod != HttpMethod.GET) {
            return null;
        }
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        if (path.equals("me") || path.startsWith("me/")) path = user.id + path.substring(2);
        try {
            if (path.equals(user.id)) {
                JSONObject json = new JSONObject();
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    switch (field.trim()) {
                        case "id": json.put("id", user.id); break;
                        case "name": json.put("name", user.name); break;
                        case "email": json.put("email", user.email); break;
                        case "gender": json.put("gender", user.gender); break;
                        case "birthday": json.put("birthday", SignInStandIn.birthday(user, "MM/dd/yyyy")); break;
                        default: // no data for this field
                    }
                }
                return json;
            }
            if (path.equals(user.id + "/picture") && user.avatarUrl != null) {
                return new JSONObject().put("data", new JSONObject().put("url", user.avatarUrl));
            }
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        return null;
    }
}
