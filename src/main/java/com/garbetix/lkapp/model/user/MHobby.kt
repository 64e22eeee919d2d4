/*
 * Carries one hobby's id, name, URL and checked state as a Parcelable so it can pass between
 * Android components; writeToParcel writes the four fields and the Parcel constructor, reached
 * through CREATOR, reads them back.
 */
package com.garbetix.lkapp.model.user

import android.os.Parcel
import android.os.Parcelable

/**
 * Hobby—爱好
 */
data class MHobby(var hobbyId: Long, //爱好id
                   var name: String?,
                   var hobbyUrl: String?,
                   var isChecked: Boolean) : Parcelable
{
    // Reads must follow writeToParcel's order: a Long, two nullable strings, then a byte where any
    // nonzero value means checked.
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    /**
     * 序列化
     */
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeLong(hobbyId)
        parcel.writeString(name)
        parcel.writeString(hobbyUrl)
        parcel.writeByte((if (isChecked) 1 else 0).toByte())
    }

    /**
     * 系统方法
     */
    override fun describeContents(): Int
    {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MHobby>
    {
        override fun createFromParcel(parcel: Parcel): MHobby
        {
            return MHobby(parcel)
        }

        override fun newArray(size: Int): Array<MHobby?>
        {
            return arrayOfNulls(size)
        }
    }
}
