/*
 * Binds Mydiscuss entries to rows showing the comment text, creation time, subject content and the
 * author's nickname. Glide loads the author's avatar and crops it to a circle.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.domain.Mydiscuss;

import java.util.List;

public class MyPinlunListAdapter extends BaseQuickAdapter<Mydiscuss, BaseViewHolder> implements LoadMoreModule {
    public MyPinlunListAdapter(int layoutResId, List<Mydiscuss> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Mydiscuss item) {
        helper.setText(R.id.tv_content, item.getContent()).setText(R.id.tv_createtime, item.getCreate_time()).setText(R.id.tv_sbcontent, item.getSubject_content()).setText(R.id.tv_name, item.getNickname());

        RequestOptions options = RequestOptions.circleCropTransform();
        ImageView imgview = helper.getView(R.id.imv_head);
        // Glide is given the application context, so the load is not tied to the lifecycle of the
        // hosting screen.
        Glide.with(Utils.getApp()).load(item.getAvatar()).apply(options).into(imgview);
    }
}
