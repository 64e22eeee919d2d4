/*
 * A list of comment items that can be passed around under its own type name. Each override only
 * hands the call on to ArrayList, so it behaves like a plain list.
 */
package com.garbetix.lkapp.model.video

class CommentListBean : ArrayList<CommentListBeanItem>(){
    override val size: Int
        get() {
            return super.size
        }

    override fun contains(element: CommentListBeanItem): Boolean{
        return super.contains(element)
    }

    override fun indexOf(element: CommentListBeanItem): Int{
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: CommentListBeanItem): Int{
        return super.lastIndexOf(element)
    }

    /**
     * The item to remove is found with equals, which the data class compares field by field.
     */
    override fun remove(element: CommentListBeanItem): Boolean{
        return super.remove(element)
    }
}
