/*
 * Shows one diary post, passed in as JSON, with a paged list of its replies. initView fills the
 * header from the parsed Diary and sets up the list adapter with a load-more listener. onResume
 * resets lastId to 0 and reloads, and each load-more request asks for the next 10 replies after
 * lastId. lastId is the shared state between these paths: 0 means a first-page load, which
 * replaces the list and sets the title count, while any other value appends. Errors from either
 * kind of load go through onErrors.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Diary;
import com.garravel.quitsmoking.model.domain.Diarylist;
import com.garravel.quitsmoking.ui.adapter.PinlunListAdapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.List;

import retrofit2.Response;

public class ReplyActivity extends BaseActivity {

    /**
     * data must be a Diary serialized as JSON whose id is numeric, because loaddata parses it with
     * Integer.parseInt.
     */
    public static void start(Context context, String data) {
        Intent starter = new Intent(context, ReplyActivity.class);
        starter.putExtra("data",data);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the app is in the foreground. Resetting lastId first makes the load
        // replace the list instead of appending duplicates.
        if(AppUtils.isAppForeground()) {
            lastId=0;
            loaddata();
        }
    }

    PinlunListAdapter adapter;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reply;
    }

    @Override
    protected void initPresenter() {

    }

    @BindView(R.id.rv_riji)
    RecyclerView rvRiji;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_titles)
    public TextView tvTitles;
    @BindView(R.id.tv_createtime)
    public TextView tvCreatetime;
    @BindView(R.id.imv_head)
    public ImageView imvHead;
    @Override
    protected void initView() {
        // The header views and every later loaddata call read their values from this parsed Diary.
        data = JSON.parseObject(getIntent().getStringExtra("data"), Diary.class);
        tvName.setText(data.getNickname());
        tvTitles.setText(data.getContent());
        tvCreatetime.setText(data.getCreate_time());
        // Crops the avatar to a circle. The launcher icon is shown while loading, when the URL is
        // null, and on load errors.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        Glide.with(Utils.getApp())
                .load(data.getAvatar())
                .apply(options)
                .into(imvHead);

        // Starts with no rows, and loaddata fills the list.
        adapter=new PinlunListAdapter(R.layout.item_reply_pinlun_data,null,1,getSupportFragmentManager());
        rvRiji.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        rvRiji.setAdapter(adapter);
        // Load-more reuses loaddata. Once a first page has set a nonzero lastId, these calls
        // append.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loaddata();
            }
        });
    }

    Diary data=new Diary();
    /**
     * Paging cursor sent to the server. 0 asks for the first page, and each non-empty page
     * replaces it with the lastId from the response.
     */
    int lastId=0;

    private void loaddata() {
        // Each call creates its own loading dialog, which is dismissed in both onResponse and
        // onFailure.
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
        tipDialog.show();
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .discusslist(Integer.parseInt(data.getId()), 10, lastId)
                .enqueue(new MyCallback<BaseCallEntity<Diarylist>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Diarylist>> response) {
                        tipDialog.dismiss();
                        if (response.code() == 200){
                            if(response.body().getStatus()==10000){
                                List<Diary> replyList=response.body().getData().getPageData();
                                // On the first page, an empty result clears the list and shows the
                                // empty layout with a count of 0. Otherwise the list is replaced
                                // and the title shows the server's total count, which can be 23
                                // even though only 10 rows arrived.
                                if(lastId==0){
                                    if(replyList.isEmpty()){
                                        tvTitle.setText("全部回复（0）");
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(R.layout.layout_empty);
                                    }else{
                                        lastId=response.body().getData().getLastId();
                                        adapter.setNewData(replyList);
                                        tvTitle.setText("全部回复（"+response.body().getData().getCount()+"）");
                                    }
                                }else{
                                    // On later pages, an empty page ends load-more; otherwise the
                                    // rows are appended and the cursor advances.
                                    if(replyList.isEmpty()){
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    }else{
                                        lastId=response.body().getData().getLastId();
                                        adapter.addData(replyList);
                                    }
                                }

                                // The footer state is then set from the page size. An empty or
                                // null page ends paging, and a non-empty one completes this load
                                // so the next scroll can trigger another.
                                if (replyList == null || replyList.size() < 1) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }else{
                                onErrors(response.body().getMessage());
                            }
                        }else{
                            onErrors(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Dismisses the dialog before reporting, matching onResponse, so a failed
                        // request does not leave it showing.
                        tipDialog.dismiss();
                        onErrors(t.getMessage());
                    }
                });
    }

    @OnClick({R.id.imb_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
        }
    }

    /**
     * Both branches reset the title count to 0. A non-empty message is only toasted and the
     * current list stays, while an empty one clears the list and shows the network layout. A
     * failed next page shows the load-more footer's retry.
     */
    private void onErrors(String msg) {
        tvTitle.setText("全部回复（0）");
        adapter.getLoadMoreModule().loadMoreFail();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showLong(msg);
        } else {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.layout_network);
        }
    }

}
