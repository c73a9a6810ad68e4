/*
 * Shows an exit confirmation dialog that can also carry a native ad taken from the hosting
 * MainActivity. onCreateView finds the required child views and wraps them in a
 * DiagExitWithAdBinding. onViewCreated then wires the two buttons and fills or hides the title,
 * message and button labels, first restoring those four strings from saved state. onResume
 * inflates an ad layout, fills it from the activity's nativeAd through populateNativeAdView and
 * puts it in the placeholder. The binding exists only between onCreateView and onDestroyView, so
 * any code that touches it must run inside that window.
 */
package ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.LoadedNativeAd
import app.zalvalia.ui.ViewHelpers
import com.appure.zalvalia.R
import com.pellania.zalvalia.MainActivity

import androidx.fragment.app.DialogFragment

import com.google.android.gms.ads.MediaContent
import com.appure.zalvalia.databinding.DiagExitWithAdBinding
import logging.AdLogger

import com.google.android.gms.ads.nativead.NativeAd
import bindings.ChildViews

class ExitAdDialog: DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; every !! access below assumes the view
     * currently exists.
     */
    private var dialogBinding: DiagExitWithAdBinding? = null

    /**
     * These texts are set by the caller before showing; a null value hides the matching view, and
     * all four are carried across recreation through onSaveInstanceState.
     */
    var titleText: String? = null
    var messageText: String? = null
    var okText: String? = null
    var cancelText: String? = null

    /**
     * Only tested for null in onViewCreated, where null makes the dialog dismiss itself; it is not
     * invoked in this class.
     */
    var adLoader: Function0<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // dialog itself.
        val view = inflater.inflate(R.layout.diag_exit_with_ad, container, false)
        // Each view is looked up in turn; the id of the first missing one is reported
        var missingId = R.id.cancel
        // The checks run in the order cancel, message, card, placeholder, ok, title, so if both
        // message and title are absent the exception names message.
        val cancel = ChildViews.findById(R.id.cancel, view) as Button?
        if (cancel != null) {
            // The root is cast to ConstraintLayout and passed into two binding slots: the first
            // argument and the third.
            val root = view as ConstraintLayout
            missingId = R.id.message
            val message = ChildViews.findById(R.id.message, view) as TextView?
            if (message != null) {
                missingId = R.id.native_ad_card
                val nativeAdCard = ChildViews.findById(R.id.native_ad_card, view) as CardView?
                if (nativeAdCard != null) {
                    missingId = R.id.native_ad_placeholder
                    val nativeAdPlaceholder =
                        ChildViews.findById(R.id.native_ad_placeholder, view) as FrameLayout?
                    if (nativeAdPlaceholder != null) {
                        missingId = R.id.ok
                        val ok = ChildViews.findById(R.id.ok, view) as Button?
                        if (ok != null) {
                            missingId = R.id.title
                            val title = ChildViews.findById(R.id.title, view) as TextView?
                            if (title != null) {
                                dialogBinding = DiagExitWithAdBinding(
                                    root, cancel, root, message,
                                    nativeAdCard, nativeAdPlaceholder, ok, title
                                )
                                // rootView is the same inflated view, now held together with its
                                // children in the binding.
                                return dialogBinding!!.rootView
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name of the id, which makes the
        // error message readable.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (adLoader == null) {
            // post defers the dismiss until the view has been attached, so the rest of this method
            // still runs and the views are set up first.
            view.post {
                dismiss()
            }
        }
        // Both buttons go through this lambda; dialog!! assumes the fragment is being shown as a
        // dialog rather than embedded as a plain fragment.
        val callbackInvoke = {
            onDismiss(dialog!!)
        }
        dialogBinding!!.cancel.setOnClickListener {
            callbackInvoke()
        }
        dialogBinding!!.ok.setOnClickListener {
            // Besides the shared callback, ok also finishes the host activity after its exit
            // transition.
            callbackInvoke()
            activity?.finishAfterTransition()
        }

        // Saved values replace the fields because a recreated fragment instance starts with all
        // four texts null.
        if (savedInstanceState != null) {
            titleText = savedInstanceState.getString("titleText")
            messageText = savedInstanceState.getString("messageText")
            okText = savedInstanceState.getString("okText")
            cancelText = savedInstanceState.getString("cancelText")
        }
        // Title is the only view explicitly made visible again; message and the buttons are only
        // hidden or given text.
        if (titleText == null) ViewHelpers.hide(dialogBinding!!.title)
        else {
            ViewHelpers.show(dialogBinding!!.title)
            dialogBinding!!.title.text = titleText
        }
        if (messageText == null) ViewHelpers.hide(dialogBinding!!.message)
        else {
            dialogBinding!!.message.text = messageText
        }
        if (okText == null) ViewHelpers.hide(dialogBinding!!.ok)
        else {
            dialogBinding!!.ok.text = okText
        }
        if (cancelText == null) ViewHelpers.hide(dialogBinding!!.cancel)
        else {
            dialogBinding!!.cancel.text = cancelText
        }
        // window!! assumes the dialog exists at this point, which the earlier dialog!! use also
        // relies on.
        dialog?.window!!.setBackgroundDrawableResource(
            R.drawable.selector_diag_bg
        )
    }

    /**
     * The keys must match the ones read back in onViewCreated, or the texts come back null and
     * their views are hidden.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("titleText", titleText)
        outState.putString("messageText", messageText)
        outState.putString("okText", okText)
        outState.putString("cancelText", cancelText)
    }

    override fun onResume() {
        // Flags the lifecycle callback as handled, as the base implementation does
        super.onResume()
        // The ad is shown only when the host is MainActivity and its nativeAd is non-null.
        // Otherwise the ad card is left as it was.
        val activity = this.activity as? MainActivity
        // Nothing here clears the ad on pause, so every resume builds a fresh ad view from the
        // same nativeAd.
        if (activity != null && activity.nativeAd != null) {
            val adView = dialogBinding!!.nativeAdCard
            ViewHelpers.show(adView)
            val inflater = layoutInflater

            // Inflated with no parent, so the view gets default layout params when it is added to
            // the placeholder.
            val adView2 = inflater.inflate(R.layout.ad_unified, null) as NativeAdView
            populateNativeAdView(activity.nativeAd!!, adView2)
            // Clearing the placeholder first keeps exactly one ad view in it, however many times
            // onResume runs.
            dialogBinding!!.nativeAdPlaceholder.removeAllViews()
            dialogBinding!!.nativeAdPlaceholder.addView(adView2)
        }
    }

    private fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Each asset view is registered on the NativeAdView so the ads SDK knows which view shows
        // which asset.
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        adView.mediaView = mediaView

        // Register the view used for each individual asset.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        val headlineView = adView.headlineView as TextView
        // The cast reaches the assets and icon; any other NativeAd implementation makes it throw
        // ClassCastException.
        val loadedAd = nativeAd as LoadedNativeAd
        val ad = loadedAd.assets
        // Each asset getter can throw RemoteException, which is logged and treated the same as a
        // missing asset, giving null.
        headlineView.text = try {
            ad.headline()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }

        val mediaContent = try {
            // The raw media content is wrapped in MediaContent only when present, so an ad without
            // media leaves the MediaView untouched.
            if (ad.mediaContent() != null) MediaContent(ad.mediaContent()) else null
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        if (mediaContent != null) {
            adView.mediaView!!.setMediaContent(mediaContent)
        }

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        val body = try {
            ad.body()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        // Missing text assets are made INVISIBLE, which keeps their space in the layout so the
        // other views do not shift.
        if (body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            // The text is fetched a second time rather than reusing body, so a failure on this
            // second call leaves the view visible but empty.
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = try {
                ad.body()
            } catch (e: RemoteException) {
                AdLogger.error("", e)
                null
            }
        }

        val callToAction = try {
            ad.callToAction()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        if (callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = try {
                ad.callToAction()
            } catch (e: RemoteException) {
                AdLogger.error("", e)
                null
            }
        }

        val icon = loadedAd.icon
        if (icon == null) {
            // The icon alone uses GONE, so a missing icon frees its space instead of leaving a
            // blank area.
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                icon.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }

        val price = try {
            ad.price()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        if (price == null) {
            adView.priceView!!.visibility = View.INVISIBLE
        } else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView).text = try {
                ad.price()
            } catch (e: RemoteException) {
                AdLogger.error("", e)
                null
            }
        }

        val store = try {
            ad.store()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        if (store == null) {
            adView.storeView!!.visibility = View.INVISIBLE
        } else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView).text = try {
                ad.store()
            } catch (e: RemoteException) {
                AdLogger.error("", e)
                null
            }
        }

        // A rating of -1 means the ad has none
        val starRating = try {
            // For example, a rating of 4.5 passes through and shows as 4.5 stars, while -1.0
            // becomes null and hides the bar.
            val rating = ad.starRating()
            if (rating != -1.0) rating else null
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        if (starRating == null) {
            adView.starRatingView!!.visibility = View.INVISIBLE
        } else {
            val ratingBar = adView.starRatingView as RatingBar
            val rating = try {
                val value = ad.starRating()
                if (value != -1.0) value else null
            } catch (e: RemoteException) {
                AdLogger.error("", e)
                null
            }
            // RatingBar takes a Float, so the Double from the ad is narrowed, 4.5 becoming 4.5f.
            ratingBar.rating = rating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }

        val advertiser = try {
            ad.advertiser()
        } catch (e: RemoteException) {
            AdLogger.error("", e)
            null
        }
        if (advertiser == null) {
            // Advertiser follows the same pattern, but it sets the text before making the view
            // visible.
            adView.advertiserView!!.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = try {
                ad.advertiser()
            } catch (e: RemoteException) {
                AdLogger.error("", e)
                null
            }
            adView.advertiserView!!.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view references once the view is destroyed, while the
        // fragment itself may live on.
        dialogBinding = null
    }

    /**
     * Only delegates to the base class; the button callback calls this directly.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    companion object {
        const val DEFAULT_ARG = 0
    }
}
