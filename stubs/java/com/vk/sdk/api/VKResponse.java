// Stand-in for the VK SDK (com.vk:androidsdk): an API answer with its parsed model.
package com.vk.sdk.api;

public class VKResponse {

    public Object parsedModel;
}
