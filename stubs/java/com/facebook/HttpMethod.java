// Stand-in for the Facebook SDK (facebook-core): Graph request method.
package com.facebook;

public enum HttpMethod {
    GET
}
