/*
 * Shows one scheduled program, with its circular image, time and title, and offers to set a
 * reminder for it. newInstance packs the item and its position into arguments, onCreate reads them
 * back, and onCreateView binds them through init. If the program has not passed, okay schedules an
 * alarm through CarbonAlarmUtils and stores the position in Hawk. Okay always calls the callback,
 * so setCallback must be called first, and setReceiverClass must be called first when an alarm is
 * to be set.
 */
package com.fentavik.carbon.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fentavik.carbon.R;
import com.fentavik.carbon.network.model.CarbonScheduleInterface;
import com.fentavik.carbon.receiver.CarbonAlarmReceiver;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.CarbonAlarmUtils;
import com.fentavik.carbon.utils.DateFormats;
import com.fentavik.carbon.utils.DateUtils;
import com.fentavik.carbon.utils.TextViewUtils;
import com.orhanobut.hawk.Hawk;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CarbonReminderDialogFragment extends DialogFragment {

    public static final String TAG = CarbonReminderDialogFragment.class.getSimpleName();

    //reminder before 15 minutes
    private static final long REMINDER_MS = 900000L;
    /**
     * This is the number of minutes returned when the start minus fifteen minutes has already
     * passed.
     */
    private static final int REMINDER_MIN_TIME = 1;

    private ImageView image;
    private TextView title;
    private TextView hour;
    private TextView description;
    private Button exit;
    private Button okay;
    private CarbonScheduleInterface scheduleItem;
    private boolean reminderActive;
    private Class receiverClass;
    private int position;
    private CarbonReminderCallback callback;

    public void setCallback(CarbonReminderCallback callback) {
        this.callback = callback;
    }

    public void setReceiverClass(Class<? extends CarbonAlarmReceiver> receiverClass) {
        this.receiverClass = receiverClass;
    }

    public static CarbonReminderDialogFragment newInstance(CarbonScheduleInterface carbonScheduleInterface, int position) {
        final Bundle args = new Bundle();

        // onCreate reads these keys back.
        args.putParcelable("schedule_item", carbonScheduleInterface);
        args.putInt("position", position);

        final CarbonReminderDialogFragment fragment = new CarbonReminderDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The dialog is given no title bar. The feature must be requested before any content is
        // set on the window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is made full width with a height that wraps its content. This is done in
            // onStart, where getDialog can return the shown dialog.
            final int width = ViewGroup.LayoutParams.MATCH_PARENT;
            final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // If the key is absent, position keeps its default of 0.
        if (args.containsKey("position")) {
            position = BundleUtils.getIntFromBundle(args, "position");
        }

        if (getArguments().containsKey("schedule_item")) {
            scheduleItem = BundleUtils.getParcelableFromBundle(args, "schedule_item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_dialog_carbon_reminder, container, false);

        this.image = (ImageView) rootView.findViewById(R.id.carbon_reminder_program_image);
        this.title = (TextView) rootView.findViewById(R.id.carbon_reminder_program_title);
        this.hour = (TextView) rootView.findViewById(R.id.carbon_reminder_program_hour);
        this.description = (TextView) rootView.findViewById(R.id.carbon_reminder_description);
        this.exit = (Button) rootView.findViewById(R.id.carbon_reminder_exit);
        this.okay = (Button) rootView.findViewById(R.id.carbon_reminder_okay);

        init();

        return rootView;
    }

    /**
     * scheduleItem and its date must be non-null here, because both are dereferenced without
     * checks.
     */
    private void init() {
        TextViewUtils.checkAndSetTextGone(
                hour,
                formatProgramDate(scheduleItem.getDate())
        );
        TextViewUtils.checkAndSetTextGone(title, scheduleItem.getTitle());

        // For a program that has passed, exit is hidden and okay only dismisses the dialog and
        // calls back.
        if (isProgramDatePast()) {
            reminderActive = false;

            description.setText(getString(R.string.carbon_reminder_text_past));
            exit.setVisibility(View.GONE);
        } else {
            reminderActive = true;

            description.setText(getString(R.string.carbon_reminder_text));
            exit.setVisibility(View.VISIBLE);
        }

        Glide.with(this)
                .load(scheduleItem.getImageUrl())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(image) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide centre-crops the bitmap first, and this code then wraps it in a
                        // circular drawable.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        image.setImageDrawable(circularBitmapDrawable);
                    }
                });

        okay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss means a click made after the state is saved
                // does not throw.
                dismissAllowingStateLoss();

                if (reminderActive) {
                    // The request code is the program time in milliseconds cast to int, which
                    // keeps the low 32 bits. The Hawk key below uses the same value.
                    CarbonAlarmUtils.startAlarm(
                            image.getContext(),
                            receiverClass,
                            title.getText().toString(),
                            getReminderTime(),
                            (int) scheduleItem.getDate().getTime()
                    );
                    // The key is the title text followed by the alarm's request code, as
                    // CarbonAlarmReceiver removes it when the alarm fires.
                    Hawk.put(title.getText().toString() + (int) scheduleItem.getDate().getTime(), position);
                }

                // This runs for past programs too, even though no alarm was set.
                callback.onResult();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A program that counts as night is never treated as past, even when its stored date is
     * earlier than now.
     */
    private boolean isProgramDatePast() {
        return !isProgramNight()
                && scheduleItem.getDate().before(Calendar.getInstance().getTime());
    }

    /**
     * One day is added to the date. The result counts as night if its hour is 0 to 5 and it is not
     * yet past. For example, a 02:00 program checked at 10:00 on the same day gives 02:00 the next
     * day, with hour 2, still in the future, so it counts as night.
     */
    private boolean isProgramNight() {
        Date date = DateUtils.addDaysToDate(scheduleItem.getDate(), 1);
        int hour = Integer.parseInt(formatDateHour(date));
        return (hour >= 0 && hour < 6) && !date.before(Calendar.getInstance().getTime());
    }

    /**
     * This returns the minutes from now until fifteen minutes before the start. For a program at 0
     * to 5 o'clock, the start is the date plus one day. Example: start 20:00, now 19:00 gives
     * 3,600,000 minus 900,000, which is 2,700,000 ms, or 45 minutes. A negative result gives 1.
     */
    private int getReminderTime() {
        long now = Calendar.getInstance().getTime().getTime();
        long remainingTime;
        Date date = DateUtils.addDaysToDate(scheduleItem.getDate(), 1);
        int hour = Integer.parseInt(formatDateHour(date));

        if (hour >= 0 && hour < 6) {
            remainingTime = date.getTime() - now;
        } else {
            remainingTime = scheduleItem.getDate().getTime() - now;
        }

        remainingTime -= REMINDER_MS;

        return remainingTime >= 0 ? (int) TimeUnit.MILLISECONDS.toMinutes(remainingTime) : REMINDER_MIN_TIME;
    }

    protected int getPlaceholderResId() {
        return 0;
    }

    private String formatDateHour(Date date) {
        return DateFormats.DATE_FORMAT_HOUR.format(date);
    }

    private String formatProgramDate(Date date) {
        return DateFormats.DATE_FORMAT_HOUR_MINUTE.format(date);
    }

    /**
     * This is called after every okay click, whether or not an alarm was set.
     */
    public interface CarbonReminderCallback {
        void onResult();
    }
}
