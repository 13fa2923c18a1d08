/*
 * Interface through which a request hands its result back as one string.
 */
package com.torrevan.logic.util;

public interface RequestCallBack {
    void callback(String result);
}
