// Stand-in for the VK SDK (com.vk:androidsdk): a failed authorization or request.
package com.vk.sdk.api;

public class VKError {

    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public int errorCode;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "VKError (" + errorCode + ")";
    }
}
