// Stand-in for the VK SDK (com.vk:androidsdk): a city.
package com.vk.sdk.api.model;

public class VKApiCity {

    public String title;
}
