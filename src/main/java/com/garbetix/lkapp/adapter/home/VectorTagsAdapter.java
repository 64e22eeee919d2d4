/*
 * Supplies a tag cloud with twenty copies of the same inflated vector layout and tints each one's
 * image with the cloud's theme color.
 */
package com.garbetix.lkapp.adapter.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbetix.lkapp.R;
import com.moxun.tagcloudlib.view.TagsAdapter;

//矢量图标签
public class VectorTagsAdapter extends TagsAdapter {

    @Override
    public int getCount() {
        return 20;
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.tag_item_vector,parent,false);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getPopularity(int position) {
        // Popularity repeats 0 to 4 over the twenty positions; position 13 gives 13 % 5 = 3.
        int res = position % 5;
        Log.e("", "Popularity" + res);
        return res;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {
        ImageView img = view.findViewById(R.id.vector_img);
        // SRC_ATOP paints the theme color over the drawable's opaque pixels only, so the icon
        // keeps its shape.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(themeColor,PorterDuff.Mode.SRC_ATOP);
        // Views without the vector_img child are left untinted.
        if(img==null){
            return;
        }
        img.getDrawable().setColorFilter(filter);
    }
}
