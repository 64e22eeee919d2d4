/*
 * A mutable holder for one top-level comment: author id, image and name, the text, the time and
 * the like state, plus an id and a position. Each field has a plain getter and setter pair with no
 * validation, so callers decide what the values mean and keep them consistent.
 */
package com.garbetix.lkapp.model.video;

/**
 * A comment row in a video's comment sheet.
 */
public class FirstLevelBean {
    /**
     * The ids are kept as strings, and every String field stays null until its setter runs.
     */
    private String id;
    private String userId;
    private String headImg;
    private String userName;
    private String content;
    private String createTime;
    /**
     * Int fields default to 0, so a new row shows zero likes and, per isLike, not liked until they
     * are set.
     */
    private int likeCount;
    /** 0 not liked, 1 liked */
    private int isLike;
    /**
     * An extra int whose meaning this class does not fix; it stays 0 unless a caller assigns it.
     */
    private int position;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getIsLike() { return isLike; }
    public void setIsLike(int isLike) { this.isLike = isLike; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
