/*
 * House ad cell for the bottom of the study list. It passes isTop false, so clicks are tracked
 * under the study/bottom placement, and by default it renders the ad's title and banner through
 * HouseAdCellRenderer.
 */
package app.cells

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class BottomHouseAdCell(
    context: Context,
    model: StudyObject,
    appHouseAd: AppHouseAd,
    layoutResId: Int,
    clickLocker: ClickLocker,
    cellRenderer: HouseAdCellRenderer = HouseAdCellRenderer(
        layoutResId,
        appHouseAd.getTitle(true),
        appHouseAd.bannerResourceId
    )
) : HouseAdCell(context, model, appHouseAd, false, clickLocker, cellRenderer)
