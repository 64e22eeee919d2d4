package com.garbetix.lkapp.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetix.lkapp.R
import com.garbetix.lkapp.adapter.tools.SimpleAdapter
import com.garbetix.lkapp.model.eventbus.MSexSelect
import com.garbetix.lkapp.model.tools.MString
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus

/**
 * A bottom sheet listing the given choices. A tap closes it and reports the row's index to
 * onSelect, or, without onSelect, posts it as MSexSelect; a "取消" row only closes it.
 */
object BottomSheetUtil {

    fun showBackgroundDialog(context: Context, list: List<MString>, onSelect: ((Int) -> Unit)? = null) {
        val dialog = BottomSheetDialog(context)
        @SuppressLint("InflateParams") val view = View.inflate(context, R.layout.layout_simple_bottomsheetdialog, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = SimpleAdapter(R.layout.adapter_simple, list.toMutableList())
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            val item = adapter.getItem(position)
            if (item.label == context.getString(R.string.取消)) return@setOnItemClickListener
            if (onSelect != null) onSelect(item.index) else EventBus.getDefault().post(MSexSelect(item.index))
        }
        dialog.setContentView(view)
        dialog.show()
    }
}
