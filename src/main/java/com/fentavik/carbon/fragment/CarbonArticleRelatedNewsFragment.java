/*
 * Adds a related-news list and an optional part selector to an article screen that has an app bar.
 * When the article arrives, onResponse sets the action icon and fills and shows the spinner if
 * video parts are enabled and there is more than one part. It then tries to show the related list,
 * which is built only after the delay has passed and while no adapter is set. The list can
 * therefore appear either from onResponse or later from onDelayPassed, and the adapter check keeps
 * a second call from rebuilding it. Subclasses supply the list data and adapter, and can
 * optionally supply the title text and colours.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonRelatedNewsAdapter;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonArticleInterface;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.utils.ResourceUtils;
import com.fentavik.carbon.utils.TextViewUtils;
import com.fentavik.carbon.widget.SimpleListView;

import java.util.ArrayList;

public abstract class CarbonArticleRelatedNewsFragment<A extends CarbonRelatedNewsAdapter, T extends CarbonArticleInterface, F extends CarbonFeedInterface>
                       extends CarbonArticleFragmentAppBarLayout<T> {

    /**
     * The value a Spinner reports when nothing is selected.
     */
    private static final int INVALID_POSITION = -1;

    private static final int DEFAULT_POSITION = 0;

    private TextView relatedNewsTitle;

    private SimpleListView relatedNewsListView;

    private A adapter;

    private View spinnerDivider;

    private Spinner spinner;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_article_related_news;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relatedNewsTitle = (TextView) view.findViewById(R.id.carbon_article_related_news_title);
        relatedNewsListView = (SimpleListView) view.findViewById(R.id.carbon_article_related_news_list_view);
        spinner = (Spinner) view.findViewById(R.id.carbon_article_section_spinner);
        spinnerDivider = view.findViewById(R.id.carbon_article_spinner_divider);
    }

    /**
     * Makes one label per part by adding a space and the part number to the part-name string, so a
     * part count of 3 gives three labels numbered 1, 2 and 3. The label uses i + 1 so numbering
     * starts at 1, while spinner positions still start at 0.
     */
    private void setSpinner() {
        ArrayList<String> partNameList = new ArrayList<>();
        for(int i = 0;i < getPartListSize();i++){
            String part = getString(R.string.carbon_article_spinner_part_name) + " " + (i + 1);
            partNameList.add(part);
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, partNameList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    /**
     * Maps "no selection" to the first part so callers can use the result as an index without
     * checking for -1. For example, -1 becomes 0 and 2 stays 2.
     */
    protected int getSpinnerSelectedPosition(){
        return spinner.getSelectedItemPosition() == INVALID_POSITION ? DEFAULT_POSITION : spinner.getSelectedItemPosition();
    }

    /**
     * Both this flag and getPartListSize must be overridden for the spinner to appear, since the
     * defaults of false and 0 keep it hidden.
     */
    protected boolean isVideoPartsEnabled(){
        return false;
    }

    protected int getPartListSize(){
        return 0;
    }

    @Override
    protected void onResponse(T articleItem) {
        super.onResponse(articleItem);
        setActionIcon();
        // With one part or none, the spinner and divider keep whatever visibility the layout gives
        // them.
        if(isVideoPartsEnabled() && getPartListSize() > 1){
            setSpinner();
            spinner.setVisibility(View.VISIBLE);
            spinnerDivider.setVisibility(View.VISIBLE);
        }
        showRelatedNewsList();
    }

    private void showRelatedNewsList() {
        // Both paths into this method can run before the data or the delay is ready, so it does
        // nothing until the delay has passed and no adapter has been set yet.
        if (isDelayPassed() && relatedNewsListView.getAdapter() == null) {
            ArrayList<F> relatedNewsList = getRelatedNewsList();
            if (relatedNewsList != null && !relatedNewsList.isEmpty()) {
                setRelatedNewsListAdapter(relatedNewsList);
            }
        }
    }

    protected abstract ArrayList<F> getRelatedNewsList();

    /**
     * The adapter check is repeated here because subclasses can call this method directly. Once an
     * adapter is set, later calls leave it in place. The title and divider are set before the
     * adapter is attached.
     */
    protected synchronized void setRelatedNewsListAdapter(ArrayList<F> relatedNewsList) {
        if (relatedNewsList != null && !relatedNewsList.isEmpty()
                && relatedNewsListView.getAdapter() == null) {
            setRelatedNewsTitle();
            relatedNewsListView.setVisibility(View.VISIBLE);
            relatedNewsListView.setDividerView(getRelatedNewsListViewDividerView());
            adapter = createListAdapter(relatedNewsList);
            relatedNewsListView.setAdapter(adapter);
        }
    }

    protected int getRelatedNewsListViewDividerView() {
        return R.layout.carbon_linear_layout_divider_4dp;
    }

    /**
     * Colours are applied only if the title is visible after TextViewUtils.checkAndSetTextGone,
     * and each colour only when ResourceUtils.isValidId accepts the id returned by its hook.
     */
    private void setRelatedNewsTitle() {
        TextViewUtils.checkAndSetTextGone(relatedNewsTitle, getRelatedNewsTitleResId());
        if (relatedNewsTitle != null && relatedNewsTitle.getVisibility() == View.VISIBLE) {
            int textColorResId = getRelatedNewsTitleTextColorResId();
            if (ResourceUtils.isValidId(textColorResId)) {
                relatedNewsTitle.setTextColor(ContextCompat.getColor(getContext(), textColorResId));
            }
            int backgroundColorResId = getRelatedNewsTitleBackgroundColorResId();
            if (ResourceUtils.isValidId(backgroundColorResId)) {
                relatedNewsTitle.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorResId));
            }
        }
    }

    protected int getRelatedNewsTitleTextColorResId() {
        return 0;
    }

    protected int getRelatedNewsTitleBackgroundColorResId() {
        return 0;
    }

    @Override
    protected int getImageHeightResId() {
        return R.dimen.carbon_app_bar_layout_article_image_height;
    }

    protected int getRelatedNewsTitleResId() {
        return 0;
    }

    protected abstract A createListAdapter(ArrayList<F> relatedNewsList);

    @Override
    protected void onDelayPassed() {
        super.onDelayPassed();
        showRelatedNewsList();
    }

    /**
     * Clicks are passed to the navigation provider only while this fragment is marked visible to
     * the user. Otherwise the event is ignored.
     */
    public void onEvent(FeedItemClickEvent<F> event) {
        if (getUserVisibleHint()) {
            CarbonApp.getInstance().getNavigationProvider().onFeedItemClicked(getActivity(), event);
        }
    }

    /**
     * The app bar is shown and hidden together with the content views.
     */
    @Override
    protected void changeContentViewsVisibility(int visibility) {
        super.changeContentViewsVisibility(visibility);
        getAppBarLayout().setVisibility(visibility);
    }

    protected final A getAdapter() {
        return adapter;
    }

    protected final SimpleListView getRelatedNewsListView() {
        return relatedNewsListView;
    }

}
