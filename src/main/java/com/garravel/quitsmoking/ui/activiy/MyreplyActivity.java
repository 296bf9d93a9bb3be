/*
 * Shows one comment, identified by the intent's "id" extra, with its author, text, time, like
 * state and reply count, and pages its replies below it in a pull-to-refresh list. onResume starts
 * two independent requests: requestData fetches the comment into data and setdata paints the
 * header, while loaddata walks the reply pages ten at a time with the lastId cursor. The like
 * button toggles through discussindex and adjusts likenumber locally, the imb_share popup deletes
 * the comment and closes the screen, and the add button posts a reply and reloads the list from
 * its first page.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Diary;
import com.garravel.quitsmoking.model.domain.Diarylist;
import com.garravel.quitsmoking.model.domain.Discussinfo;
import com.garravel.quitsmoking.ui.adapter.PinlunListNAdapter;
import com.garravel.quitsmoking.ui.weight.dialog.QuanZiReplyView;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class MyreplyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.imb_share)
    public ImageButton imbShare;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.imv_head)
    public ImageView imvHead;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_createtime)
    public TextView tvCreatetime;
    @BindView(R.id.imv_like)
    public ImageView imvLike;
    @BindView(R.id.tv_like)
    public TextView tvLike;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.rv_pinlun)
    RecyclerView rvPinlun;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds Diary rows from discusslist; created in initView.
     */
    PinlunListNAdapter adapter;
    int lastId = 0;
    /**
     * Local copy of the like count shown in the like label; toggles move it by one and write it
     * back into data.
     */
    private int likenumber = 0;
    /**
     * Starts as an empty object holding only the intent's id (set in initView), so handlers that
     * run before requestData returns, or after it failed, act on this comment.
     */
    Discussinfo data = new Discussinfo();
    /**
     * Created on the first tap of imb_share and reused on later taps.
     */
    private QMUIPopup mNormalPopup;

    /**
     * The id travels as a string but is parsed with Integer.parseInt before each request, so a
     * non-numeric id throws NumberFormatException.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MyreplyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both the comment and its replies reload on every foreground resume; lastId is reset so
        // the reply response replaces the list rather than appending.
        if (AppUtils.isAppForeground()) {
            lastId = 0;
            requestData();
            loaddata();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myreply;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        // The spinner starts hidden; each loaddata response or failure hides it again.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        tvTitle.setText("我的评论");
        // The share button is reused as a more button whose tap opens the delete popup.
        imbShare.setImageResource(R.mipmap.more_icon);
        imbShare.setVisibility(View.VISIBLE);
        data.setId(getIntent().getStringExtra("id"));
        adapter = new PinlunListNAdapter(R.layout.item_no_pinlun_data, null);
        rvPinlun.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPinlun.setAdapter(adapter);
        // Scrolling to the end requests the next page after the current lastId.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();
            }
        });
    }

    /**
     * tipDialog stays up until this request answers or fails.
     */
    private void requestData() {
        tipDialog.show();
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .discussinfo(Integer.parseInt(getIntent().getStringExtra("id")))
                .enqueue(new MyCallback<BaseCallEntity<Discussinfo>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Discussinfo>> response) {
                        tipDialog.dismiss();
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                // The whole object is replaced, so local like toggles are
                                // overwritten by the server's values on each resume.
                                data = response.body().getData();
                                setdata();
                            } else {
                                onError(response.body().getMessage());
                            }
                        } else {
                            onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        tipDialog.dismiss();
                        onError(t.getMessage());
                    }
                });
    }

    private void setdata() {
        tvName.setText(data.getNickname());
        tvContent.setText(data.getContent());
        tvCreatetime.setText(data.getCreate_time());
        // A null count shows 0. loaddata also writes tvSize, so whichever of the two responses
        // lands last decides the shown reply count.
        tvSize.setText(data.getComment_number() == null ? "0" : data.getComment_number());
        // The like label is the fixed prefix plus the count, or 0 when the count is null.
        tvLike.setText(data.getLike_number() == null ? "喜欢 0" : "喜欢 " + data.getLike_number());
        // likenumber is overwritten only when the server sent a like count. Otherwise it keeps its
        // earlier value. Non-numeric text here throws NumberFormatException.
        if (!TextUtils.isEmpty(data.getLike_number())) {
            likenumber = Integer.parseInt(data.getLike_number());
        }
        // Only the string "1" counts as liked; null or any other value shows the plain icon.
        if ("1".equals(data.getAlready_like())) {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
        } else {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
        }
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        // Glide gets the application context, so the load is not tied to this activity's
        // lifecycle; a null avatar uses the fallback and a failed load the error image.
        Glide.with(Utils.getApp()).load(data.getAvatar()).apply(options).into(imvHead);
    }

    /**
     * Requests replies to the intent's comment id, ten per page after lastId; 0 asks for the first
     * page.
     */
    private void loaddata() {
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .discusslist(Integer.parseInt(getIntent().getStringExtra("id")), 10, lastId)
                .enqueue(new MyCallback<BaseCallEntity<Diarylist>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Diarylist>> response) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Only HTTP 200 with status 10000 reaches the paging logic; other statuses
                        // pass the body's message and a non-200 the HTTP reason phrase.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                List<Diary> pageData = response.body().getData().getPageData();
                                // Example: the first page returns ten rows, count 23 and lastId
                                // 88, so tvSize shows 23, the list is replaced and the next
                                // load-more sends lastId 88.
                                if (0 == lastId) {
                                    if (pageData.isEmpty()) {
                                        tvSize.setText("0");
                                        adapter.setNewData(null);
                                        // An empty first page shows the empty layout and leaves
                                        // lastId at 0, so the next load starts over.
                                        adapter.setEmptyView(R.layout.layout_empty);
                                    } else {
                                        tvSize.setText("" + response.body().getData().getCount());
                                        lastId = response.body().getData().getLastId();
                                        adapter.setNewData(pageData);
                                    }
                                } else {
                                    // On later pages an empty result ends load-more and keeps
                                    // lastId; a non-empty one advances it and appends.
                                    if (pageData.isEmpty()) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        lastId = response.body().getData().getLastId();
                                        adapter.addData(pageData);
                                    }
                                }
                                // Rows complete the load-more so the footer can fire again; no
                                // rows end it.
                                if (pageData == null || pageData.size() < 1) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                            } else {
                                // Any non-success resets the reply count to 0 before onErrors
                                // chooses between a toast and the network layout.
                                tvSize.setText("0");
                                onErrors(response.body().getMessage());
                            }
                        } else {
                            tvSize.setText("0");
                            onErrors(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Network failures leave tvSize unchanged, unlike the two error branches
                        // above.
                        onErrors(t.getMessage());
                    }
                });
    }

    /**
     * Back closes, imb_share opens the delete popup, llo_like toggles the like and tv_add opens
     * the reply input; each branch returns on its own.
     */
    @OnClick({R.id.imb_back, R.id.llo_like, R.id.tv_add, R.id.imb_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                return;
            case R.id.imb_share:
                // Built lazily so the popup view and its delete listener exist once per screen.
                if (mNormalPopup == null) {
                    // The popup and its text view share a 104dp width; the text gets 15dp padding
                    // on every side and 4dp extra line spacing.
                    mNormalPopup = new QMUIPopup(this, QMUIDisplayHelper.dp2px(this, 104), ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(
                            QMUIDisplayHelper.dp2px(this, 104),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    textView.setLineSpacing(QMUIDisplayHelper.dp2px(this, 4), 1f);
                    int padding = QMUIDisplayHelper.dp2px(this, 15);
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("删除");
                    textView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    mNormalPopup.view(textView);
                    mNormalPopup.offsetYIfBottom(-80);
                    // Installed once at creation, the listener reads the data field when tapped,
                    // so it uses the most recently loaded details.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The comment is deleted by the id from the loaded details (the intent's
                            // id until they load). On success the screen closes.
                            RetrofitManager.getInstance().getRetrofit()
                                    .create(Api.class)
                                    .delete(Integer.parseInt(data.getId()))
                                    .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                        @Override
                                        public void onResponse(Response<BaseCallEntity<String>> response) {
                                            // On success the server's message is toasted before
                                            // the screen closes; failures keep the screen open and
                                            // go to onError.
                                            if (response.code() == 200) {
                                                if (response.body().getStatus() == 10000) {
                                                    ToastUtils.showLong(response.body().getMessage());
                                                    finish();
                                                } else {
                                                    onError(response.body().getMessage());
                                                }
                                            } else {
                                                onError(response.message());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            onError(t.getMessage());
                                        }
                                    });
                        }
                    });
                }
                // Animation and direction are set before every show, anchored to imbShare.
                mNormalPopup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                mNormalPopup.preferredDirection(QMUIPopup.DIRECTION_TOP);
                mNormalPopup.show(imbShare);
                return;
            case R.id.llo_like:
                // The request uses the intent's id, while the icon and count flip from the local
                // already_like, not from anything in the response body.
                RetrofitManager.getInstance().getRetrofit()
                        .create(Api.class)
                        .discussindex(Integer.parseInt(getIntent().getStringExtra("id")))
                        .enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                if (response.code() == 200) {
                                    if (response.body().getStatus() == 10000) {
                                        // Example: like_number "5" and already_like "0" give
                                        // likenumber 5; a tap shows 6 and stores "6", and a second
                                        // tap takes the decrement branch and shows 5.
                                        if ("1".equals(data.getAlready_like())) {
                                            data.setAlready_like("0");
                                            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
                                            // Without a like count from the server (and before a
                                            // toggle stores one below), unliking shows likenumber
                                            // unchanged instead of decrementing it.
                                            if (TextUtils.isEmpty(data.getLike_number())) {
                                                tvLike.setText("喜欢 " + likenumber);
                                            } else {
                                                // Pre-decrement: the stored count drops by one
                                                // before it is shown.
                                                tvLike.setText("喜欢 " + (--likenumber));
                                            }
                                            ToastUtils.showLong("取消喜欢");
                                        } else {
                                            data.setAlready_like("1");
                                            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
                                            // Liking increments whether or not a count was loaded,
                                            // so from 0 it shows 1.
                                            tvLike.setText("喜欢 " + (++likenumber));
                                            ToastUtils.showLong("喜欢+1");

                                        }
                                        // Storing the count makes later unlikes take the decrement
                                        // branch even when the server sent none.
                                        data.setLike_number(likenumber + "");

                                    } else {
                                        onError(response.body().getMessage());
                                    }
                                } else {
                                    onError(response.message());
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                onError(t.getMessage());
                            }
                        });
                return;
            case R.id.tv_add:
                // A new dialog is made on each tap, and its listener is attached after it is
                // shown.
                QuanZiReplyView quanZiReplyView = new QuanZiReplyView();
                quanZiReplyView.showReplyView("", getSupportFragmentManager());//回复视图展示
                quanZiReplyView.setOnReplyListener(new QuanZiReplyView.OnReplyListener() {
                    @Override
                    public void onReply(String content) {
                        // Sends the intent's id and the loaded comment's id; before the details
                        // load, both come from the intent.
                        RetrofitManager.getInstance().getRetrofit()
                                .create(Api.class)
                                .discussdiaryadd(Integer.parseInt(getIntent().getStringExtra("id")), Integer.parseInt(data.getId()),
                                        content)
                                .enqueue(new MyCallback<BaseCallEntity<String>>() {
                                    @Override
                                    public void onResponse(Response<BaseCallEntity<String>> response) {
                                        if (response.code() == 200) {
                                            if (response.body().getStatus() == 10000) {
                                                ToastUtils.showLong(response.body().getMessage());
                                                // Same reset as onRefresh: cursor to 0, list cleared
                                                // and notified, then the first page reloaded to show
                                                // the new reply.
                                                lastId = 0;
                                                adapter.getData().clear();
                                                adapter.notifyDataSetChanged();
                                                loaddata();
                                            } else {
                                                onError(response.body().getMessage());
                                            }
                                        } else {
                                            onError(response.message());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        onError(t.getMessage());
                                    }
                                });
                    }
                });
                return;
            default:
        }
    }

    /**
     * A non-empty message is only toasted. A null or empty message clears the reply list and shows
     * the network-error layout. A failed next page shows the load-more footer's retry.
     */
    private void onErrors(String errorMsg) {
        // loadMoreFail runs on every error, first page included.
        adapter.getLoadMoreModule().loadMoreFail();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLong(errorMsg);
            return;
        }
        adapter.setNewData(null);
        adapter.setEmptyView(R.layout.layout_network);
    }

    /**
     * Pull-to-refresh reloads only the reply list; the comment details are not requested again.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        lastId = 0;
        // Clearing before the request empties the list at once, and the first-page response then
        // refills it.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loaddata();
    }
}
