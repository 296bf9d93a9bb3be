/*
 * Shows one diary entry with its author, text, like and comment counts, optional pictures and a
 * paged comment list, and lets the user like it, comment on it, and delete or report it. The entry
 * id and a type string arrive as intent extras: start builds that intent, and every request reads
 * the id back from it. loadData fetches the entry, which setData renders into the bound views, and
 * also starts the first comment page. loadComments pages through comments with the lastId cursor,
 * which onRefresh and the post-comment path share and reset to 0 to reload from the top. After the
 * first setData, the like and comment counters are kept locally and changed on each successful
 * like toggle or posted comment rather than fetched again.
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.previewlibrary.GPreviewBuilder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Diary;
import com.garravel.quitsmoking.model.domain.Diarylist;
import com.garravel.quitsmoking.model.domain.RijiData;
import com.garravel.quitsmoking.model.domain.UserViewInfo;
import com.garravel.quitsmoking.ui.adapter.PicListAdapter;
import com.garravel.quitsmoking.ui.adapter.PinlunListAdapter;
import com.garravel.quitsmoking.ui.weight.dialog.JuBaoDailog;
import com.garravel.quitsmoking.ui.weight.dialog.QuanZiReplyView;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The comment adapter that loadComments and the click handlers use is created in initView, so
 * initView must have run before any comment response or click arrives.
 */
public class RijiDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.imb_share)
    public ImageButton imbShare;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_createtime)
    public TextView tvCreatetime;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.tv_comment)
    public TextView tvComment;
    @BindView(R.id.tv_like)
    public TextView tvLike;
    @BindView(R.id.imv_head)
    public ImageView imvHead;
    @BindView(R.id.imv_like)
    public ImageView imvLike;
    @BindView(R.id.rv_pics)
    public RecyclerView rvPics;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_pinlun)
    RecyclerView rvPinlun;

    /**
     * Starts as an empty instance and is replaced by the server's entry on a successful detail
     * response; the like handler later changes its already-like flag in place.
     */
    RijiData mRijiData = new RijiData();
    /**
     * Paging cursor for comments: 0 means the next request is for the first page, and each
     * non-empty page replaces it with the cursor the server returns. An empty first page leaves it
     * at 0.
     */
    int lastId = 0;
    /**
     * Local like count, parsed from the entry in setData and then moved by one on each successful
     * like toggle; the unlike path never takes it below 0.
     */
    private int likenumber = 0;
    /**
     * Local comment count, parsed in setData and raised by one after each successfully posted
     * comment.
     */
    private int commentnumber = 0;
    /**
     * Built on the first tap of the more button and reused on later taps.
     */
    private QMUIPopup mNormalPopup;
    /**
     * Refilled from the picture URLs on each tap, so the preview gets exactly the current list and
     * repeated taps do not add duplicates.
     */
    private ArrayList<UserViewInfo> mThumbViewInfoList = new ArrayList<>();
    PicListAdapter picListAdapter;
    PinlunListAdapter adapter;

    /**
     * Both extras are strings. id must parse as a decimal int, because the comment adapter and
     * several requests pass it through Integer.parseInt, which throws NumberFormatException
     * otherwise. A type equal to "my" shows the picture strip and makes the menu item delete; any
     * other value, null included, gives the report item.
     */
    public static void start(Context context, String id, String type) {
        Intent starter = new Intent(context, RijiDetailsActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_riji_details;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Starts without a spinner; in this class only onRefresh turns it on, and loadComments
        // turns it off.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        imbShare.setVisibility(View.VISIBLE);
        // The share button is reused as the entry for the more menu, with the more icon.
        imbShare.setImageResource(R.mipmap.ic_more);
        tvTitle.setText("日记详情");
        // The comment adapter starts with no data and receives the entry id parsed to int, so a
        // non-numeric id fails while the screen is being built.
        adapter = new PinlunListAdapter(R.layout.item_riji_pinlun_data, null, Integer.parseInt(getIntent().getStringExtra("id")), getSupportFragmentManager());
        rvPinlun.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPinlun.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the reply thread of the tapped comment. The listener's adapter parameter
                // shadows the field and is typed as the base adapter, so the field is named
                // through the activity to get typed items.
                OtherreplyActivity.start(RijiDetailsActivity.this, RijiDetailsActivity.this.adapter.getData().get(position).getId());
            }
        });
        // Each scroll to the end requests the next page with whatever lastId currently holds.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }
        });
    }

    /**
     * The detail and the first comment page are requested in parallel. loadComments is not
     * chained to the detail response, so comments can arrive first. Only the detail request drives
     * the loading dialog, and every outcome dismisses it.
     */
    @Override
    protected void loadData() {
        tipDialog.show();
        Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
        Call<BaseCallEntity<RijiData>> baseCallEntityCall = api.getdiaryinfo(getIntent().getStringExtra("id"));
        baseCallEntityCall.enqueue(new MyCallback<BaseCallEntity<RijiData>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<RijiData>> response) {
                tipDialog.dismiss();
                // A 200 status code alone is not enough: the body status must also be 10000 before
                // the data is used. Otherwise the server's message, or the HTTP reason phrase,
                // goes to onError.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 10000) {
                        //返回数据
                        mRijiData = response.body().getData();
                        // setData reads mRijiData, so the assignment has to come first.
                        setData();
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
        loadComments();
    }

    /**
     * 获取评论列表
     */
    private void loadComments() {
        Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
        // Asks for up to 10 comments after the lastId cursor. The cursor is read when the call is
        // built, so any reset to 0 must happen before this method is called.
        Call<BaseCallEntity<Diarylist>> baseCallEntityCall = api.diarylist(Integer.parseInt(getIntent().getStringExtra("id")), 10, lastId);
        baseCallEntityCall.enqueue(new MyCallback<BaseCallEntity<Diarylist>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Diarylist>> response) {
                // The binding's unbind sets this field to null, so a response that arrives after
                // the views are cleared must not touch it.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.code() == 200) {
                    if (response.body().getStatus() == 10000) {
                        //返回数据
                        List<Diary> pageData = response.body().getData().getPageData();
                        // First page: an empty result shows the empty layout, and a non-empty one
                        // replaces the list and advances the cursor. Later pages either end paging
                        // when empty or are appended. Example: a first page of 10 sets lastId to
                        // the server's value; a later empty page ends paging and leaves lastId
                        // unchanged.
                        if (lastId == 0) {
                            if (pageData.isEmpty()) {
                                adapter.setNewData(null);
                                adapter.setEmptyView(R.layout.layout_empty);
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.setNewData(pageData);
                            }
                        } else {
                            if (pageData.isEmpty()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.addData(pageData);
                            }
                        }
                        // Paging stays open after any non-empty page, even one with fewer than 10
                        // items, so the end is only detected by a following empty page.
                        if (pageData != null && pageData.size() >= 1) {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        // List errors go to onErrors, which decides between a toast with retry and
                        // the network layout.
                        onErrors(response.body().getMessage());
                    }
                } else {
                    onErrors(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                onErrors(t.getMessage());
            }
        });
    }


    /**
     * Fills the header views from mRijiData and parses the two counters. It runs only after a
     * successful detail response.
     */
    private void setData() {
        tvName.setText(mRijiData.getNickname());
        tvCreatetime.setText(mRijiData.getCreate_time());
        tvContent.setText(mRijiData.getContent());
        // The comment count is shown as the raw string, and the like label puts its caption before
        // the raw like count.
        tvComment.setText(mRijiData.getComment_number());
        tvLike.setText("喜欢 " + mRijiData.getLike_number());
        // The counters are parsed only when non-empty, so an absent count leaves the previous
        // value, which is 0 on first load. A non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(mRijiData.getLike_number())) {
            likenumber = Integer.parseInt(mRijiData.getLike_number());
        }
        if (!TextUtils.isEmpty(mRijiData.getComment_number())) {
            commentnumber = Integer.parseInt(mRijiData.getComment_number());
        }

        // Only the exact string "1" counts as liked; null or any other value shows the unliked
        // icon.
        if ("1".equals(mRijiData.getAlready_like())) {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
        } else {
            imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
        }
        // Gives a circle-cropped avatar, with the launcher icon shown while loading, for a null
        // URL and after a failed load.
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        // Uses the application context, so the image request follows the application's lifecycle
        // rather than this activity's.
        Glide.with(Utils.getApp()).load(mRijiData.getAvatar()).apply(options).into(imvHead);
        // Pictures are shown only for type "my"; any other type hides the strip.
        if ("my".equals(getIntent().getStringExtra("type"))) {
            rvPics.setVisibility(View.VISIBLE);
            // The strip is hidden when the entry's picture list is null or empty.
            if (mRijiData.getPic_list() == null || mRijiData.getPic_list().isEmpty() || mRijiData.getPic_list().size() == 0) {
                rvPics.setVisibility(View.GONE);
            } else {
                List<String> pic_list = mRijiData.getPic_list();
                // A horizontal list built on each setData; the click listener captures this
                // pic_list.
                picListAdapter = new PicListAdapter(R.layout.item_riji_pic_data, pic_list);
                LinearLayoutManager manager = new LinearLayoutManager(RijiDetailsActivity.this, RecyclerView.HORIZONTAL, false);
                rvPics.setLayoutManager(manager);
                rvPics.setAdapter(picListAdapter);
                picListAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // Example: with three URLs, a tap on the second opens the numbered preview
                        // at index 1 of three.
                        mThumbViewInfoList.clear();
                        for (int i = 0; i < pic_list.size(); i++) {
                            mThumbViewInfoList.add(new UserViewInfo(pic_list.get(i)));
                        }
                        GPreviewBuilder.from(RijiDetailsActivity.this)
                                .setData(mThumbViewInfoList)
                                .setCurrentIndex(position)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });
            }
        } else {
            rvPics.setVisibility(View.GONE);
        }
    }

    /**
     * With a non-empty message, a toast appears, the list is kept and the load-more footer offers a
     * retry. With an empty or null message, the list is cleared and the network layout is shown.
     */
    private void onErrors(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLong(errorMsg);
            adapter.getLoadMoreModule().loadMoreFail();
        } else {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.layout_network);
        }
    }

    /**
     * One handler serves the four bound views and dispatches by view id.
     */
    @OnClick({R.id.imb_back, R.id.imb_share, R.id.llo_like,R.id.tv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
            case R.id.imb_share:
                String menuText;
                // The label is fixed when the popup is first built. The type extra stays the same
                // for this activity, so reusing the popup keeps the label correct.
                if ("my".equals(getIntent().getStringExtra("type"))) {
                    menuText = "删除";
                } else {
                    menuText = "举报";
                }
                if (mNormalPopup == null) {
                    // 104 dp wide, matching the text view inside, and opening below the anchor
                    // when there is room.
                    mNormalPopup = new QMUIPopup(RijiDetailsActivity.this, QMUIDisplayHelper.dp2px(RijiDetailsActivity.this, 104), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
                    TextView tv = new TextView(RijiDetailsActivity.this);
                    tv.setLayoutParams(new ViewGroup.LayoutParams(
                            QMUIDisplayHelper.dp2px(RijiDetailsActivity.this, 104),
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));
                    tv.setLineSpacing(QMUIDisplayHelper.dp2px(RijiDetailsActivity.this, 4), 1f);
                    int padding = QMUIDisplayHelper.dp2px(RijiDetailsActivity.this, 15);
                    tv.setPadding(padding, padding, padding, padding);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(menuText);
                    tv.setTextColor(ContextCompat.getColor(RijiDetailsActivity.this, R.color.color_333333));
                    mNormalPopup.view(tv);
                    // Shifts the popup up by 80 when it opens below the anchor.
                    mNormalPopup.offsetYIfBottom(-80);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mNormalPopup.dismiss();
                            // The same type test as for the label picks the action: delete for
                            // "my", otherwise the report dialog for this entry id with the kind
                            // "riji".
                            if ("my".equals(getIntent().getStringExtra("type"))) {
                                Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
                                Call<BaseCallEntity<String>> baseCallEntityCall = api.diarydelete(Integer.parseInt(getIntent().getStringExtra("id")));
                                baseCallEntityCall.enqueue(new MyCallback<BaseCallEntity<String>>() {
                                    @Override
                                    public void onResponse(Response<BaseCallEntity<String>> response) {
                                        if (response.code() == 200) {
                                            if (response.body().getStatus() == 10000) {
                                                //返回数据
                                                ToastUtils.showLong(response.body().getMessage());
                                                // Closes the screen once the server confirms the
                                                // delete.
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
                            } else {
                                new JuBaoDailog(RijiDetailsActivity.this, Integer.parseInt(getIntent().getStringExtra("id")), "riji").show();
                            }
                        }
                    });
                }
                mNormalPopup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                mNormalPopup.show(imbShare);
                break;
            case R.id.llo_like:
                // One request serves both directions. After a success, the local flag decides
                // which way the icon, flag and count flip; on any failure nothing local changes.
                Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
                Call<BaseCallEntity<String>> baseCallEntityCall = api.diaryindex(Integer.parseInt(getIntent().getStringExtra("id")));
                baseCallEntityCall.enqueue(new MyCallback<BaseCallEntity<String>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<String>> response) {
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                //返回数据
                                if ("1".equals(mRijiData.getAlready_like())) {
                                    //已喜欢
                                    mRijiData.setAlready_like("0");
                                    imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzan);
                                    // Example: liked with count 3 becomes unliked with 2. Liked
                                    // with count 0 becomes unliked and stays at 0.
                                    if (likenumber == 0) {
                                        tvLike.setText("喜欢 " + likenumber);
                                    } else {
                                        likenumber--;
                                        tvLike.setText("喜欢 " + likenumber);
                                    }
                                    ToastUtils.showLong("取消喜欢");
                                } else {
                                    mRijiData.setAlready_like("1");
                                    imvLike.setImageResource(R.mipmap.ic_rijidetail_dianzaned);
                                    // Example: unliked with count 3 becomes liked with 4, and the
                                    // label reads "喜欢 4".
                                    likenumber++;
                                    tvLike.setText("喜欢 " + likenumber);
                                    ToastUtils.showLong("喜欢+1");
                                }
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
                break;
            case R.id.tv_add:
                QuanZiReplyView quanziReplyView = new QuanZiReplyView();
                quanziReplyView.showReplyView("", getSupportFragmentManager());
                // The listener receives the typed content and posts it against this entry.
                quanziReplyView.setOnReplyListener(new QuanZiReplyView.OnReplyListener() {
                    @Override
                    public void onReply(String content) {
                        Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
                        Call<BaseCallEntity<String>> baseCallEntityCall = api.discussdiaryadd(Integer.parseInt(getIntent().getStringExtra("id")), 0, content);
                        baseCallEntityCall.enqueue(new MyCallback<BaseCallEntity<String>>() {
                            @Override
                            public void onResponse(Response<BaseCallEntity<String>> response) {
                                if (response.code() == 200) {
                                    if (response.body().getStatus() == 10000) {
                                        //返回数据
                                        ToastUtils.showLong(response.body().getMessage());
                                        // The count goes up locally, then the list reloads from
                                        // the first page. Resetting lastId and clearing the data
                                        // makes loadComments take the first-page branch, so it
                                        // replaces the list instead of appending to it.
                                        commentnumber = commentnumber + 1;
                                        // Example: a count of 5 becomes 6 and is shown as the text
                                        // "6".
                                        tvComment.setText("" + commentnumber);
                                        lastId = 0;
                                        adapter.getData().clear();
                                        adapter.notifyDataSetChanged();
                                        loadComments();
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
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Same reset as after posting a comment. loadComments clears the spinner when the answer or
        // the failure comes.
        swipeRefreshLayout.setRefreshing(true);
        lastId = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComments();
    }
}
