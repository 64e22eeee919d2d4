/*
 * Provides independent helpers for unit conversion, input validation, text-input filtering, date
 * formatting, file and media handling, contact lookup and device or app information. The methods
 * share no state; the only properties are three InputFilter values that callers attach to an
 * EditText. getAllContacts is the one method that calls another here, passing each phone number
 * through handlePhoneNum before using it as a map key. Most I/O helpers print and swallow checked
 * exceptions rather than rethrow them, so callers get a fallback value instead.
 */
package com.garbetix.lkapp.app.utils

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * @desc 基础工具库
 */
open class BaseUtils {

    /**
     * 获取屏幕宽高
     * @param activity
     */
    fun screenInfo(activity: Activity): DisplayMetrics {
        // getMetrics fills this object in place; if the window manager or display is null the call
        // is skipped and all metrics stay zero.
        val dm1 = DisplayMetrics()
        activity.windowManager?.defaultDisplay?.getMetrics(dm1)
        return dm1
    }


    /**
     * 单位转化
     * @param pxValue
     * @param context
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest, e.g. 25px at density 2.0 gives 12.5 +
        // 0.5 = 13dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 单位转化
     * @param dpValue
     * @param context
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in the other direction, e.g. 10dp at density 1.5 gives 15 + 0.5 = 15.5,
        // truncated to 15px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 检测WiFi状态
     * @param mContext
     */
    fun isWifi(mContext: Context): Boolean {
        val connectivityManager =
            mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // No active network gives false, as does an active network of any type other than Wi-Fi.
        return activeNetInfo != null
                && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
    }


    /**
     * 判断邮箱是否合法
     * @param email
     */
    fun isEmail(email: String): Boolean {
        val str =
            "^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}\$"
        val p = Pattern.compile(str)
        val m = p.matcher(email)
        return m.matches()

    }

    /**
     * 判断是否为数字
     * @param number
     */
    fun isNum(number: String): Boolean {
        // The * quantifier also accepts the empty string, so "" returns true; signs and decimal
        // points return false.
        return Pattern.matches("[0-9]*", number)
    }

    /**
     * 隐藏输入法键盘
     * @param view
     */
    fun hidKeyBoard(view: View){
        val imm=view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide request is sent only while the input method manager reports itself active.
        if(imm.isActive){
            imm.hideSoftInputFromWindow(view.applicationWindowToken,0)
        }
    }

    /**
     *过滤特殊符号
     */
    var specialSymbolFilter= InputFilter { source, start, end, dest, dstart, dend ->
        val pattern = Pattern.compile("[`~!@#\$%^&*()\\-+_=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]")
        // The whole inserted text is checked, so one symbol anywhere rejects the entire chunk:
        // pasting "ab!" inserts nothing at all.
        val matcher = pattern.matcher(source.toString())
        if (matcher.find()) {
            ""
        } else {
            // Returning null tells the EditText to keep the source unchanged.
            null
        }
    }

    /**
     *过滤空格
     */
    var spaceFilter= InputFilter { source, start, end, dest, dstart, dend ->
        if (" " == source) {
            ""
        } else {
            // Only an insertion that is exactly one space is dropped; pasted text such as "a b"
            // passes through unchanged.
            null
        }
    }

    /**
     *过滤回车
     */

    var enterFilter=InputFilter{source, start, end, dest, dstart, dend ->
        if("\n" == source){
            ""
        }else{
            // As with spaceFilter, only a lone newline insertion is blocked; a newline inside
            // longer pasted text is kept.
            null
        }
    }

    /**
     * 日期转字符串

     * @param date
     */
    fun dateToString(date: Date): String {
        // The format uses the default locale and time zone, so the same Date can give a different
        // day on another device.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }



    /**
     *Timestamp转字符串
     * @param milSecond
     * @param pattern
     */
    fun longToString(milSecond: Long, pattern: String): String {
        val date = Date(milSecond)
        val dataFormat = SimpleDateFormat(pattern)
        return dataFormat.format(date)
    }

    /**
     *日期转化Long型
     * @param dateString
     * @param pattern
     */
    fun stringToLong(dateString: String, pattern: String): Long {
        // The pattern must describe the whole date string as SimpleDateFormat expects, e.g.
        // "yyyy-MM-dd" for "2020-01-31".
        val dateFormat = SimpleDateFormat(pattern)
        var date: Date? = null
        try {
            date = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // On a parse failure the trace is printed and a NullPointerException is thrown, so callers
        // never get a fallback number.
        return date?.time ?: throw NullPointerException()
    }

    /**
     * Bitmap转File
     * @param bitmap
     * @param filePath
     */
    fun bitmapToFile(bitmap: Bitmap, filePath: String): File {
        val file = File(filePath)
        try {
            val bos = BufferedOutputStream(FileOutputStream(file))
            // The output is always JPEG at quality 100, whatever extension filePath has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            bos.flush()
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The File is returned even when opening or writing failed, so it may not exist or may be
        // incomplete.
        return file
    }

    /**
     *把图片文件转化为Base64字符串
     * @param imgFile
     */
    fun getImgStr(imgFile: String): String {
        val inputStream: InputStream
        var data: ByteArray? = null
        try {
            inputStream = FileInputStream(imgFile)
            // The buffer size comes from available() and a single read() fills it, so the whole
            // file is expected to arrive in one read.
            data = ByteArray(inputStream.available())
            inputStream.read(data)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // If opening or reading threw, data is still null when it is passed to the encoder.
        return Base64Util.encode(data)
    }


    /**
     * 获取视频第x秒的画面
     *
     * @param videoPath 视频地址
     */
    fun videoFirstFPS(videoPath: String): Bitmap {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(videoPath)
            // The time is in microseconds; 1µs with OPTION_CLOSEST_SYNC picks the sync frame
            // nearest the very start of the video.
            return media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            // The retriever is released whether or not the frame was obtained; errors from
            // setDataSource still reach the caller.
            media.release()
        }

    }


    /**
     * 获取全部手机联系人
     * @param context
     *
     */
    fun getAllContacts(context: Context): Map<String, String> {
        //联系人容器(将电话作为key,名字作为值)
        val conArr = HashMap<String, String>()
        //联系人的URI
        val uri = Uri.parse("content://com.android.contacts/contacts")
        //获取ContentResolver
        val resolver = context.contentResolver
        //查询
        val phoneCursor = resolver.query(uri, null, null, null, null)!!
        // The !! makes a null cursor throw right away, before any rows are read.
        phoneCursor.apply {
            if (moveToFirst()) {
                //获取列数据
                val phoneColumn = getColumnIndex(ContactsContract.Contacts._ID)
                // Both column indices are looked up once and reused for every row.
                val nameColumn = getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                do {
                    //获取联系人ID
                    val contactId = getString(phoneColumn);
                    //获取联系人姓名
                    val disPlayName = getString(nameColumn);
                    println("联系人姓名：$disPlayName");

                    //getInt  判断是否有电话号码
                    val hasPhoneNam = getInt(getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))

                    //判断是否有电话号码
                    if (hasPhoneNam > 0) {
                        //使用contactId去查找联系人电话
                        val phoneCur = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                            null
                        )
                        phoneCur?.apply {
                            if (moveToFirst()) {
                                do {
                                    //遍历该联系人的所有电话并打印出来
                                    val phoneNum =
                                        getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                    println("联系人电话：$phoneNum")
                                    //防止有重复的电话
                                    if (!conArr.containsKey(phoneNum)) {
                                        // A key is the number with its formatting stripped, and
                                        // its value is the contact's display name.
                                        var num = handlePhoneNum(phoneNum)
                                        conArr.put(num, disPlayName)
                                    }

                                } while (moveToNext())
                            }
                            // Each per-contact phone cursor is closed inside its own block before
                            // the outer cursor moves to the next contact.
                            close()
                        }
                    }
                } while (moveToNext()) //moveToNext  下一个联系人
            }
        }
        // The outer cursor is closed only after the loop ends, so an exception inside the loop
        // leaves it open.
        phoneCursor.close()
        return conArr
    }
    /**
     * 处理号码(ps:数字以外的字符，判断是否是带国际号码)
     * @param phoneNum
     */
    private fun handlePhoneNum(phoneNum: String): String {
        // An empty number skips the regex and comes back unchanged.
        var phoneNum = phoneNum
        if (!TextUtils.isEmpty(phoneNum)) {
            val regEx = "\\D"// 正则表达式
            val p = Pattern.compile(regEx)
            val m = p.matcher(phoneNum)
            phoneNum = m.replaceAll("")// 去除非数字内容
        }
        // Example: "+86 138-0013-8000" becomes "8613800138000" (13 digits), and the leading 86 is
        // removed to leave "13800138000".
        if (phoneNum.length == 13 && phoneNum.startsWith("86")) {
            phoneNum = phoneNum.substring(2)
        }
        return phoneNum
    }

     /**
     * 获取版本名
     */
    fun sionName(context: Context): String {
        // Stays empty if the package lookup throws NameNotFoundException.
        var versionName = ""
        try {
            val pm = context.applicationContext
                .packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 获取系统版本名
     */
    fun getSystemVersion(): String {
        return  android.os.Build.VERSION.RELEASE
    }

    /**
     * 获取手机品牌
     */
    fun getDeviceBrand(): String {
        return  android.os.Build.BRAND
    }

    /**
     * 获取剪贴板中的文字
     * @param mContext
     */
    fun getTextFromText(mContext: Context): String? {
        var content: String? = null
        // 得到剪贴板管理器
        val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cmb.primaryClip
        // Only the first clip item is read, and it must have non-empty text; otherwise the result
        // is null.
        if (clip != null && clip.itemCount > 0 && clip.getItemAt(
                0
            ).text != null && clip.getItemAt(0).text.length > 0
        ) {

            content = clip.getItemAt(0).text.toString()
        }
        return content
    }
}
