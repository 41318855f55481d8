/*
 * Tests the birthday reminders with Robolectric's alarm and notification shadows. The first test
 * adds two birthdays through the form, one with an alert and one without, then views, edits and
 * deletes them from the list's option dialog, checking the scheduled alarms at each step. The list
 * reloads on resume, so each change is followed by a pause, a resume and some idle time. Other
 * tests check the age figures for a long life and a leap-day birthday, and fire alarms built by
 * AlarmReceiver.schedule to check the notification, the AlarmOff screen and the rescheduling.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class RemindersJobTest {
    /**
     * Opens the form from the list and checks the date picker starts on today. Both dates are
     * packed as year·10000 + month·100 + day so one assert compares all three fields. It then
     * fills the name, the date (month is 1-based here and DatePicker's is 0-based, hence month −
     * 1), the alert switch and a 9:05 alert time, and saves.
     */
    public static void add(BirthdayList list, String name, int year, int month, int day, boolean alert) throws Exception {
        list.addBirthdayLayout.performClick();
        Birthday form = TestSupport.follow(list, Birthday.class);
        LocalDate today = LocalDate.now();
        assertEquals(today.getYear() * 10000 + today.getMonthValue() * 100 + today.getDayOfMonth(),
                form.datePicker.getYear() * 10000 + (form.datePicker.getMonth() + 1) * 100 + form.datePicker.getDayOfMonth());
        form.nameText.setText(name);
        form.datePicker.updateDate(year, month - 1, day);
        form.alertOnBirthday.setChecked(alert);
        form.alertTime.setCurrentHour(9);
        form.alertTime.setCurrentMinute(5);
        form.findViewById(R.id.btn_save).performClick();
        assertTrue(form.isFinishing());
    }

    /**
     * Clicks a list row, then the given entry of the dialog that opens; as used here, 0 views, 1
     * edits and 2 deletes.
     */
    public static void choose(BirthdayList list, int row, int option) {
        list.listView.performItemClick(list.listView.getChildAt(row), row, row);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getChildAt(option), option, option);
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addViewEditAndDeleteBirthdays() throws Exception {
        Activity_FirstMain home = Robolectric.buildActivity(Activity_FirstMain.class).setup().get();
        home.findViewById(R.id.btn_reminders).performClick();
        Intent open = TestSupport.waitForStart(home, BirthdayList.class);
        ActivityController<BirthdayList> controller = Robolectric.buildActivity(BirthdayList.class, open).setup();
        BirthdayList list = controller.get();
        // The list starts empty, so only the empty text shows.
        assertEquals(View.VISIBLE, list.emptyListText.getVisibility());

        add(list, "Ann", 1990, 1, 15, true);
        // The list reloads on resume, so the new row shows and the list view becomes visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        add(list, "Bob", 1985, 3, 12, false);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Only Ann has the alert on, so adding Bob schedules no second alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        controller.pause().resume();
        TestSupport.idleFor(50);
        assertEquals(2, list.listView.getAdapter().getCount());
        assertEquals(View.GONE, list.emptyListText.getVisibility());

        // View: the January birthday
        choose(list, 0, 0);
        BirthdayView view = TestSupport.follow(list, BirthdayView.class);
        LocalDate birthday = LocalDate.of(1990, 1, 15), today = LocalDate.now();
        Period age = Period.between(birthday, today);
        assertEquals("Ann", text(view, R.id.birthday_title));
        // The expected date text ends with a space.
        assertEquals("15th January, 1990 ", text(view, R.id.birthday));
        assertEquals("Birthday Alert: On", text(view, R.id.alert_on_bd_title));
        assertEquals("9:05 AM", text(view, R.id.alert_on_bd));
        // The unit is plural only above 1, so 2 gives "2 months", 1 gives "1 month" and 0 gives "0
        // month".
        assertEquals(age.getYears() + " years, " + age.getMonths() + (age.getMonths() > 1 ? " months, " : " month, ")
                + age.getDays() + (age.getDays() > 1 ? " days" : " day"), text(view, R.id.age));
        long days = ChronoUnit.DAYS.between(birthday, today);
        assertEquals(String.valueOf(days), text(view, R.id.daystext));
        // Weeks are whole days divided by 7 in integer maths, so 20 days gives 2.
        assertEquals(String.valueOf(days / 7), text(view, R.id.weektext));
        assertEquals(String.valueOf(ChronoUnit.MONTHS.between(birthday, today)), text(view, R.id.monthtext));

        // Edit: a new name
        choose(list, 1, 1);
        Birthday form = TestSupport.follow(list, Birthday.class);
        assertEquals("Bob", form.nameText.getText().toString());
        form.nameText.setText("Robert");
        form.findViewById(R.id.btn_save).performClick();
        controller.pause().resume();
        TestSupport.idleFor(50);
        assertEquals("Robert", list.birthdays.get(1).name);

        // Delete, after the confirmation
        for (int i = 0; i < 2; i++) {
            choose(list, 0, 2);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.idleFor(50);
        }
        assertEquals(View.VISIBLE, list.emptyListText.getVisibility());
        assertEquals(View.GONE, list.listView.getVisibility());
        // Deleting Ann also cancels her alarm, so none remain.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void viewShowsALongLifeAndALeapDayBirthday() throws Exception {
        ActivityController<BirthdayList> controller = Robolectric.buildActivity(BirthdayList.class).setup();
        BirthdayList list = controller.get();
        add(list, "Old", 1950, 12, 11, false);
        add(list, "Leap", 2000, 2, 29, false);
        controller.pause().resume();
        TestSupport.idleFor(50);
        LocalDate today = LocalDate.now();
        ZoneId zone = ZoneId.systemDefault();

        choose(list, 0, 0);
        BirthdayView view = TestSupport.follow(list, BirthdayView.class);
        // Seconds are counted between midnights in the system zone, so an hour gained or lost by
        // daylight saving changes the expected number.
        assertEquals(String.valueOf(ChronoUnit.SECONDS.between(LocalDate.of(1950, 12, 11).atStartOfDay(zone), today.atStartOfDay(zone))),
                text(view, R.id.secondtext));

        // the next birthday falls on 28 February in a year without 29 February
        choose(list, 1, 0);
        view = TestSupport.follow(list, BirthdayView.class);
        // withYear moves 29 February to next year and turns it into 28 February when that year has
        // none. The countdown is the months and days from today to that date.
        Period next = Period.between(today, LocalDate.of(2000, 2, 29).withYear(today.getYear() + 1));
        // Plural units only above 1 again, and each unit is followed by a space.
        assertEquals(next.getMonths() + (next.getMonths() > 1 ? " months " : " month ") + next.getDays()
                + (next.getDays() > 1 ? " days " : " day "), text(view, R.id.birth_day_come));
    }

    @Test
    public void firedAlarmNotifiesAndAlarmOffCancelsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AlarmReceiver.schedule(context, 7, 0, true, "Ann", "", "1990-01-15", "9:05");
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Firing the only alarm leaves one alarm scheduled, so the receiver sets it again.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
        TestSupport.idleFor(50);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(157);
        assertEquals("Today is Ann's birthday", shadowOf(notification).getContentText());
        // Tapping the notification opens AlarmOff, with the birthday's data in the saved intent.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlarmOff.class.getName(), open.getComponent().getClassName());

        AlarmOff alarmOff = Robolectric.buildActivity(AlarmOff.class, open).setup().get();
        assertEquals("Ann", text(alarmOff, R.id.birthday_title));
        assertEquals("15th January, 1990 ", text(alarmOff, R.id.birthday));
        // Switching the alarm off shows a toast, removes the notification and, after some idle
        // time, cancels the alarm.
        alarmOff.findViewById(R.id.alarm_off).performClick();
        assertEquals("Successfully Off!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications).getNotification(157));
        TestSupport.idleFor(50);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        alarmOff.onSupportNavigateUp();
        assertTrue(alarmOff.isFinishing());
    }

    // the alarm a day before a birthday that is tomorrow, past its time today: it fires and is set for next year
    @Test
    public void firedDayBeforeAlarmSaysTomorrowAndIsSetForNextYear() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The birthday is tomorrow and the time is 0:00, so a day-before alarm for this year is
        // already past when scheduled.
        AlarmReceiver.schedule(context, 8, 1, true, "Bob", "", tomorrow.toString(), "0:00");
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).getScheduledAlarms().get(0));
        TestSupport.idleFor(50);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Tomorrow is Bob's birthday", shadowOf(shadowOf(notifications).getNotification(158)).getContentText());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The alarm is expected at 0:00 in the system zone on the day before next year's birthday.
        assertEquals(tomorrow.plusYears(1).minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
    }
}
