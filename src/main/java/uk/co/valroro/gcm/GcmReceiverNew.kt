/*
 * Turns an incoming push broadcast into either an in-app delivery or a system notification.
 * onReceive copies selected string extras into a JSON object and builds DeepLinkArguments from it.
 * It passes them to dispatchPn, which hands them to the injected DeepLinkExecutor when a view is
 * attached. Otherwise it posts a notification whose tap intent opens StartupActivity with the
 * payload as JSON.
 */
package uk.co.valroro.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import app.mobile.common.shared.core.util.logging.Logger
import com.google.gson.Gson
import com.google.gson.JsonObject
import javax.inject.Inject
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor

class GcmReceiverNew : BroadcastReceiver() {

    init {
        // Injection runs during construction. If appComponent is null, pnManager stays unset and
        // its first use in dispatchPn throws UninitializedPropertyAccessException.
        DiscipleApplication.appComponent?.inject(this)
    }

    @Inject lateinit var pnManager: DeepLinkExecutor

    /**
     * An attached view takes the arguments directly and no notification is posted. Otherwise a
     * notification appears only for a non-null, non-empty message, so a payload without a message
     * is dropped.
     */
    fun dispatchPn(pn: DeepLinkArguments, context: Context) {
        if (pnManager.isViewAttached()) {
            pnManager.sendGcmToView(pn)
        } else {
            if (pn.message?.isNotEmpty() == true) {
                showNotification(context, pn)
            }
        }
    }

    /**
     * Only keys listed in JSON_ROOT_KEYS or MSG_KEYS are copied, and absent keys are skipped. A
     * non-string value reads as null and is stored as JSON null. A key in both lists is simply
     * written twice.
     */
    fun toDeepLinkArguments(bundle: Bundle): DeepLinkArguments? {
        val jsonObject = JsonObject().apply {
            DeepLinkArguments.JSON_ROOT_KEYS.forEach { key ->
                if (bundle.containsKey(key)) {
                    addProperty(key, bundle.getString(key))
                }
            }

            DeepLinkArguments.MSG_KEYS.forEach { key ->
                if (bundle.containsKey(key)) {
                    addProperty(key, bundle.getString(key))
                }
            }
        }

        return DeepLinkArguments.create(jsonObject)
    }

    fun describeExtras(intent: Intent): String {
        // Yields the extras count followed by the bundle's text, or the literal marker when the
        // intent has no extras.
        return (intent.extras?.run { "${this.size()} $this" }) ?: "extras==null"
    }

    fun showNotification(context: Context, pn: DeepLinkArguments?) {

        val NOTIFICATION_CHANNEL_ID = "channel-02"

        val NOTIFICATION_CHANNEL_NAME = "Channel Name"


        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val intentStartupActivity = Intent(context, StartupActivity::class.java)
        // With a null pn the activity intent carries no extras, yet the notification is still
        // posted, with no text.
        pn?.let {
            intentStartupActivity.putExtra("PN", Gson().toJson(it.root))

            val isAppWasDead = DiscipleApplication.isAppWasDead
            intentStartupActivity.putExtra("APPWASDEAD", isAppWasDead)
            intentStartupActivity.putExtra("reduced_api_requests_until", it.reducedApi)
        }

        // Serves as request code, intent action and notification id
        val notificationId = (System.currentTimeMillis() % Integer.MAX_VALUE).toInt()
        // Distinct actions and request codes keep PendingIntent.getActivity from returning an
        // earlier notification's PendingIntent, since extras play no part in that match. For
        // example, 1,700,000,000,000 ms modulo 2,147,483,647 gives id 1,340,435,223.
        intentStartupActivity.action = notificationId.toString()

        val pendingIntent = PendingIntent.getActivity(context, notificationId, intentStartupActivity, PendingIntent.FLAG_IMMUTABLE)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // From API 26 the channel's settings govern sound, lights and vibration, so setSound,
        // setLights and setVibrate below only take effect on older versions. Creating an existing
        // channel id again leaves that channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, importance)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID).apply {
            setSmallIcon(R.drawable.ref_push_notification_icon)
            setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
            setContentTitle(context.getString(R.string.artist_name))
            setAutoCancel(true)
            setSound(soundUri)
            setLights(Color.rgb(255, 255, 255), 1000, 1000)
            setVibrate(longArrayOf(200, 200, 200, 200))
            setStyle(NotificationCompat.BigTextStyle().bigText(pn?.message))
            setContentText(pn?.message)
            setContentIntent(pendingIntent)
        }
        notificationManager.notify(notificationId, builder.build())

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.instance.log("PN", intent?.let(::describeExtras))
        if (context != null && intent != null) {
            val bundle = intent.extras
            // An empty bundle is treated like a missing one, and a null result from create also
            // means nothing is dispatched.
            val arguments = bundle?.takeIf { !it.isEmpty }?.let(::toDeepLinkArguments)
            if (arguments != null) {
                dispatchPn(arguments, context)
            }
        }
    }
}
