/*
 * Holds video search results as a list of VideoSearchBeanItem; every override just delegates to
 * ArrayList, so it behaves exactly like one.
 */
package com.garbetix.lkapp.model.home

class VideoSearchBean : ArrayList<VideoSearchBeanItem>() {
    //搜索视频bean
    override fun contains(element: VideoSearchBeanItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: VideoSearchBeanItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: VideoSearchBeanItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: VideoSearchBeanItem): Boolean {
        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException unless index is in 0 until size.
     */
    override fun removeAt(index: Int): VideoSearchBeanItem {
        return super.removeAt(index)
    }
}
