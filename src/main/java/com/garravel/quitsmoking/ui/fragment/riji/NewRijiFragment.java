/*
 * Lists the RijiData rows that getdiarylist returns for the "newest" list, paged 20 at a time by
 * the lastId cursor. onRefresh, reached by a pull or by onResume while the app is in the
 * foreground, resets the cursor to 0, empties the list and calls loaddata. Reaching the end of the
 * list calls loaddata with the stored cursor. The first page replaces the rows, later pages are
 * appended, and failures go to onError.
 */
package com.garravel.quitsmoking.ui.fragment.riji;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.PageData;
import com.garravel.quitsmoking.model.domain.RijiData;
import com.garravel.quitsmoking.ui.activiy.RijiDetailsActivity;
import com.garravel.quitsmoking.ui.adapter.NewRijiListAdapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.MyLinearLayoutManager;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class NewRijiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_riji)
    RecyclerView rvRiji;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in init; onRefresh, loaddata and onError all use it, so none of them may run before
     * init.
     */
    NewRijiListAdapter adapter;
    /**
     * Cursor for the next request: 0 asks for the first page and makes its answer replace the
     * list, any other value makes the answer append.
     */
    int lastId=0;

    public static NewRijiFragment newInstance() {
        return new NewRijiFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myriji;
    }

    @Override
    protected void init(View rootView) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new NewRijiListAdapter(R.layout.item_riji_data,null);
        rvRiji.setLayoutManager(new MyLinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        rvRiji.setAdapter(adapter);
        // Called when the list is scrolled to its end; the request carries the current lastId, so
        // the answer is appended.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // An empty list has no row to index, so a click is ignored then.
                if (NewRijiFragment.this.adapter.getData()!=null&&NewRijiFragment.this.adapter.getData().size()!=0) {
                    // Rows flagged by isIs_self open in the same "my" mode MyRijiFragment uses;
                    // all others open in "new" mode.
                    if (NewRijiFragment.this.adapter.getData().get(position).isIs_self()){
                        RijiDetailsActivity.start(_mActivity,NewRijiFragment.this.adapter.getData().get(position).getId(),"my");

                    }else {
                        RijiDetailsActivity.start(_mActivity,NewRijiFragment.this.adapter.getData().get(position).getId(),"new");


                    }
                }
            }
        });
    }
    private void loaddata(){
        // When the stored "customer" flag is true, nothing is requested, the list keeps its
        // current rows and the refresh spinner stops. Otherwise the spinner stays until the
        // answer or the failure comes.
        if (SPUtils.getInstance().getBoolean("customer")){
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Requests the "newest" list, 20 rows per page, with lastId as the cursor; the call is
        // asynchronous and the answer comes back in onResponse or onFailure.
        RetrofitManager.getInstance().getRetrofit().create(Api.class).getdiarylist("newest",20,lastId).enqueue(new MyCallback<BaseCallEntity<PageData>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<PageData>> response) {
                // The field is null once NewRijiFragment_ViewBinding.unbind has run, so a late
                // answer skips the spinner.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.code()==200){
                    // Rows are read only from an HTTP 200 with body status 10000; other statuses
                    // pass the body's message to onError, and other HTTP codes pass the response
                    // message.
                    if (response.body().getStatus() == 10000) {
                        List<RijiData> data = response.body().getData().getPageData();
                        //1、当是首次请求或刷新时候，有数据直接替换
                        //2、加载等于数据为空，说明数据已全部加载完毕,也有可能请求出错了
                        if (lastId == 0) {
                            // Example: after a refresh lastId is 0; an answer with 20 rows and
                            // lastId 140 replaces the list and stores 140; the next scroll sends
                            // 140 and 8 returned rows are appended; a following empty page ends
                            // loading without changing the cursor.
                            if (data.isEmpty()) {
                                //没有更多数据
                                adapter.setNewData(null);
                                adapter.setEmptyView(R.layout.layout_empty);
                            } else {

                                lastId = response.body().getData().getLastId();
                                adapter.setNewData(data);
                            }
                        } else {
                            if (data.isEmpty()) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                lastId = response.body().getData().getLastId();
                                adapter.addData(data);
                            }
                        }
                        //3、加载更多
                        if (data != null && data.size() >= 1) {
                            // Rows in the page keep load-more open for the next scroll; an empty
                            // page switches the footer to its end state.
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }

                    }else {
                        onError(response.body().getMessage());
                    }
                }else {
                    onError(response.message());
                }
            }
            @Override
            public void onFailure(Throwable t) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                onError(t.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume while the app is in the foreground reloads from the first page, discarding
        // the rows loaded so far.
        if (AppUtils.isAppForeground()) {
            onRefresh();
        }
    }

    private void onError(String message) {
        // A non-empty message shows a toast, keeps the rows and lets the load-more footer offer a
        // retry. A null or empty one clears the list and shows the network layout.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showLong(message);
            adapter.getLoadMoreModule().loadMoreFail();
        } else {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.layout_network);
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Setting lastId to 0 and clearing the rows before the request sends the answer down the
        // replace branch and empties the screen straight away; the spinner is turned on by hand
        // because onResume gets here without a swipe.
        lastId = 0;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loaddata();
    }
}
