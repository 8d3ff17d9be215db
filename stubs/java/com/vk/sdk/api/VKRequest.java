// Stand-in for the VK SDK (com.vk:androidsdk): answers users.get for the signed-in user from that
// user's stand-in account (com.belridex.stubs.SignInStandIn.vk), filling only the fields asked
// for. Without a token, for another user or another method it fails as the VK API would.
package com.vk.sdk.api;

import com.belridex.stubs.SignInStandIn;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.model.VKApiCity;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

import java.util.Arrays;
import java.util.List;

public class VKRequest {

    public abstract static class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }

    private final String methodName;
    private final VKParameters parameters;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        this.parameters = parameters;
    }

    public void executeSyncWithListener(VKRequestListener listener) {
        VKAccessToken token = VKAccessToken.currentToken();
        SignInStandIn.Account account = SignInStandIn.vk;
        Object userIds = parameters.get("user_ids");
        if (!"users.get".equals(methodName) || token == null || account.id == null
                || !account.id.equals(userIds == null ? token.userId : String.valueOf(userIds))) {
            listener.onError(new VKError(VKError.VK_API_ERROR));
            return;
        }
        List<String> fields = Arrays.asList(String.valueOf(parameters.get("fields")).split(","));
        VKApiUserFull user = new VKApiUserFull();
        String name = account.name == null ? "" : account.name;
        int space = name.indexOf(' ');
        user.first_name = space < 0 ? name : name.substring(0, space);
        user.last_name = space < 0 ? "" : name.substring(space + 1);
        if (fields.contains("bdate")) user.bdate = SignInStandIn.birthday(account, "d.M.yyyy");
        // This stub fills only mobile_phone; the VK API's contacts field also gives home_phone.
        if (fields.contains("contacts")) user.mobile_phone = account.phone;
        if (fields.contains("photo_max")) user.photo_max = account.avatarUrl;
        if (fields.contains("city") && account.city != null) {
            // This stub sets only the title; the VK API also gives the city's id.
            user.city = new VKApiCity();
            user.city.title = account.city;
        }
        if (fields.contains("sex")) user.sex = "female".equals(account.gender) ? 1 : "male".equals(account.gender) ? 2 : 0;
        VKList<VKApiUserFull> users = new VKList<>();
        users.add(user);
        VKResponse response = new VKResponse();
        response.parsedModel = users;
        listener.onComplete(response);
    }
}
