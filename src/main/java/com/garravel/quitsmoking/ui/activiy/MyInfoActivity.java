/*
 * Shows the user's profile from the JSON cached in SPUtils under "info" and lets sex, years smoked
 * and daily cigarettes be edited. initView parses that JSON into userinfo, fills the views and
 * wires the back and confirm buttons. save compares the form with userinfo, using whole so that
 * "20.00" and "20" match. It then enqueues one request for each changed field through the
 * two-argument save. Each successful response applies its own change to the shared userinfo and
 * rewrites the whole cache, so the cache only gains the fields whose requests succeeded.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The profile cached under "info". Sex, years smoked and cigarettes a day can be edited; saving
 * sends one user/save call per changed field and writes each success back to "info". The price is
 * shown only, as no call saves it alone.
 */
public class MyInfoActivity extends BaseActivity {
    public TextView tvTitle;
    public ImageView imvHead;
    public TextView tvName;
    public RadioGroup rgSex;
    public EditText etSmokeTime;
    public EditText etSmokeQuantity;
    public TextView tvSmokePrice;
    /**
     * Replaced in initView by the parsed cache. Both save methods read and change this same
     * instance, so it is the baseline for spotting changes and the source of every rewrite of
     * "info".
     */
    Userinfo userinfo = new Userinfo();

    /**
     * Passes no extras, because the screen reads everything from the cache.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        imvHead = findViewById(R.id.imv_head);
        tvName = findViewById(R.id.tv_name);
        rgSex = findViewById(R.id.rg_sex);
        etSmokeTime = findViewById(R.id.et_smoke_time);
        etSmokeQuantity = findViewById(R.id.et_smoke_quantity);
        tvSmokePrice = findViewById(R.id.tv_smoke_price);
        tvTitle.setText("个人资料");

        // The default instance above is overwritten here, and every view below is filled from this
        // parsed object.
        userinfo = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        // Crops the avatar to a circle. The launcher icon is shown while loading, when the URL is
        // null (fallback) and when loading fails (error).
        RequestOptions myOptions = RequestOptions
                .circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        Glide.with(this).load(userinfo.getAvatar()).apply(myOptions).into(imvHead);
        tvName.setText(userinfo.getNickname());
        // sex: "1" 男, "2" 女; anything else leaves both unchecked.
        if ("1".equals(userinfo.getSex())) {
            rgSex.check(R.id.rb_man);
        } else if ("2".equals(userinfo.getSex())) {
            rgSex.check(R.id.rb_woman);
        }
        // Cached figures are trimmed to their integer part, so the form holds the same text that
        // save later compares against.
        etSmokeTime.setText(whole(userinfo.getSmoke_time()));
        etSmokeQuantity.setText(whole(userinfo.getSmoke_quantity()));
        // The 元 suffix is added only when a price exists, so an empty price leaves the view blank.
        tvSmokePrice.setText(TextUtils.isEmpty(userinfo.getSmoke_price()) ? "" : userinfo.getSmoke_price() + "元");

        findViewById(R.id.imb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * user/info gives the figures as decimals (e.g. "20.00"); the fields hold whole numbers.
     */
    private static String whole(String value) {
        // Null and empty both give "". Otherwise everything before the first dot is kept with no
        // rounding, so "7.9" gives "7" and "20" stays "20".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value.contains(".") ? value.substring(0, value.indexOf('.')) : value;
    }

    /**
     * Requires both figures, maps the checked radio button to the server code, and sends only what
     * differs from userinfo. The requests run independently and may finish in any order.
     */
    private void save() {
        final String smokeTime = etSmokeTime.getText().toString();
        final String smokeQuantity = etSmokeQuantity.getText().toString();
        if (TextUtils.isEmpty(smokeTime)) {
            ToastUtils.showLong("请输入吸烟年限");
            return;
        }
        if (TextUtils.isEmpty(smokeQuantity)) {
            ToastUtils.showLong("请输入每天吸烟数量");
            return;
        }
        // Stays empty when neither button is checked, and an empty sex never counts as a change
        // below.
        String sex = "";
        if (rgSex.getCheckedRadioButtonId() == R.id.rb_man) {
            sex = "1";
        } else if (rgSex.getCheckedRadioButtonId() == R.id.rb_woman) {
            sex = "2";
        }
        final boolean sexChanged = !TextUtils.isEmpty(sex) && !sex.equals(userinfo.getSex());
        // A cached "20.00" and a typed "20" both give "20", so they count as unchanged.
        final boolean timeChanged = !smokeTime.equals(whole(userinfo.getSmoke_time()));
        final boolean quantityChanged = !smokeQuantity.equals(whole(userinfo.getSmoke_quantity()));
        // Nothing differs, so no request is built.
        if (!sexChanged && !timeChanged && !quantityChanged) {
            ToastUtils.showLong("资料没有修改");
            return;
        }
        Api api = RetrofitManager.getInstance().getRetrofit().create(Api.class);
        if (sexChanged) {
            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final values, and sex is reassigned above.
            final String newSex = sex;
            // The apply step runs only on success, so a rejected change leaves userinfo and the
            // cache as they were, and the next save sends it again.
            save(api.usersavesex(Integer.parseInt(newSex)), new Runnable() {
                @Override
                public void run() {
                    userinfo.setSex(newSex);
                }
            });
        }
        if (timeChanged) {
            save(api.usersavesmoketime(Integer.parseInt(smokeTime)), new Runnable() {
                @Override
                public void run() {
                    // Stores the typed text rather than the parsed int, so "05" is cached as typed
                    // while 5 is sent.
                    userinfo.setSmoke_time(smokeTime);
                }
            });
        }
        if (quantityChanged) {
            save(api.usersavesmokequantity(Integer.parseInt(smokeQuantity)), new Runnable() {
                @Override
                public void run() {
                    userinfo.setSmoke_quantity(smokeQuantity);
                }
            });
        }
    }

    /**
     * Sends one field; on success applies it to userinfo and rewrites "info", as ReasonActivity
     * does.
     */
    private void save(Call<BaseCallEntity<String>> call, final Runnable apply) {
        // Each success serializes the whole userinfo. When several fields change, every write
        // holds all the changes applied so far.
        call.enqueue(new MyCallback<BaseCallEntity<String>>() {
            @Override
            public void onResponse(Response<BaseCallEntity<String>> response) {
                // HTTP 200 alone is not success; the body's status must also be 10000, otherwise
                // the body's message is reported.
                if (response.code() == 200) {
                    if (response.body().getStatus() == 10000) {
                        // The change is applied before serializing, so the written JSON already
                        // holds the new value.
                        apply.run();
                        SPUtils.getInstance().put("info", JSON.toJSONString(userinfo));
                        ToastUtils.showLong(response.body().getMessage());
                    } else {
                        onError(response.body().getMessage());
                    }
                } else {
                    // A non-200 code reports the HTTP reason phrase.
                    onError(response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network or conversion failure reports the throwable's message.
                onError(t.getMessage());
            }
        });
    }
}
