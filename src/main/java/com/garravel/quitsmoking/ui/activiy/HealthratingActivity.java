/*
 * Shows how far eight health indicators have recovered, plus an overall score, all driven by the
 * minutes elapsed since the "quitday" extra. initView converts that time and the current time to
 * milliseconds through TimeUtils.dataOne. setdata then derives each percentage as minutes times a
 * fixed per-indicator rate capped at 100, sums them into a score out of 100, and animates the ring
 * and every text from zero over two seconds. The animators it creates are kept in fields so
 * onDestroy can cancel them. initView also makes the status bar immersive and loads the "avatar"
 * extra into a circle-cropped image.
 */
package com.garravel.quitsmoking.ui.activiy;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.base.BaseActivity;
import com.garravel.quitsmoking.ui.weight.weight.CircularProgressView;
import com.garravel.quitsmoking.utils.StatusBarUtils;
import com.garravel.quitsmoking.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HealthratingActivity extends BaseActivity {

    @BindView(R.id.tv_xx)
    public TextView tvXx;
    @BindView(R.id.tv_co)
    public TextView tvCo;
    @BindView(R.id.tv_gs)
    public TextView tvGs;
    @BindView(R.id.tv_sj)
    public TextView tvSj;
    @BindView(R.id.tv_ngd)
    public TextView tvNgd;
    @BindView(R.id.tv_yy)
    public TextView tvYy;
    @BindView(R.id.tv_fei)
    public TextView tvFei;
    @BindView(R.id.tv_gxb)
    public TextView tvGxb;
    @BindView(R.id.tv_fenshu)
    public TextView tvFenshu;
    @BindView(R.id.process)
    public CircularProgressView Process;

    /**
     * quitday must be in a form TimeUtils.dataOne accepts; avatar is handed to Glide as given.
     */
    public static void start(Context context, String img, String day) {
        Intent intent = new Intent(context, HealthratingActivity.class);
        intent.putExtra("avatar", img);
        intent.putExtra("quitday", day);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_healthrating;
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * Whole minutes since the quit time, set in initView before setdata reads it.
     */
    long minute = 0;

    @Override
    protected void initView() {
        Date date = new Date();
        // The current time is formatted with this pattern and parsed back through dataOne, so both
        // ends of the difference come from the same conversion.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = TimeUtils.dataOne(sdf.format(date));
        long quitTime = TimeUtils.dataOne(getIntent().getStringExtra("quitday"));
        // A quit time of 0 yields zero minutes. A quit time after now yields a negative count,
        // which setdata also treats as zero.
        if (quitTime == 0) {
            minute = 0;
        } else {
            // Integer division drops the seconds, e.g. a 90,000 ms difference gives 1 minute.
            minute = (now - quitTime) / (60 * 1000);
        }
        setdata();
        StatusBarUtils.immersive(this);
        StatusBarUtils.setPaddingSmart(this, lloTitle);
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.ic_launcher_round)
                .fallback(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round);
        Glide.with(Utils.getApp())
                .load(getIntent().getStringExtra("avatar"))
                .apply(options)
                .into(imvHead);
    }

    /**
     * Two decimals with a point whatever the device's locale: the percentages it writes are parsed
     * back with parseFloat.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Ring animator; it stays null when no run has created it.
     */
    ValueAnimator animator;

    List<ValueAnimator> animators = new ArrayList<>();

    /**
     * Each rate is a percentage per minute, so an indicator reaches its cap at 100 divided by its
     * rate; e.g. 0.208 caps after 481 minutes. At 100 minutes the texts read 20.80, 13.80, 7.00,
     * 3.50, 2.30, 0.25, 0.20 and 0.00 percent.
     */
    private void setdata() {
        if (minute > 0L) {
            // The cap is tested on the formatted value, so it matches what is shown: 481 minutes
            // gives 100.048, formatted as 100.05 and shown as 100.00%.
            if (Float.parseFloat(percentFormat.format(minute * 0.208)) >= 100) {
                tvXx.setText("100.00%");
            } else {
                tvXx.setText(percentFormat.format(minute * 0.208) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.138)) >= 100) {
                tvCo.setText("100.00%");
            } else {
                tvCo.setText(percentFormat.format(minute * 0.138) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.070)) >= 100) {
                tvGs.setText("100.00%");
            } else {
                tvGs.setText(percentFormat.format(minute * 0.070) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.035)) >= 100) {
                tvSj.setText("100.00%");
            } else {
                tvSj.setText(percentFormat.format(minute * 0.035) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.023)) >= 100) {
                tvNgd.setText("100.00%");
            } else {
                tvNgd.setText(percentFormat.format(minute * 0.023) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.00248)) >= 100) {
                tvYy.setText("100.00%");
            } else {
                tvYy.setText(percentFormat.format(minute * 0.00248) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.002)) >= 100) {
                tvFei.setText("100.00%");
            } else {
                tvFei.setText(percentFormat.format(minute * 0.002) + "%");
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.0000388)) >= 100) {
                tvGxb.setText("100.00%");
            } else {
                tvGxb.setText(percentFormat.format(minute * 0.0000388) + "%");
            }
            // Each indicator is worth 12.5 of 100 points in proportion to its shown percentage,
            // read back from the texts. At 100 minutes the percentages sum to 47.85, giving about
            // 5.98.
            double fen = Float.parseFloat(tvXx.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvCo.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvGs.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvSj.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvNgd.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvYy.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvFei.getText().toString().replace("%", "")) / 100 * 12.5 +
                    Float.parseFloat(tvGxb.getText().toString().replace("%", "")) / 100 * 12.5;
            // Rounds half up to two decimals before display.
            BigDecimal bigDecimal = new BigDecimal(fen).setScale(2, BigDecimal.ROUND_HALF_UP);
            double score = bigDecimal.doubleValue();
            tvFenshu.setText("当前分数" + score + "分");
            BigDecimal b = new BigDecimal(score);
            // Truncation keeps the ring at whole points, e.g. 5.98 becomes 5.
            int wholeScore = new Double(b.doubleValue()).intValue();  //向零舍入取整
            // A score below 1 creates no ring animator, leaving animator null.
            if (wholeScore > 0) {
                setAnimation(wholeScore);
            }
            // The score has to be read from the texts before these animations start, because each
            // text animator rewrites its view from 0 upward.
            if (Float.parseFloat(percentFormat.format(minute * 0.208)) >= 100) {
                setTvAnimation(tvXx, 100f);
            } else {
                setTvAnimation(tvXx, Float.parseFloat(percentFormat.format(minute * 0.208)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.138)) >= 100) {
                setTvAnimation(tvCo, 100f);
            } else {
                setTvAnimation(tvCo, Float.valueOf(percentFormat.format(minute * 0.138)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.070)) >= 100) {
                setTvAnimation(tvGs, 100f);
            } else {
                setTvAnimation(tvGs, Float.valueOf(percentFormat.format(minute * 0.070)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.035)) >= 100) {
                setTvAnimation(tvSj, 100f);
            } else {
                setTvAnimation(tvSj, Float.valueOf(percentFormat.format(minute * 0.035)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.023)) >= 100) {
                setTvAnimation(tvNgd, 100f);
            } else {
                setTvAnimation(tvNgd, Float.valueOf(percentFormat.format(minute * 0.023)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.00248)) >= 100) {
                setTvAnimation(tvYy, 100f);
            } else {
                setTvAnimation(tvYy, Float.valueOf(percentFormat.format(minute * 0.00248)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.002)) >= 100) {
                setTvAnimation(tvFei, 100f);
            } else {
                setTvAnimation(tvFei, Float.valueOf(percentFormat.format(minute * 0.002)));
            }
            if (Float.parseFloat(percentFormat.format(minute * 0.0000388)) >= 100) {
                setTvAnimation(tvGxb, 100f);
            } else {
                setTvAnimation(tvGxb, Float.valueOf(percentFormat.format(minute * 0.0000388)));
            }
        } else {
            // Zero or negative minutes show plain 0% values, an empty score and an empty ring,
            // with no animation.
            tvXx.setText("0%");
            tvCo.setText("0%");
            tvGs.setText("0%");
            tvSj.setText("0%");
            tvNgd.setText("0%");
            tvYy.setText("0%");
            tvFei.setText("0%");
            tvGxb.setText("0%");
            tvFenshu.setText("");
            Process.setProgress(0);
        }

    }

    private void setAnimation(int size) {
        // The ring counts from 0 to the whole score in integer steps over 2,000 ms.
        animator = ValueAnimator.ofInt(0, size).setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Process.setProgress((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setTvAnimation(TextView tv, Float size) {
        ValueAnimator textAnimator = ValueAnimator.ofFloat(0, size).setDuration(2000);
        // Kept so onDestroy can cancel it.
        animators.add(textAnimator);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float num = (float) animation.getAnimatedValue();
                // Rounds to two decimals, but the float is printed as is. The final text therefore
                // reads e.g. 62.4% or 100.0% rather than the two-place form set earlier.
                float number = (float) (Math.round(num * 100) / 100.00);
                tv.setText(number + "%");
            }
        });
        textAnimator.start();
    }

    @OnClick({R.id.imb_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imb_back:
                finish();
                break;
        }
    }

    @BindView(R.id.imv_head)
    public ImageView imvHead;
    @BindView(R.id.llo_title)
    public LinearLayout lloTitle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ring runs only after a run with minute > 0 and a score of at least 1; the texts run
        // whenever minute > 0.
        if (animator != null) {
            animator.cancel();
        }
        // Stops updates from writing to the texts once the activity is destroyed.
        for (ValueAnimator textAnimator : animators) {
            textAnimator.cancel();
        }
    }


}
