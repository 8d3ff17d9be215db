// Stand-in for the Facebook SDK (facebook-core): a Graph API answer; no JSON when it failed.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public final JSONObject getJSONObject() {
        return jsonObject;
    }
}
