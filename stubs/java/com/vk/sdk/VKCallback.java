// Stand-in for the VK SDK (com.vk:androidsdk): outcome callback.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<RESULT> {

    void onResult(RESULT res);

    void onError(VKError error);
}
