/*
 * Shows a settings screen with a seek bar that stores a text size offset and previews it live, and
 * a row that reports the app's cache size and offers to delete the cache. onViewCreated binds the
 * views and listeners. initElements then tints the seek bar on some devices, restores the stored
 * offset and fills in the cache size. The offset is kept both in Hawk and in selectedTextSizeDiff,
 * and each seek bar change stores the new value and resizes the preview by the difference.
 * Confirming the clear-cache dialog deletes the cache directory and recomputes the shown size.
 */
package com.fentavik.carbon.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseFragment;
import com.fentavik.carbon.utils.FileUtils;
import com.fentavik.carbon.widget.CarbonTextView;
import com.orhanobut.hawk.Hawk;

public class CarbonSettingsFragment extends CarbonBaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private CarbonTextView textSizeInfo;
    private SeekBar textSizeSeekBar;
    private TextView cacheSizeInfo;
    /**
     * Last offset stored and applied to the preview; each new progress value is turned into a
     * relative change against it.
     */
    private int selectedTextSizeDiff;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_carbon_settings;
    }

    @Override
    protected boolean isToolbarCustomized() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.carbon_settings_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textSizeInfo = (CarbonTextView) view.findViewById(R.id.carbon_settings_text_size_info);
        textSizeSeekBar = (SeekBar) view.findViewById(R.id.carbon_settings_text_size_seek_bar);

        LinearLayout cacheSizeContainer = (LinearLayout) view.findViewById(R.id.carbon_settings_cache_size_container);
        cacheSizeInfo = (TextView) view.findViewById(R.id.carbon_settings_cache_size);

        textSizeSeekBar.setOnSeekBarChangeListener(this);
        cacheSizeContainer.setOnClickListener(this);

        initElements();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initElements() {
        int seekBarColorResId = getSeekBarColorResId();
        // Tinting runs only from Jelly Bean up to, but not including, Lollipop, and only when a
        // colour resource is given, with 0 meaning none.
        if (checkVersionForSeekBarThumb() && seekBarColorResId != 0) {
            int seekBarColor = getResources().getColor(seekBarColorResId);
            textSizeSeekBar.getProgressDrawable().setColorFilter(
                    seekBarColor, PorterDuff.Mode.SRC_IN
            );
            textSizeSeekBar.getThumb().setColorFilter(
                    seekBarColor, PorterDuff.Mode.SRC_IN
            );
        }

        // The stored offset defaults to 0. The field is set before setProgress, so if setProgress
        // triggers the already-registered listener, progress equals the field and the listener
        // does nothing.
        selectedTextSizeDiff = getTextSizeDiff();
        textSizeSeekBar.setProgress(selectedTextSizeDiff);
        // The whole stored offset is applied to the preview as one relative change, matching how
        // onProgressChanged passes differences.
        textSizeInfo.changeTextSize(selectedTextSizeDiff);

        setCacheSizeInfo();
    }

    private void setCacheSizeInfo() {
        // Turns the byte count from computeCacheSize into a readable size with units for the
        // label.
        String cacheSize = Formatter.formatFileSize(getActivity(), computeCacheSize());
        cacheSizeInfo.setText(getString(R.string.carbon_settings_cache_size, cacheSize));
    }

    private long computeCacheSize() {
        // Measures the same application cache directory that clearCache deletes, so the figure
        // shown after clearing reflects the deletion.
        return FileUtils.getDirectorySize(getContext().getApplicationContext().getCacheDir());
    }

    private boolean checkVersionForSeekBarThumb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The key comes from a string resource shared with CarbonTextSizeDialogFragment, so both
     * screens read and write the same offset.
     */
    private int getTextSizeDiff() {
        return Hawk.get(
                getString(R.string.carbon_preference_key_text_size_diff),
                0
        );
    }

    private void putTextSizeDiff(int textSizeDiff) {
        Hawk.put(
                getString(R.string.carbon_preference_key_text_size_diff),
                textSizeDiff
        );
    }

    protected int getSeekBarColorResId() {
        return getColorProvider().getAccentColorResId();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the cache row is registered with this listener; clicks from other ids are ignored.
        if (id == R.id.carbon_settings_cache_size_container) {
            onClearCacheClicked();
        }
    }

    private void onClearCacheClicked() {
        new AlertDialog.Builder(getActivity(), getDialogThemeResId())
                .setMessage(R.string.carbon_alert_dialog_message_cache_size)
                .setPositiveButton(R.string.carbon_alert_dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes first and then recomputes, so the label shows what remains after
                        // deletion.
                        clearCache();
                        setCacheSizeInfo();
                    }
                })
                .setNegativeButton(R.string.carbon_alert_dialog_button_abort, null)
                .show();
    }

    protected int getDialogThemeResId() {
        return CarbonApp.getInstance().getThemeProvider().getDialogThemeResId();
    }

    private void clearCache() {
        FileUtils.deleteDirectory(getContext().getApplicationContext().getCacheDir());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: moving from 2 to 5 stores 5 and grows the preview by 3; moving back to 1 stores
        // 1 and shrinks it by 4. User and programmatic changes both pass through here.
        if (selectedTextSizeDiff != progress) {
            putTextSizeDiff(progress);
            int textSizeDiff = progress - selectedTextSizeDiff;
            textSizeInfo.changeTextSize(textSizeDiff);
            selectedTextSizeDiff = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected String getScreenName() {
        // The screen name reuses the toolbar title string.
        return getToolbarTitle();
    }

}
