/*
 * Builds and launches ACTION_SEND intents for plain text, article title-and-url pairs and remote
 * images, and sends per-app sharing either to a fixed package or to that package's store page.
 * Text sharing is synchronous: an intent is built, optionally pinned with setPackage, and wrapped
 * in a chooser. Image sharing runs in stages. The public shareImage checks the target package and
 * shows a non-cancelable progress dialog. It then downloads the image through Glide on the io
 * scheduler, re-encodes it as a JPEG in the public Downloads directory, and back on the main
 * thread hands the file Uri to the private shareImage overload. A failure at any stage ends in a
 * toast instead of a chooser.
 */
package com.fentavik.carbon.utils;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.network.model.CarbonArticleInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ShareUtils {

    /**
     * Placed between title and url when an article is shared as text, so title A and url B give "A
     * - B".
     */
    private static final String SHARE_DELIMITER = " - ";
    private static final String EXTENSION_JPG = ".jpg";

    private ShareUtils() {

    }

    /**
     * Returns the bare send intent without a chooser, so callers such as shareTextWithSpecificApp
     * can pin a package before starting it.
     */
    public static Intent shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        return intent;
    }

    /**
     * Builds the same intent as the single-argument overload but starts it at once inside a
     * chooser titled with the carbon_action_share string.
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.carbon_action_share)));
    }

    public static void shareTextWithSpecificApp(Context context,
                                                CarbonArticleInterface item,
                                                String packageName) {
        Intent intent = shareText(TextUtils.join(
                SHARE_DELIMITER,
                new String[]{item.getTitle(), item.getUrl()}));
        // setPackage limits resolution to the given app, so the chooser lists only that package's
        // send targets; the open* methods confirm the package is installed before calling this.
        intent.setPackage(packageName);

        context.startActivity(Intent.createChooser(intent, context.getString(R.string.carbon_action_share)));
    }

    /**
     * Lets the user pick any app, using the same "title - url" text that shareTextWithSpecificApp
     * builds.
     */
    public static void shareArticleItem(Context context, CarbonArticleInterface item) {
        shareText(context,
                TextUtils.join(SHARE_DELIMITER, new String[] { item.getTitle(), item.getUrl() }));
    }

    /**
     * To use this method, android write external storage permission is must.
     * Permission name is {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}.
     *
     * @param context
     * @param imageUrl url of image to share
     */
    public static void shareImage(final Context context, final String imageUrl) {
        // Passing a null package name leaves the target unrestricted, so any image-capable app can
        // be chosen.
        shareImage(context, imageUrl, null);
    }

    /**
     * To use this method, android write external storage permission is must.
     * Permission name is {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}.
     *
     * @param context
     * @param imageUrl url of image to share
     * @param packageName package name of activity to share (It can be null)
     */
    public static void shareImage(final Context context, final String imageUrl, final String packageName) {
        // Only a non-empty package name is checked; null or "" skips the check and falls through
        // to an unrestricted share.
        if (!TextUtils.isEmpty(packageName) && !isAppInstalled(context, packageName)) {
            Toast.makeText(context,
                    context.getString(R.string.carbon_gallery_share_app_not_found_error),
                    Toast.LENGTH_LONG).show();
        } else {
            // Themed with the dialog resource id returned by the app's theme provider.
            final ProgressDialog dialog = new ProgressDialog(context,
                    CarbonApp.getInstance().getThemeProvider().getDialogThemeResId());
            dialog.setMessage(context.getString(R.string.carbon_gallery_share_preparing));
            // Not cancelable, so the user cannot dismiss it while the download runs; onError and
            // onNext are where it is dismissed.
            dialog.setCancelable(false);
            // When ApiUtils.is5x() returns false the dialog window background is made transparent;
            // otherwise the theme's background is kept.
            if (!ApiUtils.is5x()) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }

            // subscribeOn moves the blocking Glide download to the io scheduler, while observeOn
            // delivers results on the main thread, where the dialog, toasts and startActivity are
            // used.
            getImageUriObservable(context, imageUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs when the subscription is made, before the download starts, so
                            // the dialog is already showing while the io work runs.
                            dialog.show();
                        }
                    })
                    .subscribe(new Subscriber<Uri>() {
                        @Override
                        public void onCompleted() {
                            //nothing to do.
                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            // The two exception types forwarded by getImageUriObservable mean the
                            // download itself failed and get the share error; any other throwable
                            // reaching onError is reported with the network message.
                            if (e instanceof InterruptedException || e instanceof ExecutionException) {
                                Toast.makeText(context,
                                        context.getString(R.string.carbon_gallery_share_error),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,
                                        context.getString(R.string.carbon_alert_dialog_message_network),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(Uri uri) {
                            dialog.dismiss();
                            // getLocalBitmapUri returns null when writing the JPEG throws an
                            // IOException, which ends here in a long share-error toast.
                            if (uri != null) {
                                shareImage(context, uri, packageName);
                            } else {
                                Toast.makeText(context, context.getString(R.string.carbon_gallery_share_error),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * Each subscription starts a new download and emits at most one Uri, which may be null, or one
     * error.
     */
    private static Observable<Uri> getImageUriObservable(final Context context, final String imageUrl) {
        return Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                try {
                    // downloadOnly yields a FutureTarget for the downloaded source file rather
                    // than a decoded image.
                    FutureTarget<File> fileFutureTarget = Glide.with(context)
                            .load(imageUrl)
                            .downloadOnly(0, 0);

                    // get() blocks until the download finishes, which is why this must run off the
                    // main thread; a failed or interrupted download surfaces as ExecutionException
                    // or InterruptedException.
                    File finalFile = fileFutureTarget.get();

                    // The file is decoded to a Bitmap and re-encoded by getLocalBitmapUri, so a
                    // successful result is a JPEG whatever the source format.
                    Uri imageUri = getLocalBitmapUri(BitmapFactory.decodeFile(finalFile.getAbsolutePath()));
                    subscriber.onNext(imageUri);
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }


    // Saves the bitmap as a JPEG in the Downloads directory and returns its file URI, or null on failure
    private static Uri getLocalBitmapUri(final Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The file name is the current time in milliseconds followed by .jpg, placed in the
            // public Downloads directory.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), System.currentTimeMillis() + EXTENSION_JPG);
            // Creates the Downloads directory if it is missing; the return value is not checked,
            // so a directory that still cannot be created shows up as an IOException from the
            // stream.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 on the 0 to 100 JPEG scale.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // A file-scheme Uri for the new file; bmpUri stays null if any step above threw an
            // IOException.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    // Share Bitmap Uri
    private static void shareImage(final Context context, final Uri bmpUri, final String packageName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        // The intent is pinned only for a non-empty package name, matching the check in the public
        // shareImage.
        if (!TextUtils.isEmpty(packageName)) {
            shareIntent.setPackage(packageName);
        }

        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.carbon_action_share)));
    }

    /**
     * Each open* method follows the same pattern: share the article text to its fixed package if
     * that package is installed, otherwise open the package's store listing.
     */
    public static void openFacebook(Context context, CarbonArticleInterface item) {
        if (isAppInstalled(context, "com.facebook.katana")) {
            ShareUtils.shareTextWithSpecificApp(context, item, "com.facebook.katana");
        } else {
            openGooglePlayStore(context, "com.facebook.katana");
        }
    }

    public static void openBip(Context context, CarbonArticleInterface item) {
        if (isAppInstalled(context, "com.turkcell.bip")) {
            ShareUtils.shareTextWithSpecificApp(context, item, "com.turkcell.bip");
        } else {
            openGooglePlayStore(context, "com.turkcell.bip");
        }
    }

    public static void openWhatsapp(Context context, CarbonArticleInterface item) {
        if (isAppInstalled(context, "com.whatsapp")) {
            ShareUtils.shareTextWithSpecificApp(context, item, "com.whatsapp");
        } else {
            openGooglePlayStore(context, "com.whatsapp");
        }
    }

    public static void openPinterest(Context context, CarbonArticleInterface item) {
        if (isAppInstalled(context, "com.pinterest")) {
            ShareUtils.shareTextWithSpecificApp(context, item, "com.pinterest");
        } else {
            openGooglePlayStore(context, "com.pinterest");
        }
    }

    public static void openTwitter(Context context, CarbonArticleInterface item) {
        if (isAppInstalled(context, "com.twitter.android")) {
            ShareUtils.shareTextWithSpecificApp(context, item, "com.twitter.android");
        } else {
            openGooglePlayStore(context, "com.twitter.android");
        }
    }

    public static void openGPlus(Context context, CarbonArticleInterface item) {
        if (isAppInstalled(context, "com.google.android.apps.plus")) {
            ShareUtils.shareTextWithSpecificApp(context, item, "com.google.android.apps.plus");
        } else {
            openGooglePlayStore(context, "com.google.android.apps.plus");
        }
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false below; the GET_ACTIVITIES flag only affects the unused result.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Tries the market: scheme first; if no installed app handles it, ActivityNotFoundException
     * leads to the https store page, which a browser can open.
     */
    public static void openGooglePlayStore(Context context, String applicationPackageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + applicationPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + applicationPackageName)));
        }
    }
}
