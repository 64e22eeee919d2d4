/*
 * Assistant-message content not tied to a specific message subclass: a subtype string, which Gson
 * maps to the JSON key type, plus a data string under its own field name. The constants list the
 * known subtype values, such as report or video_pass. The setters store any string, null included,
 * so a caller must compare getSubtype() against these constants itself and handle a value that
 * matches none of them.
 */
package com.garralin.kim.bean.message.content;

import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 与具体子类消息无关的小助手消息
 */
public class MsgContentHelper implements Serializable {

    //消息类型
    @SerializedName("type")
    private String subtype;
    //消息内容
    private String data;

    @StringDef({SUBTYPE_REPORT, SUBTYPE_NICK_VIOLATION, SUBTYPE_AVATAR_VIOLATION, SUBTYPE_FIRST_TIPS})
    private @interface Subtype {
    }

    //举报
    public static final String SUBTYPE_REPORT = "report";
    //昵称违规
    public static final String SUBTYPE_NICK_VIOLATION = "nick_violation";
    //头像违规
    public static final String SUBTYPE_AVATAR_VIOLATION = "avatar_violation";
    //第一次登录的提示
    public static final String SUBTYPE_FIRST_TIPS = "first_tips";
    //意见反馈回复
    public static final String SUBTYPE_FEEDBACK_REPLAY = "feedback_replay";
    //视频删除
    public static final String SUBTYPE_VIDEO_DELETE = "video_delete";
    //图文动态删除
    public static final String SUBTYPE_DYNAMIC_DELETE = "dynamic_delete";
    //视频审核通过
    public static final String SUBTYPE_VIDEO_PASS = "video_pass";
    //视频审核未通过
    public static final String SUBTYPE_VIDEO_PASS_FAIL = "video_pass_fail";
    /**
     * 图文动态一键为你安排
     */
    public static final String SUBTYPE_IMAGE_TEXT = "image_text";


    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
