package com.garravel.quitsmoking.base;

/**
 * T is the view callback type. Unregister the same instance that was registered.
 */
public interface IBasePresenter<T> {
    /**
     * 注册UI的回调
     *
     * @param callback
     */
    void registerViewCallback(T callback);

    /**
     * 取消UI的回调
     *
     * @param callback
     */
    void unregisterViewCallback(T callback);
}
