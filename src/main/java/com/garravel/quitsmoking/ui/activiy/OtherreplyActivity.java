/*
 * Shows one discussion entry with a paged list of its replies, and handles pull to refresh,
 * loading more, liking, reporting and posting a reply. The entry id comes in through the "id"
 * extra. requestData fetches the header into data and setdata draws it, while loaddata pages the
 * replies into the adapter, using lastId as a cursor where 0 means replace the list and any other
 * value means append. onResume, onRefresh and a posted reply all reset lastId and reload. The like
 * handler keeps likenumber and data in step. loaddata and onErrors use the adapter that initView
 * creates, so initView has to run before the first resume.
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
import com.garravel.quitsmoking.ui.weight.dialog.JuBaoDailog;
import com.garravel.quitsmoking.ui.weight.dialog.QuanZiReplyView;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.net.HttpURLConnection;
import java.util.List;

import retrofit2.Response;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout calls onRefresh here.
 */
public class OtherreplyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.imb_share)
    public ImageButton imbShare;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_createtime)
    public TextView tvCreatetime;
    @BindView(R.id.imv_head)
    public ImageView imvHead;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_pinlun)
    RecyclerView rvPinlun;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.tv_like)
    public TextView tvLike;
    @BindView(R.id.imv_like)
    public ImageView imvLike;

    /**
     * Created empty in initView; loaddata either replaces its contents or appends to them.
     */
    PinlunListNAdapter adapter;
    /**
     * Built on the first tap of the more button and reused on later taps.
     */
    private QMUIPopup mNormalPopup;
    /**
     * Paging cursor. At 0 the next load fetches the first page and replaces the list; after a
     * non-empty page it holds the server's lastId, and the next request asks for replies after it.
     */
    int lastId = 0;
    /**
     * The like count shown in the label, loaded from like_number in setdata and moved by one on
     * each like toggle.
     */
    private int likenumber = 0;

    /**
     * Every request parses this extra with Integer.parseInt, so callers pass the id as a decimal
     * integer string.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OtherreplyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_otherreply;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the cursor so that the list is replaced with the first page. The header and list
        // requests run in parallel, so their answers can arrive in either order.
        if (AppUtils.isAppForeground()) {
            lastId = 0;
            requestData();
            loaddata();
        }
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        tvTitle.setText("评论详情");
        // imb_share shows the more icon and, in onClick, opens the report popup.
        imbShare.setImageResource(R.mipmap.more_icon);
        imbShare.setVisibility(View.VISIBLE);
        // Until requestData succeeds, report and reply use this id; after that they use the id in
        // the server's object.
        data.setId(getIntent().getStringExtra("id"));
        // A null list starts the adapter empty; each reply row uses the item_no_pinlun_data
        // layout.
        adapter = new PinlunListNAdapter(R.layout.item_no_pinlun_data, null);
        rvPinlun.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvPinlun.setAdapter(adapter);
        // Scrolling to the end calls loaddata with the current cursor, which appends the next
        // page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();
            }
        });
    }

    /**
     * Starts as an empty object holding only the intent's id (set in initView), and is replaced on
     * each successful header response; the like, report and reply handlers read it.
     */
    Discussinfo data = new Discussinfo();

    private void requestData() {
        // The dialog is dismissed on every path. On any failure, data keeps its previous value and
        // the header is not redrawn.
        tipDialog.show();
        RetrofitManager.getInstance().getRetrofit().create(Api.class).discussinfo(Integer.parseInt(getIntent().getStringExtra("id"))).enqueue(new MyCallback<BaseCallEntity<Discussinfo>>() {

            @Override
            public void onResponse(Response<BaseCallEntity<Discussinfo>> response) {
                tipDialog.dismiss();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Status 10000 is the only value treated as success; anything else is passed
                    // on through the body's message.
                    if (response.body().getStatus() == 10000) {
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
            public void onFailure(Throwable e) {
                tipDialog.dismiss();
                onError(e.getMessage());
            }
        });
    }

    private void setdata() {
        tvName.setText(data.getNickname());
        tvContent.setText(data.getContent());
        tvCreatetime.setText(data.getCreate_time());
        // A null count shows as 0. For like_number "5", the label ends in " 5" and likenumber
        // becomes 5; an empty string leaves likenumber unchanged.
        tvSize.setText(data.getComment_number() == null ? "0" : data.getComment_number());
        tvLike.setText(data.getLike_number() == null ? "喜欢 0" : "喜欢 " + data.getLike_number());
        if (!TextUtils.isEmpty(data.getLike_number())) {
            likenumber = Integer.parseInt(data.getLike_number());
        }
        // Only the string "1" shows the liked icon; null or any other value shows the unliked one.
        if ("1".equals(data.getAlready_like())) {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
        } else {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
        }
        // Glide shows the placeholder while the avatar loads, the fallback when the URL is null,
        // and the error image when loading fails, all cropped to a circle.
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        // Glide is given the application context, so this load is not tied to the activity's
        // lifecycle.
        Glide.with(Utils.getApp())
                .load(data.getAvatar())
                .apply(options)
                .into(imvHead);
    }

    private void loaddata() {
        // Pages of 10 replies, starting after lastId. The refresh spinner stays until the answer or
        // the failure comes.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).discusslist(Integer.parseInt(getIntent().getStringExtra("id")), 10, lastId).enqueue(new MyCallback<BaseCallEntity<Diarylist>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Diarylist>> response) {
                // unbind sets this field to null, so an answer arriving after unbind skips the
                // spinner reset.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    if (response.body().getStatus() == 10000) {

                        List<Diary> pagedata = response.body().getData().getPageData();
                        // On the first page, an empty result resets the count and shows the empty
                        // layout. A non-empty page sets the count label from the server, e.g.
                        // first page of 10 with count 23 and lastId 57: label 23, and the next
                        // load asks for replies after 57.
                        if (lastId == 0) {
                            if (pagedata.isEmpty()) {
                                tvSize.setText("0");
                                adapter.setNewData(null);
                                adapter.setEmptyView(R.layout.layout_empty);
                            } else {
                                tvSize.setText("" + response.body().getData().getCount());
                                lastId = response.body().getData().getLastId();
                                adapter.setNewData(pagedata);
                            }
                        } else {
                            // On later pages an empty result ends loading more; a non-empty one
                            // moves the cursor on and appends.
                            if (pagedata.isEmpty()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.addData(pagedata);
                            }
                        }
                        // Any non-empty page re-arms load more, even one shorter than 10. With 23
                        // replies, the requests return 10, 10 and 3, and then one more returns
                        // empty, which ends loading.
                        if (pagedata != null && pagedata.size() >= 1) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // On any failure the count label drops to 0 before onErrors decides
                        // whether to keep the list.
                        tvSize.setText("0");
                        onErrors(response.body().getMessage());
                    }
                } else {
                    tvSize.setText("0");
                    onErrors(response.message());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                onErrors(e.getMessage());
            }
        });
    }

    @OnClick({R.id.imb_back, R.id.imb_share, R.id.llo_like, R.id.tv_add})
    public void onClick(View view) {
        // The binding class attaches this method to the four ids listed in @OnClick.
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.imb_share:
                // The popup is a single 104dp-wide text item with 15dp padding. It is moved up by
                // 80 when shown at the bottom, and tapping it closes the popup and opens the
                // report dialog with data's id.
                if (mNormalPopup == null) {
                    mNormalPopup = new QMUIPopup(this, QMUIDisplayHelper.dp2px(this, 104), ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textView = new TextView(this);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(this, 104), ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setLineSpacing(QMUIDisplayHelper.dp2px(this, 4), 1f);
                    int padding = QMUIDisplayHelper.dp2px(this, 15);
                    textView.setPadding(padding, padding, padding, padding);
                    textView.setGravity(Gravity.CENTER);
                    textView.setText("举报");
                    textView.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
                    mNormalPopup.view(textView);
                    mNormalPopup.offsetYIfBottom(-80);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNormalPopup.dismiss();
                            new JuBaoDailog(OtherreplyActivity.this, Integer.parseInt(data.getId()), "").show();
                        }

                    });
                }
                // Animation and direction are set on every show; the popup anchors to the more
                // button and prefers to open above it.
                mNormalPopup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                mNormalPopup.preferredDirection(QMUIPopup.DIRECTION_TOP);
                mNormalPopup.show(imbShare);
                break;
            case R.id.llo_like:
                // The response carries no like state. The UI flips already_like locally and moves
                // likenumber by one, e.g. 5 liked → unlike → 4 → like → 5.
                RetrofitManager.getInstance().getRetrofit().create(Api.class).discussindex(Integer.parseInt(getIntent().getStringExtra("id"))).enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            if (response.body().getStatus() == 10000) {
                                if ("1".equals(data.getAlready_like())) {
                                    data.setAlready_like("0");
                                    imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
                                    // When like_number was empty at load and no toggle has
                                    // stored one yet (below), unliking leaves likenumber as it was.
                                    if (TextUtils.isEmpty(data.getLike_number())) {
                                        tvLike.setText("喜欢 " + likenumber);
                                    } else {
                                        likenumber = likenumber - 1;
                                        tvLike.setText("喜欢 " + likenumber);
                                    }
                                    ToastUtils.showLong("取消喜欢");
                                } else {
                                    data.setAlready_like("1");
                                    imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
                                    likenumber = likenumber + 1;
                                    tvLike.setText("喜欢 " + likenumber);
                                    ToastUtils.showLong("喜欢+1");
                                }
                                // Writing the count back makes like_number non-empty, so later
                                // unlikes decrement. Example: empty at load, likenumber 0, like
                                // gives 1 and stores "1", and unlike then gives 0.
                                data.setLike_number(likenumber + "");
                            } else {
                                // On any failure, the icon, label and count stay as they were.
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
                break;
            case R.id.tv_add:
                // The listener is attached after the view is shown; onReply receives the typed
                // text.
                QuanZiReplyView replyView = new QuanZiReplyView();
                replyView.showReplyView("", getSupportFragmentManager());
                replyView.setOnReplyListener(new QuanZiReplyView.OnReplyListener() {
                    @Override
                    public void onReply(String content) {
                        // Posts the reply with the intent id first and data's id second.
                        RetrofitManager.getInstance().getRetrofit().create(Api.class).discussdiaryadd(Integer.parseInt(getIntent().getStringExtra("id")), Integer.parseInt(data.getId()), content).enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                if (response.code() == HttpURLConnection.HTTP_OK) {
                                    if (response.body().getStatus() == 10000) {
                                        ToastUtils.showLong(response.body().getMessage());
                                        // Resets the cursor and empties the list before reloading,
                                        // so the new reply appears with the first page. Because
                                        // that first-page branch also sets the count label from
                                        // the server, the count is updated too.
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
                            public void onFailure(Throwable e) {
                                onError(e.getMessage());
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * A non-empty message only shows a toast and keeps the list. A null or empty message, such as
     * from an exception without one, clears the list and shows the network layout. A failed next
     * page shows the load-more footer's retry.
     */
    private void onErrors(String message) {
        adapter.getLoadMoreModule().loadMoreFail();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
        } else {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.layout_network);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads only the reply list from the first page; the header is fetched again only in
        // onResume.
        swipeRefreshLayout.setRefreshing(true);
        lastId = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loaddata();
    }
}
