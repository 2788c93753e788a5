/*
 * Binds feed items to a RecyclerView, with hooks that let subclasses add rows of their own.
 * getItemCount adds getCustomItemCount to the item count. onBindViewHolder maps each adapter
 * position to an items index through getFeedItemRealPosition before binding. A subclass that mixes
 * in headers or other rows overrides these hooks together with getItemViewType and
 * createFeedViewHolder. By default every row has type VIEW_TYPE_FEED and is built from the
 * FeedView that createFeedView supplies once in the constructor.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.R;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class CarbonFeedRecyclerAdapter<F extends CarbonFeedInterface, VH extends CarbonFeedRecyclerAdapter.CarbonFeedViewHolder> extends
    CarbonBaseTypeRecyclerAdapter<F> {

  /**
   * A generated id resource serves as the type number, as the load-more wrapper does for its
   * footer, so the two types have different values.
   */
  protected static final int VIEW_TYPE_FEED = R.id.carbon_view_type_feed;

  private final FeedView feedView;

  public CarbonFeedRecyclerAdapter(Context context, ArrayList<F> items) {
    super(context, items);
    // Runs before subclass field initializers, so createFeedView must not read fields a subclass
    // sets.
    feedView = createFeedView();
  }

  protected static boolean isFeedViewType(int viewType) {
    return viewType == VIEW_TYPE_FEED;
  }

  @Override
  public int getItemCount() {
    // Example: 10 items and a custom count of 2 give 12 rows. The two extra rows need their own
    // view types and holders from the subclass.
    return super.getItemCount() + getCustomItemCount();
  }

  protected int getCustomItemCount() {
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    return VIEW_TYPE_FEED;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view type is passed along so that overrides can build a different holder for each type.
    return createFeedViewHolder(parent, feedView, viewType);
  }

  protected RecyclerView.ViewHolder createFeedViewHolder(ViewGroup parent, FeedView feedView, int viewType) {
    // The default ignores viewType and always builds a feed holder from the FeedView.
    return new CarbonFeedViewHolder(layoutInflater.inflate(feedView.layoutResId, parent, false), feedView);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof CarbonFeedViewHolder) {
      // Holders of other types are skipped. For example, with one header on top and an override
      // returning position - 1, row 1 binds items[0].
      bindFeedViewHolder((VH) holder, getFeedItemRealPosition(position));
    }
  }

  /**
   * The position here is already an items index, not an adapter position.
   */
  protected void bindFeedViewHolder(VH viewHolder, final int position) {
    final F feedItem = items.get(position);
    TextViewUtils.checkAndSetTextGone(viewHolder.title, feedItem.getTitle());
    TextViewUtils.checkAndSetTextGone(viewHolder.spot, feedItem.getSpot());
    loadImage(viewHolder.image, feedItem.getImageUrl(), getPlaceholderResId());

    // The click reports the items index, so the event's list and index match even when extra rows
    // come before the items.
    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onFeedItemClicked(position);
      }
    });
  }

  protected void loadImage(ImageView imageView, String imageUrl, int placeholderResId) {
    // The image view is null when the FeedView has imageId 0, and then nothing is loaded.
    if (imageView != null && ContextUtils.isContextValid(imageView.getContext())) {
      Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholderResId).into(imageView);
    }
  }

  /**
   * Identity by default; subclasses that add rows before the items must shift the position here.
   */
  protected int getFeedItemRealPosition(int position) {
    return position;
  }

  protected int getPlaceholderResId() {
    return 0;
  }

  protected void onFeedItemClicked(int position) {
    EventBus.getDefault().post(new FeedItemClickEvent<>(items, position));
  }

  protected abstract FeedView createFeedView();

  /**
   * Immutable row description: the layout resource and the ids of the optional views, where 0
   * means absent. It is built only through Builder.
   */
  public static final class FeedView {
    private final int layoutResId;
    private final int imageId;
    private final int titleId;
    private final int spotId;

    FeedView(Builder builder) {
      layoutResId = builder.layoutResId;
      imageId = builder.imageId;
      titleId = builder.titleId;
      spotId = builder.spotId;
    }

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

  /**
   * Any field whose id in the FeedView is 0 stays null, because its lookup is skipped.
   */
  public static class CarbonFeedViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public ImageView image;
    public TextView title;
    public TextView spot;

    public CarbonFeedViewHolder(View itemView, FeedView feedView) {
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
}
