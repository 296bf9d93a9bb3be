/*
 * Binds Chapter items to list rows and marks one chapter as the one playing now. setmChapter sets
 * that chapter, and convert compares each row's id with its id. If that chapter has no id, every
 * row gets the plain style and shows "已完成" whenever is_end is not "0". Otherwise the matching row
 * gets the accent title colour, the playing icon and a "正在播放" badge, and every other row is reset
 * to the plain style.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garravel.quitsmoking.R;
import com.garravel.quitsmoking.model.domain.Chapter;
import com.garravel.quitsmoking.utils.TimeUtils;

import java.util.List;

public class CourseListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> implements LoadMoreModule {

    /**
     * This only stores the chapter; rows already on screen change only after the adapter is
     * notified.
     */
    public void setmChapter(Chapter mChapter) {
        this.mChapter = mChapter;
    }

    private Chapter mChapter = new Chapter();
    public CourseListAdapter(int layoutResId, List<Chapter> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        // The time string is read with Integer.parseInt, which throws NumberFormatException on
        // empty or non-numeric text.
        if (TextUtils.isEmpty(mChapter.getId())){
            helper.setText(R.id.tv_title, item.getTitle()).setTextColor(R.id.tv_title, Color.parseColor("#333333")).setImageResource(R.id.imv_type,R.mipmap.ic_play)
                    .setText(R.id.tv_palynumber, item.getPlay_number()).setBackgroundResource(R.id.tv_isend, R.drawable.delete_tv_bg).setTextColor(R.id.tv_isend,Color.parseColor("#999999"))
                    .setText(R.id.tv_time, TimeUtils.chargeSecondsToNowTime(Integer.parseInt(item.getTime()))).setText(R.id.tv_isend,"0".equals(item.getIs_end())?"":"已完成");
        }else {
            // equals is called on the item's id, so item.getId() must not be null here.
            if (item.getId().equals(mChapter.getId())){
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_palynumber, item.getPlay_number()).setText(R.id.tv_time, TimeUtils.chargeSecondsToNowTime(Integer.parseInt(item.getTime()))).setTextColor(R.id.tv_title,Color.parseColor("#27DEAF"))
                        .setImageResource(R.id.imv_type,R.mipmap.ic_bf).setBackgroundResource(R.id.tv_isend, R.drawable.shape_tv_bfbg).setText(R.id.tv_isend,"正在播放").setTextColor(R.id.tv_isend,Color.WHITE);
            }else {
                // Each branch sets every view on its own because rows are recycled. A row that
                // once had the playing style must be put back to the plain look.
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_palynumber, item.getPlay_number()).setText(R.id.tv_time, TimeUtils.chargeSecondsToNowTime(Integer.parseInt(item.getTime()))).setTextColor(R.id.tv_title,Color.parseColor("#333333"))
                        .setImageResource(R.id.imv_type,R.mipmap.ic_play).setBackgroundResource(R.id.tv_isend, R.drawable.delete_tv_bg).setText(R.id.tv_isend,"0".equals(item.getIs_end())?"":"已完成").setTextColor(R.id.tv_isend,Color.parseColor("#999999"));
            }
        }

    }
}
