/*
 * Builds and posts the single playback notification, ID 5, for the MyPlayer service, either
 * promoting the service to the foreground with it or posting it as a plain notification after
 * leaving foreground mode. The constructor registers a low-importance channel on Android O and
 * later, and the notification opens MainActivity when tapped. cancelNotification removes the
 * notification and, unless asked to start, at once posts a fresh one outside the foreground.
 */
package ru.pribedex.andrey;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;

public class NotificationHelper {
    private final MyPlayer player;
    private final NotificationManager notificationManager;

    NotificationHelper(MyPlayer player, MediaSessionCompat session) {
        this.player = player;
        this.notificationManager = (NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and the ID "pribedexChannel" must match the one
        // passed to the builder in buildNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "PribeDex";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("pribedexChannel", name, importance);
            // If the manager is null the NullPointerException is printed and construction still
            // completes.
            try {
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * shouldStart true calls startForeground with ID 5; false leaves foreground mode while keeping
     * the notification, then notifies with the same ID so the old one is replaced.
     */
    public void updateNotification(Station station, MediaSessionCompat session, boolean shouldStart) {
        Notification notification = buildNotification(station, session);
        if (notification != null) {
            if (shouldStart) {
                player.startForeground(5, notification);
                DebugLog.log("startForeground");
            } else {
                player.stopForeground(false);
                notificationManager.notify(5, notification);
            }
        }
    }

    void cancelNotification(Station station, MediaSessionCompat session, boolean shouldStart) {
        // Cancels by the shared ID 5, then either reposts through updateNotification(false), as
        // MediaErrorListener does, or stops foreground mode and removes its notification.
        notificationManager.cancel(5);
        if (!shouldStart) {
            updateNotification(station, session, false);
        } else {
            player.stopForeground(true);
        }
        DebugLog.log("stopNotification stopForeground");
    }

    private Notification buildNotification(Station station, MediaSessionCompat session) {
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated builds reuse one PendingIntent to
        // MainActivity.
        Intent intent = new Intent(player, MainActivity.class);
        Bitmap icon = BitmapFactory.decodeResource(player.getResources(), R.mipmap.appicon);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(player, "pribedexChannel");
        // Not ongoing and not auto-cancelled: the user can swipe it away, but tapping does not
        // dismiss it.
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.stat_playing);
        // A null station, as PlayerStateReceiver passes for non-play states, gives empty title and
        // text.
        builder.setContentTitle(station != null ? station.name : "");
        builder.setContentText(station != null ? station.description : "");
        builder.setContentIntent(PendingIntent.getActivity(player, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setLargeIcon(icon);
        builder.setAutoCancel(false);
        DebugLog.log("createNotification, playing: " + player.isPlaying());

        return builder.build();
    }


}
