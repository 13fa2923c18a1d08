package com.torrevan.logic.manager;

/**
 * The game's callback for an SDK call.
 */
public interface IGameCallBack<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
