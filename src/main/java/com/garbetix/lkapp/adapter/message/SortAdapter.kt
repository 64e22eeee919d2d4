/*
 * Shows a letter-sorted friend list in adapter_friend_list rows, with a letter header only on the
 * first row of each letter group. A row's section is the character code of the first character of
 * its letters field. getPositionForSection scans from the top for the first row whose upper-cased
 * letters start with that code. Clicks go to a listener that must be set before binding, and
 * updateList replaces the data and redraws every row.
 */
package com.garbetix.lkapp.adapter.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.utils.SortModel
import com.garbetix.lkapp.utils.glide.GlideUtils

/**
 * 好友列表适配器
 */
class SortAdapter(private val mContext: Context, private var mData: List<SortModel>?) : RecyclerView.Adapter<SortAdapter.ViewHolder>() {
    private var mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.adapter_friend_list, parent, false)
        val holder = SortAdapter.ViewHolder(view)
        holder.tvTag = view.findViewById<View>(R.id.tag) as TextView
        holder.tvName = view.findViewById<View>(R.id.textView_name) as TextView
        holder.imgHead = view.findViewById<View>(R.id.imageView) as ImageView
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Suppose letters "B" gives section 66, rows 0 to 2 start with "A" and row 3 starts with
        // "B". Row 3 is then the first match for 66 and shows its tag, and later "B" rows hide it.
        val section = getSectionForPosition(position)

        //如果当前位置等于该分类首字母的Position,则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvTag!!.visibility = View.VISIBLE
            holder.tvTag!!.text = mData!![position].letters
        } else {
            holder.tvTag!!.visibility = View.GONE
        }

        // An empty listener makes the tag handle its own taps, so tapping the header does not fire
        // the row's click.
        holder.tvTag!!.setOnClickListener { }

        // The listener is attached only if it was set before this bind, and the captured position
        // is the one at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener { mOnItemClickListener!!.onItemClick(holder.itemView, position) }
        }

        holder.tvName!!.text = mData!![position].name

        GlideUtils().loadCircleUrl(mContext, mData!![position].url, holder.imgHead!!)
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    //设置监听事件
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * 当列表数据发生变化时,调用此方法来更新列表
     *
     * @param list 新的数据
     */
    fun updateList(list: List<SortModel>) {
        mData = list
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any {
        return mData!![position]
    }

    fun getSectionForPosition(position: Int): Int {
        return mData!![position].letters!![0].toInt()
    }

    fun getPositionForSection(section: Int): Int {
        for (i in 0 until itemCount) {
            // Letters are upper-cased here but not in getSectionForPosition, so sections match
            // only when the stored first character is already upper case.
            val sortStr = mData!![i].letters!!.toUpperCase()
            val firstChar = sortStr[0].toInt()
            if (firstChar == section) {
                return i
            }
        }

        return -1
    }

    class ViewHolder : RecyclerView.ViewHolder {
        internal var tvName: TextView? = null
        internal var tvTag: TextView? = null
        internal var imgHead: ImageView? = null

        constructor(itemView: View) : super(itemView) {}
    }
}
