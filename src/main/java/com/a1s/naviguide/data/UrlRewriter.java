/*
 * Turns an original URL string into a rewritten URL string through its one method.
 */
package com.a1s.naviguide.data;

public interface UrlRewriter {

    String rewrite(String origUrl);

}
