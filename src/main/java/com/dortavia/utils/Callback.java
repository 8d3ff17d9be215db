/*
 * Generic single-method callback that hands a result of type T to its receiver.
 */
package com.dortavia.utils;

public interface Callback<T> {
    void onResult(T data);
}
