/*
 * Holds one video search result and lets it travel between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the fourteen fields in the same order with
 * matching types. CREATOR rebuilds instances from that stream.
 */
package com.garbetix.lkapp.model.home

import android.os.Parcel
import android.os.Parcelable

data class VideoSearchBeanItem(
    val avatar: String?,
    val commentQuantity: Int,
    val coverPic: String?,
    val follow: Int,
    val height: Int,
    val id: Long,
    val nickname: String?,
    val star: Boolean,
    val starQuantity: Int,
    val title: String?,
    val userId: Long,
    val videoUrl: String?,
    val city: String?,
    val width: Int
): Parcelable {
    /**
     * Reads each field in exactly the order writeToParcel writes it. Any mismatch would shift
     * every later value into the wrong property. Nullable strings come back as null when null was
     * written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeInt(commentQuantity)
        parcel.writeString(coverPic)
        parcel.writeInt(follow)
        parcel.writeInt(height)
        parcel.writeLong(id)
        parcel.writeString(nickname)
        parcel.writeByte(if (star) 1 else 0)
        parcel.writeInt(starQuantity)
        parcel.writeString(title)
        parcel.writeLong(userId)
        parcel.writeString(videoUrl)
        parcel.writeString(city)
        parcel.writeInt(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this object by the name CREATOR when it unmarshals the class. newArray returns
     * an array of the requested size with every slot null.
     */
    companion object CREATOR : Parcelable.Creator<VideoSearchBeanItem> {
        override fun createFromParcel(parcel: Parcel): VideoSearchBeanItem {
            return VideoSearchBeanItem(parcel)
        }

        override fun newArray(size: Int): Array<VideoSearchBeanItem?> {
            return arrayOfNulls(size)
        }
    }
}
