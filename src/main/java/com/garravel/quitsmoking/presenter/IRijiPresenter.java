/*
 * Contract for a presenter that loads, reloads and pages through a list keyed by an id, reporting
 * to an IRijiCallback view.
 */
package com.garravel.quitsmoking.presenter;

import com.garravel.quitsmoking.base.IBasePresenter;
import com.garravel.quitsmoking.view.IRijiCallback;

public interface IRijiPresenter extends IBasePresenter<IRijiCallback> {

    /**
     * 获取日记列表
     */
    void getrijiContent(String id);
    void reLoad(String id);

    void loaderMore(String id,int offset);


}
