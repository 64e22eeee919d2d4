/*
 * Turns a numeric link type plus a description string into a screen launch. Callers chain
 * create(context), setType and setDescription, then call navigate, which picks one private handler
 * by type. The handlers for types 1 to 5 return without launching anything when the description is
 * null or empty. Types 1 and 3 append the current user token to the description and open it in
 * WebActivity.
 */
package com.garbetix.lkapp.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garbetix.lkapp.app.UserManager;
import com.garbetix.lkapp.app.base.Constants;
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.MatchNewActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.WebActivity;

public class LinkRouter {

    /**
     * Values accepted by Destination.setType; navigate compares them with ==, so any other int is
     * accepted and simply ignored.
     */
    public static final int LINK_TYPE_WEB = 1;          // 外部web页面
    public static final int LINK_TYPE_MOMENTS = 2;      // 动态页面
    public static final int LINK_TYPE_ACTIVITY = 3;     // 活动页面web页面
    public static final int LINK_TYPE_TOPIC = 4;        // 话题页面
    public static final int LINK_TYPE_FACE_MATCH = 5;   // 匹配页面
    public static final int LINK_TYPE_CATCH_DOLL = 6;   // 娃娃机页面
    public @interface LinkType{}

    /**
     * Starts a builder bound to the given context, which is later used both to build intents and
     * to start them.
     */
    public static Destination create(Context context) {
        return new Destination(context);
    }

    public static class Destination {
        private Context context;
        /**
         * Defaults to 0, which matches no handler, so navigate does nothing until setType is given
         * 1 to 6.
         */
        private int type;
        /**
         * Meaning depends on type: a URL for 1 and 3, passed as-is to FindDetailActivity for 2,
         * stored under "topicId" for 4; for 5 it only has to be non-empty.
         */
        private String description;

        public Destination(Context context) {
            this.context = context;
        }

        /**
         * Both setters return this so calls can be chained before navigate.
         */
        public Destination setType(int type) {
            this.type = type;
            return this;
        }

        public Destination setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * The builder keeps its state, so calling navigate twice launches the target twice; an
         * unmatched type falls through the chain with no effect.
         */
        public void navigate() {
            if (type == LinkRouter.LINK_TYPE_WEB) {
                gotoWeb();
            } else if (type == LinkRouter.LINK_TYPE_MOMENTS) {
                gotoMoments();
            } else if (type == LinkRouter.LINK_TYPE_ACTIVITY) {
                gotoActivity();
            } else if (type == LinkRouter.LINK_TYPE_TOPIC) {
                gotoTopic();
            } else if (type == LinkRouter.LINK_TYPE_FACE_MATCH) {
                gotoFaveMatch();
            } else if (type == LinkRouter.LINK_TYPE_CATCH_DOLL) {
                gotoCatchDoll();
            }
        }

        private void gotoWeb() {
            if (TextUtils.isEmpty(description))
                return;

            String url;
            // Chooses the separator by whether a query string already exists: "page?id=7" becomes
            // "page?id=7&token=" plus the token, while "page" becomes "page?token=" plus the
            // token.
            if (description.contains("?")) {
                url = description + "&token=" + UserManager.INSTANCE.getToken();
            } else {
                url = description + "?token=" + UserManager.INSTANCE.getToken();
            }
            context.startActivity(WebActivity.Companion.creatIntent(context, url));
        }

        private void gotoMoments() {
            if (TextUtils.isEmpty(description))
                return;

            // Passes the description and the fixed string "off" to FindDetailActivity's intent
            // builder.
            context.startActivity(FindDetailActivity.Companion.creatIntent(context, description, "off"));
        }

        private void gotoActivity() {
            if (TextUtils.isEmpty(description))
                return;

            String url;
            // Same token rule and same WebActivity target as gotoWeb; only the type constant that
            // leads here differs.
            if (description.contains("?")) {
                url = description + "&token=" + UserManager.INSTANCE.getToken();
            } else {
                url = description + "?token=" + UserManager.INSTANCE.getToken();
            }
            context.startActivity(WebActivity.Companion.creatIntent(context, url));
        }

        private void gotoTopic() {
            if (TextUtils.isEmpty(description))
                return;

            Intent intent = new Intent(context, TopicDetailActivity.class);
            Bundle bundle = new Bundle();
            // The id goes into a nested Bundle stored under the key from Constants rather than
            // into a direct extra, so the receiving screen must unwrap that bundle to read it.
            bundle.putString("topicId", description);
            intent.putExtra(Constants.INSTANCE.getKey_activity_intent_bundle(), bundle);
            context.startActivity(intent);
        }

        private void gotoFaveMatch() {
            // An empty description still blocks this launch, even though the intent below carries
            // no extras.
            if (TextUtils.isEmpty(description))
                return;

            Intent intent = new Intent(context, MatchNewActivity.class);
            context.startActivity(intent);
        }

        private void gotoCatchDoll() {

        }
    }
}
