// Stand-in for the VK SDK (com.vk:androidsdk): the authorization screen, answered by the shared
// stand-in sign-in screen (com.belridex.stubs.SignInStandIn) with the VK account.
package com.vk.sdk;

import com.belridex.stubs.SignInStandIn;

public class VKServiceActivity extends SignInStandIn {

    public enum VKServiceType {
        Authorization(10485);

        private final int outerCode;

        VKServiceType(int outerCode) {
            this.outerCode = outerCode;
        }

        public int getOuterCode() {
            return outerCode;
        }
    }

    @Override
    protected String provider() {
        return "vk";
    }
}
