/*
 * Holds two string resource ids and a click listener. They are set one by one after construction
 * and read back through the CarbonAboutInterface getters.
 */
package com.alrolia.android.network.alrolia_api.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.view.View;

import com.fentavik.carbon.network.model.CarbonAboutInterface;

/**
 * Lint asks for a CREATOR field on Parcelable classes; this class declares none, so the warning is
 * suppressed.
 */
@SuppressLint("ParcelCreator")
public class AboutItem implements CarbonAboutInterface {

    /**
     * Stays 0 until setTitle is called; getTitleTextResId passes it on unchanged.
     */
    private int title;
    private int description;
    private View.OnClickListener clickListener;

    public AboutItem() {
        super();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, so neither the resource ids nor the listener go into the parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public int getTitleTextResId() {
        return title;
    }

    @Override
    public int getDescriptionTextResId() {
        return description;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
