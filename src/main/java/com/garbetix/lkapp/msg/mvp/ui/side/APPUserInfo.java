package com.garbetix.lkapp.msg.mvp.ui.side;

/**
 * A friend of the friend list (nickname, avatar, gender, userId); the pinyin of the nickname sorts
 * it under its letter.
 */
public class APPUserInfo {
    private String nickname;
    private String avatar;
    private String gender;
    private String userId;
    private transient String pinyin;

    public APPUserInfo(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Uppercase pinyin of the nickname, worked out on first use (Gson skips the constructor). */
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = PinyinUtils.Companion.getPinyinOfWord(nickname);
        }
        return pinyin;
    }
}
