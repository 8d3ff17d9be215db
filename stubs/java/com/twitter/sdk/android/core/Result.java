// Stand-in for Twitter Kit (twitter-core): a successful outcome carrying its data.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
