/*
 * Builds an uppercase letter key from a name, such as one used to file the name under an index
 * letter. getPinyinOfWord returns an empty string for null or blank input, and "#" when any of the
 * three UtilInfo checks matches. Otherwise it joins, for each non-whitespace character, either the
 * first pinyin4j reading (uppercase, no tone) or the character itself uppercased. There is no
 * shared state, so the companion function can be called from anywhere.
 */
package com.garbetix.lkapp.msg.mvp.ui.side

import android.text.TextUtils
import android.util.Log

import com.garbetix.lkapp.app.UtilInfo

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination

class PinyinUtils {
    companion object {
        /**
         * Provided the UtilInfo checks pass, " ab c " yields "ABC", because the loop below skips
         * whitespace itself.
         */
        fun getPinyinOfWord(name: String?): String {

            Log.i("CodeInfo", "PinyinUtils===${name}")

            val pinyin = StringBuffer();
            if (name != null) {
                // The <= ' ' predicate also strips tabs, newlines and other control characters, so
                // a name made only of them returns an empty string.
                val name2 = name.trim { it <= ' ' };
                if (TextUtils.isEmpty(name2)) {
                    return ""
                }

                // These checks run on the untrimmed name, and a match returns "#" before any
                // pinyin lookup happens.
                if (UtilInfo.findEmoji(name) || UtilInfo.findContext(name) || UtilInfo.findNumber(name)
                ) {
                    return "#"
                }



                var outputFormat = HanyuPinyinOutputFormat().apply {
                    this.caseType = HanyuPinyinCaseType.UPPERCASE
                    this.toneType = HanyuPinyinToneType.WITHOUT_TONE
                }

                //这个方法（hanyuoutput）的功能就是获取传进去的汉字各个读音，返回字符串数组
                for (i in name.toCharArray())
                    if (!Character.isWhitespace(i)) {
                        // Codes up to and including 128 are only uppercased. Higher codes go to
                        // pinyin4j, and index 0 keeps just the first reading of a character that
                        // has several.
                        if (i.toInt() > 128) {
                            try {
                                pinyin.append(
                                        PinyinHelper.toHanyuPinyinStringArray(
                                                i,
                                                outputFormat
                                        )[0]
                                )
                            } catch (e: BadHanyuPinyinOutputFormatCombination) {
                                e.printStackTrace()
                                pinyin.append(i)
                            } catch (e: NullPointerException) {
                                e.printStackTrace()
                                pinyin.append(i)
                            }
                        } else {
                            pinyin.append(Character.toUpperCase(i))
                        }
                    }
                var pinyin2 = pinyin.toString()

                return pinyin2;
            }
            return ""
        }

    }
}
