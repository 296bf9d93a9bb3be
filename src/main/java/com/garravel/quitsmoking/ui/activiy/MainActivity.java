/*
 * Hosts the app's four main tabs, each a fragment in a pager kept in step with a bottom tab bar,
 * and runs start-up checks. initView builds the parallel icon, title and fragment lists, wires tab
 * and pager listeners and requests the server's version info, offering an update dialog when it
 * differs from the installed version. A launch counter in SharedPreferences drives a rating prompt
 * and, for logged-in users, a welcome dialog after loadData fetches the profile. While the
 * "customer" flag set by the guest login is true, choosing tabs 1 to 3 opens the login screen
 * instead of switching pages.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.base.BaseFragment;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.model.domain.Versionindex;
import com.garravel.quitsmoking.ui.fragment.HomeFragment;
import com.garravel.quitsmoking.ui.fragment.MyFragment;
import com.garravel.quitsmoking.ui.fragment.riji.RijiFragment;
import com.garravel.quitsmoking.ui.fragment.tongji.TongjiFragment;
import com.garravel.quitsmoking.ui.weight.dialog.GengXinDialog;
import com.garravel.quitsmoking.ui.weight.dialog.PingFenDialog;
import com.garravel.quitsmoking.ui.weight.dialog.WelcomeDialog;
import com.garravel.quitsmoking.ui.weight.weight.NoScrollViewPager;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MainActivity extends BaseActivity {
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;

    MyPagerAdapter mAdapter;
    /**
     * The four lists below are read by tab position, so they must stay the same length and in the
     * same order as the fragments in fsRes.
     */
    private ArrayList<Integer> selectedIconRes = new ArrayList<>();
    private ArrayList<Integer> unselectedIconRes = new ArrayList<>();
    private ArrayList<String> titleRes = new ArrayList<>();
    private ArrayList<BaseFragment> fsRes = new ArrayList<>();
    private List<CustomTabEntity> data = new ArrayList<>();
    /**
     * An empty profile until loadData replaces it with the server's copy.
     */
    Userinfo userinfo = new Userinfo();

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        SPUtils.getInstance().put("chapter", "");
        // Counts how many times this screen has been created; the value read is the count before
        // this launch.
        int boot_count = SPUtils.getInstance().getInt("boot_count", 0);
        if (boot_count == 0) {
            SPUtils.getInstance().put("boot_count", 1);
        } else {
            SPUtils.getInstance().put("boot_count", boot_count + 1);
            // Worked example: on the sixth creation the stored count is 5, so 6 is saved and the
            // rating dialog appears; the same happens on the eleventh and sixteenth.
            if (boot_count == 5 || boot_count == 10 || boot_count == 15) {
                PingFenDialog pingFenDialog = new PingFenDialog(MainActivity.this);
                pingFenDialog.show();
            }
        }

        selectedIconRes.add(R.mipmap.shouye_select);
        selectedIconRes.add(R.mipmap.tognji_select);
        selectedIconRes.add(R.mipmap.riji_select);
        selectedIconRes.add(R.mipmap.wode_select);
        unselectedIconRes.add(R.mipmap.shouye_unselect);
        unselectedIconRes.add(R.mipmap.tongji_unselect);
        unselectedIconRes.add(R.mipmap.riji_unselect);
        unselectedIconRes.add(R.mipmap.wode_unselect);
        titleRes.add(getResources().getString(R.string.shouye));
        titleRes.add(getResources().getString(R.string.tongji));
        titleRes.add(getResources().getString(R.string.riji));
        titleRes.add(getResources().getString(R.string.my));

        fsRes.add(HomeFragment.newInstance());
        fsRes.add(TongjiFragment.newInstance());
        fsRes.add(RijiFragment.newInstance());
        fsRes.add(MyFragment.newInstance());
        // The index is copied into a final local so each anonymous tab entry reads its own
        // position from the lists.
        for (int i = 0; i < titleRes.size(); i++) {
            final int index = i;
            data.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titleRes.get(index);
                }

                @Override
                public int getTabSelectedIcon() {
                    return selectedIconRes.get(index);
                }

                @Override
                public int getTabUnselectedIcon() {
                    return unselectedIconRes.get(index);
                }
            });
        }
        // The cast succeeds because data is created as an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) data);

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // A limit of 4 covers every other page, so none of the four fragments is destroyed when
        // switching tabs.
        viewPager.setOffscreenPageLimit(4);
        initListener();
        // Runs after the listeners are set, so an update dialog opens over a fully wired screen.
        requestData();
    }

    private void requestData() {
        RetrofitManager.getInstance().getRetrofit().create(Api.class).versionindex().enqueue(new MyCallback<BaseCallEntity<Versionindex>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<Versionindex>> response) {
                if (response.code() == 200) {
                    if (10000 == response.body().getStatus()) {
                        Versionindex data = response.body().getData();
                        // A null version name skips the dialog; any other name differing from the
                        // installed one, older or newer, shows it.
                        if (data.getVersion_name() != null && !data.getVersion_name().equals(AppUtils.getAppVersionName())) {
                            GengXinDialog gengXinDialog = new GengXinDialog(MainActivity.this, data);
                            gengXinDialog.show();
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
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Guests have no profile, so the user-info request runs only when the customer flag is
        // false or unset.
        if (!SPUtils.getInstance().getBoolean("customer")) {
            RetrofitManager.getInstance().getRetrofit().create(Api.class).userinfo().enqueue(new MyCallback<BaseCallEntity<Userinfo>>() {
                @Override
                public void onResponse(Response<BaseCallEntity<Userinfo>> response) {
                    if (response.code() == 200) {
                        if (10000 == response.body().getStatus()) {
                            userinfo = response.body().getData();
                            // A count of 1 means this is the first creation of this screen, so the
                            // welcome dialog appears once.
                            if (SPUtils.getInstance().getInt("boot_count", 0) == 1) {
                                WelcomeDialog welcomeDialog = new WelcomeDialog(MainActivity.this, userinfo.getNickname());
                                welcomeDialog.show();
                            }
                            // The profile is cached as a JSON string under "info" for other
                            // screens to read.
                            SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                        } else {
                            ToastUtils.showLong(response.body().getMessage());
                        }
                    } else {
                        ToastUtils.showLong(response.message());
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.showLong(t.getMessage());
                }
            });
        }
    }

    /**
     * Maximum gap in milliseconds between two Back presses for the second to be passed on.
     */
    private static final long INTERVAL_TIME = 2000;

    /**
     * Starts at zero, so the first Back press always falls outside the interval and only shows the
     * toast.
     */
    private long exitTime;

    public void initListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // For a guest, tabs 1 to 3 open the login screen and the pager stays where it was;
                // tab 0 also does not switch the pager in this branch.
                if (SPUtils.getInstance().getBoolean("customer")) {
                    if (position == 1 || position == 2 || position == 3) {
                        LoginActivity.start(MainActivity.this);
                    }
                } else {
                    viewPager.setCurrentItem(position);
                    if (position == 1) {
                        // Tab 1 gets a green status bar and every other tab white, matching the
                        // per-tab header colours.
                        BarUtils.setStatusBarColor(MainActivity.this, Color.parseColor("#00d8a0"));
                    } else {
                        BarUtils.setStatusBarColor(MainActivity.this, Color.parseColor("#ffffff"));
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Mirrors the tab handler for page changes, so both paths apply the same guest
                // restriction and status bar colour.
                if (SPUtils.getInstance().getBoolean("customer")) {
                    if (i == 1 || i == 2 || i == 3) {
                        LoginActivity.start(MainActivity.this);
                    }
                } else {
                    // Keeps the tab bar in step when the page changes from code rather than from a
                    // tab tap.
                    tabLayout.setCurrentTab(i);
                    if (i == 1) {
                        BarUtils.setStatusBarColor(MainActivity.this, Color.parseColor("#00d8a0"));
                    } else {
                        BarUtils.setStatusBarColor(MainActivity.this, Color.parseColor("#ffffff"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        // Sets the initial colour directly, since the listeners only fire on later changes.
        BarUtils.setStatusBarColor(this, Color.parseColor("#ffffff"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressedSupport() {
        if ((System.currentTimeMillis() - exitTime) > INTERVAL_TIME) {//如果两次按键时间间隔大于2000毫秒，则不退出
            exitTime = System.currentTimeMillis();//更新exitTime
            // The toast is shown only on the first press of a pair; a second press within 2000 ms
            // falls to the else branch.
            ToastUtils.showLong("再按一次回到桌面");
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * Serves the prebuilt fragments from fsRes by position, so page order equals tab order.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fsRes.get(position);
        }

        @Override
        public int getCount() {
            return fsRes.size();
        }
    }
}
