/*
 * A nearby-meeting record that can be passed between Android components as a Parcel, so the field
 * order must match between the parcel constructor and writeToParcel.
 */
package com.garbetix.lkapp.model.home

import android.os.Parcel
import android.os.Parcelable

data class NearByBean(
    val meetUserId: String?,
    val nickname: String?,
    val gender: Int,
    val avatar: String?,
    val meetTime: String?,
    val city: String?,
    var address: String?,
    var userAuth: Int,
    var meetCount: String?
) : Parcelable {
    /**
     * Reads the fields back in writeToParcel order, and null strings fit the nullable String
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    ) {
    }

    /**
     * Gender and userAuth are written as ints and the rest as strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(meetUserId)
        parcel.writeString(nickname)
        parcel.writeInt(gender)
        parcel.writeString(avatar)
        parcel.writeString(meetTime)
        parcel.writeString(city)
        parcel.writeString(address)
        parcel.writeInt(userAuth)
        parcel.writeString(meetCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when it rebuilds single instances and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<NearByBean> {
        override fun createFromParcel(parcel: Parcel): NearByBean {
            return NearByBean(parcel)
        }

        override fun newArray(size: Int): Array<NearByBean?> {
            return arrayOfNulls(size)
        }
    }
}
