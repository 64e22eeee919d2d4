/*
 * Parcelable list entry for a multi-type adapter: a parent hobby id and name with a list of child
 * entries, each carrying its own selection flag. Both classes serialize by writing fields in a
 * fixed order and reading them back in the same order in their Parcel constructors, so the two
 * sides must change together. The reported item type stays 0, since nothing outside the parcel
 * path sets it.
 */
package com.garbetix.lkapp.login.mvp.ui.faceView;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SetFlockBean implements MultiItemEntity,Parcelable {
   private long parentHobbyId;
    
    private String parentName;
    
    private List<ChildInfosBean> childInfos;
    
    
    /**
     * The adapter uses this value to choose a view type; a parcel round trip carries it unchanged.
     */
    private int itemType=0;
    public SetFlockBean() {
    }


    /**
     * Reads long, string, child list and int, mirroring writeToParcel exactly; a mismatch would
     * shift every later read.
     */
    protected SetFlockBean(Parcel in) {
        this.parentHobbyId = in.readLong();
        this.parentName = in.readString();
        // Each child is rebuilt through ChildInfosBean.CREATOR, so the nested class's read order
        // applies too.
        this.childInfos = in.createTypedArrayList(ChildInfosBean.CREATOR);
        this.itemType = in.readInt();
    }

    public static final Creator<SetFlockBean> CREATOR = new Creator<SetFlockBean>() {
        @Override
        public SetFlockBean createFromParcel(Parcel in) {
            return new SetFlockBean(in);
        }

        @Override
        public SetFlockBean[] newArray(int size) {
            return new SetFlockBean[size];
        }
    };

    public long getParentHobbyId() {
        return parentHobbyId;
    }

    public void setParentHobbyId(long parentHobbyId) {
        this.parentHobbyId = parentHobbyId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Returns the stored list itself, so callers that toggle children change this bean.
     */
    public List<ChildInfosBean> getChildInfos() {
        return childInfos;
    }

    public void setChildInfos(List<ChildInfosBean> childInfos) {
        this.childInfos = childInfos;
    }


    @Override
    public int getItemType() {
        return this.itemType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.parentHobbyId);
        dest.writeString(this.parentName);
        // writeTypedList delegates each element to ChildInfosBean.writeToParcel.
        dest.writeTypedList(this.childInfos);
        dest.writeInt(this.itemType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    public static class ChildInfosBean implements Parcelable {


        private long hobbyId;

        private String name;
        // 业务字段
        private boolean isSlect;

        public boolean isSlect() {
            return isSlect;
        }

        public void setSlect(boolean slect) {
            isSlect = slect;
        }

        public long getHobbyId() {
            return hobbyId;
        }

        public void setHobbyId(long hobbyId) {
            this.hobbyId = hobbyId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.hobbyId);
            dest.writeString(this.name);
            dest.writeByte(this.isSlect ? (byte) 1 : (byte) 0);
        }

        public ChildInfosBean() {
        }

        protected ChildInfosBean(Parcel in) {
            this.hobbyId = in.readLong();
            this.name = in.readString();
            // Any nonzero byte reads back as selected.
            this.isSlect = in.readByte() != 0;
        }

        public static final Creator<ChildInfosBean> CREATOR = new Creator<ChildInfosBean>() {
            @Override
            public ChildInfosBean createFromParcel(Parcel source) {
                return new ChildInfosBean(source);
            }

            @Override
            public ChildInfosBean[] newArray(int size) {
                return new ChildInfosBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
