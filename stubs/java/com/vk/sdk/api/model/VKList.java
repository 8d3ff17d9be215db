// Stand-in for the VK SDK (com.vk:androidsdk): a list of API models.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
}
