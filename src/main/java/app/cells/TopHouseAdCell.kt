/*
 * Same as BottomHouseAdCell except that isTop is true, so clicks are tracked under study/top. The
 * default renderer shows the ad's title and banner.
 */
package app.cells

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class TopHouseAdCell(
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
) : HouseAdCell(context, model, appHouseAd, true, clickLocker, cellRenderer)
