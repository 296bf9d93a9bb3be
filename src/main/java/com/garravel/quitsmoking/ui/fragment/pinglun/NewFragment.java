/*
 * Shows a paged list of Diary items fetched by discusschapterlist for the id argument with the
 * "newest" order, in a RecyclerView inside a pull-to-refresh layout. loaddata requests pages of 10
 * and passes lastId as a cursor. When lastId is 0 the answer replaces the list; otherwise it is
 * appended, and lastId moves to the value the response carries. onResume and onRefresh reset
 * lastId to 0 and reload, the adapter's load-more listener fetches the next page, and every
 * failure goes through onErrors. Tapping a row opens OtherreplyActivity with that row's id.
 */
package com.garravel.quitsmoking.ui.fragment.pinglun;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Diary;
import com.garravel.quitsmoking.model.domain.Diarylist;
import com.garravel.quitsmoking.ui.activiy.OtherreplyActivity;
import com.garravel.quitsmoking.ui.adapter.PinlunListAdapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class NewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_riji)
    RecyclerView rvRiji;
    PinlunListAdapter adapter;
    /**
     * Paging cursor sent with every request. 0 marks a first-page request and makes the answer
     * replace the list. It changes only when a non-empty page arrives.
     */
    int lastId = 0;

    /**
     * The id is stored as a String but parsed with Integer.parseInt in init and loaddata, so it
     * must be a decimal integer or a NumberFormatException is thrown there.
     */
    public static NewFragment newInstance(String id) {
        NewFragment fragment = new NewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myriji;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void init(View v) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter starts with no data. It also receives the parsed id and the child fragment
        // manager.
        adapter = new PinlunListAdapter(R.layout.item_riji_pinlun_data, null, Integer.parseInt(getArguments().getString("id")), getChildFragmentManager());

        rvRiji.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        rvRiji.setAdapter(adapter);
        // Scrolling to the end asks for the next page with whatever lastId the last non-empty page
        // left.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The callback's own parameter is named adapter and hides the field, so the
                // fragment's adapter is reached through NewFragment.this.
                OtherreplyActivity.start(_mActivity, NewFragment.this.adapter.getData().get(position).getId());
            }
        });
    }

    private void loaddata() {
        RetrofitManager.getInstance()
                .getRetrofit()
                .create(Api.class)
                .discusschapterlist(Integer.parseInt(getArguments().getString("id")), "newest", 10, lastId)
                .enqueue(new MyCallback<BaseCallEntity<Diarylist>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Diarylist>> response) {
                        // The view fields are nulled by the binding's unbind, and the answer can
                        // arrive after that, so the spinner is touched only while the view is
                        // still bound.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A non-200 HTTP answer goes to onErrors with the HTTP reason phrase.
                        if (response.code() == 200) {
                            // The page is used only when the body's status equals 10000. Any other
                            // status passes the body's message to onErrors.
                            if (response.body().getStatus() == 10000) {
                                List<Diary> pageData = response.body().getData().getPageData();
                                // A lastId of 0 means this answers a first-page request, from
                                // onResume, onRefresh or a load-more before any page arrived.
                                if (lastId == 0) {
                                    if (pageData.isEmpty()) {
                                        //显示缺省图
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(R.layout.layout_empty);
                                    } else {
                                        // Example: the first page comes back with lastId 57, so
                                        // the next load-more sends 57 and its rows are appended.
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

                                // A page with at least one row lets load-more ask again. An empty
                                // page tells the footer there is nothing more.
                                if (pageData != null && pageData.size() >= 1) {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            } else {
                                onErrors(response.body().getMessage());
                            }
                        } else {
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

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from the start each time the fragment resumes, but only while the
        // app is in the foreground.
        if (AppUtils.isAppForeground()) {
            lastId = 0;
            loaddata();
        }
    }

    /**
     * A non-empty message is only toasted and the current list stays. A null or empty message
     * clears the list and shows the network placeholder. A failed next page shows the load-more
     * footer's retry.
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
        swipeRefreshLayout.setRefreshing(true);
        lastId = 0;
        // Clears the adapter's list in place before the request. loaddata turns the spinner off
        // when the answer or the failure comes.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loaddata();
    }
}
