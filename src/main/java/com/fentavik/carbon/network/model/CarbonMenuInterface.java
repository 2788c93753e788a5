package com.fentavik.carbon.network.model;

import android.os.Parcelable;

import java.util.List;

/**
 * A menu entry that can nest sub menus and keeps its own mutable selection state. Its icon comes
 * from a resource id or a url. The caller picks the element type of getSubMenuList, so a
 * mismatched type fails only when an element is used.
 */
public interface CarbonMenuInterface extends Parcelable {

    /**
     * @return returns the id of this menu
     */
    String getId();

    /**
     * @return returns the title of this menu
     */
    String getTitle();

    /**
     * @return returns the type of this menu
     */
    String getType();

    /**
     * @return returns the category id of this menu
     */
    String getCategoryId();

    /**
     * @return returns true if this menu is selected
     */
    boolean isSelected();

    /**
     * @param isSelected set this menu to be selected (or not)
     */
    void setSelected(boolean isSelected);

    /**
     * @return returns true if this menu is selectable
     */
    boolean isSelectable();

    /**
     * @return returns the sub menu list for this menu
     */
    <T extends CarbonMenuInterface> List<T> getSubMenuList();

    /**
     * @return returns the icon resource id for this menu
     */
    int getImageResId();

    /**
     * @return returns the icon url of this menu
     */
    String getImageUrl();

}
