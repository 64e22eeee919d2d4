/*
 * Reads a file from the app's assets folder into one string for callers to parse as JSON.
 */
package com.garbetix.lkapp.app.base;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 解析本地json文件
 */

public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {//fileName为assets中的json文件名
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            // readLine drops line breaks and none are added back, so lines {"a":1 and } come back
            // joined as {"a":1}.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A missing file or read error is only printed; whatever was read so far is returned,
            // often an empty string, and the caller gets no exception.
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
