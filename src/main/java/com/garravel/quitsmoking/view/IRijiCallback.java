package com.garravel.quitsmoking.view;

import com.garravel.quitsmoking.base.IBaseCallback;
import com.garravel.quitsmoking.model.domain.RijiData;

import java.util.List;

/**
 * 日记界面的Callback回调接口
 */
public interface IRijiCallback extends IBaseCallback {

    /**
     * 当内容加载到的时候回调此方法
     *
     * @param rijiDataList 加载到的日记列表
     */
    void onContentLoadedSuccess(List<RijiData> rijiDataList);

    /**
     * 当获取到更多内容的时候回调此方法
     *
     * @param rijiDataList 更多的日记列表
     */
    void onMoreLoaded(List<RijiData> rijiDataList);


    /**
     * 当加载更多的时候数据为空
     */
    void onMoreLoadedEmpty();


    /**
     * 当加载更多出现错误的时候
     *
     * @param errorMsg 错误文字描述
     */
    void onMoreLoadedError(String errorMsg);
}
