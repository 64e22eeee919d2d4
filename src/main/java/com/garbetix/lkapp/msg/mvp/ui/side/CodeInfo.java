package com.garbetix.lkapp.msg.mvp.ui.side;

/**
 * One dialling code of the code picker ("city_code.json": cityName, code); the pinyin of the name
 * sorts it under its letter.
 */
public class CodeInfo {
    private String cityName;
    private String code;
    private transient String pinyin;

    public CodeInfo(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** Uppercase pinyin of the name, worked out on first use (Gson skips the constructor). */
    public String getPinyin() {
        if (pinyin == null) {
            pinyin = PinyinUtils.Companion.getPinyinOfWord(cityName);
        }
        return pinyin;
    }
}
