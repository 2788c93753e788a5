/*
 * Shows feed items in the large feed layout and loads each image through Glide with only the top
 * corners rounded. One transformation is built in the constructor and shared by every image load.
 */
package com.alrolia.android.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alrolia.android.R;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.utils.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.fentavik.carbon.adapter.CarbonFeedRecyclerAdapter;
import com.fentavik.carbon.utils.ContextUtils;

import java.util.ArrayList;

public class FeedAdapter extends CarbonFeedRecyclerAdapter<FeedItem, CarbonFeedRecyclerAdapter.CarbonFeedViewHolder> {

    private final RoundedCornersTransformation transformation;

    public FeedAdapter(final Context context, final ArrayList<FeedItem> items) {
        super(context, items);

        // The radius comes from a dimension resource already converted to pixels. The margin
        // argument is 0, and only the top corners are cut.
        final int radius = context.getResources().getDimensionPixelSize(R.dimen.feed_item_corner_radius);
        transformation = new RoundedCornersTransformation(context, radius, 0, RoundedCornersTransformation.CornerType.TOP);
    }

    @Override
    protected FeedView createFeedView() {
        return new FeedView.Builder()
                .layout(R.layout.item_feed)
                .image(R.id.feed_image)
                .title(R.id.feed_title)
                .build();
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.placeholder;
    }

    @Override
    protected void loadImage(final ImageView image, final String imageUrl, final int placeholderResId) {
        // Skips the load when there is no image view or ContextUtils reports its context invalid;
        // in that case no request starts and the view keeps what it showed.
        if (image != null && ContextUtils.isContextValid(image.getContext())) {
            Glide.with(image.getContext())
                    .load(imageUrl)
                    .bitmapTransform(transformation)
                    .placeholder(placeholderResId)
                    .into(image);
        }
    }

}
