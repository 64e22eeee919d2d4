/*
 * Plain holder for a title, text content, cover picture path, and a link given by a nullable
 * Integer type plus a URL.
 */
package com.garbetix.lkapp.find.mvp.entity.helper;

public class HelperDataImageText {
    /**
     * 文本内容
     */
    public String content;
    /**
     * 封面图片路径
     */
    public String coverPic;
    /**
     * 跳转类型
     */
    public Integer linkType;
    /**
     * 跳转路径
     */
    public String linkUrl;
    /**
     * 标题
     */
    public String title;
}
