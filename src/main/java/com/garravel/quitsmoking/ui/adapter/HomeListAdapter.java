/*
 * Binds Course items to home cards: the title, a learner count, a "learned/total" lesson label and
 * a progress bar. Cards cycle through four backgrounds by adapter position modulo 4. The tv_frist
 * button opens CourseListActivity with the matching type "1" to "4" and the course turned into
 * JSON by fastjson.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.domain.Course;
import com.garravel.quitsmoking.ui.activiy.CourseListActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class HomeListAdapter extends BaseQuickAdapter<Course, BaseViewHolder> implements LoadMoreModule {
    public HomeListAdapter(int layoutResId, List<Course> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final Course item) {
        // Counts shorter than five characters are shown as they are. Longer counts are divided by
        // 10000 with integer division and followed by 万; for example "123456" shows as "12万人学习". A
        // longer count must be numeric, or parseInt throws.
        viewHolder.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_learned, (item.getPlayer_number().length() < 5 ? item.getPlayer_number() : Integer.parseInt(item.getPlayer_number()) / 10000 + "万") + "人学习").setText(R.id.tv_lc, item.getLearned() + "/" + item.getCourse_number());
        ProgressBar progressBar = viewHolder.getView(R.id.progressbar);
        // A total of "0" sets progress to 0 and skips the division by zero.
        if ("0".equals(item.getCourse_number())) {
            progressBar.setProgress(0);
        } else {
            // The ratio is rounded to 8 decimals, then scaled to a percent and truncated. For
            // example, 3/7 gives 0.42857143, which shows as 42. The text is formatted with a
            // point whatever the device's locale, so parseFloat can read it back.
            DecimalFormat format = new DecimalFormat("0.00000000", DecimalFormatSymbols.getInstance(Locale.US));
            float ratio = Float.parseFloat(item.getLearned()) / Float.parseFloat(item.getCourse_number());
            progressBar.setProgress((int) (Float.parseFloat(format.format(ratio)) * 100));
        }

        // Position 5 gives 5 % 4 = 1, so the second background. The click handler below uses the
        // same remainder to pick the type.
        if (viewHolder.getAdapterPosition()%4==0){
            viewHolder.setBackgroundResource(R.id.llo_bg,R.mipmap.home_frist_bg);
        }else if (viewHolder.getAdapterPosition()%4==1){
            viewHolder.setBackgroundResource(R.id.llo_bg,R.mipmap.home_second_bg);
        }else if (viewHolder.getAdapterPosition()%4==2){
            viewHolder.setBackgroundResource(R.id.llo_bg,R.mipmap.home_third_bg);
        }else if (viewHolder.getAdapterPosition()%4==3){
            viewHolder.setBackgroundResource(R.id.llo_bg,R.mipmap.home_fourth_bg);
        }
        // The position is read when the button is clicked, not at bind time, so the type follows
        // the row's current place after items are inserted or removed.
        viewHolder.getView(R.id.tv_frist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.getAdapterPosition()%4==0){
                    CourseListActivity.start(getContext(),"1", JSON.toJSONString(item));
                }else if (viewHolder.getAdapterPosition()%4==1){
                    CourseListActivity.start(getContext(),"2",JSON.toJSONString(item));
                }else if (viewHolder.getAdapterPosition()%4==2){
                    CourseListActivity.start(getContext(),"3",JSON.toJSONString(item));
                }else if (viewHolder.getAdapterPosition()%4==3){
                    CourseListActivity.start(getContext(),"4",JSON.toJSONString(item));
                }
            }
        });
    }
}
