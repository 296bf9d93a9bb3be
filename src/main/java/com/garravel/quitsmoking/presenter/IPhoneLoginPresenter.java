/*
 * Contract for a presenter that logs in with a phone number and code and reports to an
 * IPhoneLoginCallback view.
 */
package com.garravel.quitsmoking.presenter;

import com.garravel.quitsmoking.base.IBasePresenter;
import com.garravel.quitsmoking.view.IPhoneLoginCallback;

public interface IPhoneLoginPresenter extends IBasePresenter<IPhoneLoginCallback> {

    /**
     * 手机号登录，获取用户数据
     * @param phone
     * @param code
     */
    void getUserData(String phone, String code);
}
