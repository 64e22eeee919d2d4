/*
 * Plain holder with one public string field, title.
 */
package com.garbetix.lkapp.find.mvp.entity.helper;

public class HelperDataReport {
    /**
     * 类型参数值
     */
    public String title;
}
