/*
 * Renders a native ad row. When the ad spot is enabled, the constructor creates and loads a single
 * NativeAdView, and createView moves that same view into each row layout it inflates. No per-row
 * binding is done.
 */
package app.cells

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.quiz.util.AppHolder
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.view.NativeAdView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class NativeAdCellRenderer(activity: Activity, adSpot: AdSpot, private val layoutResId: Int) :
    QKViewModelCellRenderer {

    private var mNativeAdView: NativeAdView? = null

    init {
        // When ads are disabled, mNativeAdView stays null and createView returns the inflated
        // layout without an ad.
        if (adSpot.adEnabled) {
            mNativeAdView = adSpot.createNativeAdView(
                activity, AppHolder.style.drillMenuCellNativeAdLayoutResID()
            )
            // Loading starts here in the constructor, before any row has been created.
            mNativeAdView!!.load(activity)
        }
    }

    // The native ad view is attached in createView; nothing to bind per row
    override fun bindView(view: View, viewModel: StudyCell, i: Int) {
    }

    override fun createView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false) as ViewGroup
        val cell = view.findViewById<RelativeLayout>(
            R.id.qk_study_object_cell
        )
        // An Android view can have only one parent, so the ad view is removed from any earlier row
        // before it is added here; the earlier row then no longer shows it.
        mNativeAdView?.also { adView ->
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            cell.addView(adView, params)
        }
        return view
    }
}
