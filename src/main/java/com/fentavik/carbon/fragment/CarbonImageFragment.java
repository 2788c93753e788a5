/*
 * Gallery page that shows one zoomable image through PhotoView, with an optional HTML description
 * in a sliding-up panel. The gallery item is read from the "gallery_item" argument in onCreate and
 * must be present by onViewCreated, which loads the image with Glide and fills the description.
 * Tapping the photo posts a sticky ImageTapEvent, and onEvent(ImageTapEvent) responds by toggling
 * the description. Sharing stores the image URL and then checks the storage permission, sharing
 * either at once or after the permission result.
 */
package com.fentavik.carbon.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.event.ImageTapEvent;
import com.fentavik.carbon.network.model.CarbonGalleryInterface;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.CompatUtils;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.PermissionUtils;
import com.fentavik.carbon.utils.ShareUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public abstract class CarbonImageFragment<G extends CarbonGalleryInterface>
    extends CarbonBaseFragment {

  /**
   * Links the storage permission request to its result in onRequestPermissionsResult.
   */
  private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
  private G galleryItem;
  private PhotoView image;
  private TextView description;
  /**
   * Kept in a field because sharing can be deferred until the permission result arrives.
   */
  private String url;
  private ScrollView scrollView;
  private SlidingUpPanelLayout slidingUpPanelLayout;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_carbon_image;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    galleryItem =
        BundleUtils.getParcelableFromBundle(getArguments(), "gallery_item");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    image = (PhotoView) view.findViewById(R.id.carbon_gallery_image);
    description = (TextView) view.findViewById(R.id.carbon_gallery_image_description);
    scrollView = (ScrollView) view.findViewById(R.id.carbon_gallery_scroll_view);
    // The root view of the layout must itself be the SlidingUpPanelLayout, or this cast fails.
    slidingUpPanelLayout = (SlidingUpPanelLayout) view;

    image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
      @Override public void onPhotoTap(View view, float x, float y) {
        if (hideContentWhenTapped()) {
          // The old sticky event is removed before the new one is posted, so the bus keeps a
          // single ImageTapEvent.
          EventBus.getDefault().removeStickyEvent(ImageTapEvent.class);
          EventBus.getDefault().postSticky(new ImageTapEvent());
        }
      }
    });
    // galleryItem is used without a null check, so the argument must be supplied.
    loadImage(image, galleryItem.getImageUrl(), getPlaceholderResId());
    fillDescription();
  }

  private void fillDescription() {
    // A null or empty description hides the view. Otherwise the HTML, after filterDescription, is
    // rendered, and the panel height is fitted once layout has measured the text.
    if (!TextUtils.isEmpty(galleryItem.getDescription())) {
      description.setText(Html.fromHtml(filterDescription(galleryItem.getDescription())));
      description.setLineSpacing(0, getLineSpacingMultiplier());
      setSlidingPanelHeight(true);
    } else {
      description.setVisibility(View.GONE);
    }
  }

  protected float getLineSpacingMultiplier() {
    return 1.1f;
  }

  /**
   * Subclasses can rewrite the description HTML before Html.fromHtml; by default it is returned
   * unchanged.
   */
  protected String filterDescription(String html) {
    return html;
  }

  protected void loadImage(ImageView imageView, String imageUrl, int placeholderImageResId) {
    // Glide is not started when the view is null or its context fails ContextUtils.isContextValid.
    if (imageView != null && ContextUtils.isContextValid(imageView.getContext())) {
      Glide.with(imageView.getContext())
          .load(imageUrl)
          .placeholder(placeholderImageResId)
          .into(imageView);
    }
  }

  protected int getPlaceholderResId() {
    return 0;
  }

  /**
   * The height is only known after a layout pass, so the work waits for one. The listener removes
   * itself, so each call runs once.
   */
  private void setSlidingPanelHeight(final boolean whenEntered) {
    description.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            CompatUtils.removeOnGlobalLayoutListener(description, this);
            // Needed height is the text height plus the scroll view's top padding; for example,
            // 120px of text with 16px of padding gives 136.
            int descriptionHeight = description.getMeasuredHeight() + scrollView.getPaddingTop();
            int maxHeight = getResources().getDimensionPixelSize(R.dimen.carbon_gallery_sliding_panel_height);
            SlidingUpPanelLayout.LayoutParams params =
                (SlidingUpPanelLayout.LayoutParams) scrollView.getLayoutParams();
            // Only a nonzero height below the configured maximum shrinks the scroll view to fit.
            // In that case the collapsed panel height becomes 136 - 16 = 120 and dragging is
            // disabled. A taller description keeps the default sizes and stays draggable.
            if (maxHeight > descriptionHeight && descriptionHeight != 0) {
              params.height = descriptionHeight;
              slidingUpPanelLayout.setPanelHeight(descriptionHeight - scrollView.getPaddingTop());
              slidingUpPanelLayout.setEnabled(false);
            }
            // On first display the description follows the toolbar, shown if the toolbar is shown
            // and hidden otherwise. Tap toggles pass false and keep the visibility they already
            // set.
            if (whenEntered) {
              if (getActivityToolbar().isShown()) {
                description.setVisibility(View.VISIBLE);
              } else {
                description.setVisibility(View.GONE);
              }
            }
          }
        });
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean isMenuItemSelected;
    // Only the share item is consumed here; all other items go to the superclass.
    if (item.getItemId() == R.id.carbon_gallery_share) {
      onShareClicked();
      isMenuItemSelected = true;
    } else {
      isMenuItemSelected = super.onOptionsItemSelected(item);
    }
    return isMenuItemSelected;
  }

  private void onShareClicked() {
    url = galleryItem.getImageUrl();
    requestWriteExternalStoragePermission();
  }

  // region events
  public void onEvent(ImageTapEvent event) {
    // A tap hides a visible description. A hidden one is shown again only if it has text, and the
    // panel is then refitted.
    if (description.getVisibility() == View.VISIBLE) {
      description.setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(description.getText())) {
      description.setVisibility(View.VISIBLE);
      setSlidingPanelHeight(false);
    }
  }

  @Override
  protected boolean sendAnalyticsAutomatically() {
    return false;
  }
  // endregion events

  protected boolean hideContentWhenTapped() {
    // Subclasses return false so photo taps post no ImageTapEvent and the description stays as it
    // is.
    return true;
  }

  // region utilities

  private void requestWriteExternalStoragePermission() {
    // Shares at once when write access is already granted; otherwise requests it with code 100 and
    // leaves sharing to onRequestPermissionsResult.
    boolean isWriteExternalStorageAllowed =
        PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // If permission is not granted, request the permission
    if (isWriteExternalStorageAllowed) {
      ShareUtils.shareImage(getContext(), url);
    } else {
      // Permission denied, request the permission
      PermissionUtils.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
          WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
        // The permission is checked again instead of reading grantResults, so the decision uses
        // the current grant state.
        boolean isWriteExternalStorageAllowed =
            PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isWriteExternalStorageAllowed) {
          // Permission to write granted
          ShareUtils.shareImage(getContext(), url);
        } else {
          // Permission denied
          Toast.makeText(getContext(), getString(R.string.carbon_toast_share_text), Toast.LENGTH_SHORT)
              .show();
        }
        break;
      // Request codes other than this fragment's own are passed to the superclass.
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
  // endregion utilities

  // region accessors
  protected final G getGalleryItem() {
    return galleryItem;
  }
  // endregion accessors
}
