/*
 * Started service that runs an action parceled into its intent, usually from a notification tap.
 * The executor provider is held in a static field and must be set with setHandler before any
 * intent arrives.
 */
package com.a1s.naviguide.events.internal

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.a1s.naviguide.entity.event.action.Action

class ActionHandlerService : Service() {
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        super.onStartCommand(intent, flags, startId)

        // If the intent, the action extra or the handler type is missing, nothing runs.
        intent?.getParcelableExtra<Action>(ACTION)?.let { action ->
            Log.d("EVENTS", "handling $action")

            action.handler?.type?.let { handlerType ->
                handler?.executorFor(handlerType)?.execute(action)
            }
        }

        // START_NOT_STICKY means the system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        fun setHandler(handler: ActionExecutorProvider) {
            ActionHandlerService.handler = handler
        }

        fun createIntent(
            context: Context,
            action: Action
        ): Intent {
            val intent = Intent(context, ActionHandlerService::class.java)

            intent.putExtra(ACTION, action)

            return intent
        }

        private var handler: ActionExecutorProvider? = null

        private const val ACTION = "ACTION"
    }
}
