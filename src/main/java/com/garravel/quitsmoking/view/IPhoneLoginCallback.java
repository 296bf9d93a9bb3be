/*
 * Defines the callbacks for a phone login: onUserData receives the Loginindex on success, and
 * onUserFail receives the failure entity.
 */
package com.garravel.quitsmoking.view;

import com.garravel.quitsmoking.base.IBaseCallback;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Loginindex;

public interface IPhoneLoginCallback extends IBaseCallback {
    //登录成功
    void onUserData(Loginindex loginindex);
    //失败
    void onUserFail(BaseCallEntity baseCallEntity);
}
