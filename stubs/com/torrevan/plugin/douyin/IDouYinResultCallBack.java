// Stand-in for the optional DouYin cloud-game plugin (its SDK is not served); sign-in service, not rebuilt.
package com.torrevan.plugin.douyin;

public interface IDouYinResultCallBack<T> {
    void onSuccess(T t);

    void onFailure(int errno, String msg);
}
