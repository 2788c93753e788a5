package com.alrolia.android.network.alrolia_api.response.raw;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrolia.android.network.alrolia_api.model.SubMenuItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "submenu" object of a menu entry; its "data" list holds the sub categories. The list is null
 * when the key is missing.
 */
public class SubMenu implements Parcelable {

    @SerializedName("data")
    private ArrayList<SubMenuItem> subCategories;

    /**
     * A null list comes back null.
     */
    protected SubMenu(Parcel in) {
        subCategories = in.createTypedArrayList(SubMenuItem.CREATOR);
    }

    public ArrayList<SubMenuItem> getSubCategories() {
        return subCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists store no class names, so the read side must use SubMenuItem.CREATOR.
        dest.writeTypedList(subCategories);
    }

    public static final Parcelable.Creator<SubMenu> CREATOR = new Parcelable.Creator<SubMenu>() {
        @Override
        public SubMenu createFromParcel(Parcel in) {
            return new SubMenu(in);
        }

        @Override
        public SubMenu[] newArray(int size) {
            return new SubMenu[size];
        }
    };
}
