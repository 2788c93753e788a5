/*
 * Drives a RecyclerView where each row is either a plain feed item or a horizontal ViewPager
 * gallery. The row type depends on whether getPagerItems returns a non-empty list for that
 * position. Pager rows use a fixed library layout and get a new CarbonFeedPagerAdapter on every
 * bind. The selected page of each row is kept in pagerNumbersMap by row position, so scrolling a
 * row out and back restores its page and its page indicator. Each change in the pager's scroll
 * state posts an EnableDisableRefreshEvent that is true only when the pager is idle. Plain rows
 * bind like the other feed adapters: text, a Glide image, and a tap that posts FeedItemClickEvent.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.R;
import com.fentavik.carbon.event.EnableDisableRefreshEvent;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class CarbonFeedPagerRecyclerAdapter<F extends CarbonFeedInterface, VH extends CarbonFeedPagerRecyclerAdapter.CarbonFeedViewHolder> extends
    CarbonBaseTypeRecyclerAdapter<F> {

  private static final int VIEW_TYPE_VIEW_PAGER = 1;
  private static final int VIEW_TYPE_DEFAULT = 0;

  private final FeedView feedView;
  private final int viewPagerMargin;
  /**
   * Maps row position to the page last selected in that row's pager. SparseIntArray.get returns 0
   * for rows never paged, so those rows open on their first page.
   */
  private SparseIntArray pagerNumbersMap = new SparseIntArray();
  /**
   * Holds only the pager adapter of the most recently bound pager row. setPager reads its count,
   * so it must be assigned before setPager runs.
   */
  private CarbonFeedPagerAdapter adapter;

  public CarbonFeedPagerRecyclerAdapter(Context context, ArrayList<F> items, boolean loadMoreEnabled) {
    super(context, items);
    feedView = createFeedView();
    // The dimension is negated to give a negative page margin. For example, a 16px dimension
    // becomes -16, which pulls neighbouring pages 16px into the current page's space.
    viewPagerMargin = context.getResources().getDimensionPixelSize(R.dimen.carbon_big_margin) * -1;
  }

  @Override
  public int getItemViewType(int position) {
    // Runs for every row each time the RecyclerView asks for a type. A null or empty list makes
    // the row a plain one.
    ArrayList<F> pagerItems = getPagerItems(position);
    return pagerItems != null && pagerItems.size() > 0 ? VIEW_TYPE_VIEW_PAGER : VIEW_TYPE_DEFAULT;
  }

  public static boolean isPagerViewType(int viewType) {
    return viewType == VIEW_TYPE_VIEW_PAGER;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_VIEW_PAGER) {
      // Pager rows ignore the FeedView and always inflate the library's own pager layout.
      return new CarbonFeedViewPagerHolder(layoutInflater.inflate(R.layout.fragment_carbon_feed_view_pager, parent, false));
    }
    return createFeedViewHolder(parent);
  }

  protected VH createFeedViewHolder(ViewGroup parent) {
    // Unchecked cast, as in the list adapter; subclasses with their own VH type override this.
    return (VH) new CarbonFeedViewHolder(layoutInflater.inflate(feedView.layoutResId, parent, false), feedView);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof CarbonFeedViewPagerHolder) {
      bindViewPagerView((CarbonFeedViewPagerHolder) holder, position);
    } else if (holder instanceof CarbonFeedViewHolder) {
      // Holders of any other type are left untouched.
      bindFeedView((VH) holder, position);
    }
  }

  protected void bindViewPagerView(final CarbonFeedViewPagerHolder viewHolder, final int position) {
    // A recycled holder still has the page listener of the row it showed before.
    viewHolder.viewPager.clearOnPageChangeListeners();
    // The row position is passed both as the index for getPagerItems and as the row the pager
    // belongs to.
    adapter = createPagerAdapter(position, feedView, position);
    viewHolder.viewPager.setAdapter(adapter);
    // With clipping off and a negative margin, the pages beside the current one are drawn past its
    // bounds and show at the edges.
    viewHolder.viewPager.setClipChildren(false);
    viewHolder.viewPager.setPageMargin(viewPagerMargin);
    // The row item's id becomes the pager's view id. It must be a decimal int string, or parseInt
    // throws NumberFormatException during binding.
    viewHolder.viewPager.setId(Integer.parseInt(items.get(position).getId()));
    // The saved page is restored after setAdapter, because the pager needs pages to select. It is
    // also restored before the new listener is added, so restoring does not write back into
    // pagerNumbersMap.
    setPager(viewHolder, position);
    setPageChangeListener(viewHolder, adapter.getCount(), position);
  }

  protected CarbonFeedPagerAdapter createPagerAdapter(int position, FeedView feedView, int rowPosition) {
    // The pager adapter gets this row's pager items, and setItems then gives it the full row list
    // as well.
    CarbonFeedPagerAdapter<F> adapter = new CarbonFeedPagerAdapter<F>(getPagerItems(position), feedView, rowPosition);
    adapter.setItems(items);
    return adapter;
  }

  private void setPager(final CarbonFeedViewPagerHolder viewHolder, int rowPosition) {
    // Example: if row 3 was left on page 2 and the pager has 5 pages, setCurrentItem(2) runs and
    // the indicator is formatted with 3 and 5.
    final int position = pagerNumbersMap.get(rowPosition);
    viewHolder.viewPager.setCurrentItem(position);
    TextViewUtils.checkAndSetTextGone(viewHolder.pageNumber, viewHolder.pageNumber.getContext()
        .getString(R.string.carbon_gallery_page_indicator, position + 1, adapter.getCount()));
    TextViewUtils.checkAndSetTextGone(viewHolder.pagerTitle, getPagerTitle(items.get(rowPosition)));
  }

  private void setPageChangeListener(final CarbonFeedViewPagerHolder viewHolder, final int pagerCount, final int rowPosition) {
    viewHolder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Keyed by the row position captured at bind time, so the next bind of that row restores
        // this page.
        pagerNumbersMap.put(rowPosition, position);
        TextViewUtils.checkAndSetTextGone(viewHolder.pageNumber, viewHolder.pageNumber.getContext()
            .getString(R.string.carbon_gallery_page_indicator, (pagerNumbersMap.get(rowPosition) + 1), pagerCount));
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // Every state change posts one event: false while the pager is dragging or settling, and
        // true once it is idle.
        EventBus.getDefault().post(new EnableDisableRefreshEvent(state == ViewPager.SCROLL_STATE_IDLE));
      }
    });
  }

  protected void bindFeedView(VH viewHolder, final int position) {
    // The adapter position is used directly as the items index; this adapter adds no extra rows.
    final F feedItem = items.get(position);
    TextViewUtils.checkAndSetTextGone(viewHolder.title, feedItem.getTitle());
    TextViewUtils.checkAndSetTextGone(viewHolder.spot, feedItem.getSpot());
    loadImage(viewHolder.image, feedItem.getImageUrl(), getPlaceholderResId());

    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onFeedItemClicked(position);
      }
    });
  }

  protected void loadImage(ImageView imageView, String imageUrl, int placeholderResId) {
    // The image view is null when the FeedView has imageId 0, and then no load is made.
    if (imageView != null && ContextUtils.isContextValid(imageView.getContext())) {
      Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholderResId).into(imageView);
    }
  }

  /**
   * This method is private, so subclasses cannot change what a tap on a plain row posts.
   */
  private void onFeedItemClicked(int position) {
    EventBus.getDefault().post(new FeedItemClickEvent<>(items, position));
  }

  protected int getPlaceholderResId() {
    return 0;
  }

  /**
   * Called from getItemViewType and from createPagerAdapter. Returning null or an empty list marks
   * the position as a plain row.
   */
  protected abstract ArrayList<F> getPagerItems(final int position);

  /**
   * Gives the text shown in the pager row's title view for the row's item.
   */
  protected abstract String getPagerTitle(final F item);

  protected abstract FeedView createFeedView();

  /**
   * Looks up its views by fixed ids from the pager layout that onCreateViewHolder inflates.
   */
  protected static final class CarbonFeedViewPagerHolder extends RecyclerView.ViewHolder {
    public TextView pageNumber;
    public TextView pagerTitle;
    public ViewPager viewPager;

    protected CarbonFeedViewPagerHolder(View itemView) {
      super(itemView);
      pageNumber = (TextView) itemView.findViewById(R.id.carbon_feed_view_pager_page_number);
      pagerTitle = (TextView) itemView.findViewById(R.id.carbon_feed_view_pager_title);
      viewPager = (ViewPager) itemView.findViewById(R.id.carbon_feed_view_pager);
    }
  }

  /**
   * Any field whose id in the FeedView is 0 stays null, because its lookup is skipped.
   */
  public static class CarbonFeedViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView image;
    public TextView title;
    public TextView spot;

    protected CarbonFeedViewHolder(View itemView, FeedView feedView) {
      super(itemView);
      rootView = itemView;
      if (feedView.imageId != 0) {
        image = (ImageView) itemView.findViewById(feedView.imageId);
      }
      if (feedView.titleId != 0) {
        title = (TextView) itemView.findViewById(feedView.titleId);
      }
      if (feedView.spotId != 0) {
        spot = (TextView) itemView.findViewById(feedView.spotId);
      }
    }
  }

  /**
   * Same immutable row description as the list adapter's, with getters, and built only through
   * Builder.
   */
  protected static final class FeedView {
    private final int layoutResId;
    private final int imageId;
    private final int titleId;
    private final int spotId;

    public int getLayoutResId() {
      return layoutResId;
    }

    public int getImageId() {
      return imageId;
    }

    public int getTitleId() {
      return titleId;
    }

    public int getSpotId() {
      return spotId;
    }

    FeedView(Builder builder) {
      layoutResId = builder.layoutResId;
      imageId = builder.imageId;
      titleId = builder.titleId;
      spotId = builder.spotId;
    }

    /**
     * Each setter that is not called leaves its id at 0; layout is needed because
     * createFeedViewHolder inflates it.
     */
    public static final class Builder {
      private int layoutResId;
      private int imageId;
      private int titleId;
      private int spotId;

      public Builder layout(int resId) {
        layoutResId = resId;
        return this;
      }

      public Builder image(int resId) {
        imageId = resId;
        return this;
      }

      public Builder title(int resId) {
        titleId = resId;
        return this;
      }

      public Builder spot(int resId) {
        spotId = resId;
        return this;
      }

      public FeedView build() {
        return new FeedView(this);
      }
    }
  }
}
