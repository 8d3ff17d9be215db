// Stand-in for the VK SDK (com.vk:androidsdk): a VK user with the fields users.get can return.
package com.vk.sdk.api.model;

public class VKApiUserFull {

    public String first_name, last_name, bdate, mobile_phone, photo_max;
    public VKApiCity city;
    /** 1 female, 2 male, 0 not given. */
    public int sex;
}
