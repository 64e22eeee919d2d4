/*
 * A floating image view that the user can drag around the screen. onMeasure caches the view's size
 * and the screen limits (screen width, and screen height minus the status bar). On a move past a
 * small threshold, onTouchEvent shifts the view by the finger offset and clamps it inside those
 * limits. It stores the result in l/t/r/b and calls layout, which reuses those stored bounds so
 * later parent layout passes keep the dragged position. isDrag tells a click handler whether the
 * last gesture moved the view.
 */
package com.garbetix.lkapp.utils

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatImageView

/**
 * 描述：悬浮拖动控件
 */
class DragView : AppCompatImageView{
    /**
     * Bounds from the last drag. While all four are 0, layout uses whatever the parent passes in;
     * after any drag they override it.
     */
    var l:Int=0
    var t:Int=0
    var r:Int=0
    var b:Int=0
    private var mWidth:Int=0
    private var mHeight:Int=0
    //按下时的坐标
    private var mDownX:Float=0f
    private var mDownY:Float=0f
    //屏幕可用尺寸
    private var mMaxWidth:Int=0
    private var mMaxHeight:Int=0
    //是否需要重新定位
    private var mNeedLayout:Boolean=false
    private var mContext:Context?=null

    var isDrag:Boolean=false
        private set

    //获取控件宽高
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight


        // The context is cast to Activity here, so the view must be inflated with an Activity
        // context or this throws ClassCastException.
        mMaxWidth=BaseUtils().screenInfo(mContext as Activity).widthPixels
        mMaxHeight=BaseUtils().screenInfo(mContext as Activity).heightPixels-statusBarHeight
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        mContext=context
    }

    //获取手机状态栏高度
    private val statusBarHeight: Int
        get (){
            // Looks up the system dimension by name and returns its pixel size.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return resources.getDimensionPixelSize(resourceId)
        }

    //获取手机虚拟按键高度
    private val navigationBarHeight: Int
        get() {
            var result = 0
            if (resources.getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
                val resourceId = mContext!!.resources.getIdentifier("navigation_bar_height", "dimen", "android")
                result = mContext!!.resources.getDimensionPixelSize(resourceId)
            }
            return result
        }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns true at the end for every action, so this view keeps receiving the move and up
        // events of a gesture it saw start.
        super.onTouchEvent(event)
        if (!this.isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //按下时改变onlick点击事件标识
                this.isDrag = false
                // event.x/y are relative to the view, and the view moves with the finger, so the
                // grab point stays fixed and is not updated on each move.
                mDownX = event.x
                mDownY = event.y
                }
            MotionEvent.ACTION_MOVE -> {
                var movedX = event.x - mDownX
                var movedY = event.y - mDownY
                // Example: left=100 and the finger is now 5px right of the grab point, so l=105
                // and r=105+mWidth. A move of 3px or less on both axes only clears isDrag.
                if (Math.abs(movedX) > 3f || Math.abs(movedY) > 3f) {
                    //移动距离大于3才视为拖动事件
                    l = (this.left + movedX).toInt()
                    r = l + mWidth
                    t = (this.top + movedY).toInt()
                    b = t + mHeight
                    // Clamping keeps the size. With mMaxWidth=1080, mWidth=200 and l=950, r=1150
                    // exceeds the limit, so r=1080 and l=880.
                    if (l < 0) {
                        l = 0
                        r = l + mWidth
                    } else if (r > mMaxWidth) {
                        r = mMaxWidth
                        l = r - mWidth
                    }
                    if (t < 0) {
                        t = 0
                        b = t + mHeight
                    } else if (b > mMaxHeight) {
                        b = mMaxHeight
                        t = b - mHeight

                    }
                    mNeedLayout = true
                    this.layout(l, t, r, b)
                    //移动后改变onClick标识
                    this.isDrag = true
                } else {
                    this.isDrag = false
                }

                }
            // Only the pressed state is reset here; isDrag keeps its value, so a click fired after
            // ACTION_UP can still check it.
            MotionEvent.ACTION_CANCEL -> this.isPressed = false
            MotionEvent.ACTION_UP -> this.isPressed = false
        }
        return true
    }

    /**
     * Ignores the arguments once a drag has stored bounds, so relayouts from the parent do not
     * snap the view back.
     */
    override fun layout(left: Int, top: Int, right: Int, bottom: Int) {
        if (l != 0 || t != 0 || r != 0 || b != 0) {
            super.layout(l, t, r, b)
        } else {
            super.layout(left, top, right, bottom)
        }

    }
}
