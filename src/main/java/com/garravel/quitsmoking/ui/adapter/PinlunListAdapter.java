/*
 * Binds each comment row in a load-more list: text fields, a round avatar, the like state, and tap
 * handlers for liking and replying. A like tap sends the row id to the server and, only on
 * success, flips the row's like flag and count. A comment tap opens a reply dialog through the
 * stored fragment manager, posts the text with the adapter's id and the row id, and on success
 * raises the comment count. Both counts live in one-element arrays so the callbacks can change
 * them after convert has returned, and every failure goes through onError.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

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
import com.garravel.quitsmoking.ui.weight.dialog.QuanZiReplyView;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class PinlunListAdapter extends BaseQuickAdapter<Diary, BaseViewHolder> implements LoadMoreModule {

    /**
     * Sent as the first argument of every reply request, ahead of the row's own id.
     */
    int mId;
    /**
     * Used to show the reply dialog, so it must still be usable whenever a comment icon is tapped.
     */
    FragmentManager mSupportFragmentManager;

    public PinlunListAdapter(int layoutResId, @Nullable List<Diary> data, int id, FragmentManager supportFragmentManager) {
        super(layoutResId, data);
        this.mId = id;
        this.mSupportFragmentManager = supportFragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder holder, Diary item) {
        // One-element arrays let the anonymous listeners and callbacks below write the counts,
        // which a captured plain local could not. Each bind starts a fresh pair at 0, so taps on
        // one row never touch another row's counts.
        int[] likenumber = {0};
        int[] commentnumber = {0};
        holder.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_createtime, item.getCreate_time())
                .setText(R.id.tv_comment, item.getComment_number())
                .setText(R.id.tv_like, item.getLike_number())
                .setText(R.id.tv_name, item.getNickname())
        ;
        // Glide is tied to the application context rather than the view, and the circle-crop
        // transform makes the avatar round.
        RequestOptions options = RequestOptions.circleCropTransform();
        ImageView imageView = holder.getView(R.id.imv_head);
        Glide.with(Utils.getApp()).load(item.getAvatar()).apply(options).into(imageView);
        // Only the exact string "1" counts as liked; any other value, null included, shows the
        // unliked icon.
        if ("1".equals(item.getAlready_like())) {
            holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzaned);
        } else {
            holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzan);
        }
        // The count must be a decimal integer string, so "12" gives 12. An empty or null count
        // leaves it at 0.
        if (!TextUtils.isEmpty(item.getLike_number())) {
            likenumber[0] = Integer.parseInt(item.getLike_number());
        }
        if (!TextUtils.isEmpty(item.getComment_number())) {
            commentnumber[0] = Integer.parseInt(item.getComment_number());
        }
        holder.getView(R.id.imv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item id must parse as an integer. The reply only says whether the call
                // worked, so the new like state is worked out here from the item's current flag.
                RetrofitManager.getInstance().getRetrofit().create(Api.class)
                        .discussindex(Integer.parseInt(item.getId())).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        // Success needs both HTTP 200 and a body status of 10000. Another body
                        // status shows the body's message, and a non-200 code shows the HTTP
                        // reason phrase.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                // already_like and like_number on the item are both updated, so
                                // a rebind shows the new count.
                                if (!"1".equals(item.getAlready_like())) {
                                    item.setAlready_like("1");
                                    holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzaned);
                                    // Example: a row showing "5" and not yet liked now shows 6.
                                    likenumber[0] = likenumber[0] + 1;
                                    holder.setText(R.id.tv_like, likenumber[0] + "");
                                    ToastUtils.showLong("点赞+1");

                                } else {
                                    item.setAlready_like("0");
                                    holder.setImageResource(R.id.imv_like, R.mipmap.ic_riji_dianzan);
                                    // With no stored count there is nothing to subtract, so the
                                    // row keeps showing 0. A row at "5" that was liked drops to 4.
                                    if (TextUtils.isEmpty(item.getLike_number())) {
                                        holder.setText(R.id.tv_like, likenumber[0] + "");
                                    } else {
                                        likenumber[0] = likenumber[0] - 1;
                                        holder.setText(R.id.tv_like, likenumber[0] + "");
                                    }
                                    ToastUtils.showLong("取消点赞");

                                }
                                // Runs after either branch, so like_number is set from here on. A
                                // later unlike on this item therefore always takes the subtracting
                                // path.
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
        holder.getView(R.id.imv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made for every tap and opened with empty starting text. Its
                // listener is attached right after it is shown.
                QuanZiReplyView replyView = new QuanZiReplyView();
                replyView.showReplyView("", mSupportFragmentManager);
                replyView.setOnReplyListener(new QuanZiReplyView.OnReplyListener() {
                    @Override
                    public void onReply(String text) {
                        // The first id comes from the adapter and the second from the row. The
                        // text is whatever the dialog hands to onReply.
                        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                                .discussdiaryadd(mId,Integer.parseInt(item.getId()), text).enqueue(new MyCallback<BaseCallEntity<String>>() {

                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                if (response.code() == 200) {
                                    if (response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        // The new count is stored in the item too, so a rebind
                                        // shows it.
                                        commentnumber[0] = commentnumber[0] + 1;
                                        holder.setText(R.id.tv_comment, commentnumber[0] + "");
                                        item.setComment_number(commentnumber[0] + "");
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
        });
    }

    /**
     * Shows err as a long toast, or a fixed generic message when err is null or empty, so a failed
     * call never yields a blank toast.
     */
    public void onError(String err) {
        if (!TextUtils.isEmpty(err)) {
            ToastUtils.showLong(err);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }
}
