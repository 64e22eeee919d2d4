/*
 * Supplies a tag cloud with one inflated image view per Integer in a list set from outside, and
 * Glide loads each image.
 */
package com.garbetix.lkapp.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garbetix.lkapp.R;
import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.List;

//自定义标签(视图)
public class ViewTagsAdapter extends TagsAdapter {
    private List<Integer> list;

    /**
     * Must be called before the cloud asks for getCount, which reads the list's size.
     */
    public void setList(List<Integer> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        View convertView= LayoutInflater.from(context).
                inflate(R.layout.tag_item_view, parent, false);
        ImageView iv=convertView.findViewById(R.id.iv);
        // Glide treats an Integer model as a drawable resource id.
        Glide.with(context).load(list.get(position)).into(iv);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, not the list entry.
        return position;
    }

    @Override
    public int getPopularity(int position) {
        return position % 5;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {

    }
}
