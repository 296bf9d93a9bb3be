/*
 * Shows each string item as an image in imv_pic. Glide loads it through the application context,
 * so the string can be any source Glide accepts, such as a URL or a file path.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garravel.quitsmoking.R;

import java.util.List;

public class PicListAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements LoadMoreModule {
    public PicListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imgview = helper.getView(R.id.imv_pic);
        Glide.with(Utils.getApp()).load(item).into(imgview);
    }
}
