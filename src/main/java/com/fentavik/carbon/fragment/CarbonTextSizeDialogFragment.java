/*
 * Shows a dialog for choosing a text size offset with a live preview. The caller passes a
 * dimension resource as the base size, and the preview starts at that size plus the stored offset.
 * Each seek bar move stores the new offset in Hawk, posts the relative change on the default
 * EventBus, and adjusts the preview by the same amount. Every change is saved immediately, so the
 * OK button only closes the dialog.
 */
package com.fentavik.carbon.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.event.TextSizeDiffChangeEvent;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.widget.CarbonTextView;
import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

public final class CarbonTextSizeDialogFragment extends DialogFragment
        implements SeekBar.OnSeekBarChangeListener {

    public static final String TAG = CarbonTextSizeDialogFragment.class.getSimpleName();

    /**
     * Argument key for the base text size dimension resource, which onViewCreated reads back.
     */
    private static final String KEY_DEFAULT_TEXT_SIZE_RES_ID = "default_text_size_res_id";

    private CarbonTextView textSizeInfo;
    private int selectedTextSizeDiff;

    public static CarbonTextSizeDialogFragment newInstance(
            int defaultTextSizeResId
    ) {
        Bundle args = new Bundle();
        args.putInt(KEY_DEFAULT_TEXT_SIZE_RES_ID, defaultTextSizeResId);

        CarbonTextSizeDialogFragment fragment = new CarbonTextSizeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a no-title style with the app's dialog theme; onCreateDialog also requests the
        // no-title window feature.
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogThemeResId());
    }

    private int getDialogThemeResId() {
        return CarbonApp.getInstance().getThemeProvider().getDialogThemeResId();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before any content is added to the window, which is why it runs
        // right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_carbon_text_size, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int defaultTextSizeResId = BundleUtils.getIntFromBundle(
                getArguments(),
                KEY_DEFAULT_TEXT_SIZE_RES_ID
        );
        // The base size is in pixels, so the preview is set in pixel units and the offset is added
        // as pixels; for example, base 42 with stored offset 6 gives 48.
        int defaultTextSize = getResources().getDimensionPixelSize(defaultTextSizeResId);

        textSizeInfo = (CarbonTextView) view.findViewById(R.id.carbon_text_size_info);
        SeekBar textSizeSeekBar = (SeekBar) view.findViewById(R.id.carbon_text_size_seek_bar);
        Button ok = (Button) view.findViewById(R.id.carbon_text_size_ok);

        selectedTextSizeDiff = getTextSizeDiff();
        textSizeInfo.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                selectedTextSizeDiff + defaultTextSize
        );
        // Progress is set before the listener is attached, so restoring the value neither stores
        // nor posts anything.
        textSizeSeekBar.setProgress(selectedTextSizeDiff);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // we just need to close the dialog here
                dismiss();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: moving from 3 to 7 stores 7, posts +4 and grows the preview by 4. Receivers get
        // only the change, not the absolute offset.
        if (selectedTextSizeDiff != progress) {
            putTextSizeDiff(progress);
            int textSizeDiff = progress - selectedTextSizeDiff;
            EventBus.getDefault().post(new TextSizeDiffChangeEvent(textSizeDiff));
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

    /**
     * Uses the same preference key as the settings screen, with a default of 0; it reads the key
     * through getActivity, so the fragment must be attached.
     */
    private int getTextSizeDiff() {
        return Hawk.get(
                getActivity().getString(R.string.carbon_preference_key_text_size_diff),
                0
        );
    }

    private void putTextSizeDiff(int textSizeDiff) {
        Hawk.put(
                getActivity().getString(R.string.carbon_preference_key_text_size_diff),
                textSizeDiff
        );
    }

}
