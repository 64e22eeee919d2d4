/*
 * Shows a two-section label picker for editing the user's profile labels and sends the chosen
 * labels back to the server. initData wires the outer list, then loads the available interest and
 * character labels. Those labels go into two bean lists that the outer adapter and both nested
 * grid adapters read by reference. Tapping a chip toggles its bean's isSelect flag and triggers a
 * payload rebind. That rebind keeps selectInterestList and selectCharacterList in step, enforces a
 * combined limit of ten and enables or disables textView_next. Pressing textView_next posts both
 * selection lists and closes the activity on success.
 */
package com.garbetix.lkapp.user.mvp.ui.fragment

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
import com.garbetix.lkapp.app.UserManager
import com.garbetix.lkapp.app.base.Api
import com.garbetix.lkapp.app.base.AppFragment
import com.garbetix.lkapp.app.base.BaseReseponse
import com.garbetix.lkapp.app.http.RepositoryManager
import com.garbetix.lkapp.app.utils.ToastUtils
import com.garbetix.lkapp.app.view.ProgressDialog
import com.garbetix.lkapp.find.mvp.entity.LoginLableBean
import com.garbetix.lkapp.find.mvp.entity.LoginLableListBean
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
import kotlinx.android.synthetic.main.fragment_user_lable.*

class UserEditLableFragment : AppFragment<IPresenter?>(), IView {
    // Vertical manager for the outer list, which holds only the two section rows.
    var manager: LinearLayoutManager? = null
    var mAdapter: LableListAdapter? = null
    // Character label beans, filled in place by getLableList and shared by reference with the
    // outer adapter and the character grid adapter.
    var characterList: MutableList<LoginLableBean> = ArrayList()
    // Interest label beans, filled and shared the same way as characterList but read by the
    // interest grid adapter.
    var interestList: MutableList<LoginLableBean> = ArrayList()
    // Label strings of the currently selected character chips; this list is sent as the first
    // argument of introtLable on submit.
    var selectCharacterList: MutableList<String> = ArrayList()
    // Label strings of the currently selected interest chips; the combined size of both selection
    // lists is capped at ten by the payload binds.
    var selectInterestList: MutableList<String> = ArrayList()

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_user_lable, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter must exist before getLableList runs, because its success path calls
        // mAdapter!!.notifyDataSetChanged.
        initList()
        getLableList()
        // The nested adapters switch this button's clickable state as selections change, so
        // submitting uses whatever the two selection lists hold at tap time.
        textView_next.setOnClickListener { introtLableList() }
    }

    fun initList() {
        manager = LinearLayoutManager(activity)
        lable_list.layoutManager = manager
        // Passes the field lists themselves, not copies, so the beans added later by getLableList
        // reach the adapter without handing it new lists.
        mAdapter = LableListAdapter(activity!!, interestList, characterList)
        lable_list.adapter = mAdapter
    }

    override fun setData(data: Any?) {}
    override fun showMessage(message: String) {
        ToastUtils.showLong(message)
    }

    override fun showLoading() {}
    override fun hideLoading() {}
    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    override fun killMyself() {}

    // Fetches the available labels once and turns each string into an unselected LoginLableBean.
    // Which beans count as preselected is decided later, when the grids bind and compare labels
    // against UserManager.userInfo.
    fun getLableList() {
        val retrofit = ArmsUtils.obtainAppComponentFromContext(activity!!).repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
        retrofit.labelList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<LoginLableListBean>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(response: BaseReseponse<LoginLableListBean>) {
                    if (response.status == Api.httpSuccessCode) {
                        if (response.data != null) {
                            // These locals shadow the fields of the same name, which is why the
                            // loops below write through this@UserEditLableFragment.
                            val interestList: MutableList<String> = ArrayList()
                            val characterList: MutableList<String> = ArrayList()
                            if (response.data!!.interest != null && !response.data!!.interest.isEmpty()) {
                                interestList.addAll(response.data!!.interest)
                            }
                            if (response.data!!.character != null && !response.data!!.character.isEmpty()) {
                                characterList.addAll(response.data!!.character)
                            }
                            for (lable in interestList) {
                                this@UserEditLableFragment.interestList.add(LoginLableBean(false, lable))
                            }
                            for (lable in characterList) {
                                this@UserEditLableFragment.characterList.add(LoginLableBean(false, lable))
                            }
                            // Rebinds both outer rows, which builds new grid adapters over the
                            // now-filled bean lists.
                            mAdapter!!.notifyDataSetChanged()
                        }
                    } else {
                        // A non-success status shows the server's message. A success with null
                        // data changes nothing.
                        showMessage(response.msg!!)
                    }
                }

                // Network failures are only logged, so the lists stay empty and no message is
                // shown.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {}
            })
    }

    // mList feeds the interest section at position 0 and mList2 feeds the character section at
    // position 1.
    inner class LableListAdapter(var context: Context, var mList: List<LoginLableBean>, var mList2: List<LoginLableBean>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType 1 comes from getItemViewType for position 0, so the first row uses the
            // interest layout and every other position uses the second layout.
            if (viewType == 1) {
                return ViewLableHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_login_lable_list, parent, false)
                )
            } else {
                return ViewLableTwoHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_login_lable_list_2, parent, false)
                )
            }
        }

        override fun getItemCount(): Int {
            // Fixed at two rows, one per label section, whether or not the label lists have
            // loaded.
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                1
            } else {
                2
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            try {
                if (holder is ViewLableHolder) {
                    holder.item_lable_title.setText("兴趣标签")
                    // Every bind creates a new four-column grid and a new nested adapter, so the
                    // chips always reflect the current bean lists.
                    val gridLayoutManager: GridLayoutManager = GridLayoutManager(context, 4)
                    holder.item_lable_list.layoutManager = gridLayoutManager
                    val itemLableListAdapter = ItemLableListAdapter(context, mList)
                    holder.item_lable_list.adapter = itemLableListAdapter
                } else if (holder is ViewLableTwoHolder) {
                    holder.item_lable_title.setText("性格标签")
                    val gridLayoutManager: GridLayoutManager = GridLayoutManager(context, 4)
                    holder.item_lable_list.layoutManager = gridLayoutManager
                    val itemLableListAdapter = ItemLableTwoListAdapter(context, mList2)
                    holder.item_lable_list.adapter = itemLableListAdapter
                }
            } catch (e: Exception) {
            }
        }

    }

    // Has the same fields as ViewLableTwoHolder; the separate class lets onBindViewHolder tell the
    // sections apart with an is check.
    internal inner class ViewLableHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item_lable_title: TextView
        var item_lable_list: RecyclerView

        init {
            item_lable_title = view.findViewById(R.id.item_lable_title) as TextView
            item_lable_list = view.findViewById(R.id.item_lable_list) as RecyclerView
        }
    }

    internal inner class ViewLableTwoHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item_lable_title: TextView
        var item_lable_list: RecyclerView

        init {
            item_lable_title = view.findViewById(R.id.item_lable_title) as TextView
            item_lable_list = view.findViewById(R.id.item_lable_list) as RecyclerView
        }
    }

    inner class ItemLableListAdapter(var context: Context, var mList: List<LoginLableBean>) :
        RecyclerView.Adapter<ItemLableListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_lable_list, parent, false)
            )
        }

        /**
         * Equivalent to mList.size; an empty list gives 0 either way.
         */
        override fun getItemCount(): Int {
            return if (mList.isNotEmpty()) {
                mList.size
            } else 0
        }

        /**
         * Partial bind, reached through the click listener's notifyItemChanged with a payload.
         * Here the toggled isSelect flag is applied to styling, the selection list and the next
         * button.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val bean = mList[position]
                if (bean.isSelect) {
                    // Counts both sections together. With 6 interests and 4 characters selected,
                    // tapping an eleventh chip gives 10 >= 10, so the toast shows, the flag is
                    // reset to false and the chip keeps its unselected look. Deselecting never
                    // hits this check.
                    if (selectInterestList.size + selectCharacterList.size >= 10) {
                        toastShort("最多选择10个标签")
                        bean.isSelect = false
                        return
                    }
                    holder.lable_name.setTextColor(resources!!.getColor(R.color.white))
                    holder.lable_name.setBackgroundResource(R.drawable.btn_background)
                    selectInterestList.add(bean.lable)
                    textView_next.setBackgroundResource(R.drawable.btn_background)
                    textView_next.setClickable(true)
                } else {
                    holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                    holder.lable_name.setTextColor(resources!!.getColor(R.color.color_242424))
                    selectInterestList.remove(bean.lable)
                    // The next button is disabled only when neither section has any selection
                    // left.
                    if (selectInterestList.size <= 0 && selectCharacterList.size <= 0) {
                        textView_next.setBackgroundResource(R.drawable.shape_r24_ff7132)
                        textView_next.setClickable(false)
                    }
                }
            }
        }

        /**
         * Full bind: sets the chip text and preselects labels the user already has. When
         * userInfo's interest list is null or empty, neither styling branch runs and the chip
         * keeps its inflated look.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val bean = mList[position]
                holder.lable_name.text = bean.lable
                if (UserManager.userInfo!!.interest != null && UserManager.userInfo!!.interest.size > 0) {
                    if (UserManager.userInfo!!.interest.contains(bean.lable)) {
                        bean.isSelect = true
                        holder.lable_name.setTextColor(resources!!.getColor(R.color.white))
                        holder.lable_name.setBackgroundResource(R.drawable.btn_background)
                        // Full binds repeat whenever the grid is rebuilt, so the contains guard
                        // keeps a preselected label from being added more than once.
                        if (!selectInterestList.contains(bean.lable)) selectInterestList.add(bean.lable)
                        textView_next.setBackgroundResource(R.drawable.btn_background)
                        textView_next.setClickable(true)
                    } else {
                        bean.isSelect = false
                        holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                        holder.lable_name.setTextColor(resources!!.getColor(R.color.color_242424))
                    }
                }
                // The listener captures this bind's bean and position. Passing a non-empty payload
                // routes the rebind to the partial overload above instead of this one.
                holder.itemView.setOnClickListener {
                    bean.isSelect = !bean.isSelect
                    notifyItemChanged(position, "1")
                }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var lable_name: TextView

            init {
                lable_name = v.findViewById(R.id.lable_name) as TextView
            }
        }
    }

    // Mirrors ItemLableListAdapter but reads userInfo's character list and updates
    // selectCharacterList. The ten-label limit still counts both selection lists.
    inner class ItemLableTwoListAdapter(var context: Context, var mList: List<LoginLableBean>) :
        RecyclerView.Adapter<ItemLableTwoListAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_lable_list, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return if (mList.isNotEmpty()) {
                mList.size
            } else 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val bean = mList[position]
                if (bean.isSelect) {
                    // Same combined cap as the interest grid; a rejected tap resets the flag and
                    // returns before any styling or list change.
                    if (selectInterestList.size + selectCharacterList.size >= 10) {
                        toastShort("最多选择10个标签")
                        bean.isSelect = false
                        return
                    }
                    holder.lable_name.setTextColor(resources!!.getColor(R.color.white))
                    holder.lable_name.setBackgroundResource(R.drawable.btn_background)
                    selectCharacterList.add(bean.lable)
                    textView_next.setBackgroundResource(R.drawable.btn_background)
                    textView_next.setClickable(true)
                } else {
                    holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                    holder.lable_name.setTextColor(resources!!.getColor(R.color.color_242424))
                    selectCharacterList.remove(bean.lable)
                    // Checks both lists, so removing the last character keeps the button enabled
                    // while any interest is still selected.
                    if (selectInterestList.size <= 0 && selectCharacterList.size <= 0) {
                        textView_next.setBackgroundResource(R.drawable.shape_r24_ff7132)
                        textView_next.setClickable(false)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                val bean = mList[position]
                holder.lable_name.text = bean.lable
                // Preselection compares each chip's label against the user's saved character
                // labels by string equality.
                if (UserManager.userInfo!!.character != null && UserManager.userInfo!!.character.size > 0) {
                    if (UserManager.userInfo!!.character.contains(bean.lable)) {
                        bean.isSelect = true
                        holder.lable_name.setTextColor(resources!!.getColor(R.color.white))
                        holder.lable_name.setBackgroundResource(R.drawable.btn_background)
                        if (!selectCharacterList.contains(bean.lable)) selectCharacterList.add(bean.lable)
                        textView_next.setBackgroundResource(R.drawable.btn_background)
                        textView_next.setClickable(true)
                    } else {
                        bean.isSelect = false
                        holder.lable_name.setBackgroundResource(R.drawable.shape_r24_s1_c000000)
                        holder.lable_name.setTextColor(resources!!.getColor(R.color.color_242424))
                    }
                }
                // Toggles the bean and asks for a payload rebind of just this chip, which applies
                // the cap and updates selectCharacterList.
                holder.itemView.setOnClickListener {
                    bean.isSelect = !bean.isSelect
                    notifyItemChanged(position, "1")
                }
            } catch (e: Exception) {
            }
        }

        inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
            var lable_name: TextView

            init {
                lable_name = v.findViewById(R.id.lable_name) as TextView
            }
        }
    }

    // Sends the current selections and shows a blocking progress dialog until a response or error
    // arrives.
    fun introtLableList() {
        ProgressDialog.showLoading(activity!!)
        // introtLable receives the character selections first and the interest selections second.
        val requestBody = RepositoryManager.createBody(introtLable(selectCharacterList, selectInterestList))
        val retrofit = ArmsUtils.obtainAppComponentFromContext(activity!!).repositoryManager()
            .obtainRetrofitService(LoginApi::class.java)
        retrofit.introlabel(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseReseponse<String>> {
                // onNext has usually dismissed the dialog already; dismissing again here covers
                // completion without an onNext.
                override fun onComplete() {
                    ProgressDialog.dismiss()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(response: BaseReseponse<String>) {
                    ProgressDialog.dismiss()
                    if (response.status == Api.httpSuccessCode) {
                        toastShort("更新成功")
                        // A successful update closes the host activity; a failure leaves the
                        // screen open so the user can retry.
                        activity?.finish()
                    } else {
                        toastShort("更新失败，请重试")
                    }
                }

                // Errors dismiss the dialog and show the same retry toast as a non-success status,
                // then print the stack trace.
                override fun onError(e: Throwable) {
                    ProgressDialog.dismiss()
                    toastShort("更新失败，请重试")
                    e.printStackTrace()
                }
            })
    }

    // No dependency injection is set up, which fits the fragment building its Retrofit service
    // directly from the app component.
    override fun setupFragmentComponent(appComponent: AppComponent) {}

    companion object {
        /**
         * Plain factory with no arguments; everything the fragment shows comes from the network
         * and UserManager.userInfo.
         */
        fun newInstance(): UserEditLableFragment {
            return UserEditLableFragment()
        }
    }
}
