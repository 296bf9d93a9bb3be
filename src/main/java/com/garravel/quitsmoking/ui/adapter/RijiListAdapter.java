/*
 * Binds the user's diary entries in a load-more list. Each row gets its content, time and counts,
 * a month and day cut from the creation time, an optional horizontal strip of pictures, and a like
 * toggle. A like tap sends the entry id through the diary like request and, on success, flips the
 * entry's flag and count in both the row and the item. The comment count is only shown here and
 * never changed. All errors are toasted through onError.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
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

public class RijiListAdapter extends BaseQuickAdapter<RijiData, BaseViewHolder> implements LoadMoreModule {


    public RijiListAdapter(int layoutResId, @Nullable List<RijiData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RijiData item) {
        // One-element array so the anonymous callback below can update the count after convert
        // returns; it starts at 0 on every bind.
        int[] likenumber = {0};
        // The substrings need create_time to be at least 10 characters. Indices 5–6 give the month
        // and 8–9 the day of a yyyy-MM-dd layout, with leading zeros kept, so a month shows as 03
        // followed by the month character.
        holder.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_createtime, item.getCreate_time())
                .setText(R.id.tv_comment, item.getComment_number())
                .setText(R.id.tv_like, item.getLike_number())
                .setText(R.id.tv_month,item.getCreate_time().substring(5,7)+"月")
                .setText(R.id.tv_day,item.getCreate_time().substring(8,10))
        ;

        // Each bind builds a new adapter and layout manager for the nested list, because this
        // holder may last have shown another entry's pictures.
        RecyclerView recyclerView = holder.getView(R.id.rv_pics);
        List<String> picsAdapterList = item.getPic_list();
        // A null or empty list sets the strip to GONE, so it takes no space in the row.
        if (picsAdapterList != null && !picsAdapterList.isEmpty() && picsAdapterList.size() != 0) {
            List<String> picLists = item.getPic_list();
            PicListAdapter adapter = new PicListAdapter(R.layout.item_riji_pic_datas, picLists);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(Utils.getApp(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the liked icon.
        if ("1".equals(item.getAlready_like())) {
            holder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzaned);
        } else {
            holder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzan);
        }
        // Must be a decimal integer string; an empty or null count stays 0.
        if (!TextUtils.isEmpty(item.getLike_number())) {
            likenumber[0] = Integer.parseInt(item.getLike_number());
        }
        if (!TextUtils.isEmpty(item.getComment_number())) {
            int commentnumber = Integer.parseInt(item.getComment_number());
        }
        holder.getView(R.id.imv_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the diary like request rather than the one the comment lists use. The entry
                // id must parse as an integer.
                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                        .diaryindex(Integer.parseInt(item.getId())).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        // The row changes only when HTTP 200 and body status 10000 arrive
                        // together. Otherwise the body message or the HTTP reason phrase is
                        // toasted.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                // already_like and the new count are stored back, so a rebind
                                // shows what the row showed.
                                if (!"1".equals(item.getAlready_like())) {
                                    item.setAlready_like("1");
                                    holder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzaned);
                                    // Example: an entry at "7" and not liked shows 8.
                                    likenumber[0] = likenumber[0] + 1;
                                    holder.setText(R.id.tv_like, likenumber[0] + "");
                                    ToastUtils.showLong("点赞+1");

                                } else {
                                    item.setAlready_like("0");
                                    holder.setImageResource(R.id.imv_zan, R.mipmap.ic_riji_dianzan);
                                    // With no stored count there is nothing to subtract, so 0 is
                                    // shown. Otherwise the count drops by one.
                                    if (TextUtils.isEmpty(item.getLike_number())) {
                                        holder.setText(R.id.tv_like, likenumber[0] + "");
                                    } else {
                                        likenumber[0] = likenumber[0] - 1;
                                        holder.setText(R.id.tv_like, likenumber[0] + "");
                                    }
                                    ToastUtils.showLong("取消点赞");

                                }
                                // Written back in both branches, so like_number is always set
                                // after the first toggle.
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
