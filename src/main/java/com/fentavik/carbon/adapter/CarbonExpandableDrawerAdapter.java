/*
 * Drives an expandable navigation drawer whose groups are top-level menu items and whose children
 * are each item's sub-menu list. Selection lives in the menu items themselves: the constructor
 * marks the first group and its first child, and setSelectedItem clears every flag before marking
 * the new choice and asking for a redraw. Colors, margins and expand arrows are resolved once in
 * the constructor through overridable getters. bindGroupView and bindChildView apply them on every
 * bind to set title, font, icon and selection colors, plus the expand arrow for groups.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.R;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.widget.CarbonTextView;

import java.util.List;

public abstract class CarbonExpandableDrawerAdapter extends CarbonBaseExpandableListAdapter {
    private static final int FIRST_POSITION = 0;

    /**
     * The caller's list is used as is, not copied, and this adapter changes its items' selection
     * flags; a null list gives zero groups.
     */
    private final List<? extends CarbonMenuInterface> menuItems;

    /**
     * Resolved colors, not resource ids, so each bind applies them without a resource lookup.
     */
    private final int defaultGroupTextColor;
    private final int selectedGroupTextColor;
    private final int defaultChildTextColor;
    private final int selectedChildTextColor;

    private final int defaultGroupBackgroundColor;
    private final int selectedGroupBackgroundColor;
    private final int defaultChildBackgroundColor;
    private final int selectedChildBackgroundColor;

    private final int defaultMarginPixels;
    private final int bigMarginPixels;

    private final Drawable expandMoreDrawable;
    private final Drawable expandLessDrawable;

    public CarbonExpandableDrawerAdapter(Context context, List<? extends CarbonMenuInterface> menuItems) {
        super(context);

        this.menuItems = menuItems;

        // Changes the caller's items: the first group, and its first child if it has any, start
        // selected.
        selectFirstItem();

        Resources resources = context.getResources();

        // These getters are called from the constructor, before a subclass constructor body runs,
        // so overrides should return fixed ids rather than read subclass fields.
        defaultGroupTextColor = resources.getColor(getDefaultGroupTextColorResId());
        selectedGroupTextColor = resources.getColor(getSelectedGroupTextColorResId());
        defaultChildTextColor = resources.getColor(getDefaultChildTextColorResId());
        selectedChildTextColor = resources.getColor(getSelectedChildTextColorResId());

        defaultGroupBackgroundColor = resources.getColor(getDefaultGroupBackgroundColorResId());
        selectedGroupBackgroundColor = resources.getColor(getSelectedGroupBackgroundColorResId());
        defaultChildBackgroundColor = resources.getColor(getDefaultChildBackgroundColorResId());
        selectedChildBackgroundColor = resources.getColor(getSelectedChildBackgroundColorResId());

        defaultMarginPixels = resources.getDimensionPixelSize(R.dimen.carbon_default_margin);
        bigMarginPixels = resources.getDimensionPixelSize(R.dimen.carbon_big_margin);

        expandMoreDrawable = resources.getDrawable(getExpandMoreDrawableResId());
        expandLessDrawable = resources.getDrawable(getExpandLessDrawableResId());
    }

    /**
     * A return of 0 means no font; setFont then leaves the text view's font unchanged.
     */
    protected int getGroupTextFontNameResId() {
        return 0;
    }

    protected int getChildTextFontNameResId() {
        return 0;
    }

    protected int getDefaultGroupTextColorResId() {
        return android.R.color.black;
    }

    protected int getSelectedGroupTextColorResId() {
        return android.R.color.black;
    }

    protected int getDefaultGroupBackgroundColorResId() {
        return android.R.color.white;
    }

    protected int getSelectedGroupBackgroundColorResId() {
        return android.R.color.darker_gray;
    }

    protected int getDefaultChildTextColorResId() {
        return android.R.color.black;
    }

    protected int getSelectedChildTextColorResId() {
        return android.R.color.black;
    }

    protected int getDefaultChildBackgroundColorResId() {
        return android.R.color.white;
    }

    protected int getSelectedChildBackgroundColorResId() {
        return android.R.color.darker_gray;
    }

    protected int getExpandMoreDrawableResId() {
        return R.drawable.carbon_ic_expand_more;
    }

    protected int getExpandLessDrawableResId() {
        return R.drawable.carbon_ic_expand_less;
    }

    protected int getGroupBackgroundSelectorResId() {
        return R.drawable.carbon_drawer_item_background_selector;
    }

    protected int getChildBackgroundSelectorResId() {
        return R.drawable.carbon_drawer_item_background_selector;
    }

    /**
     * Does nothing for a null or empty list; a first group with a null or empty sub-menu list gets
     * only its own flag set.
     */
    private void selectFirstItem() {
        if (menuItems != null && !menuItems.isEmpty()) {
            CarbonMenuInterface firstMenuItem = menuItems.get(FIRST_POSITION);
            firstMenuItem.setSelected(true);

            List<CarbonMenuInterface> subMenuItems = firstMenuItem.getSubMenuList();

            if (subMenuItems != null && !subMenuItems.isEmpty()) {
                CarbonMenuInterface firstSubMenuItem = subMenuItems.get(FIRST_POSITION);
                firstSubMenuItem.setSelected(true);
            }
        }
    }

    public void setSelectedItem(int groupPosition) {
        // Clearing first leaves only this group selected, with no child selected. A position out
        // of range makes List.get throw after the flags are already cleared, so nothing stays
        // selected.
        clearSelectedFlags(menuItems);

        menuItems.get(groupPosition).setSelected(true);
        notifyDataSetChanged();
    }

    public void setSelectedItem(int groupPosition, int childPosition) {
        clearSelectedFlags(menuItems);

        menuItems.get(groupPosition).setSelected(true);
        // Throws a NullPointerException if this group has no sub-menu list; the group and the
        // child are both marked, so both rows draw as selected.
        menuItems.get(groupPosition).getSubMenuList().get(childPosition).setSelected(true);

        notifyDataSetChanged();
    }

    /**
     * Recurses through sub-menu lists at any depth, clearing each item's flag; it takes a list
     * argument so it can call itself on each sub-list.
     */
    public void clearSelectedFlags(List<? extends CarbonMenuInterface> menuItems) {
        if (menuItems != null) {
            for (CarbonMenuInterface menuItem : menuItems) {
                menuItem.setSelected(false);
                if (menuItem.getSubMenuList() != null && !menuItem.getSubMenuList().isEmpty()) {
                    clearSelectedFlags(menuItem.getSubMenuList());
                }
            }
        }
    }

    public List<? extends CarbonMenuInterface> getMenuItems() {
        return menuItems;
    }

    @Override
    public int getGroupCount() {
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero for a null list, a null group or a group without a sub-menu list. For a group
        // holding three sub-items it returns 3.
        return menuItems == null || menuItems.get(groupPosition) == null || menuItems.get(groupPosition).getSubMenuList() == null ? 0 : menuItems.get(groupPosition).getSubMenuList().size();
    }

    @Override
    public CarbonMenuInterface getGroup(int groupPosition) {
        return menuItems.get(groupPosition);
    }

    @Override
    public CarbonMenuInterface getChild(int groupPosition, int childPosition) {
        return menuItems.get(groupPosition).getSubMenuList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child reports id 0, and hasStableIds returns false, so rows cannot be
        // told apart by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_carbon_expandable_drawer_group, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        bindGroupView(viewHolder, groupPosition, isExpanded);

        return convertView;
    }

    protected void bindGroupView(GroupViewHolder viewHolder, int groupPosition, boolean isExpanded) {
        CarbonMenuInterface menuItem = getGroup(groupPosition);

        viewHolder.groupTitle.setText(menuItem.getTitle());
        // The cast requires the layout's title view to be a CarbonTextView, otherwise a
        // ClassCastException is thrown.
        setFont((CarbonTextView) viewHolder.groupTitle, getGroupTextFontNameResId());

        // The selector is set as the foreground on each bind, leaving the background free for the
        // selection color set below.
        viewHolder.groupContainer.setForeground(viewHolder.groupContainer.getResources().getDrawable(getGroupBackgroundSelectorResId()));

        // A drawable resource id takes precedence over an image URL. With neither, the icon is
        // hidden. A load started for the item a recycled row showed before is cancelled first.
        Glide.clear(viewHolder.groupIcon);
        if (menuItem.getImageResId() != 0) {
            viewHolder.groupIcon.setVisibility(View.VISIBLE);
            viewHolder.groupIcon.setImageResource(menuItem.getImageResId());
        } else if (!TextUtils.isEmpty(menuItem.getImageUrl())) {
            viewHolder.groupIcon.setVisibility(View.VISIBLE);
            loadImage(viewHolder.groupIcon, menuItem.getImageUrl());
        } else {
            viewHolder.groupIcon.setVisibility(View.GONE);
        }

        // The selected text color also tints the icon; an unselected row clears the tint so a
        // recycled row does not keep it.
        if (menuItem.isSelected()) {
            viewHolder.groupTitle.setTextColor(selectedGroupTextColor);
            viewHolder.groupIcon.setColorFilter(selectedGroupTextColor);
            viewHolder.groupContainer.setBackgroundColor(selectedGroupBackgroundColor);
        } else {
            viewHolder.groupTitle.setTextColor(defaultGroupTextColor);
            viewHolder.groupIcon.clearColorFilter();
            viewHolder.groupContainer.setBackgroundColor(defaultGroupBackgroundColor);
        }

        // Below API 18, padding on both sides of the title is set explicitly here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewHolder.groupTitle.setPadding(defaultMarginPixels, 0, defaultMarginPixels, 0);
        }

        // The arrow sits at the title's end: none for a group without children, the less arrow
        // when expanded, the more arrow when collapsed.
        if (getChildrenCount(groupPosition) == 0) {
            viewHolder.groupTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (isExpanded) {
            viewHolder.groupTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, expandLessDrawable, null);
        } else {
            viewHolder.groupTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, expandMoreDrawable, null);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_carbon_expandable_drawer_child, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        bindChildView(viewHolder, groupPosition, childPosition, isLastChild);

        return convertView;
    }

    protected void bindChildView(ChildViewHolder viewHolder, int groupPosition, int childPosition, boolean isLastChild) {
        CarbonMenuInterface menuItem = getChild(groupPosition, childPosition);

        viewHolder.childTitle.setText(menuItem.getTitle());
        setFont((CarbonTextView) viewHolder.childTitle, getChildTextFontNameResId());

        viewHolder.childContainer.setForeground(viewHolder.childContainer.getResources().getDrawable(getChildBackgroundSelectorResId()));

        // Child icons follow the same clearing and precedence rules as group icons.
        Glide.clear(viewHolder.childIcon);
        if (menuItem.getImageResId() != 0) {
            viewHolder.childIcon.setVisibility(View.VISIBLE);
            viewHolder.childIcon.setImageResource(menuItem.getImageResId());

            // With an icon the title is indented by the big margin to clear it; without one the
            // indent is reset to 0, so a recycled row loses it.
            viewHolder.childTitle.setPadding(bigMarginPixels, 0, 0, 0);
        } else if (!TextUtils.isEmpty(menuItem.getImageUrl())) {
            viewHolder.childIcon.setVisibility(View.VISIBLE);

            viewHolder.childTitle.setPadding(bigMarginPixels, 0, 0, 0);

            loadImage(viewHolder.childIcon, menuItem.getImageUrl());
        } else {
            viewHolder.childIcon.setVisibility(View.GONE);

            viewHolder.childTitle.setPadding(0, 0, 0, 0);
        }

        if (menuItem.isSelected()) {
            viewHolder.childTitle.setTextColor(selectedChildTextColor);
            viewHolder.childIcon.setColorFilter(selectedChildTextColor);
            viewHolder.childContainer.setBackgroundColor(selectedChildBackgroundColor);
        } else {
            viewHolder.childTitle.setTextColor(defaultChildTextColor);
            viewHolder.childIcon.clearColorFilter();
            viewHolder.childContainer.setBackgroundColor(defaultChildBackgroundColor);
        }

        // Below API 18 this replaces the padding set above, so the title gets the big left margin
        // and a default right margin even when no icon is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            viewHolder.childTitle.setPadding(bigMarginPixels, 0, defaultMarginPixels, 0);
        }
    }

    /**
     * Protected, so a subclass can change how URL images load; the binders call it only after
     * making the icon visible.
     */
    protected void loadImage(ImageView imageView, String imageUrl) {
        // The load is skipped when ContextUtils.isContextValid rejects the view's context; the
        // icon then stays visible with no image loaded.
        if (ContextUtils.isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
        }
    }

    private void setFont(CarbonTextView textView, int fontNameResId) {
        // 0 is the no-font value returned by the getters, so the view keeps its current font.
        if (fontNameResId != 0) {
            textView.setFont(fontNameResId);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked and selected.
        return true;
    }

    /**
     * Public so subclass overrides of bindGroupView can reach the title; the container and icon
     * stay private to this class.
     */
    public static class GroupViewHolder {
        private FrameLayout groupContainer;
        public TextView groupTitle;
        private ImageView groupIcon;

        GroupViewHolder(View itemView) {
            // The row root itself is the container and must be a FrameLayout, since setForeground
            // is called on it.
            groupContainer = (FrameLayout) itemView;
            groupTitle = (TextView) itemView.findViewById(R.id.carbon_drawer_group_title);
            groupIcon = (ImageView) itemView.findViewById(R.id.carbon_drawer_group_icon);
        }
    }

    protected static class ChildViewHolder {
        private FrameLayout childContainer;
        public TextView childTitle;
        private ImageView childIcon;

        ChildViewHolder(View itemView) {
            // As with groups, the child row's root must be a FrameLayout.
            childContainer = (FrameLayout) itemView;
            childTitle = (TextView) itemView.findViewById(R.id.carbon_drawer_child_title);
            childIcon = (ImageView) itemView.findViewById(R.id.carbon_drawer_child_icon);
        }
    }
}
