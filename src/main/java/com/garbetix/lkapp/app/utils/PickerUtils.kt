/*
 * Shows date, gender and height pickers built with the Android-PickerView builders, each shown at
 * once. No method returns the choice: it arrives later in the picker's listener and goes as a
 * String to the optional TimePickCallBack, so a null callback means the selection is dropped. The
 * gender and height pickers both map the selected index back into the list they were built from.
 */
package com.garbetix.lkapp.app.utils

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 *
 * @ClassName:      PickerUtils
 * @Description:     时间，性别，身高 selector
 */
object PickerUtils {
    lateinit var timePickCallBack: TimePickCallBack

     fun showTimePicker(context: Context ,callback: TimePickCallBack? = null){
         val selected=Calendar.getInstance()
         val startDate=Calendar.getInstance()
         val endDate=Calendar.getInstance()

         // Preselects today's date. Calendar months are zero-based, so startDate below is 1
         // January 1900.
         selected.set(DateUtil.getCurrentYear(),DateUtil.getCurrentMonth(),DateUtil.getCurrentDay())
         startDate.set(1900,0,1)
         // The end date is today, so future dates cannot be chosen.
         endDate.set(endDate.get(Calendar.YEAR),endDate.get(Calendar.MONTH),endDate.get(Calendar.DAY_OF_MONTH))
         TimePickerBuilder(context,object : OnTimeSelectListener{
             override fun onTimeSelect(date: Date?, v: View?) {
                // Formats with the default locale, e.g. 5 March 2021 becomes "2021-03-05".
                val mDate= SimpleDateFormat("yyyy-MM-dd").format(date)
                 callback?.onCallBack(mDate)
             }

         }).setDate(selected).setRangDate(startDate, endDate).build().show()

    }

    fun showGenderPicker(context: Context,tv: TextView,callback: TimePickCallBack? =null){
        val genderList=ArrayList<String>()
        genderList.add("男")
        genderList.add("女")
        val opv=OptionsPickerBuilder(context,object :OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                 // options1 is the row index into genderList, so 0 yields the first entry.
                 callback?.onCallBack(genderList[options1])
            }
        }).build<String>()
        opv.setPicker(genderList)
        opv.show()
    }
    
    fun showHeightPicker(context: Context,callback: TimePickCallBack? =null){
        
        val heightList=ArrayList<String>()
        // The range is inclusive, so this builds 141 entries: index 0 is "100cm" and index 140 is
        // "240cm".
        for (i in 100..240){
            heightList.add("${i}cm")
        }
        val opv=OptionsPickerBuilder(context,object :OnOptionsSelectListener{
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // The callback gets the text with its "cm" suffix, so a caller needing a number
                // must strip it.
                callback?.onCallBack(heightList[options1])
            }

        }).build<String>()
        opv.setPicker(heightList)
        opv.show()
    }


    interface TimePickCallBack{
        fun onCallBack(date:String)
    }

}
