/*
 * A list of followed-video items that can be passed around under its own type name. Each override
 * only hands the call on to ArrayList, so it behaves like a plain list.
 */
package com.garbetix.lkapp.model.video

class FollowVideoListBean : ArrayList<FollowVideoListBeanItem>() {
    override val size: Int
        get() {
            return super.size
        }

    override fun contains(element: FollowVideoListBeanItem): Boolean{
        return super.contains(element)
    }

    override fun indexOf(element: FollowVideoListBeanItem): Int{
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: FollowVideoListBeanItem): Int{
        return super.lastIndexOf(element)
    }

    /**
     * A match must be equal in all fourteen constructor fields, since the data class compares them
     * all.
     */
    override fun remove(element: FollowVideoListBeanItem): Boolean{
        return super.remove(element)
    }
}
