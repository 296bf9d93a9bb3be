/*
 * Backs a grid of picked image paths with an add tile after them. getCount reports one cell more
 * than the list holds until the list has three paths; from then on it reports just the list.
 * getView loads each real path with Glide and gives it a remove button that deletes the path from
 * the shared list and redraws the grid. The extra cell shows a placeholder image with the remove
 * button hidden.
 */
package com.garravel.quitsmoking.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garravel.quitsmoking.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter{
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;

    public GridViewAdapter(Context context, List<String> list){
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Examples: 2 paths give 3 cells (2 images and the add tile). 3 paths give a count of 4,
        // which is more than 3, so 3 cells and no add tile.
        int count=1;
        if (mList != null ){
            count=mList.size()+1;
        }
        //有3张及以上图片时,就显示所有的图片,不显示添加按钮
        if (count>3){
            return mList.size();
        }else{
            return count;
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A new view is inflated each time; convertView is never reused.
        convertView = inflater.inflate(R.layout.item_publishtopic_adapter,viewGroup,false);
        ImageView imb_tu = convertView.findViewById(R.id.imb_tu);
        ImageView imv_xx = convertView.findViewById(R.id.imv_xx);
        if (position<mList.size()) {
            String filePath = mList.get(position);
            Glide.with(mContext).load(filePath).into(imb_tu);
            imv_xx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this cell was drawn.
                    // notifyDataSetChanged redraws the grid so each cell's captured index matches
                    // the shorter list.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            //显示加号
            imv_xx.setVisibility(View.INVISIBLE);
            imb_tu.setImageResource(R.mipmap.ic_tu);
        }
        return convertView;
    }
}
