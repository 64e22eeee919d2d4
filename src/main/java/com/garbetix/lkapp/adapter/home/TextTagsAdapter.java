/*
 * Supplies a tag cloud with one white, centered TextView per string given to the constructor, and
 * each view shows a toast and writes a log entry naming its index when tapped.
 */
package com.garbetix.lkapp.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//文字标签
public class TextTagsAdapter extends TagsAdapter {

    private List<String> dataSet = new ArrayList<>();

    public TextTagsAdapter(String... str) {
        dataSet.clear();
        // Adds the varargs in order with duplicates kept, so position n in the cloud is the nth
        // string.
        Collections.addAll(dataSet, str);
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public View getView(final Context context, final int position, ViewGroup parent) {
        TextView tv = new TextView(context);
        tv.setText(dataSet.get(position));
        tv.setGravity(Gravity.CENTER);
        // The listener captures position, so each view reports the index it was built for.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Click", "Tag " + position + " clicked.");
                Toast.makeText(context, "Tag " + position + " clicked", Toast.LENGTH_SHORT).show();
            }
        });
        tv.setTextColor(Color.WHITE);
        return tv;
    }


    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public int getPopularity(int position) {
        // Popularity cycles through 0 to 6 by index; position 9, for example, gets 9 % 7 = 2.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {
    }
}
