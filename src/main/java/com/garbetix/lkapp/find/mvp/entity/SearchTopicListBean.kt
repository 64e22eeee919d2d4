/*
 * Wraps one page of SearchTopicDataListBean entries with their string paging counts.
 */
package com.garbetix.lkapp.find.mvp.entity

data class SearchTopicListBean(val pageSize: String, val totalNumber: String, val totalPage: String, val data: List<SearchTopicDataListBean>)
