/*
 * Shows a full-width bottom dialog with three wheels (day, hour and minute) that open on today and
 * the current time, and reports the choice through OnReplyListener. onCreateView binds the views
 * and fills the wheels. It keeps tv_time in step: each wheel's listener rebuilds the label from
 * all three current items. onStart then sizes and places the window. Tapping sure hands the label
 * and a dash-and-colon datetime string to the listener, then closes. Callers create the fragment,
 * set the listener and call showReplyView; without a listener, sure only closes.
 */
package com.garravel.quitsmoking.ui.weight.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeSelectView extends DialogFragment {
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.options1)
    WheelView options1;
    @BindView(R.id.options2)
    WheelView options2;
    @BindView(R.id.options3)
    WheelView options3;

    /**
     * Null until setOnReplyListener is called, which is why the sure button checks it before
     * replying.
     */
    private OnReplyListener mOnReplyListener;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_select, container, false);
        ButterKnife.bind(this, view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss closes the dialog without throwing even if the host has
                // already saved its state.
                dismissAllowingStateLoss();
            }
        });

        Calendar calendar = Calendar.getInstance();
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);
        List<String> hours = new ArrayList<>();
        List<String> minutes = new ArrayList<>();
        // Each list index equals the value it shows (0 to 23, then 0 to 59), with a leading zero
        // below 10, so index 7 is "07时". This lets the current hour and minute serve directly as
        // wheel positions, and lets the positions be read back as numbers.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i + "时");
            } else {
                hours.add(i + "时");
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i + "分");
            } else {
                minutes.add(i + "分");
            }
        }

        //获取今天是今年第几天
        Date date = new Date();
        Calendar today = Calendar.getInstance();
        today.setTime(date);
        // The 730 offset must match the one in yearOf. Example: on 1 March of a 365-day year
        // DAY_OF_YEAR is 60, so the index is 59 + 730 = 789, which yearOf maps back to this year.
        int todayIndex = (today.get(Calendar.DAY_OF_YEAR) - 1) + (365 * 2);

        // Declared final so the anonymous listeners and the sure button below can read it after
        // this method returns.
        final List<String> dates = TimeUtils.init();
        ArrayWheelAdapter dateAdapter = new ArrayWheelAdapter(dates);
        options1.setAdapter(dateAdapter);
        options1.setCurrentItem(todayIndex);
        options1.setGravity(Gravity.CENTER);
        //分割线颜色
        options1.setDividerColor(Color.WHITE);
        //展示几个条目
        options1.setItemsVisibleCount(3);
        //字号大小
        options1.setTextSize(18);
        options1.setLineSpacingMultiplier(4f);
        options1.setTextColorCenter(Color.parseColor("#27DDAE"));
        //事件监听
        options1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Rebuilt from all three wheels' current items, not just the one that moved, so
                // the label always reflects the full selection, the year being the chosen day's.
                tv_time.setText(yearOf(options1.getCurrentItem()) + "年" + dates.get(options1.getCurrentItem()) + " " + hours.get(options2.getCurrentItem()) + minutes.get(options3.getCurrentItem()));
            }
        });


        ArrayWheelAdapter hourAdapter = new ArrayWheelAdapter(hours);
        //属性设置
        options2.setAdapter(hourAdapter);
        // Starts on the current hour and minute; tv_time shows that choice below, and the
        // listeners rewrite it as a wheel moves.
        options2.setCurrentItem(startHour);
        options2.setGravity(Gravity.CENTER);
        //分割线颜色
        options2.setDividerColor(Color.WHITE);
        //展示几个条目
        options2.setItemsVisibleCount(3);
        //字号大小
        options2.setTextSize(18);
        options2.setLineSpacingMultiplier(4f);
        options2.setTextColorCenter(Color.parseColor("#27DDAE"));
        //事件监听
        options2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tv_time.setText(yearOf(options1.getCurrentItem()) + "年" + dates.get(options1.getCurrentItem()) + " " + hours.get(options2.getCurrentItem()) + minutes.get(options3.getCurrentItem()));

            }
        });


        ArrayWheelAdapter minuteAdapter = new ArrayWheelAdapter(minutes);
        //属性设置
        options3.setAdapter(minuteAdapter);
        options3.setCurrentItem(startMinute);
        options3.setGravity(Gravity.CENTER);
        //分割线颜色
        options3.setDividerColor(Color.WHITE);
        //展示几个条目
        options3.setItemsVisibleCount(3);
        //字号大小
        options3.setTextSize(18);
        options3.setLineSpacingMultiplier(4f);
        options3.setTextColorCenter(Color.parseColor("#27DDAE"));
        // The initial label is set only here, after all three wheels have their starting item,
        // because it reads every wheel's current item.
        tv_time.setText(yearOf(options1.getCurrentItem()) + "年" + dates.get(options1.getCurrentItem()) + " " + hours.get(options2.getCurrentItem()) + minutes.get(options3.getCurrentItem()));
        //事件监听
        options3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tv_time.setText(yearOf(options1.getCurrentItem()) + "年" + dates.get(options1.getCurrentItem()) + " " + hours.get(options2.getCurrentItem()) + minutes.get(options3.getCurrentItem()));
            }
        });


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnReplyListener != null) {
                    // Replaces 月 with "-", drops 日, cuts the last two characters, then prefixes
                    // the chosen day's year.
                    String datetime = dates.get(options1.getCurrentItem()).replace("月", "-").replace("日", "");
                    // The hour and minute appended here are the raw wheel positions, not the
                    // padded labels, so a selection shown as 09时05分 goes out as "9:5".
                    datetime = yearOf(options1.getCurrentItem()) + "-" + datetime.substring(0, datetime.length() - 2) + options2.getCurrentItem() + ":" + options3.getCurrentItem();
                    // The first argument is the label exactly as shown, with 年, 时 and 分; the
                    // second is the dash-and-colon string built above.
                    mOnReplyListener.onReply(tv_time.getText().toString(),datetime);
                }
                dismiss();
            }
        });
        return view;
    }

    /** The year of the day at this index of TimeUtils.init()'s list, whose index 730 is 1 January of this year. */
    private static int yearOf(int index) {
        Calendar day = Calendar.getInstance();
        // Only the year is read afterwards, so the time of day left in this Calendar does not
        // matter.
        day.set(Calendar.DAY_OF_YEAR, 1);
        // Calendar.add carries across year boundaries. Index 729 is 31 December of last year, and
        // in a 365-day year index 1095 is 1 January of next year.
        day.add(Calendar.DAY_OF_YEAR, index - 730);
        return day.get(Calendar.YEAR);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Gives the window the DialogTheme style instead of the default dialog style.
        return new Dialog(getContext(),R.style.DialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the window's size, position and animation are set each time
        // the dialog becomes visible.
        initDialogParams();
    }

    private void initDialogParams(){
        Dialog dialog = getDialog();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity()!=null && getActivity().getWindowManager()!=null&&dialog.getWindow()!=null){
            //设置Dialog进入退出的动画效果
            dialog.getWindow().setWindowAnimations(R.style.AnimBottom);
            //获取屏幕尺寸
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //设置Dialog宽度为屏幕宽度并在底部显示
            dialog.getWindow().setLayout(dm.widthPixels, dialog.getWindow().getAttributes().height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        //点击外部可关闭Dialog
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Removes any fragment already registered under tag in the same transaction that adds this
     * one, so repeated calls leave one dialog under that tag. show commits the transaction.
     */
    public void showReplyView(String tag, FragmentManager fm){
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null){
            ft.remove(prev);
        }
        this.show(ft,tag);
    }

    /**
     * string receives tv_time's text and dateTime the year-month-day hour:minute string built when
     * sure is tapped.
     */
    public interface OnReplyListener {
        void onReply(String string,String dateTime);
    }

    public void setOnReplyListener(OnReplyListener onReplyListener){
        this.mOnReplyListener = onReplyListener;
    }
}
