/*
 * Callbacks through which a view is told to show its loading, empty or error state.
 */
package com.garravel.quitsmoking.base;

public interface IBaseCallback {

    void onLoading();

    void onEmpty();

    void onError();

}
