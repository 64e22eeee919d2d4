/*
 * A vertical index strip of letters with touch selection. Assigning list keeps, in A–Z-then-#
 * order, the entries that are single index letters, appends them to b, and redraws. onDraw stacks
 * b's letters in equal slots and sets mHeight, which dispatchTouchEvent then uses to turn the
 * finger's y into a slot index. While that index changes, the listener is called and textView
 * shows the letter; lifting the finger clears the highlight.
 */
package com.garbetix.lkapp.msg.mvp.ui.side

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class SideBar : View {

    /**
     * -1 means nothing is highlighted; any other value is an index into b.
     */
    private var choose = -1//选中
    private val paint = Paint()

    /**
     * Set on every draw as height/26 times b.size, with integer division first: a 1000px view with
     * 5 letters gives 38*5 = 190. Touch mapping divides by it, so it is meaningful only after a
     * draw.
     */
    public var mHeight = 0


    /** Shows the letter under the finger while the strip is touched. */
    var textView: TextView? = null

    /**
     * Letters in draw and hit-test order; both onDraw and touch handling index into it.
     */
    var b: MutableList<String> = ArrayList()

    var list: List<String>
        get() {
            Log.i("getList", "getList" + b)
            return b
        }
        set(list) {
        // Iterating this fixed alphabet, rather than the input, is what puts the result in A–Z
        // order with "#" last and ignores any other strings.
        var alphabet = arrayListOf("A", "B", "C", "D", "E", "F", "G", "H",
                "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z", "#")

        Log.i("getList", "setList" + list)

        alphabet.forEach {
            if (list!!.contains(it)) {
                b.add(it)
            }
        }
        // b is not cleared before adding, so letters from earlier assignments remain. The
        // LinkedHashSet round trip removes repeats while keeping first-seen order.
        var listFilter = mutableSetOf<String>()
        listFilter.addAll(b)
        b.clear()
        b.addAll(listFilter)
        invalidate()//刷新
    }

    /**
     * 触屏监听
     */
    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener?) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener
    }

    /**
     * 回调接口
     */
    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String?)
    }


    /**
     * 构造方法
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?) : super(context)


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With mHeight 190 and 5 letters, singleHeight is 38 and letter i's baseline sits at
        // 38*(i+1).
        mHeight = height / 26 * b.size
        val h = mHeight
        val w = width
        if (b.size > 0) {
            val singleHeight = h / b.size //获取对于每个字母的高度
            for (i in b.indices) {
                paint.color = Color.parseColor("#A9A9A9")
                paint.typeface = Typeface.DEFAULT_BOLD
                paint.isAntiAlias = true
                paint.textSize = 40f
                // 选中的状态
                if (i == choose) {
                    paint.color = Color.parseColor("#A9A9A9")
                    paint.isFakeBoldText = true
                }
                // x坐标等于中间-字符宽度的一半
                val xPos = w / 2 - paint.measureText(b[i]) / 2
                val yPos = (singleHeight * i + singleHeight).toFloat()

                canvas.drawText(b[i], xPos, yPos, paint)
                paint.reset() // 重置画笔
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y// 点击y坐标
        val oldChoose = choose// 上次点击的位置
        val listener = onTouchingLetterChangedListener
        // With y=100, mHeight=190 and 5 letters: 100/190*5 = 2.63, truncated to 2, the third
        // letter. A y below the strip gives an index at or past b.size, which the range check
        // ignores.
        val c = (y / mHeight * b.size).toInt()// 点击y坐标所占总高度的比例*b数组的长度就等于点击b中的个数.
        when (action) {
            // Lifting or cancelling clears the highlight and hides textView without calling the
            // listener.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                invalidate()
                if (textView != null) {
                    textView!!.visibility = View.INVISIBLE
                }
            }
            else -> if (oldChoose != c) {
                if (0 <= c && c < b.size) {
                    listener?.onTouchingLetterChanged(b[c])
                    if (textView != null) {
                        textView!!.text = b[c]
                        textView!!.visibility = View.VISIBLE
                    }
                    choose = c
                    invalidate()
                }
            }
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true
    }

}
