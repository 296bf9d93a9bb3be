/*
 * Shows one course's header and a paged list of its chapters, fetched ten at a time. start puts
 * the section type and the course, as a JSON string, into the intent. initView decodes the course,
 * styles the header by type, wires the adapter and loads the first page through initData.
 * Load-more calls initData again with the lastId cursor. The preference key "chapter" holds a
 * chapter as JSON: onResume hands it to the adapter, and both exit paths clear it and stop or
 * reset the inherited music binder.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Chapter;
import com.garravel.quitsmoking.model.domain.Chapterlist;
import com.garravel.quitsmoking.model.domain.Course;
import com.garravel.quitsmoking.ui.adapter.CourseListAdapter;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;
import com.garravel.quitsmoking.utils.StatusBarUtils;

import java.util.List;

import retrofit2.Response;

public class CourseListActivity extends BaseActivity {
    @BindView(R.id.llo_title)
    public LinearLayout lloTitle;
    @BindView(R.id.imv_title)
    public ImageView imvTitle;
    @BindView(R.id.imv_titleplay)
    public ImageView imvTitleplay;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_bfl)
    public TextView tvBfl;
    @BindView(R.id.tv_dsc)
    public TextView tvDsc;
    /**
     * Intent extra keys read back in initView; both values are passed as strings.
     */
    public static final String TYPE = "type";
    public static final String COURSE = "course";
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    CourseListAdapter adapter;
    /**
     * Replaced in initView by the course parsed from the intent, before any request reads its id.
     */
    Course course = new Course();
    /**
     * Paging cursor sent to chapterlist; 0 asks for the first page, and each non-empty reply
     * replaces it with the server's getLastId value.
     */
    int lastId = 0;

    /**
     * course must be the JSON form of a Course, because initView parses it with fastjson; type
     * values "1" to "4" choose the header style.
     */
    public static void start(Context context, String type, String course) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(COURSE, course);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Draws behind the status bar, then pads the title bar so its content sits below it.
        StatusBarUtils.immersive(this);
        StatusBarUtils.setPaddingSmart(this, lloTitle);

        course = JSON.parseObject(getIntent().getStringExtra(COURSE), Course.class);

        tvTitle.setText(course.getTitle());
        // Play counts under five characters are shown as given. Longer ones are divided by 10000
        // with integer division and suffixed with 万, so "123456" shows 12万 and "9999" shows 9999.
        // The long branch needs a numeric string that fits in an int.
        tvBfl.setText("播放量：" + (course.getPlay_number().length() < 5 ? course.getPlay_number() : (Integer.parseInt(course.getPlay_number()) / 10000) + "万"));


        // Each type value sets a matching background, two header images and a description; any
        // other value, or no type at all, keeps what the layout defines.
        if ("1".equals(getIntent().getStringExtra(TYPE))) {
            lloTitle.setBackground(getResources().getDrawable(R.drawable.course_details_first_bg));
            imvTitle.setImageResource(R.mipmap.cd_activity_first_bg);
            imvTitleplay.setImageResource(R.mipmap.cd_activity_firstplay_bg);
            tvDsc.setText("在第一部分,你将了解正确的戒烟方法，通过学习使用最简单的方法戒烟。");
        } else if ("2".equals(getIntent().getStringExtra(TYPE))) {
            lloTitle.setBackground(getResources().getDrawable(R.drawable.course_details_second_bg));
            imvTitle.setImageResource(R.mipmap.cd_activity_second_bg);
            imvTitleplay.setImageResource(R.mipmap.cd_activity_secondplay_bg);
            tvDsc.setText("在第二部分,你将了解吸烟上瘾的原因。通过学习解决心理和身体方面的上瘾。");
        } else if ("3".equals(getIntent().getStringExtra(TYPE))) {
            lloTitle.setBackground(getResources().getDrawable(R.drawable.course_details_third_bg));
            imvTitle.setImageResource(R.mipmap.cd_activity_third_bg);
            imvTitleplay.setImageResource(R.mipmap.cd_activity_thirdplay_bg);
            tvDsc.setText("在第三部分,你将分析吸烟好处错觉形成的原因,分析心理对香烟的依赖的由来。");
        } else if ("4".equals(getIntent().getStringExtra(TYPE))) {
            lloTitle.setBackground(getResources().getDrawable(R.drawable.course_details_fourth_bg));
            imvTitle.setImageResource(R.mipmap.cd_activity_fourth_bg);
            imvTitleplay.setImageResource(R.mipmap.cd_activity_fourthplay_bg);
            tvDsc.setText("在最后阶段,你将把所学的一切付诸实践。设定戒烟日期并开始戒烟。");
        }

        // The adapter starts empty; the first page arrives from the initData call below.
        adapter = new CourseListAdapter(R.layout.item_course_show_data, null);
        rvCourse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvCourse.setAdapter(adapter);

        // Load-more fires as the list nears its end and requests the page after the current
        // lastId.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                initData();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the chapter from the activity's adapter field, because the parameter named
                // adapter shadows it, and opens that chapter's details by id.
                CourseDetailsActivity.start(CourseListActivity.this, CourseListActivity.this.adapter.getData().get(position).getId());
            }
        });

        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored chapter is only re-read while the app is in the foreground.
        if (AppUtils.isAppForeground()) {
            // A non-empty entry is parsed and given to the adapter, and the whole list is redrawn.
            // An empty or missing entry gives the adapter a blank Chapter instead and stops the
            // music when a binder exists.
            if (!TextUtils.isEmpty(SPUtils.getInstance().getString("chapter"))) {
                Chapter mChapter = JSON.parseObject(SPUtils.getInstance().getString("chapter"), Chapter.class);
                adapter.setmChapter(mChapter);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setmChapter(new Chapter());
                adapter.notifyDataSetChanged();
                if (mMusicBinder != null) {
                    mMusicBinder.stopMusic();
                }
            }
        }
    }

    /**
     * Requests 10 chapters after lastId. lastId 0 means the first page, which replaces the list or
     * shows the empty layout if nothing comes back. Later pages append, and an empty later page
     * ends load-more. A refused or failed request marks load-more failed, so its footer can be
     * tapped to ask again.
     */
    private void initData() {
        // course.getId() is parsed to int here, so it must be numeric; the page size is fixed at
        // 10 and the reply arrives asynchronously.
        RetrofitManager.getInstance().getRetrofit().create(Api.class)
                .chapterlist(Integer.parseInt(course.getId()), 10, lastId)
                .enqueue(new MyCallback<BaseCallEntity<Chapterlist>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<Chapterlist>> response) {
                        // Success needs both HTTP 200 and a body status of 10000; any other
                        // outcome marks load-more failed and passes the message to onError.
                        if (response.code() == 200) {
                            if (response.body().getStatus() == 10000) {
                                List<Chapter> mChapterlist = response.body().getData().getPageData();
                                if (lastId == 0) {
                                    if (mChapterlist.isEmpty()) {
                                        adapter.setNewData(null);
                                        adapter.setEmptyView(R.layout.layout_empty);
                                    } else {
                                        // lastId only advances on a non-empty page, so an empty
                                        // reply leaves the cursor unchanged.
                                        lastId = response.body().getData().getLastId();
                                        adapter.setNewData(mChapterlist);
                                    }
                                } else {
                                    if (mChapterlist.isEmpty()) {
                                        adapter.getLoadMoreModule().loadMoreEnd();
                                    } else {
                                        lastId = response.body().getData().getLastId();
                                        adapter.addData(mChapterlist);
                                    }
                                }

                                // This check runs after either branch, first page included: an
                                // empty page ends load-more, and a non-empty page of any size
                                // marks it complete so the next scroll can load again.
                                if (mChapterlist == null || mChapterlist.size() < 1) {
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
                    public void onFailure(Throwable t) {
                        adapter.getLoadMoreModule().loadMoreFail();
                        onError(t.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_lists;
    }

    @Override
    protected void initPresenter() {
    }

    @OnClick({R.id.rl_back})
    public void onClick(View view) {
        // Leaving through the title-bar back button clears the stored chapter, so a later onResume
        // finds it empty, and stops the music.
        if (view.getId() == R.id.rl_back) {
            finish();
            SPUtils.getInstance().put("chapter", "");
            mMusicBinder.stopMusic();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // The system back path clears the same key but resets the music rather than stopping it,
        // and only then lets the activity finish.
        SPUtils.getInstance().put("chapter", "");
        mMusicBinder.resetMusic();
        super.onBackPressedSupport();
    }
}
