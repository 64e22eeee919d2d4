package com.garbetix.lkapp.model.video;

/**
 * One page of the vertical video feed, filled from a FollowVideoListBeanItem.
 */
public class TiktokBean {
    public Long id;
    public Long userId;
    public String title;
    public String coverImgUrl;
    public String videoPlayUrl;
    public String videoDownloadUrl;
    public Integer videoWidth;
    public Integer videoHeight;
    public String authorName;
    public String authorImgUrl;
    public Integer likeCount;
    public Boolean star;
    /** 1 me, 2 not followed, 3 followed */
    public Integer follow;
    public Integer commentQuantity;
    public String city;
}
