/*
 * Drives MainActivity and WebviewActivity on Robolectric and checks their results through shadows:
 * started intents, log messages under the "h" and "ak" tags, dialogs and the loaded WebView
 * address. Most tests build a fresh activity through start(), so each test starts from a new
 * onCreate. The ad messages are counted from the shared log, so each count includes every ad event
 * since the test began. Private fields of MainActivity and InterstitialAd are reached by
 * reflection where the activity gives no other way in.
 */
package com.ralmelia.irctcaa

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.CardView
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.util.Timer
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Returns only the message text of every entry logged under the tag "h", where the ad
     * listener's messages are read from.
     */
    private fun adLogs() = ShadowLog.getLogsForTag("h").map { it.msg }

    /**
     * Records each delay that is accepted by schedule and whether cancel ran, while still behaving
     * as a real Timer.
     */
    private class RecordingTimer : Timer() {
        val delays = ArrayList<Long>()
        var cancelled = false
        override fun schedule(task: TimerTask, delay: Long) = super.schedule(task, delay).also { delays += delay }
        override fun cancel() = super.cancel().also { cancelled = true }
    }

    @Test
    fun startShowsNineLabelledCardsStartsPushAndSchedulesAdsUntilDestroyed() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val timer = RecordingTimer()
        // Replaces the timer after the activity is constructed but before setup runs onCreate, so
        // every schedule call made during start is recorded.
        MainActivity::class.java.getDeclaredField("timer").apply { isAccessible = true }.set(controller.get(), timer)
        val grid = controller.setup().get().mainGrid

        assertEquals(listOf("Train Tickets", "Unreserved Tickets", "PNR Status", "Train Enquiry", "E-Catering",
                "Live Train Status", "Charter", "Cabs", "Flights"),
                (0 until grid.childCount).map { ((grid.getChildAt(it) as CardView).getChildAt(0) as TextView).text.toString() })
        // single() fails unless the push start was logged exactly once, and the builder's log line
        // names its display option, so "Notification" shows which option was set.
        assertTrue(ShadowLog.getLogsForTag("ak").single().msg.contains("Notification"))
        // Expects 21 schedule calls with delays rising by 5000 ms: 20000, 25000 and so on up to
        // 120000, in that order.
        assertEquals((20000L..120000L step 5000).toList(), timer.delays)
        assertFalse(timer.cancelled)
        // Destroying the activity must cancel the timer, so no scheduled ad task outlives it.
        controller.destroy()
        assertTrue(timer.cancelled)
    }

    @Test
    fun eachCardShowsAnAdAndOpensItsPage() {
        val activity = start()
        val addresses = listOf("https://www.irctc.co.in/nget/", "https://www.utsonmobile.indianrail.gov.in/",
                "http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en", "https://enquiry.indianrail.gov.in/ntes",
                "https://www.ecatering.irctc.co.in/", "https://www.railyatri.in/live-train-status",
                "https://www.ftr.irctc.co.in/ftr/", "https://www.olacabs.com/", "https://www.air.irctc.co.in/")
        for ((i, address) in addresses.withIndex()) {
            activity.mainGrid.getChildAt(i).performClick()
            // nextStartedActivity takes the oldest recorded start off the queue, so each pass
            // reads the intent from its own click.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(WebviewActivity::class.java.name, intent.component!!.className)
            assertEquals(address, intent.getStringExtra("sk"))
        }
        // Nine clicks must give exactly nine loaded and nine displayed messages, which is one ad
        // per card.
        assertEquals(9, adLogs().count { it == "Interstitial ad is loaded and ready to be displayed!" })
        assertEquals(9, adLogs().count { it == "Interstitial ad displayed." })
    }

    @Test
    fun failedAdLoadIsLogged() {
        val activity = start()
        // Here loadAd only ever reports success, so the private listener is fetched by reflection
        // and its onError is called directly.
        val ad = MainActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }.get(activity)
        val listener = InterstitialAd::class.java.getDeclaredField("listener").apply { isAccessible = true }.get(ad)
        (listener as InterstitialAdListener).onError(ad as InterstitialAd, AdError("No fill"))
        assertTrue(adLogs().contains("Interstitial ad failed to load: No fill"))
    }

    @Test
    fun webviewShowsTheAddressItIsGiven() {
        val intent = Intent().putExtra("sk", "https://www.irctc.co.in/nget/")
        val activity = Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
        // WebviewActivity sets its WebView in code with no id, so it is found as the first child
        // of the content frame.
        val webView = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://www.irctc.co.in/nget/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun menuSharesTheAppAndOpensThePrivacyPolicy() {
        val activity = start()
        val menu = RoboMenu(activity)
        activity.onCreateOptionsMenu(menu)
        assertEquals("Share the app", menu.findItem(R.id.mShare).title)
        assertEquals("Privacy policy", menu.findItem(R.id.mpravicy).title)

        activity.onOptionsItemSelected(menu.findItem(R.id.mShare))
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://play.google.com/store/apps/details?id="))

        activity.onOptionsItemSelected(menu.findItem(R.id.mpravicy))
        val privacy = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, privacy.component!!.className)
        assertEquals("https://privacy-policy.example/", privacy.getStringExtra("sk"))

        // The home item must start nothing, because the queue is empty after the two starts above.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun backAsksBeforeExiting() {
        val activity = start()
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("DO YOU WANT EXIT", shadowOf(dialog).message)
        assertFalse(shadowOf(dialog).isCancelable)
        // Pressing back shows one ad together with the dialog.
        assertEquals(1, adLogs().count { it == "Interstitial ad displayed." })

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply { assertEquals("HOME", text) }.performClick()
        // Runs any work posted by the button click before the dialog and activity state are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .apply { assertEquals("EXIT", text) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
