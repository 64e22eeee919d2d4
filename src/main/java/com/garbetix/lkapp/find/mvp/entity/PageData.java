/*
 * Pairs a list of items of type T with an integer total.
 */
package com.garbetix.lkapp.find.mvp.entity;

import java.util.List;

public class PageData<T> {
    public int total;
    public List<T> list;
}
