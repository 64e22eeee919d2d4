/*
 * Data holder that pairs a tips string with a nested Content item.
 */
package com.garbetix.lkapp.find.mvp.entity.helper;

public class HelperDataSimpleNotification {
    public Content content;
    public String tips;

    public static class Content {
        public static final int TYPE_MOMENT = 0;
        public static final int TYPE_VIDEO = 1;

        /**
         * TYPE_MOMENT or TYPE_VIDEO
         */
        public @interface Type {
        }

        public String contentId;
        /**
         * The annotation checks nothing. type may hold any Integer, including null, so code
         * reading it should compare it with the two constants.
         */
        @Type
        public Integer type;
        public String title;
        public String coverPic;
    }
}
