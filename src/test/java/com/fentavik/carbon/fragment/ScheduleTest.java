/*
 * Hosts the week schedule pager in TestHostActivity and drives the reminder flow on today's list,
 * checking the tabs, the dialog text, the alarm and the notification. Week emits two programmes,
 * one two hours ahead and one two days back, into the base fragment's subscriber. Days gives every
 * pager page that same list through its arguments, and each Day page wraps the list in a
 * Programmes adapter. Programmes names Receiver as the class the alarm targets, so the test can
 * deliver the saved intent to a Receiver itself and then check the notification and the row icon.
 */
package com.fentavik.carbon.fragment;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrolia.android.Screens;
import com.alrolia.android.activity.MainActivity;
import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonScheduleAdapter;
import com.fentavik.carbon.adapter.CarbonSchedulePagerAdapter;
import com.fentavik.carbon.network.model.CarbonScheduleInterface;
import com.fentavik.carbon.receiver.CarbonAlarmReceiver;
import com.fentavik.carbon.utils.BundleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The framework's TV schedule, subclassed as an app would: day tabs, reminders, the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Milliseconds in one hour; both programme times are built as now plus or minus a multiple of
     * it.
     */
    private static final long HOUR_MS = 3600000L;

    @Test
    public void aReminderOnAComingProgrammeSetsAnAlarmThatNotifiesAndClearsTheMark() {
        // The server is started before the activity is built, so the activity starts with it
        // already running.
        Screens.startServer();
        // TestHostActivity instantiates the class named by this extra and passes the intent's
        // extras as its arguments, so Week becomes the shown fragment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestHostActivity.class)
                .putExtra("fragment", Week.class.getName());
        TestHostActivity activity = Robolectric.buildActivity(TestHostActivity.class, intent).setup().get();
        // Laying out makes the pager pages and the list rows exist, so getChildAt below returns
        // row views rather than null.
        Screens.layout(activity);

        // Monday is the first tab.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        // The current tab is derived with Monday as tab 0: on a Wednesday getValue() is 3, so the
        // expected item is 2.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.carbon_view_pager);
        // There are seven day tabs whatever the number of programmes.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(today, pager.getCurrentItem());

        ListView list = todaysList(activity);
        // The shadow alarm manager lets the test read what was scheduled without waiting for time
        // to pass.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // The past programme: the dialog says so and OK sets nothing.
        reminderDialog(activity, list, 1);
        // Row 1 holds the programme two days back, so the dialog shows the past-reminder text.
        View dialog = dialogView(activity);
        assertEquals(activity.getString(R.string.carbon_reminder_text_past),
                ((TextView) dialog.findViewById(R.id.carbon_reminder_description)).getText().toString());
        dialog.findViewById(R.id.carbon_reminder_okay).performClick();
        Screens.layout(activity);
        // peekNextScheduledAlarm leaves the queue untouched, and null here means OK on a past
        // programme scheduled nothing.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(R.drawable.carbon_ic_alarm, icon(list, 1));

        // The coming programme: OK sets the alarm and marks the row.
        reminderDialog(activity, list, 0);
        // Row 0 holds the programme two hours ahead, so the dialog shows the ordinary reminder
        // text.
        dialog = dialogView(activity);
        assertEquals(activity.getString(R.string.carbon_reminder_text),
                ((TextView) dialog.findViewById(R.id.carbon_reminder_description)).getText().toString());
        dialog.findViewById(R.id.carbon_reminder_okay).performClick();
        Screens.layout(activity);
        assertEquals(R.drawable.carbon_ic_alarm_checked, icon(list, 0));
        // getNextScheduledAlarm takes the alarm out of the shadow's queue, whereas the earlier
        // peek did not.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time must lie in the future, and the coming programme is two hours ahead.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // The alarm goes off: the receiver notifies and the row loses its mark.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm's pending intent names the class Programmes returns from
        // getAlarmReceiverClass.
        assertEquals(Receiver.class.getName(), fired.getComponent().getClassName());
        // The test delivers the saved intent to a fresh Receiver itself, acting as the alarm going
        // off.
        new Receiver().onReceive(activity, fired);
        // The notification is read under id 1. Its text is the programme title, a space, then the
        // carbon_live string from Receiver, and its title is app_name.
        Notification notification = shadowOf((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Akşam Haberleri " + activity.getString(R.string.carbon_live),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // After the rebind the row shows the plain icon again, so the receiver's work must have
        // removed the stored reminder mark.
        Screens.layout(activity);
        assertEquals(R.drawable.carbon_ic_alarm, icon(list, 0));
    }

    /**
     * Returns the list of the first child page whose user-visible hint is set, which marks the
     * page the pager shows. Null entries in the fragment list are skipped, and an AssertionError
     * is thrown when no page is shown.
     */
    private static ListView todaysList(TestHostActivity activity) {
        FragmentManager pages = activity.getActiveFragment().getChildFragmentManager();
        for (Fragment page : pages.getFragments()) {
            if (page != null && page.getUserVisibleHint()) {
                return (ListView) page.getView().findViewById(R.id.carbon_list_view);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static void reminderDialog(TestHostActivity activity, ListView list, int row) {
        // A click on the row's alarm icon opens the reminder dialog.
        list.getChildAt(row).findViewById(R.id.carbon_reminder_program_image).performClick();
        // Idling lets the dialog's fragment transaction run, so dialogView can then find the
        // dialog by its tag.
        Screens.idle();
    }

    private static View dialogView(TestHostActivity activity) {
        // Finds the reminder dialog by its TAG in the activity's own fragment manager and returns
        // its view.
        return activity.getSupportFragmentManager().findFragmentByTag(CarbonReminderDialogFragment.TAG).getView();
    }

    private static int icon(ListView list, int row) {
        ImageView icon = (ImageView) list.getChildAt(row).findViewById(R.id.carbon_reminder_program_image);
        // Returns the resource id the shadow recorded for the icon's drawable, so rows are
        // compared by drawable resource id.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Week emits its programmes synchronously through Observable.just, so the items exist as soon
     * as fetchItems returns. Every tab colour is plain white because the test checks no colours.
     */
    public static class Week extends CarbonSchedulePagerFragment<Days, Programme> {

        @Override
        protected void fetchItems() {
            // The current time is read once, so both dates share the same base.
            long now = System.currentTimeMillis();
            Observable.just(new ArrayList<>(Arrays.asList(
                    new Programme("Akşam Haberleri", new Date(now + 2 * HOUR_MS)),
                    new Programme("Sabah Kuşağı", new Date(now - 48 * HOUR_MS)))))
                    .subscribe(itemListSubscriber());
        }

        @Override
        protected Days createViewPagerAdapter(ArrayList<Programme> items) {
            // Pages are nested inside Week, so the adapter uses the child fragment manager.
            return new Days(getChildFragmentManager(), items);
        }

        @Override
        protected int getTabSelectedTextColorResId() {
            return android.R.color.white;
        }

        @Override
        protected int getTabNormalTextColorResId() {
            return android.R.color.white;
        }

        @Override
        protected int getTabSelectedIndicatorColorResId() {
            return android.R.color.white;
        }
    }

    /**
     * Every position gets the full programme list; the page count comes from
     * CarbonSchedulePagerAdapter and is asserted as 7.
     */
    public static class Days extends CarbonSchedulePagerAdapter {
        private final ArrayList<Programme> programmes;

        Days(FragmentManager fm, ArrayList<Programme> programmes) {
            super(fm);
            this.programmes = programmes;
        }

        @Override
        public Fragment getItem(int position) {
            Day day = new Day();
            Bundle args = new Bundle();
            // The programmes go into the page's arguments through their Parcelable writeToParcel.
            BundleUtils.putScheduleItemsToBundle(args, programmes);
            day.setArguments(args);
            return day;
        }
    }

    /**
     * fetchItems(int) does nothing, since each page's programmes are the ones Days put in its
     * arguments.
     */
    public static class Day extends CarbonScheduleFragment<Programmes, Programme> {

        @Override
        protected void fetchItems(int page) {
        }

        @Override
        protected Programmes createListAdapter(ArrayList<Programme> items) {
            return new Programmes(getActivity(), items);
        }
    }

    /**
     * A project layout with an image, a title and an hour stands for the app's programme row; its
     * image is the alarm icon.
     */
    public static class Programmes extends CarbonScheduleAdapter<Programme, CarbonScheduleAdapter.CarbonScheduleViewHolder> {

        Programmes(android.support.v4.app.FragmentActivity activity, ArrayList<Programme> list) {
            super(activity, list);
        }

        @Override
        protected Class<? extends CarbonAlarmReceiver> getAlarmReceiverClass() {
            return Receiver.class;
        }

        @Override
        protected String formatDate(Date date) {
            // Date.toString is enough here because no assertion reads the row's date text.
            return date.toString();
        }

        @Override
        protected ScheduleView createScheduleView() {
            // The reminder dialog layout serves as the row. Its image view is the alarm icon that
            // the test both clicks and reads.
            return new ScheduleView.Builder()
                    .layout(R.layout.fragment_dialog_carbon_reminder)
                    .title(R.id.carbon_reminder_program_title)
                    .date(R.id.carbon_reminder_program_hour)
                    .alarmIcon(R.id.carbon_reminder_program_image)
                    .build();
        }
    }

    /**
     * Gives the notification its description string, which follows the title in the text, and its
     * small icon; createNotificationIntent makes a tap on the notification open MainActivity.
     */
    public static class Receiver extends CarbonAlarmReceiver {

        @Override
        protected int getReminderDescriptionResId() {
            return R.string.carbon_live;
        }

        @Override
        protected int getSmallNotificationIconResId() {
            return R.drawable.carbon_ic_alarm;
        }

        @Override
        protected Intent createNotificationIntent(Context context) {
            return new Intent(context, MainActivity.class);
        }
    }

    /**
     * An immutable programme with a title, a time and no image URL.
     */
    static final class Programme implements CarbonScheduleInterface {
        private final String title;
        private final Date date;

        Programme(String title, Date date) {
            this.title = title;
            this.date = date;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getImageUrl() {
            return null;
        }

        @Override
        public Date getDate() {
            return date;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The title is written before the time in milliseconds, and anything reading the
            // parcel back must use the same order.
            dest.writeString(title);
            dest.writeLong(date.getTime());
        }
    }
}
