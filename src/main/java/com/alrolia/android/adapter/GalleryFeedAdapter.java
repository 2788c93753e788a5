/*
 * Lists gallery items in a vertical feed. Each row shows the image, optional spot text, an index
 * such as "3/10" and two share buttons. Each image's height follows the picture's own
 * height-to-width ratio: loadImage measures it when Glide delivers the drawable and stores it in
 * aspectRatioArray. bindFeedViewHolder reapplies any stored ratio before starting a new load.
 * Tapping the image goes to the base class's item click handling, and tapping a share button posts
 * a ShareImageEvent on the default EventBus.
 */
package com.alrolia.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolia.android.R;
import com.alrolia.android.event.ShareImageEvent;
import com.alrolia.android.network.alrolia_api.model.GalleryItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.fentavik.carbon.adapter.CarbonFeedRecyclerAdapter;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.widget.AspectRatioImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class GalleryFeedAdapter extends CarbonFeedRecyclerAdapter<GalleryItem, GalleryFeedAdapter.GalleryViewHolder> {

    /**
     * Holds one ratio per item index, as height divided by width; 0f means the image has not been
     * measured yet.
     */
    private final float[] aspectRatioArray;

    public GalleryFeedAdapter(final Context context, final ArrayList<GalleryItem> items) {
        super(context, items);

        // Sized to the item count at construction, giving each index of that list one slot.
        aspectRatioArray = new float[items.size()];
    }

    @Override
    protected FeedView createFeedView() {
        return new FeedView
            .Builder()
            .layout(R.layout.item_feed_gallery)
            .image(R.id.gallery_feed_image)
            .spot(R.id.gallery_feed_spot)
            .build();
    }

    @Override
    protected RecyclerView.ViewHolder createFeedViewHolder(final ViewGroup parent,
                                                           final FeedView feedView,
                                                           final int feedType) {
        final View itemView = layoutInflater.inflate(feedView.getLayoutResId(), parent, false);
        return new GalleryViewHolder(itemView, feedView);
    }

    @Override
    protected void bindFeedViewHolder(final GalleryViewHolder viewHolder, final int position) {
        final GalleryItem galleryItem = items.get(position);

        // TextUtils.isEmpty treats null as empty too. The VISIBLE branch is needed because holders
        // are reused from rows that may have hidden the view.
        if (TextUtils.isEmpty(galleryItem.getSpot())) {
            viewHolder.spot.setVisibility(View.GONE);
        } else {
            viewHolder.spot.setVisibility(View.VISIBLE);
            // Windows-style line breaks become HTML breaks before Html.fromHtml, which would
            // otherwise render them as plain whitespace.
            viewHolder.spot.setText(Html.fromHtml(galleryItem.getSpot().replace("\r\n", "<br />")));
        }

        // Shows a 1-based position; for example, position 2 with a getItemCount() of 10 gives
        // "3/10".
        viewHolder.index.setText(position + 1 + "/" + getItemCount());
        viewHolder.imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onFeedItemClicked(position);
            }
        });

        // The third argument is the row position, which this override uses as the index into
        // aspectRatioArray.
        loadImage(viewHolder.image, galleryItem.getImageUrl(), position);

        final float currentRatio = aspectRatioArray[position];

        // Applies a known ratio right away, so a reused view takes the right height before the
        // image arrives; unmeasured rows wait for the load.
        if (currentRatio != 0f) {
            ((AspectRatioImageView) viewHolder.image).setAspectRatio(currentRatio);
        }

        final String imageUrl = galleryItem.getImageUrl();

        // Each button posts the same image URL with a different app package name.
        viewHolder.facebook.setOnClickListener(new ImageShareClickListener(imageUrl, "com.facebook.katana"));
        viewHolder.twitter.setOnClickListener(new ImageShareClickListener(imageUrl, "com.twitter.android"));
    }

    @Override
    protected void loadImage(final ImageView image, final String imageUrl, final int position) {
        // Here the int parameter is a position, not a placeholder, and no placeholder is set on
        // the request.
        final Context context = image.getContext();

        if (ContextUtils.isContextValid(context)) {
            //noinspection unchecked
            Glide
                    .with(context)
                    .load(imageUrl)
                    .into(new ImageViewTarget<GlideDrawable>(image) {
                        @Override
                        protected void setResource(final GlideDrawable resource) {
                            // The cast requires the layout's image view to be an
                            // AspectRatioImageView.
                            final AspectRatioImageView aspectRatioImageView = (AspectRatioImageView) image;
                            float currentRatio = aspectRatioArray[position];

                            if (currentRatio == 0f) {
                                // On the first load for this index, a drawable 400 px tall and 600
                                // px wide gives 400 / 600 ≈ 0.667, which is applied and cached.
                                currentRatio = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                                aspectRatioImageView.setAspectRatio(currentRatio);
                                aspectRatioArray[position] = currentRatio;
                            } else {
                                // Later loads reuse the cached ratio and set it again only when
                                // the view holds a different ratio, as a reused view may.
                                if (aspectRatioImageView.getAspectRatio() != currentRatio) {
                                    aspectRatioImageView.setAspectRatio(currentRatio);
                                }
                            }

                            image.setImageDrawable(resource);
                        }
                    });
        }
    }

    /**
     * Adds the index label, the clickable image container and the two share buttons to the base
     * holder, each looked up by id once per inflated row.
     */
    static final class GalleryViewHolder extends CarbonFeedRecyclerAdapter.CarbonFeedViewHolder {

        TextView index;
        FrameLayout imageContainer;
        ImageView facebook;
        ImageView twitter;

        GalleryViewHolder(final View itemView, final CarbonFeedRecyclerAdapter.FeedView feedView) {
            super(itemView, feedView);

            index = (TextView) itemView.findViewById(R.id.gallery_feed_index);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.gallery_feed_image_container);
            facebook = (ImageView) itemView.findViewById(R.id.gallery_feed_share_facebook);
            twitter = (ImageView) itemView.findViewById(R.id.gallery_feed_share_twitter);
        }

    }

    /**
     * Carries one image URL and one package name; each click posts them unchanged as a
     * ShareImageEvent.
     */
    private static final class ImageShareClickListener implements View.OnClickListener {

        private final String imageUrl;
        private final String packageName;

        private ImageShareClickListener(final String imageUrl, final String packageName) {
            this.imageUrl = imageUrl;
            this.packageName = packageName;
        }

        @Override
        public void onClick(final View v) {
            EventBus.getDefault().post(new ShareImageEvent(imageUrl, packageName));
        }

    }

}
