package com.mirinor.ad_lib.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;

/**
 * Reads the data field of the ad server's answers.
 *
 * The ad server's cipher and key are not part of this tree, so encrypted data can't be read here:
 * such text gives "{}", an object without settings (no init, no ad sources). Data a server sends
 * as a plain JSON object is returned as it is.
 */
public class CryptoUtils {

    public static String decrypt(String data) {
        try {
            if (JSON.parseObject(data) != null) {
                return data;
            }
        } catch (RuntimeException e) {
            Log.w("CryptoUtils", "data is not a JSON object; using no settings");
        }
        return "{}";
    }
}
