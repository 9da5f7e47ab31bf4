/*
 * Process-wide analytics facade over a Google Analytics Tracker and Firebase Analytics. init must
 * run first: it creates the tracker, stores the dimension sources, installs an uncaught-exception
 * reporter and loads user preferences, then sets enabled. Before that the GA methods return early,
 * while Firebase calls go through a null reference and do nothing. Event and screen hits carry
 * shared custom dimensions from applyCommonParams, and isFiltered drops some app_action events
 * before sending.
 */
package net.obrarix.reporting

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.analytics.ExceptionReporter
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.StandardExceptionParser
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.ArrayList
import java.util.HashMap
import net.obrarix.app.AppInitializer
import net.obrarix.app.preferences.UserPreferences
import net.obrarix.firebase.SplitTestManager
import net.obrarix.pro.R
import net.obrarix.utils.BundleMapUtils
import net.obrarix.utils.Logger
import timber.log.Timber

object EasyTracker {

    private lateinit var parser: StandardExceptionParser
    private lateinit var splitManager: SplitTestManager
    /**
     * Null until init; applyCommonParams dereferences it with !!, so hits must follow init.
     */
    private var appComponent: UserPreferences? = null
    /**
     * Set only at the end of init, so no GA hit is sent from a partly initialised object.
     */
    private var enabled: Boolean = false
    private lateinit var mTracker: Tracker
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Despite its type name, it supplies dimensions 3, 7 and 8.
     */
    private lateinit var splitTestManager: CrashReporter

    /** The name Java callers use for the object itself (EasyTracker.instance). */
    @JvmField
    val instance: EasyTracker = this

    /** The property Kotlin callers read; the same as getTracker(). */
    val tracker: Tracker
        @JvmName("tracker") get() = getTracker()

    /**
     * Locks on the object; reading before init throws because mTracker is lateinit.
     */
    @Synchronized
    fun getTracker(): Tracker {
        return mTracker
    }

    private fun createTracker(context: Context) {
        mTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker)
        mTracker.enableAdvertisingIdCollection(true)
    }

    fun getClientId(): String {
        // Returns "" when the tracker holds no "&cid" value.
        return getTracker().get("&cid") ?: ""
    }

    /**
     * Order matters: the tracker must exist before the ExceptionReporter reads it through
     * getTracker().
     */
    fun init(context: Context, splitTestManager: CrashReporter, splitManager: SplitTestManager) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        createTracker(context)
        this.splitTestManager = splitTestManager
        this.splitManager = splitManager
        // The current default handler is passed in so it stays in the chain after the reporter is
        // installed.
        val uncaughtExceptionHandler = ExceptionReporter(getTracker(), Thread.getDefaultUncaughtExceptionHandler(), context)
        parser = StandardExceptionParser(context, ArrayList())
        uncaughtExceptionHandler.setExceptionParser(parser)
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        appComponent = AppInitializer.with(context).appComponent().userPreferences()
        enabled = true
    }

    private class ParamsException(message: String) : Exception(message)

    /**
     * Null category or action counts as filtered. Otherwise only app_action events whose action
     * contains "audiko_insight" or "google-play" are dropped.
     */
    private fun isFiltered(category: String?, action: String?): Boolean {
        if (category == null || action == null) return true
        return try {
            listOf(category == "app_action" && action.contains("audiko_insight"),
                    category == "app_action" && action.contains("google-play")).any { it }
        } catch (e: Exception) {
            Timber.d(e, "tracker filter error")
            false
        }
    }

    // Turns alternating key/value arguments into a map.
    private fun buildParams(vararg params: Any?): Map<String, String> {
        val map = HashMap<String, String>()
        // A single argument also yields an empty map, before the parity check. For ("a", 1, "b",
        // null) the loop gives {a=1, b=null}; a repeated key keeps its last value.
        if (params.size < 2) return map
        if (params.size % 2 == 1) {
            throw ParamsException("invalid params: length should be even")
        }
        for (i in 0 until params.size / 2) {
            map[params[2 * i].toString()] = params[2 * i + 1].toString()
        }
        return map
    }

    /**
     * Every value is read at call time, so dimensions reflect current preferences and split-test
     * state; dimension 6 is fixed.
     */
    private fun <T : HitBuilders.HitBuilder<*>> applyCommonParams(builder: T): T {
        builder.setCustomDimension(1, appComponent!!.userType.get() as String)
        builder.setCustomDimension(2, (appComponent!!.isPirate.get() as Boolean).toString())
        builder.setCustomDimension(3, splitTestManager.getDimensionValue(3))
        builder.setCustomDimension(6, "googleplay")
        builder.setCustomDimension(7, splitTestManager.getDimensionValue(7))
        builder.setCustomDimension(8, splitTestManager.getDimensionValue(8))
        builder.setCustomDimension(10, appComponent!!.appLaunchMode.get() as String)
        builder.setCustomDimension(11, splitManager.getVariant("ab_payment_screen_design_firebase"))
        return builder
    }

    fun trackAction(action: String) {
        sendEvent("app_action", action, null)
    }

    fun trackActionWithLabel(action: String, label: String?) {
        sendEvent("app_action", action, label)
    }


    /**
     * Drops the hit when not initialised or filtered; an empty label is left off the builder.
     */
    fun sendEvent(category: String, action: String, label: String?) {
        if (!enabled) {
            return
        }
        if (isFiltered(category, action)) return
        val t = getTracker()
        val builder = HitBuilders.EventBuilder()
        applyCommonParams(builder)
        builder.setCategory(category)
        builder.setAction(action)
        if (!TextUtils.isEmpty(label)) {
            builder.setLabel(label)
        }
        t.send(builder.build())
        Logger.warning("EasyTracker", "Action event: $category|$action|$label")
    }

    /**
     * The local log line is written even before init; only the GA hit depends on enabled.
     */
    fun trackException(ex: Throwable?, description: String?) {
        net.obrarix.utils.Logger.error("EasyTracker", description, ex)
        if (!enabled) {
            return
        }
        var localDescription: String? = description
        if (localDescription == null) {
            val currentThread = Thread.currentThread()
            // With no description, the parser builds one from the thread name and the throwable.
            localDescription = parser.getDescription(currentThread.name, ex)
        }
        // Truncated to 500 characters, so an 800-character description keeps its first 500. The
        // hit is non-fatal and carries no common dimensions.
        if (localDescription != null && localDescription.length > 500) {
            localDescription = localDescription.substring(0, 500)
        }
        val builder = HitBuilders.ExceptionBuilder()
        builder.setDescription(localDescription)
        builder.setFatal(false)
        val t = getTracker()
        t.send(builder.build())
    }

    /**
     * Exceptions are logged, not thrown, so analytics never breaks the caller.
     */
    fun logFirebaseEvent(eventName: String, params: Map<String, String>) {
        try {
            firebaseAnalytics?.logEvent(eventName, BundleMapUtils.mapToBundle(params))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Odd argument counts of three or more throw ParamsException inside buildParams; it is caught
     * here and the event is not sent.
     */
    fun logEvent(eventName: String, vararg params: Any?) {
        try {
            logFirebaseEvent(eventName, buildParams(*params))
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * Both activity callbacks are ignored until init has run.
     */
    fun reportActivityStart(activity: Activity?) {
        if (!enabled) {
            return
        }
        GoogleAnalytics.getInstance(activity).reportActivityStart(activity)
    }

    fun reportActivityStop(activity: Activity?) {
        if (!enabled) {
            return
        }
        GoogleAnalytics.getInstance(activity).reportActivityStop(activity)
    }

    fun trackScreenView(viewName: String) {
        if (!enabled) {
            return
        }
        val builder = HitBuilders.ScreenViewBuilder()
        applyCommonParams(builder)
        val t = getTracker()
        // The screen name is set on the shared tracker, so later hits from it also carry this
        // name.
        t.setScreenName(viewName)
        t.send(builder.build())
        Logger.warning("EasyTracker", "Screen view event: $viewName")
    }
}
