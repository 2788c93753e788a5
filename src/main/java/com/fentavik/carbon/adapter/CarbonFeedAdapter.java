/*
 * Backs a list adapter that turns feed items into rows whose layout and child view ids come from a
 * FeedView. Each subclass supplies that FeedView through createFeedView, and the constructor
 * builds it once. getView inflates the layout or reuses a recycled row, keeps a holder in the
 * row's tag, then passes the holder and the item to bindFeedView. Binding fills the title and spot
 * text, loads the image with Glide, and makes a tap on the row post a FeedItemClickEvent on the
 * default EventBus. Subclasses can change the holder, the placeholder or the click handling
 * through the protected hooks.
 */
package com.fentavik.carbon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.network.model.CarbonFeedInterface;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class CarbonFeedAdapter<F extends CarbonFeedInterface, VH extends CarbonFeedAdapter.CarbonFeedViewHolder> extends CarbonBaseTypeAdapter<F> {

  /**
   * Built once and shared by every row this adapter inflates.
   */
  private final FeedView feedView;

  public CarbonFeedAdapter(Context context, ArrayList<F> items) {
    super(context, items);
    // This runs before a subclass's own field initializers and constructor body, so createFeedView
    // must not depend on fields the subclass sets there.
    feedView = createFeedView();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    VH viewHolder;

    // A row with no tag, or with a tag of another type, is not reused; a fresh row is inflated, so
    // views from other layouts are never rebound.
    if (convertView == null || !(convertView.getTag() instanceof CarbonFeedViewHolder)) {
      convertView = inflater.inflate(feedView.layoutResId, parent, false);
      viewHolder = createViewHolder(convertView, feedView);
      convertView.setTag(viewHolder);
    } else {
      // Unchecked cast: the tag is of type VH only as long as createViewHolder is the only place
      // that creates tags.
      viewHolder = (VH) convertView.getTag();
    }

    final F item = getItem(position);

    bindFeedView(viewHolder, item, position);

    return convertView;
  }

  /**
   * Subclasses that declare their own VH type must override this, because the cast is unchecked
   * and only fails later, where fields of VH are read.
   */
  protected VH createViewHolder(View convertView, FeedView feedView) {
    return (VH) new CarbonFeedViewHolder(convertView, feedView);
  }

  protected void bindFeedView(VH viewHolder, final F feedItem, final int position) {
    TextViewUtils.checkAndSetTextGone(viewHolder.title, feedItem.getTitle());
    TextViewUtils.checkAndSetTextGone(viewHolder.spot, feedItem.getSpot());
    loadImage(viewHolder.image, feedItem.getImageUrl(), getPlaceholderResId());
    // A new listener is set on every bind, so a recycled row reports its current position and not
    // the position it was first bound at.
    viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onFeedItemClicked(position);
      }
    });
  }

  /**
   * Loading happens only when ContextUtils accepts the view's context; otherwise the view keeps
   * whatever it showed before.
   */
  protected void loadImage(ImageView imageView, String imageUrl, int placeholderResId) {
    if (ContextUtils.isContextValid(imageView.getContext())) {
      Glide.with(imageView.getContext()).load(imageUrl).placeholder(placeholderResId).into(imageView);
    }
  }

  /**
   * Subclasses override this to name a drawable that Glide shows while the image loads.
   */
  protected int getPlaceholderResId() {
    return 0;
  }

  /**
   * The event carries the whole item list and the index, so subscribers look up the item
   * themselves.
   */
  protected void onFeedItemClicked(int position) {
    EventBus.getDefault().post(new FeedItemClickEvent<>(items, position));
  }

  protected abstract FeedView createFeedView();

  /**
   * Any field whose id in the FeedView is 0 stays null, because its lookup is skipped.
   */
  public static class CarbonFeedViewHolder {
    public View rootView;
    public ImageView image;
    public TextView title;
    public TextView spot;

    protected CarbonFeedViewHolder(View itemView, FeedView feedView) {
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
   * Immutable row description: the layout resource and the ids of the image, title and spot views,
   * where 0 means that view is absent. The package-private constructor leaves Builder as the only
   * way to make one from outside the package.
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

    /**
     * Each setter that is not called leaves its id at 0. getView inflates layoutResId, so layout
     * is the one setter a usable FeedView needs.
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
