/*
 * Binds diary rows in a load-more list the same way as the list with replies, but with no comment
 * count and no reply action. Each row gets text, a round avatar, the like icon and a like handler.
 * A like tap sends the row id to the server and, only on a successful reply, flips the item's like
 * flag and adjusts its count in both the row and the item. The count sits in a one-element array
 * so the network callback can change it after binding has ended, and every error is toasted
 * through onError.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Diary;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class PinlunListNAdapter extends BaseQuickAdapter<Diary, BaseViewHolder> implements LoadMoreModule {


    public PinlunListNAdapter(int layoutResId, @Nullable List<Diary> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Diary item) {
        // A fresh array for each bind, starting at 0; an array so the anonymous callback below can
        // write it.
        int[] likenumber = {0};
        holder.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_createtime, item.getCreate_time())
                .setText(R.id.tv_like, item.getLike_number())
                .setText(R.id.tv_name, item.getNickname())
        ;
        RequestOptions options = RequestOptions.circleCropTransform();
        ImageView imageView = holder.getView(R.id.imv_head);
        // The application context drives the load, and the circle-crop transform makes the avatar
        // round.
        Glide.with(Utils.getApp()).load(item.getAvatar()).apply(options).into(imageView);
        // Only the exact string "1" means liked; anything else, null included, shows the unliked
        // icon.
        if ("1".equals(item.getAlready_like())) {
            holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzaned);
        } else {
            holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzan);
        }
        // The count must parse as a decimal integer. Empty or null keeps it at 0.
        if (!TextUtils.isEmpty(item.getLike_number())) {
            likenumber[0] = Integer.parseInt(item.getLike_number());
        }
        holder.getView(R.id.imv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id must parse as an integer. The new state comes from the item's
                // current flag, not from the reply body.
                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                        .discussindex(Integer.parseInt(item.getId())).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        // Only HTTP 200 together with body status 10000 changes the row. Other
                        // outcomes show the body message or the HTTP reason phrase.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                // already_like and like_number are written back to the item, so a
                                // rebind shows the new count.
                                if (!"1".equals(item.getAlready_like())) {
                                    item.setAlready_like("1");
                                    holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzaned);
                                    // Example: an item with no count and not liked goes from 0 to
                                    // 1.
                                    likenumber[0] = likenumber[0] + 1;
                                    holder.setText(R.id.tv_like, likenumber[0] + "");
                                    ToastUtils.showLong("点赞+1");

                                } else {
                                    item.setAlready_like("0");
                                    holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzan);
                                    // An item that never had a count has nothing to subtract, so 0
                                    // is shown again.
                                    if (TextUtils.isEmpty(item.getLike_number())) {
                                        holder.setText(R.id.tv_like, likenumber[0] + "");
                                    } else {
                                        likenumber[0] = likenumber[0] - 1;
                                        holder.setText(R.id.tv_like, likenumber[0] + "");
                                    }
                                    ToastUtils.showLong("取消点赞");

                                }
                                // Stored in both cases, so the next unlike on this item subtracts
                                // from a real value.
                                item.setLike_number(likenumber[0] + "");

                            } else {
                                onError(response.body().getMessage());
                            }
                        } else {
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        onError(e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Toasts err, or a fixed generic message when err is null or empty.
     */
    public void onError(String err) {
        if (!TextUtils.isEmpty(err)) {
            ToastUtils.showLong(err);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }
}
