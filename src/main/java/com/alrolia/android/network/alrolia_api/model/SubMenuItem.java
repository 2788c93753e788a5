/*
 * Models a menu category read by Gson, which may hold a nested SubMenu of child categories. It
 * reports itself as selectable in every case. It keeps a selected flag in memory only, because
 * writeToParcel leaves that flag out. hasSubCategories tests for children, and getSubCategories
 * returns this item followed by its children.
 */
package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrolia.android.network.alrolia_api.response.raw.SubMenu;
import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonMenuInterface;

import java.util.ArrayList;
import java.util.List;

public class SubMenuItem implements CarbonMenuInterface {

    @SerializedName("ust_kat_id")
    private String parentId;
    @SerializedName("kategori_adi")
    private String categoryName;
    @SerializedName("tip")
    private String type;
    @SerializedName("resim")
    private String imageUrl;
    private String id;
    private String slug;
    private String url;
    @SerializedName("submenu")
    private SubMenu subMenu;
    /**
     * Neither annotated nor parceled, so it is false after unparceling, and after JSON parsing
     * unless the JSON has a selected key.
     */
    private boolean selected;

    /**
     * Reads in the same order writeToParcel writes: id, parentId, categoryName, url, type, slug,
     * imageUrl, then subMenu.
     */
    public SubMenuItem(Parcel in) {
        id = in.readString();
        parentId = in.readString();
        categoryName = in.readString();
        url = in.readString();
        type = in.readString();
        slug = in.readString();
        imageUrl = in.readString();
        // SubMenu's class loader lets the parcel find its CREATOR for the nested object.
        subMenu = in.readParcelable(SubMenu.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(parentId);
        dest.writeString(categoryName);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(slug);
        dest.writeString(imageUrl);
        dest.writeParcelable(subMenu, flags);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return categoryName;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getImageResId() {
        // Returns 0 because this item carries no drawable resource id, only imageUrl.
        return 0;
    }

    @Override
    public String getCategoryId() {
        // Returns null; children are reached through getSubCategories, not through this interface
        // method.
        return null;
    }

    @Override
    public <T extends CarbonMenuInterface> List<T> getSubMenuList() {
        // Returns null whatever the data; getSubCategories is the method that returns children.
        return null;
    }

    public boolean hasSubCategories() {
        // Checks each link for null before testing emptiness, so it is false when the JSON had no
        // submenu, no list, or an empty list.
        return subMenu != null && subMenu.getSubCategories() != null && !subMenu.getSubCategories().isEmpty();
    }

    /**
     * Returns this item followed by its sub categories.
     */
    public ArrayList<SubMenuItem> getSubCategories() {
        ArrayList<SubMenuItem> subCategories = new ArrayList<>();
        subCategories.add(this);
        // subMenu must not be null here, or this line throws NullPointerException;
        // hasSubCategories checks that first. Example: a parent with two children returns three
        // items, the parent first.
        subCategories.addAll(subMenu.getSubCategories());
        return subCategories;
    }

    /**
     * Android looks up this static field by name to rebuild SubMenuItem objects from a parcel.
     */
    public static Parcelable.Creator<SubMenuItem> CREATOR = new Parcelable.Creator<SubMenuItem>() {
        @Override
        public SubMenuItem createFromParcel(Parcel source) {
            return new SubMenuItem(source);
        }

        @Override
        public SubMenuItem[] newArray(int size) {
            return new SubMenuItem[size];
        }
    };

}
