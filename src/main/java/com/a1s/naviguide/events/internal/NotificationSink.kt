/*
 * Submits each event on the io scheduler and shows one system notification per returned action on
 * the main thread. Each notification's tap target is a PendingIntent that starts
 * ActionHandlerService with the action. Submission errors are only logged.
 */
package com.a1s.naviguide.events.internal

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.media.RingtoneManager
import android.util.Log
import com.a1s.naviguide.core.R
import com.a1s.naviguide.entity.event.Event
import com.a1s.naviguide.entity.event.action.Action
import com.a1s.naviguide.events.EventsFeature
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

internal class NotificationSink(
    private val context: Context,
    private val feature: EventsFeature
) : EventSink {
    @SuppressLint("CheckResult")
    override fun accept(event: Event) {
        Log.d("EVENTS", "trying to submit event")

        // The network call runs on io threads, and the results arrive on the main thread, where
        // notifications are posted.
        feature.submitter.submit(event)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { actions ->
                    Log.d("EVENTS", "event submitted. actions: $actions")

                    actions.takeIf { it.isNotEmpty() }?.forEach { action ->
                        showNotification(action)
                    }
                },
                LogErrorConsumer
            )
    }

    private fun showNotification(action: Action) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

        notificationManager?.let {
            // An action without a notification makes the !! throw.
            val notification = action.notification!!

            // The request code comes from the notification uuid, so different uuids get separate
            // PendingIntents. For a matching one, FLAG_UPDATE_CURRENT replaces its extras.
            val pendingIntent = PendingIntent.getService(
                context,
                notification.uuid.hashCode(),
                ActionHandlerService.createIntent(context, action),
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            val notificationBuilder = Notification.Builder(context)
                .setContentTitle(notification.title)
                .setContentText(notification.text)
                .setSmallIcon(R.drawable.ic_launcher)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(LongArray(2) { it * 1_000L })
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

            val platformNotification = notificationBuilder.build()

            // The id is the action's hashCode, so an equal action replaces the shown notification
            // instead of adding one.
            notificationManager.notify(action.hashCode(), platformNotification)
        }
    }

    /**
     * Errors are logged at debug level and never rethrown.
     */
    private object LogErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d("EVENTS", "event submission error", t)
        }
    }
}
