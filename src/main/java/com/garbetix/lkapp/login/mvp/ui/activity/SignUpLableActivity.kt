/*
 * Lets the user pick up to ten interest and character labels, upload them, and then move to
 * MainActivity. initData sets up the title bar, attaches a two-row outer list and fetches the
 * label catalogue. The catalogue fills interestList and characterList, which are shared by
 * reference with the outer adapter and its two nested grid adapters. A tap in a grid flips the
 * bean's isSelect and triggers a payload rebind. That rebind adds or removes the label in
 * selectInterestList or selectCharacterList, enforces the ten-label cap and enables or disables
 * textView_next. Pressing textView_next posts both selection lists. The screen is left by a
 * successful upload or by the right title text, since back press and swipe-back are disabled.
 */
package com.garbetix.lkapp.login.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garbetix.lkapp.R
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppActivity
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.mvp.entity.LoginLableBean
import com.garbetix.lkapp.find.mvp.entity.LoginLableListBean
import com.garbetix.lkapp.find.mvp.ui.activity.MainActivity
import com.garbetix.lkapp.login.LoginApi
import com.garbetix.lkapp.login.mvp.eneity.introtLable
import com.jess.arms.di.component.AppComponent
import com.jess.arms.mvp.IPresenter
import com.jess.arms.mvp.IView
import com.jess.arms.utils.ArmsUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_signup_lable.*

import me.imid.swipebacklayout.lib.SwipeBackLayout

class SignUpLableActivity : AppActivity<IPresenter>(), IView, View.OnClickListener {

    /**
     * These lists are passed by reference to LableListAdapter and then to the grid adapters.
     * getLableList appends to these same instances, so reassigning these properties after initList
     * would leave the adapters showing the old lists.
     */
    var interestList: MutableList<LoginLableBean> = mutableListOf()
    var characterList: MutableList<LoginLableBean> = mutableListOf()

    /**
     * Label strings the user has chosen, filled only by the grid adapters' payload binds. Their
     * combined size is capped at 10, and introtLableList uploads them. Removal is by value, so it
     * drops the first equal string.
     */
    var selectInterestList: MutableList<String> = mutableListOf()
    var selectCharacterList: MutableList<String> = mutableListOf()

    /**
     * Assigned in initList. getLableList dereferences it with !!, so initList must run before any
     * catalogue response arrives.
     */
    var mAdapter: LableListAdapter? = null

    var mSwipeBackLayout: SwipeBackLayout? = null
    var manager: LinearLayoutManager? = null

    companion object {
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun creatIntent(context: Context) = Intent(context, SignUpLableActivity::class.java)
    }

    /**
     * Nothing is injected, because this screen makes its network calls directly through ArmsUtils
     * rather than through a presenter.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {

    }

    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.activity_signup_lable

    override fun initData(savedInstanceState: Bundle?) {

        // Clears both title-bar texts and greys the right one. The click listener set below is
        // what makes the right text act as a skip action.
        setRightText("")
        setLeftText("")
        setRightTextColor(resources.getColor(R.color.color_A9A9A9))

        // initList must come before getLableList, because the response handler calls
        // mAdapter!!.notifyDataSetChanged().
        initClicker()
        initList()
        getLableList()

        // Disabling the swipe gesture, together with the empty onBackPressed, means the screen can
        // only be left through the skip or upload paths.
        mSwipeBackLayout = swipeBackLayout
        mSwipeBackLayout!!.setEnableGesture(false)

        // Skip path: opens MainActivity with two empty strings and finishes without uploading any
        // selection.
        setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(MainActivity.creatIntent(this@SignUpLableActivity, "", ""))
                this@SignUpLableActivity.finish()
            }
        })
    }

    /**
     * Vertical outer list whose two fixed rows each hold a nested grid.
     */
    fun initList() {
        manager = LinearLayoutManager(this)
        lable_list.layoutManager = manager
        mAdapter = LableListAdapter(this, interestList, characterList)
        lable_list.adapter = mAdapter
    }

    /**
     * Only textView_next is handled. The grid adapters attach this listener when a label becomes
     * selected and detach it when both selection lists are empty.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.textView_next -> {
                introtLableList()
            }
        }
    }

    private fun initClicker() {

    }

    /**
     * Fetches the catalogue on the io scheduler and handles it on the main thread. Results are
     * appended without clearing, so a second call would duplicate every label.
     */
    fun getLableList() {
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(LoginApi::class.java)
                .labelList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseReseponse<LoginLableListBean>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: BaseReseponse<LoginLableListBean>) {

                        // A non-success status shows the server's msg as a toast. A success with
                        // null data changes nothing.
                        if (response.status == Api.httpSuccessCode) {
                            if (response.data != null) {

                                // Copies each section into a local list, skipping null or empty
                                // arrays, so a missing section just leaves that grid empty.
                                var interest: MutableList<String> = mutableListOf()
                                var character: MutableList<String> = mutableListOf()

                                if (response.data!!.interest != null) {
                                    if (response.data!!.interest.size > 0) {
                                        interest.addAll(response.data!!.interest)
                                    }
                                }

                                if (response.data!!.character != null) {
                                    if (response.data!!.character.size > 0) {
                                        character.addAll(response.data!!.character)
                                    }
                                }


                                // Every label starts unselected, which matches the empty selection
                                // lists.
                                for (item in interest) {
                                    interestList.add(LoginLableBean(false, item))
                                }
                                for (item in character) {
                                    characterList.add(LoginLableBean(false, item))
                                }


                                // The full refresh rebinds both outer rows, and each rebind builds
                                // a fresh grid adapter over the now-filled lists.
                                mAdapter!!.notifyDataSetChanged()
                            }
                        } else {
                            showMessage(response.msg!!)
                        }
                    }

                    // Failures are only logged. The grids stay empty and nothing retries the
                    // request.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Shows a loading dialog and posts the selections as a request body. Note that the constructor
     * receives the character list first and the interest list second.
     */
    fun introtLableList() {

        ProgressDialog.showLoading(this)

        val body = RepositoryManager.createBody(introtLable(selectCharacterList, selectInterestList))
        ArmsUtils.obtainAppComponentFromContext(this).repositoryManager().obtainRetrofitService(LoginApi::class.java)
                .introlabel(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseReseponse<String>> {
                    // The dialog is also dismissed in onNext and onError, so a normal success
                    // dismisses it twice.
                    override fun onComplete() {
                        ProgressDialog.dismiss()
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(response: BaseReseponse<String>) {
                        ProgressDialog.dismiss()

                        // On success it opens MainActivity and finishes. Otherwise it shows the
                        // failure toast and keeps the current selections so the user can press
                        // next again.
                        if (response.status == Api.httpSuccessCode) {
                            startActivity(MainActivity.creatIntent(this@SignUpLableActivity, "", ""))
                            finish()
                        } else {
                            toastShort("上传失败，请重试")
                        }
                    }

                    // Transport errors show the same failure toast as a non-success status.
                    override fun onError(e: Throwable) {
                        ProgressDialog.dismiss()
                        e.printStackTrace()
                        toastShort("上传失败，请重试")
                    }
                })
    }

    /**
     * Two sections: interest labels (view type 1) and character labels (view type 2).
     */
    inner class LableListAdapter(
            var context: Context,
            var mList: MutableList<LoginLableBean>,
            var mList2: MutableList<LoginLableBean>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        /**
         * Type 1, used for position 0, inflates the interest row layout. Any other type inflates
         * the character row layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            if (viewType == 1) {
                val view = LayoutInflater.from(this.context).inflate(R.layout.item_login_lable_list, parent, false)
                return ViewLableHolder(view)
            } else {
                val view = LayoutInflater.from(this.context).inflate(R.layout.item_login_lable_list_2, parent, false)
                return ViewLableTwoHolder(view)
            }
        }

        /**
         * Each bind creates a new 4-column GridLayoutManager and a new grid adapter over the
         * shared activity lists, so selection state lives in the beans and not in the adapters.
         * Any exception is swallowed and leaves the row unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            try {
                if (holder is ViewLableHolder) {
                    holder.item_lable_title.setText("兴趣标签")
                    val manager = GridLayoutManager(context, 4)
                    holder.item_lable_list.layoutManager = manager
                    val adapter = ItemLableListAdapter(context, mList)
                    holder.item_lable_list.adapter = adapter
                } else if (holder is ViewLableTwoHolder) {
                    holder.item_lable_title.setText("性格标签")
                    val manager = GridLayoutManager(context, 4)
                    holder.item_lable_list.layoutManager = manager
                    val adapter = ItemLableTwoListAdapter(context, mList2)
                    holder.item_lable_list.adapter = adapter
                }
            } catch (e: Exception) {

            }
        }

        /**
         * Always two rows, even when both catalogue lists are empty.
         */
        override fun getItemCount(): Int {
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return 1
            }
            return 2
        }
    }

    /**
     * Both holders look up the same view ids, each inside its own row layout.
     */
    inner class ViewLableHolder(view: View) : RecyclerView.ViewHolder(view) {

        var item_lable_title: TextView = view.findViewById<TextView>(R.id.item_lable_title)
        var item_lable_list: RecyclerView = view.findViewById<RecyclerView>(R.id.item_lable_list)

    }

    inner class ViewLableTwoHolder(view: View) : RecyclerView.ViewHolder(view) {

        var item_lable_title: TextView = view.findViewById<TextView>(R.id.item_lable_title)
        var item_lable_list: RecyclerView = view.findViewById<RecyclerView>(R.id.item_lable_list)

    }


    /**
     * Grid for interest labels. Its payload bind writes selectInterestList.
     * ItemLableTwoListAdapter differs only in writing selectCharacterList.
     */
    inner class ItemLableListAdapter(var context: Context, var mList: MutableList<LoginLableBean>) : RecyclerView.Adapter<ItemLableListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(this.context).inflate(R.layout.item_lable_list, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return if (mList.size > 0) mList.size else 0
        }

        // A non-empty payload means the item's selection was toggled by a click
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

            if (payloads.isNullOrEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                // Reached through the click listener's notifyItemChanged(position, "1"), after
                // isSelect has already been flipped. The cap counts existing selections before
                // adding. For example, with 6 interest and 4 character labels chosen, an 11th tap
                // sees a total of 10, reverts the flag, shows the limit toast and returns with the
                // item still drawn unselected. With a total of 9 the tap passes and the total
                // becomes 10.
                val bean: LoginLableBean = mList[position]
                if (bean.isSelect) {
                    if ((selectInterestList.size + selectCharacterList.size) >= 10) {
                        bean.isSelect = false
                        toastShort("最多选择10个标签")
                        return
                    }
                    holder.lable_name.setTextColor(resources.getColor(R.color.white))
                    holder.lable_name.setBackgroundResource(R.drawable.btn_background)


                    val labal: String = bean.lable
                    // Each successful selection also re-enables textView_next, whichever list it
                    // joins.
                    selectInterestList.add(labal)

                    // Looked up on the activity rather than the holder, because the next button
                    // lives in the activity layout.
                    findViewById<TextView>(R.id.textView_next).setBackgroundResource(R.drawable.btn_background)
                    findViewById<TextView>(R.id.textView_next).isClickable = true
                    findViewById<TextView>(R.id.textView_next).setOnClickListener(this@SignUpLableActivity)

                } else {
                    holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                    holder.lable_name.setTextColor(resources.getColor(R.color.color_242424))

                    val labal: String = bean.lable
                    selectInterestList.remove(labal)

                    // The next button is disabled only when both lists are empty, so deselecting
                    // the last interest label keeps it active while any character label is still
                    // chosen.
                    if (selectInterestList.size <= 0 && selectCharacterList.size <= 0) {
                        findViewById<TextView>(R.id.textView_next).setBackgroundResource(R.drawable.shape_r24_ff7132)
                        findViewById<TextView>(R.id.textView_next).isClickable = false
                        findViewById<TextView>(R.id.textView_next).setOnClickListener(null)
                    }
                }
            }

        }

        /**
         * Full bind: draws colours from isSelect and installs a click listener that captures this
         * bind's position and bean. No selection lists are touched here, so a full rebind never
         * double-counts a label.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data: LoginLableBean = mList[position]
                holder.lable_name.setText(data.lable)
                if (data.isSelect) {
                    holder.lable_name.setTextColor(resources.getColor(R.color.white))
                    holder.lable_name.setBackgroundResource(R.drawable.btn_background)
                } else {
                    holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                    holder.lable_name.setTextColor(resources.getColor(R.color.color_242424))
                }

                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The non-null payload is what routes the update to the payload overload.
                        // A plain notifyItemChanged would redraw the item without updating the
                        // selection lists.
                        data.isSelect = !data.isSelect
                        notifyItemChanged(position, "1")
                    }
                })
            } catch (e: Exception) {

            }
        }


        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            var lable_name: TextView = v.findViewById<TextView>(R.id.lable_name)
        }
    }

    /**
     * Interest-grid twin that records selections in selectCharacterList.
     */
    inner class ItemLableTwoListAdapter(var context: Context, var mList: MutableList<LoginLableBean>) : RecyclerView.Adapter<ItemLableTwoListAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(this.context).inflate(R.layout.item_lable_list, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return if (mList.size > 0) mList.size else 0
        }

        // A non-empty payload means the item's selection was toggled by a click
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {

            if (payloads.isNullOrEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val bean: LoginLableBean = mList[position]
                if (bean.isSelect) {
                    // The same 10-label cap, counted across both lists, so the two grids share one
                    // budget.
                    if ((selectInterestList.size + selectCharacterList.size) >= 10) {
                        bean.isSelect = false
                        toastShort("最多选择10个标签")
                        return
                    }
                    holder.lable_name.setTextColor(resources.getColor(R.color.white))
                    holder.lable_name.setBackgroundResource(R.drawable.btn_background)


                    val labal: String = bean.lable
                    // This mirrors the interest grid but records the label for the character half
                    // of the upload.
                    selectCharacterList.add(labal)

                    findViewById<TextView>(R.id.textView_next).setBackgroundResource(R.drawable.btn_background)
                    findViewById<TextView>(R.id.textView_next).isClickable = true
                    findViewById<TextView>(R.id.textView_next).setOnClickListener(this@SignUpLableActivity)

                } else {
                    holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                    holder.lable_name.setTextColor(resources.getColor(R.color.color_242424))

                    val labal: String = bean.lable
                    selectCharacterList.remove(labal)

                    // As in the interest grid, the button is disabled only when neither list holds
                    // a label.
                    if (selectInterestList.size <= 0 && selectCharacterList.size <= 0) {
                        findViewById<TextView>(R.id.textView_next).setBackgroundResource(R.drawable.shape_r24_ff7132)
                        findViewById<TextView>(R.id.textView_next).isClickable = false
                        findViewById<TextView>(R.id.textView_next).setOnClickListener(null)
                    }
                }
            }

        }

        /**
         * Same full bind as the interest grid. The captured position is reused on later taps until
         * the item is rebound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val data: LoginLableBean = mList[position]
                holder.lable_name.setText(data.lable)
                if (data.isSelect) {
                    holder.lable_name.setTextColor(resources.getColor(R.color.white))
                    holder.lable_name.setBackgroundResource(R.drawable.btn_background)
                } else {
                    holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                    holder.lable_name.setTextColor(resources.getColor(R.color.color_242424))
                }

                // The toggle-then-payload order matters here too: the payload bind reads the
                // already-flipped flag to decide between adding and removing.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        data.isSelect = !data.isSelect
                        notifyItemChanged(position, "1")
                    }
                })
            } catch (e: Exception) {

            }
        }


        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

            var lable_name: TextView = v.findViewById<TextView>(R.id.lable_name)
        }
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

}
