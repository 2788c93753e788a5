/*
 * Binds schedule items to rows whose layout and view ids come from a ScheduleView the subclass
 * builds, filling in the title, the formatted date and a Glide-loaded image. When a row has an
 * alarm icon, a reminder is tracked in Hawk under a key made of the title plus the truncated start
 * time, with the row position as the stored value. The icon shows as checked when the stored
 * position matches the row. Tapping it either cancels that alarm and deletes the key, or opens a
 * CarbonReminderDialogFragment whose onResult callback refreshes the list so the icons are
 * redrawn.
 */
package com.fentavik.carbon.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentavik.carbon.R;
import com.fentavik.carbon.fragment.CarbonReminderDialogFragment;
import com.fentavik.carbon.network.model.CarbonScheduleInterface;
import com.fentavik.carbon.receiver.CarbonAlarmReceiver;
import com.fentavik.carbon.utils.CarbonAlarmUtils;
import com.fentavik.carbon.utils.ContextUtils;
import com.fentavik.carbon.utils.DateFormats;
import com.fentavik.carbon.utils.DateUtils;
import com.fentavik.carbon.utils.TextViewUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Abstract base adapter class for Carbon schedule (programs list) display
 */

public abstract class CarbonScheduleAdapter<S extends CarbonScheduleInterface,
        T extends CarbonScheduleAdapter.CarbonScheduleViewHolder>
        extends CarbonBaseTypeAdapter<S> implements CarbonReminderDialogFragment
        .CarbonReminderCallback {

    /**
     * Used for the fragment manager and the alarm calls; the click handler returns early if it is
     * null.
     */
    private final FragmentActivity activity;
    private final ScheduleView scheduleView;
    /**
     * Holds the most recently shown reminder dialog and is replaced on each tap that opens a new
     * one.
     */
    private CarbonReminderDialogFragment fragment;

    /**
     * Hawk returns this default when no reminder key exists. No row position equals -1, so an
     * absent key never reads as checked.
     */
    private static final int INVALID_POSITION = -1;

    public CarbonScheduleAdapter(FragmentActivity activity, ArrayList<S> list) {
        super(activity, list);
        this.activity = activity;
        // createScheduleView runs from this constructor, before any subclass field initializers,
        // so an override must not rely on the subclass's own instance fields.
        scheduleView = createScheduleView();
    }

    protected abstract Class<? extends CarbonAlarmReceiver> getAlarmReceiverClass();

    protected abstract String formatDate(Date date);

    protected abstract ScheduleView createScheduleView();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        T viewHolder;
        // New rows are inflated from the ScheduleView layout and tagged with their holder.
        // Recycled rows are assumed to carry a T in their tag.
        if (convertView == null) {
            v = inflater.inflate(scheduleView.layoutResId, parent, false);
            viewHolder = createViewHolder(v, scheduleView);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (T) v.getTag();
        }
        bindScheduleView(viewHolder, getItem(position), position);
        return v;
    }

    protected T createViewHolder(View rootView, ScheduleView scheduleView) {
        return (T) new CarbonScheduleViewHolder(rootView, scheduleView);
    }

    protected void bindScheduleView(final T viewHolder, final S scheduleItem, final int position) {
        TextViewUtils.checkAndSetTextGone(viewHolder.title, scheduleItem.getTitle());
        TextViewUtils.checkAndSetTextGone(viewHolder.date, formatDate(scheduleItem.getDate()));
        loadImage(viewHolder.image, scheduleItem.getImageUrl(), getPlaceholderResId());

        if (viewHolder.icon != null) {
            // The cast keeps only the low 32 bits of the millisecond timestamp. That value is part
            // of the Hawk key and is also what the cancel call receives.
            final int time = (int) scheduleItem.getDate().getTime();
            final String title = scheduleItem.getTitle();
            viewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        return;
                    }

                    // A tap has three outcomes. If a reminder is stored for this position and the
                    // program is not yet past, it is cancelled. If no reminder is stored for this
                    // position, the dialog opens. If a reminder is stored but the program is past,
                    // the tap does nothing.
                    if (Hawk.get(title + time, INVALID_POSITION) == position &&
                            !isProgramDatePast(scheduleItem.getDate())) {
                        // Cancel the alarm
                        CarbonAlarmUtils.cancelAlarm(activity, getAlarmReceiverClass(),
                                title + time, time);
                        // Remove from Hawk
                        Hawk.delete(title + time);
                        // Update icon
                        viewHolder.icon.setImageResource(getDefaultAlarmIconResId());
                    } else if (Hawk.get(title + time, INVALID_POSITION) != position) {
                        // Show the reminder dialog
                        fragment = CarbonReminderDialogFragment.newInstance(scheduleItem, position);
                        fragment.setReceiverClass(getAlarmReceiverClass());
                        // The adapter itself is the dialog callback, so onResult can redraw the
                        // rows after the dialog finishes.
                        fragment.setCallback(CarbonScheduleAdapter.this);
                        fragment.show(activity.getSupportFragmentManager(),
                                CarbonReminderDialogFragment.TAG);
                    }
                }
            });

            // If the alarm is checked, use different image for the icon
            if (Hawk.get(title + time, INVALID_POSITION) == position) {
                viewHolder.icon.setImageResource(getCheckedAlarmIconResId());
            } else {
                viewHolder.icon.setImageResource(getDefaultAlarmIconResId());
            }
        }
    }

    protected void loadImage(ImageView imageView, String content, int placeholderResId) {
        // Skipped when the layout has no image view or the view's context is not valid for Glide.
        if (imageView != null && ContextUtils.isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext())
                    .load(content)
                    .placeholder(placeholderResId)
                    .into(imageView);
        }
    }

    @Override
    public void onResult() {
        notifyDataSetChanged();
    }

    /**
     * Programs starting in hours 0 through 5 are pushed one day forward before the comparison. A
     * program at 02:00 on day D is compared as 02:00 on D+1, so it counts as past only after that
     * moment, while a program at 14:00 is past as soon as the current time passes it.
     */
    private boolean isProgramDatePast(Date programDate) {
        // Get hour to compare
        int hour = Integer.parseInt(DateFormats.DATE_FORMAT_HOUR.format(programDate));

        Date currentDate = Calendar.getInstance().getTime();

        boolean isPast;

        if (hour >= 0 && hour < 6) {
            // program is after 12 AM
            Date tomorrowDate = DateUtils.addDaysToDate(programDate, 1);
            // check tomorrow date against the current date
            isPast = tomorrowDate.before(currentDate);
        } else {
            // program is before 12 AM
            isPast = programDate.before(currentDate);
        }

        return isPast;
    }

    /**
     * A subclass overrides this to give loadImage a placeholder drawable.
     */
    protected int getPlaceholderResId() {
        return 0;
    }

    /**
     * Shown when no reminder is stored for the row's position and right after a cancel.
     */
    protected int getDefaultAlarmIconResId() {
        return R.drawable.carbon_ic_alarm;
    }

    protected int getCheckedAlarmIconResId() {
        return R.drawable.carbon_ic_alarm_checked;
    }

    public static class CarbonScheduleViewHolder {
        public final View rootView;
        public final TextView title;
        public final TextView date;
        public final ImageView image;
        public final ImageView icon;

        /**
         * Any id left unset in the ScheduleView stays 0. bindScheduleView tolerates a missing icon
         * and loadImage a missing image, but title and date get no null check here.
         */
        protected CarbonScheduleViewHolder(View rootView, ScheduleView scheduleView) {
            this.rootView = rootView;
            title = (TextView) rootView.findViewById(scheduleView.titleId);
            date = (TextView) rootView.findViewById(scheduleView.dateId);
            image = (ImageView) rootView.findViewById(scheduleView.imageId);
            icon = (ImageView) rootView.findViewById(scheduleView.alarmIconId);
        }
    }

    /**
     * Immutable set of resource ids describing one row layout. It can only be created through
     * Builder, whose setters leave any id they are not given at 0.
     */
    public static final class ScheduleView {
        private final int layoutResId;
        private final int titleId;
        private final int dateId;
        private final int imageId;
        private final int alarmIconId;

        ScheduleView(Builder builder) {
            layoutResId = builder.layoutResId;
            titleId = builder.titleId;
            dateId = builder.dateId;
            imageId = builder.imageId;
            alarmIconId = builder.alarmIconId;
        }

        public static final class Builder {
            private int layoutResId;
            private int titleId;
            private int dateId;
            private int imageId;
            private int alarmIconId;

            public Builder() {
            }

            public Builder layout(int layoutResId) {
                this.layoutResId = layoutResId;
                return this;
            }

            public Builder title(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public Builder date(int dateId) {
                this.dateId = dateId;
                return this;
            }

            public Builder alarmIcon(int alarmIconId) {
                this.alarmIconId = alarmIconId;
                return this;
            }

            public Builder image(int imageId) {
                this.imageId = imageId;
                return this;
            }

            /**
             * Copies the builder's current ids, so later builder calls do not change a
             * ScheduleView that is already built.
             */
            public ScheduleView build() {
                return new ScheduleView(this);
            }
        }
    }
}
