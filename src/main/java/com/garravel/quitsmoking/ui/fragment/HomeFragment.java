/*
 * Shows a paged list of courses with pull-to-refresh and load-more. The lastId field is the paging
 * cursor shared by every request. onResume (only while the app is in the foreground) and onRefresh
 * reset it to 0 and reload, and the load-more listener reloads from the current cursor. loaddata
 * sends the request, and its callback replaces or appends list data and drives the adapter's
 * load-more state. Failures end up as a long toast through onError.
 */
package com.garravel.quitsmoking.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Course;
import com.garravel.quitsmoking.model.domain.Courselist;
import com.garravel.quitsmoking.ui.adapter.HomeListAdapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.rv_home)
    RecyclerView rvHome;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Paging cursor sent with each request. 0 means the first page. After each non-empty page it
     * takes the lastId the server returns. For example, 0 gives the first 10 courses, the server's
     * lastId is stored, and the next load-more continues after it. An empty page leaves it
     * unchanged.
     */
    int lastId = 0;
    HomeListAdapter adapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting the cursor before loading makes the answer replace the list instead of being
        // appended to it.
        if (AppUtils.isAppForeground()) {
            lastId = 0;
            loaddata();
        }
    }

    @Override
    protected void init(View view) {
        // The title row starts below the status bar that MainActivity colours over the window's top.
        view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts with no data. Only loaddata fills it.
        adapter = new HomeListAdapter(R.layout.item_home_show_data, null);
        rvHome.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        rvHome.setAdapter(adapter);
        // Fires when the user scrolls near the end. It reuses the current cursor, so the answer is
        // appended.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();
            }
        });
    }


    private void loaddata() {
        // Asks for 10 courses after the current cursor. The refresh spinner stays until the
        // answer or the failure comes, when the view may already be gone (e.g. after a rotation).
        RetrofitManager.getInstance().getRetrofit().create(Api.class).courselist(10, lastId).enqueue(new MyCallback<BaseCallEntity<Courselist>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Courselist>> response) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Success needs both HTTP 200 and a body status of 10000. Any other result marks
                // load-more as failed and toasts the message.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 10000) {
                        List<Course> pageData = response.body().getData().getPageData();

                        // A cursor still at 0 means this answer is a first page, so it replaces
                        // the list. Otherwise it is added after the existing items.
                        if (lastId == 0) {
                            // An empty first page clears the list and shows the empty layout, and
                            // the cursor stays 0.
                            if (pageData.isEmpty()) {
                                adapter.setNewData(null);
                                adapter.setEmptyView(R.layout.layout_empty);
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.setNewData(pageData);
                            }
                        } else {
                            // An empty later page means there is nothing more to fetch, so
                            // load-more is ended and the cursor kept.
                            if (pageData.isEmpty()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.addData(pageData);
                            }
                        }

                        // Whichever branch ran above, an empty page ends load-more and a non-empty
                        // one re-arms it for the next scroll.
                        if (pageData == null || pageData.size() < 1) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }

                    } else {
                        adapter.getLoadMoreModule().loadMoreFail();
                        onError(response.body().getMessage());
                    }
                } else {
                    adapter.getLoadMoreModule().loadMoreFail();
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                adapter.getLoadMoreModule().loadMoreFail();
                onError(e.getMessage());
            }
        });
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. In either case a fixed fallback text is
     * shown instead.
     */
    private void onError(String s) {
        if (!TextUtils.isEmpty(s)) {
            ToastUtils.showLong(s);
        } else {
            ToastUtils.showLong("未知错误");
        }
    }

    /**
     * The adapter's own list is cleared and the RecyclerView notified before reloading, so old
     * items disappear while the request is in flight. The cursor must be 0 before loaddata so the
     * answer replaces instead of appends.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        lastId = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loaddata();
    }
}
