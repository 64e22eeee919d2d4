/*
 * Classifies a pushed message string in order: an intent URI that resolves to an installed
 * activity, then a JSON object, then text starting with "command", and otherwise it is only
 * logged. JSON messages go to handleSptMsg, which reads the action URL, activity, logo, title,
 * content and params fields, and command text goes to handleCustomerMsg. Exceptions raised while
 * routing are printed and not rethrown.
 */
package com.garbetix.lkapp.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher {
    public static void dispatch(Context context, String msg) {
        Intent msgIntent = null;
        try {
            // If parsing fails, msgIntent stays null and isSupportByIntent reports it as
            // unsupported, so JSON or command text still reaches the checks below.
            msgIntent=Intent.parseUri(msg, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        try {

            if(isSupportByIntent(context,msgIntent)){
                //nothing todo support by intent
            }else {
                //below not support by  intent need my self deal with
                if(isJson(msg)){
                    Log.i("MessageDispatcher","json command:" + msg);
                    handleSptMsg(context,msg);
                }
                else{
                    if(msg.startsWith("command")){
                        Log.i("MessageDispatcher","run command:"+msg);
                        handleCustomerMsg(context,msg);
                    }else{
                        Log.i("MessageDispatcher","unknow command:"+msg);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void handleCustomerMsg(Context context, String msg) {
    }
    private static void handleSptMsg(Context ctx,String json) throws JSONException{
        JSONObject jsonCtt = new JSONObject(json);
        // optString gives an empty string for a missing key and optJSONObject gives null, so a
        // message lacking some fields does not throw.
        String action_url = jsonCtt.optString("actionUrl");
        String action_activity = jsonCtt.optString("actionActivity");
        String logo_url = jsonCtt.optString("logoUrl");
        String title = jsonCtt.optString("title");
        String content = jsonCtt.optString("content");
        JSONObject action_params = jsonCtt.optJSONObject("actionParams");
    }

    private static boolean isSupportByIntent(Context context,Intent intent){
        if(intent == null){
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can launch.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Any text org.json cannot read as an object, such as a JSON array or an intent URI, returns
     * false; the parsed object itself is discarded.
     */
    private static boolean isJson(String msg){
        try{
            JSONObject j = new JSONObject(msg);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
