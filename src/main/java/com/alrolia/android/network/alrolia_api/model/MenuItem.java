package com.alrolia.android.network.alrolia_api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alrolia.android.network.alrolia_api.response.raw.SubMenu;
import com.google.gson.annotations.SerializedName;
import com.fentavik.carbon.network.model.CarbonMenuInterface;

import java.util.List;

/**
 * Top level drawer entry of the start response. Its SubMenu's sub categories are the drawer
 * children; a "live" entry plays its url as a stream and any other entry with a url opens it in
 * the browser.
 */
public class MenuItem implements CarbonMenuInterface {

    private static final String TYPE_LIVE = "live";

    @SerializedName("kategori_adi")
    private String categoryName;
    @SerializedName("tip")
    private String type;
    @SerializedName("resim")
    private String imageUrl;
    private String id;
    private String url;
    @SerializedName("submenu")
    private SubMenu subMenu;
    /**
     * Not written to the Parcel, so it is false again after unparcelling.
     */
    private boolean selected;

    /**
     * Field order must match writeToParcel; subMenu comes back null if it was written as null.
     */
    protected MenuItem(Parcel in) {
        id = in.readString();
        categoryName = in.readString();
        url = in.readString();
        type = in.readString();
        imageUrl = in.readString();
        subMenu = in.readParcelable(SubMenu.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(categoryName);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(imageUrl);
        dest.writeParcelable(subMenu, flags);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Live and url entries open another screen and leave the main content as it is, so they are
     * never marked as selected.
     */
    @Override
    public boolean isSelectable() {
        return !TYPE_LIVE.equals(type) && TextUtils.isEmpty(url);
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

    public String getUrl() {
        return url;
    }

    @Override
    public int getImageResId() {
        return 0;
    }

    @Override
    public String getCategoryId() {
        return null;
    }

    /**
     * The same list on every call, so selection flags set on the children stay; null without a
     * SubMenu.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends CarbonMenuInterface> List<T> getSubMenuList() {
        return subMenu == null ? null : (List<T>) subMenu.getSubCategories();
    }

    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

}
