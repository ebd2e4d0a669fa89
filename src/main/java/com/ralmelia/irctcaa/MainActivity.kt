/*
 * Shows a grid of cards that each open a fixed web address in WebviewActivity, plus menu actions
 * to share a text message and to open a privacy page in the same activity. One interstitial ad
 * object is created in onCreate and shared by card clicks, the back press and 21 timer tasks, each
 * of which calls loadAd. The ad listener shows the ad as soon as any load succeeds, so every
 * successful load ends in a display. onCreate must run before any of these, since they all unwrap
 * the ad with !!, and onDestroy cancels the timer and destroys the ad. Addresses reach
 * WebviewActivity under the extra key "sk".
 */
package com.ralmelia.irctcaa

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.h
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.b
import android.support.v7.widget.CardView
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.GridLayout
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.onesignal.ak
import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {

    /**
     * Holds the grid whose children become the cards; it is set in onCreate before
     * setCardClickListeners reads it.
     */
    lateinit var mainGrid: GridLayout
    /**
     * Null until onCreate builds it. Every use unwraps it with !!, so it must be set before any
     * card click, back press or timer task runs.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * One timer per activity; all scheduled loads run on its single background thread, one after
     * another.
     */
    private val timer = Timer()
    /**
     * The log tag comes from the simple name of h's class, not from this activity's class.
     */
    private val logTag = h::class.java.simpleName

    /**
     * Gives each child of the grid a click listener keyed by its index, and every child must be a
     * CardView or the cast throws. Each lambda captures its own i, since the loop makes a fresh
     * value on each pass.
     */
    private fun setCardClickListeners(layout: GridLayout) {
        for (i in 0 until layout.childCount) {
            (layout.getChildAt(i) as CardView).setOnClickListener {

                val intent: Intent
                val sk: String
                // Indexes 0 to 8 each map to one address, and each also starts an ad load before
                // launching. For example, the card at index 3 loads the ad and then opens
                // WebviewActivity with its address under "sk".
                if (i == 0) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.irctc.co.in/nget/"
                } else if (i == 1) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.utsonmobile.indianrail.gov.in/"
                } else if (i == 2) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en"
                } else if (i == 3) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://enquiry.indianrail.gov.in/ntes"
                } else if (i == 4) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.ecatering.irctc.co.in/"
                } else if (i == 5) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.railyatri.in/live-train-status"
                } else if (i == 6) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.ftr.irctc.co.in/ftr/"
                } else if (i == 7) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.olacabs.com/"
                }

                else if (i == 8) {
                    interstitialAd!!.loadAd()
                    intent = Intent(this, WebviewActivity::class.java)
                    sk = "https://www.air.irctc.co.in/"
                }

                else {
                    // Any card from index 9 onward returns here, so it neither loads an ad nor
                    // opens anything.
                    return@setOnClickListener
                }
                // Reached only from the nine matched branches, which is why intent and sk are
                // definitely assigned at this point.
                intent.putExtra("sk", sk)
                startActivity(intent)
            }
        }
    }

    /**
     * Sends a plain text message through ACTION_SEND. No component is set, so the system picks the
     * receiving app.
     */
    private fun shareApp() {

        val sharingIntent = Intent()

        sharingIntent.action = Intent.ACTION_SEND

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download IRCTC MOBILE TICKETING. " +
                " https://play.google.com/store/apps/details?id=com.example.irctcaa   "
                + "." );

        sharingIntent.type = "text/plain"

        startActivity(sharingIntent)
    }


    /**
     * Reuses WebviewActivity with the same "sk" extra that the cards use.
     */
    private fun openPrivacyPolicy() {

        val intent = Intent(this, WebviewActivity::class.java)

        intent.putExtra("sk", "https://privacy-policy.example/")
        startActivity(intent)
    }

    /**
     * Does not call super, so pressing back alone never finishes the activity. Only the listener
     * passed with "EXIT" calls finish, and the one passed with "HOME" just dismisses the dialog.
     */
    override fun onBackPressed() {
        interstitialAd!!.loadAd()

        b.a(this).let {
            it.a("DO YOU WANT EXIT")
            it.a("EXIT",object :DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    finish()
                }
            })
            it.a(false)
            it.b("HOME") { dialog, _ -> dialog.dismiss() }
            it.c()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        ak.b(this)
                .a(ak.l.Notification)
                .a(true)
                .a()
        // Must come after setContentView, since findViewById searches the inflated layout.
        mainGrid = findViewById(R.id.mainGrid)
        setCardClickListeners(mainGrid)

        // Instantiate an InterstitialAd object.
        interstitialAd = InterstitialAd(this, "YOUR_PLACEMENT_ID")
        // Every callback only logs except onAdLoaded, which shows the ad at once. As a result, any
        // successful loadAd from a click, a back press or a timer task ends in a display.
        interstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onAdClicked(ad: Ad) {
                // Interstitial ad clicked callback
                Log.d(logTag, "Interstitial ad clicked!")
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad loaded callback
                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!")
                // Show the ad
                interstitialAd!!.show()
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Ad error callback
                Log.e(logTag, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
                Log.e(logTag, "Interstitial ad dismissed.")
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
                Log.e(logTag, "Interstitial ad displayed.")
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
                Log.d(logTag, "Interstitial ad impression logged!")
            }
        })


        // The timer runs each task once on its background thread, so loadAd is called off the
        // main thread. The delays step by 5000 ms from 20000 to 120000, which gives 21 loads
        // between 20 s and 120 s after onCreate, until onDestroy cancels the timer.
        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 20000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 25000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 30000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 35000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 40000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 45000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 50000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 55000)


        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 60000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 65000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 70000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 75000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 80000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 85000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 90000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 95000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 100000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 105000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 110000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 115000)

        timer.schedule(object : TimerTask() {
            override fun run() {
                interstitialAd!!.loadAd()
            }
        }, 120000)

    }

    /**
     * Cancels the timer first so that no pending task calls loadAd on the ad after it is
     * destroyed. A cancelled Timer cannot schedule again, but this instance never tries to.
     */
    override fun onDestroy() {
        timer.cancel()
        interstitialAd!!.destroy()
        super.onDestroy()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        // Returning true lets the inflated menu be shown.
        return true
    }

    /**
     * Returns true for every item, including ones matched by neither branch, so no item falls
     * through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId)
        {
            R.id.mShare->{
                shareApp()
            }

            R.id.mpravicy->{
                openPrivacyPolicy()
            }
        }

        return true
    }
}
