/*
 * Shows the user's check-in card. onCreate finds the views, starts the clockIntext request and
 * wires the finish button, which only closes the dialog. When the reply has HTTP 200 and status
 * 10000, setData fills the card with today's date, the limit and content, and the count. It also
 * splits the accumulated day number into three digit boxes, and shows the nickname and round
 * avatar from the user info cached under "info". Until then the views show what the layout holds;
 * failures only toast.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.Api;
import com.garravel.quitsmoking.model.BaseCallEntity;
import com.garravel.quitsmoking.model.domain.ClockIntext;
import com.garravel.quitsmoking.model.domain.Userinfo;
import com.garravel.quitsmoking.utils.MyCallback;
import com.garravel.quitsmoking.utils.RetrofitManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Response;

/**
 * 打卡
 */
public class TongjiDakaDialog extends Dialog {
    private TextView tvTitle, tvName, tvTime, tvFinish, tvLimit, tvCount, tvAccumulative1, tvAccumulative2,
            tvAccumulative3, tvContent;
    private ImageView imvHead;

    /**
     * Starts as an empty instance and is replaced by the response data just before setData runs.
     */
    private ClockIntext clockIntext = new ClockIntext();
    /**
     * Only tested for emptiness: any non-empty title makes the finish button read 已打卡.
     */
    private String mTitle;

    public TongjiDakaDialog(@NonNull Context context, String title) {
        super(context, R.style.CustomDialog);
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongjidaka_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
        // initView must run first, because the callback writes into the views it finds.
        loadData();
        initEvent();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        imvHead = findViewById(R.id.imv_head);
        tvFinish = findViewById(R.id.tv_finish);
        tvLimit = findViewById(R.id.tv_limit);
        tvCount = findViewById(R.id.tv_count);
        tvAccumulative1 = findViewById(R.id.tv_accumulative1);
        tvAccumulative2 = findViewById(R.id.tv_accumulative2);
        tvAccumulative3 = findViewById(R.id.tv_accumulative3);
        tvContent = findViewById(R.id.tv_content);
    }

    private void loadData() {
        RetrofitManager.getInstance().getRetrofit()
                .create(Api.class)
                .clockIntext()
                .enqueue(new MyCallback<BaseCallEntity<ClockIntext>>() {
                    @Override
                    public void onResponse(Response<BaseCallEntity<ClockIntext>> response) {
                        if (response.code() == 200) {
                            if (10000 == response.body().getStatus()) {
                                clockIntext = response.body().getData();
                                setData();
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

    private void setData() {
        if (!TextUtils.isEmpty(mTitle)) {
            tvFinish.setText("已打卡");
        }
        tvTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()));
        tvLimit.setText(clockIntext.getLimit());
        tvContent.setText(clockIntext.getContent());
        // Shown as limit, a slash, then count, so a limit of 3 and a count of 10 give "3/10".
        tvCount.setText(clockIntext.getLimit() + "/" + clockIntext.getCount());
        // Pads the day number to three boxes: "7" fills 0, 0, 7; "42" fills 0, 4, 2; "123" fills
        // 1, 2, 3. Any other length matches no branch and leaves the boxes and title as they were.
        if (clockIntext.getAccumulative_number().length() == 1) {
            tvAccumulative1.setText("0");
            tvAccumulative2.setText("0");
            tvAccumulative3.setText(clockIntext.getAccumulative_number());
            tvTitle.setText("戒烟打卡的第" + clockIntext.getAccumulative_number() + "天");
        } else if (clockIntext.getAccumulative_number().length() == 2) {
            tvAccumulative1.setText("0");
            tvAccumulative2.setText(clockIntext.getAccumulative_number().substring(0, 1));
            tvAccumulative3.setText(clockIntext.getAccumulative_number().substring(1, 2));
            // Joining the two substrings gives back the whole number, so "42" yields the title
            // 戒烟打卡的第42天.
            tvTitle.setText("戒烟打卡的第" + clockIntext.getAccumulative_number().substring(0, 1) + clockIntext.getAccumulative_number().substring(1, 2) + "天");
        } else if (clockIntext.getAccumulative_number().length() == 3) {
            tvAccumulative1.setText(clockIntext.getAccumulative_number().substring(0, 1));
            tvAccumulative2.setText(clockIntext.getAccumulative_number().substring(1, 2));
            tvAccumulative3.setText(clockIntext.getAccumulative_number().substring(2, 3));
            tvTitle.setText("戒烟打卡的第" + clockIntext.getAccumulative_number().substring(0, 1) + clockIntext.getAccumulative_number().substring(1, 2) + clockIntext.getAccumulative_number().substring(2, 3) + "天");
        }
        // Nickname and avatar come from the user info cached as JSON under "info", not from the
        // clockIntext reply.
        Userinfo info = JSON.parseObject(SPUtils.getInstance().getString("info"), Userinfo.class);
        tvName.setText(info.getNickname());
        // Crops the avatar to a circle; the launcher icon stands in while loading, when the avatar
        // is null, and when loading fails.
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        // Glide is bound to the application context, so the request follows the app's lifecycle
        // rather than this dialog's.
        Glide.with(Utils.getApp())
                .load(info.getAvatar())
                .apply(options)
                .into(imvHead);
    }

    private void initEvent() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
