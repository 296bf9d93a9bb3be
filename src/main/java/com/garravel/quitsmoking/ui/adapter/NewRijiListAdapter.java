/*
 * Binds RijiData diary posts to rows showing the content, time, comment, like and read counts, the
 * author and a round avatar, and makes the like icon a toggle. A tap calls Api.diaryindex with the
 * post id through Retrofit. On HTTP 200 with status 10000, the item's already_like flag and like
 * count are flipped locally and the row is updated. Any other result goes to onError, which shows
 * the message in a toast or a fallback text.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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
import com.garravel.quitsmoking.model.domain.RijiData;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class NewRijiListAdapter extends BaseQuickAdapter<RijiData, BaseViewHolder> implements LoadMoreModule {
    public NewRijiListAdapter(int layoutResId, List<RijiData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final RijiData item) {
        // The count is held in a one-element array so the click callback can read and change it; a
        // plain local variable would have to be effectively final.
        final int[] likenumber = {0};
        int commentnumber = 0;
        viewHolder.setText(R.id.tv_content, item.getContent()).setText(R.id.tv_createtime, item.getCreate_time()).setText(R.id.tv_comment, item.getComment_number()).setText(R.id.tv_like, item.getLike_number()).setText(R.id.tv_read, item.getRead_number() + "次阅读").setText(R.id.tv_name, item.getNickname());

        RequestOptions options = RequestOptions.circleCropTransform();
        ImageView imgview = viewHolder.getView(R.id.imv_head);
        Glide.with(Utils.getApp()).load(item.getAvatar()).apply(options).into(imgview);

        // Only "1" counts as liked; any other value, including null, shows the unliked icon.
        if ("1".equals(item.getAlready_like())) {
            viewHolder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzaned);
        } else {
            viewHolder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzan);
        }

        // An empty or null like count leaves the counter at 0; non-numeric text makes parseInt
        // throw.
        if (!TextUtils.isEmpty(item.getLike_number())) {
            likenumber[0] = Integer.parseInt(item.getLike_number());
        }

        if (!TextUtils.isEmpty(item.getComment_number())) {
            commentnumber = Integer.parseInt(item.getComment_number());
        }
        viewHolder.getView(R.id.imv_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same request is sent to like and to unlike. Which one happened is decided
                // from the item's already_like flag when the reply arrives.
                RetrofitManager.getInstance().getRetrofit().create(Api.class).diaryindex(Integer.parseInt(item.getId())).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                if (!"1".equals(item.getAlready_like())) {
                                    item.setAlready_like("1");
                                    viewHolder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzaned);
                                    // Example: a post with 7 likes now shows 8.
                                    likenumber[0] = likenumber[0] + 1;
                                    viewHolder.setText(R.id.tv_like, likenumber[0] + "");
                                    ToastUtils.showLong("点赞+1");
                                } else {
                                    item.setAlready_like("0");
                                    viewHolder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzan);
                                    // If the item had no like count, the counter is still 0 from
                                    // binding, and it is shown as 0 rather than dropping to -1.
                                    if (TextUtils.isEmpty(item.getLike_number())) {
                                        viewHolder.setText(R.id.tv_like, likenumber[0] + "");
                                    } else {
                                        likenumber[0] = likenumber[0] - 1;
                                        viewHolder.setText(R.id.tv_like, likenumber[0] + "");
                                    }
                                    ToastUtils.showLong("取消点赞");
                                }
                                // The new count is written back to the item so a later bind, for
                                // example after the row is recycled, shows the same number.
                                item.setLike_number(likenumber[0] + "");
                            }else {
                                onError(response.body().getMessage());
                            }
                        } else {
                            // For any code other than 200, the HTTP reason phrase is shown.
                            onError( response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or conversion failures show the exception's message.
                        onError(e.getMessage());
                    }
                });
            }
        });
    }
    /**
     * 失败
     */
    public void onError(String text) {
        // Empty or null text falls back to the generic "未知错误" message.
        if (!TextUtils.isEmpty(text)){
            ToastUtils.showLong(text);
        }else {
            ToastUtils.showLong("未知错误");
        }
    }
}
