// Stand-in for the ad network's interstitial ad (an ad service is not rebuilt): nothing is fetched,
// each load is answered as a filled request and each show as a displayed ad.
package com.facebook.ads

import android.content.Context

interface Ad

class AdError(val errorMessage: String)

interface InterstitialAdListener {
    fun onAdClicked(ad: Ad)
    fun onAdLoaded(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
    fun onInterstitialDismissed(ad: Ad)
    fun onInterstitialDisplayed(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    /**
     * Answers at once; the real SDK fetches the ad asynchronously.
     */
    fun loadAd() {
        listener?.onAdLoaded(this)
    }

    fun show() {
        listener?.onInterstitialDisplayed(this)
    }

    fun destroy() {
        listener = null
    }
}
