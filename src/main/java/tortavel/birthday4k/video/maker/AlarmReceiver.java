/*
 * schedule builds a broadcast intent carrying a birthday's data and sets a one-shot RTC_WAKEUP
 * alarm at the next occurrence, or cancels it. Each birthday owns two request codes, one for the
 * birthday itself and one for the day before, through alarm. When an alarm fires, onReceive
 * schedules the same slot again a year later, which is what makes it yearly. It then posts a
 * notification that opens AlarmOff with all the alarm's extras. An intent with "status" false
 * instead cancels both slots and the notification.
 */
package tortavel.birthday4k.video.maker;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

// A birthday's alarms: when one fires, a notification (id = row id + 150) that opens AlarmOff, and the alarm is set for the next year;
// the intent with "status" false cancels the birthday's alarms and notification.
public class AlarmReceiver extends BroadcastReceiver {
    public static final String CHANNEL = "birthday_alarm";

    // the alarm on the birthday (which 0) or a day before (which 1)
    public static PendingIntent alarm(Context context, int id, int which, Intent intent, int flags) {
        // Intent matching ignores extras, so the request code alone keeps the slots apart; id 7
        // gives 14 for the birthday and 15 for the day before.
        return PendingIntent.getBroadcast(context, id * 2 + which, intent, flags);
    }

    // sets the alarm at "H:mm" on the next birthday (less a day before), or cancels it when off
    public static void schedule(Context context, int id, int which, boolean on, String name, String imagePath, String birthday, String time) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", id).putExtra("title", name)
                .putExtra("imagePath", imagePath).putExtra("birthday", birthday).putExtra("which", which).putExtra("time", time);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so a changed name
        // or time reaches the next firing.
        PendingIntent pendingIntent = alarm(context, id, which, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (!on) {
            manager.cancel(pendingIntent);
            pendingIntent.cancel();
            return;
        }
        // Expects birthday as "yyyy-MM-dd" and time as "H:mm"; the birth year is ignored, and the
        // current year is used.
        String[] date = birthday.split("-");
        String[] hourMinute = time.split(":");
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        // Calendar months run from 0, hence the -1.
        at.set(now.get(Calendar.YEAR), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]),
                Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), 0);
        at.set(Calendar.MILLISECOND, 0);
        // For which 1 this steps back a day and rolls across month ends; a birthday on the 1st of
        // March gives the last day of February.
        at.add(Calendar.DATE, -which);
        // Each turn undoes the day shift, adds a year and shifts again, so the day before follows
        // next year's February length. A time already past today moves a year ahead.
        while (at.before(now)) {
            at.add(Calendar.DATE, which);
            at.add(Calendar.YEAR, 1);
            at.add(Calendar.DATE, -which);
        }
        // One-shot; onReceive sets the following year's alarm.
        manager.set(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The default is true, so only an explicit false cancels.
        if (!intent.getBooleanExtra("status", true)) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            for (int which = 0; which < 2; which++) {
                // FLAG_NO_CREATE returns null when no such alarm exists, so nothing is created
                // just to cancel it. A bare intent matches because extras are ignored.
                PendingIntent pendingIntent = alarm(context, id, which, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
                if (pendingIntent != null) {
                    manager.cancel(pendingIntent);
                    pendingIntent.cancel();
                }
            }
            // The same notification id as in notify below.
            notificationManager.cancel(id + 150);
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26 on; creating an existing channel again only updates its
            // name.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "Birthday alarms", NotificationManager.IMPORTANCE_HIGH));
        }
        // Copies every alarm extra, so AlarmOff gets id, title, photo, birthday, which and time.
        Intent open = new Intent(context, AlarmOff.class).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String title = intent.getStringExtra("title");
        int which = intent.getIntExtra("which", 0);
        // set again for the next year
        schedule(context, id, which, true, title, intent.getStringExtra("imagePath"), intent.getStringExtra("birthday"), intent.getStringExtra("time"));
        // Both slots of one birthday share id + 150, so the day-before notice is replaced by the
        // birthday one.
        notificationManager.notify(id + 150, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.icon128)
                .setContentTitle(title)
                .setContentText((which == 0 ? "Today is " : "Tomorrow is ") + title + "'s birthday")
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
