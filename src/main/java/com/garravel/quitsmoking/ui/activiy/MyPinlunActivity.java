/*
 * Lists the comments returned by discussmylist in a pull-to-refresh RecyclerView, ten per request,
 * with load-more paging. The lastId field is the shared cursor: zero asks for the first page and
 * replaces the list, any other value appends, and each non-empty page stores the server's lastId
 * for the next call. onRefresh, onResume and the load-more listener all funnel into loaddata,
 * whose error paths go through onErrors. Tapping a row opens the diary, course or reply screen for
 * its origin, or only toasts when that origin is deleted.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Mydiscuss;
import com.garravel.quitsmoking.model.domain.MydiscussList;
import com.garravel.quitsmoking.ui.adapter.MyPinlunListAdapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class MyPinlunActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_pinlun)
    RecyclerView rvPinlun;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built in initView; every callback below assumes it already exists.
     */
    MyPinlunListAdapter adapter;
    /**
     * Paging cursor sent as the second discussmylist argument; 0 means the first page.
     */
    int lastId = 0;

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        lastId = 0;
        // The adapter's list is cleared in place, so notifyDataSetChanged is needed to stop the
        // RecyclerView showing rows that no longer exist while the response is pending.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loaddata();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPinlunActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_pinlun;
    }

    /**
     * Sets up views and listeners only; no request is made here, and the first load comes from
     * onResume.
     */
    @Override
    protected void initView() {
        tvTitle.setText("我的评论");
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        // No initial rows; they arrive through setNewData and addData in loaddata.
        adapter = new MyPinlunListAdapter(R.layout.item_mypinlun_data, null);
        rvPinlun.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvPinlun.setAdapter(adapter);
        // Fires when the list is scrolled to its end and requests the page after the current
        // lastId.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The listener's own adapter parameter is wildcard-typed and shadows the field, so
                // the field is used to read the Mydiscuss row at position.
                if (MyPinlunActivity.this.adapter.getData().get(position).getOrigin_is_deleted()) {
                    String origin = MyPinlunActivity.this.adapter.getData().get(position).getOrigin();
                    if ("diary".equals(origin)) {
                        ToastUtils.showLong("该日记已删除");
                    } else if ("chapter".equals(origin)) {
                        ToastUtils.showLong("该课程已删除");
                    } else {
                        ToastUtils.showLong("该评论已删除");
                    }

                } else {
                    // Each origin opens its own screen with origin_id; any origin other than diary
                    // or chapter is treated as a comment and opens MyreplyActivity.
                    String origin = MyPinlunActivity.this.adapter.getData().get(position).getOrigin();
                    if ("diary".equals(origin)) {
                        RijiDetailsActivity.start(MyPinlunActivity.this, MyPinlunActivity.this.adapter.getData().get(position).getOrigin_id(), "new");
                    } else if ("chapter".equals(origin)) {
                        CourseDetailsActivity.start(MyPinlunActivity.this, MyPinlunActivity.this.adapter.getData().get(position).getOrigin_id());
                    } else {
                        MyreplyActivity.start(MyPinlunActivity.this, MyPinlunActivity.this.adapter.getData().get(position).getOrigin_id());
                    }
                }
            }
        });
    }

    private void loaddata() {
        // The pull-to-refresh spinner stays until the answer or the failure comes.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).discussmylist(10, lastId).enqueue(new MyCallback<BaseCallEntity<MydiscussList>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<MydiscussList>> response) {
                // MyPinlunActivity_ViewBinding.unbind nulls this field, so a response arriving
                // after that skips the spinner.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.code() == 200) {
                    // Only HTTP 200 with status 10000 takes the data path; any other status passes
                    // the body's message to onErrors, and a non-200 passes the HTTP reason phrase.
                    if (response.body().getStatus() == 10000) {
                        List<Mydiscuss> pageData = response.body().getData().getPageData();

                        // Example: the first call sends (10, 0); if it returns ten rows and lastId
                        // 31, the list is replaced and the next scroll to the end sends (10, 31)
                        // and appends.
                        if (0 == lastId) {
                            // An empty first page shows the empty layout and leaves lastId at 0.
                            if (pageData.isEmpty()) {
                                adapter.setNewData(null);
                                adapter.setEmptyView(R.layout.layout_empty);
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.setNewData(pageData);
                            }
                        } else if (pageData.isEmpty()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            lastId = response.body().getData().getLastId();
                            adapter.addData(pageData);
                        }
                        // A page with rows completes the load-more so the footer can fire again,
                        // even when it holds fewer than ten; the end is then found by the next
                        // request coming back empty.
                        if (pageData == null || pageData.size() < 1) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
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

    @OnClick({R.id.imb_back})
    public void onClick(View view) {
        if (view.getId() == R.id.imb_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when AppUtils reports the app in the foreground; resetting lastId makes the
        // response replace the list instead of appending to it.
        if (AppUtils.isAppForeground()) {
            this.lastId = 0;
            loaddata();
        }
    }

    /**
     * A non-empty message is only toasted and the current list is kept. A null or empty message
     * clears the list and shows the network-error layout. A failed next page shows the load-more
     * footer's retry.
     */
    private void onErrors(String msg) {
        adapter.getLoadMoreModule().loadMoreFail();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
            return;
        }
        adapter.setNewData(null);
        adapter.setEmptyView(R.layout.layout_network);
    }
}
