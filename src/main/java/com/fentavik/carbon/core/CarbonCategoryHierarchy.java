package com.fentavik.carbon.core;

import com.fentavik.carbon.utils.CarbonTextUtils;

/**
 * The drawer category the user is in: a parent and, when a sub-category was picked, a child. Its
 * string form names screens for Analytics and ad targeting.
 */
public class CarbonCategoryHierarchy {

    private String parent;

    private String child;

    public String getParent() {
        return parent;
    }

    /**
     * A new parent clears the child, so picking a category without children drops the child of an
     * earlier pick. A child is set after its parent.
     */
    public void setParent(String parent) {
        this.parent = parent;
        this.child = null;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

    /**
     * Parent and child joined with " - ", for example "Sports - Football"; empty parts are left
     * out, so it is "" before any category was picked.
     */
    @Override
    public String toString() {
        return CarbonTextUtils.joinWithDash(parent, child);
    }
}
