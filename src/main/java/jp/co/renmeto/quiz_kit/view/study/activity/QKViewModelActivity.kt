/*
 * Base screen for cells driven by view models. onCreate calls setUpCellView, where a subclass
 * builds the adapter from createViewModels one time. Every onResume plays the study BGM, refreshes
 * the cells and then unlocks clickLocker. The adapter keeps one renderer per position and gives
 * each distinct view-model class its own view type, so list recycling reuses views by class. The
 * three banner fields are filled by subclasses; listBannerView also controls whether the screen
 * banner is shown.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.cells.StudyCell
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.common.activity.MenuBaseActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * ビューモデル付きのリストやグリッドを表示するアクティビティです。
 */
abstract class QKViewModelActivity : MenuBaseActivity() {

    var listBannerView: AdaptiveListBannerView? = null
    var moreAppsBannerView: AdaptiveListBannerView? = null
    var secondaryListBannerView: AdaptiveListBannerView? = null

    /**
     * One locker is shared by this screen and every cell it creates; it is unlocked again on each
     * resume.
     */
    val clickLocker = ClickLocker()

    protected abstract fun setUpCellView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpCellView()
    }

    override fun onResume() {
        super.onResume()
        GR.instance().playStudyBGM(applicationContext)
        refreshCells()
        clickLocker.unlock()
    }

    protected abstract fun createViewModels(): List<StudyCell>

    protected abstract fun refreshCells()

    /**
     * A list banner at the end of the cells takes the place of the screen's own banner.
     */
    fun onListBannerViewSet() {
        // Shows the screen's banner only when no list banner was set; call it after listBannerView
        // has been assigned.
        showBanner(listBannerView == null)
    }

    inner class QKViewModelAdapter(context: Context, objects: List<StudyCell>) :
        BaseAdapter() {
        private val viewModels: List<StudyCell> = objects
        /**
         * Renderers are captured once, in position order, so a renderer changed on a view model
         * later is not picked up.
         */
        private val renderers = ArrayList<QKViewModelCellRenderer?>(objects.size)
        private val viewTypes = HashMap<Class<*>?, Int?>()
        private val inflater = LayoutInflater.from(context)

        init {
            // Type numbers follow the order in which each class first appears. Example: classes A,
            // B, A, C get A=0, B=1, C=2, and getViewTypeCount returns 3.
            var viewType = 0
            for (vm in objects) {
                renderers.add(vm.cellRenderer)
                if (!viewTypes.containsKey(vm.javaClass)) {
                    viewTypes[vm.javaClass] = viewType
                    viewType++
                }
            }
        }

        override fun getCount(): Int = viewModels.size
        override fun getItem(position: Int): Any? = viewModels[position]
        override fun getItemId(position: Int): Long = position.toLong()
        // An empty list gives no type, but ListView needs a count of at least 1.
        override fun getViewTypeCount(): Int = maxOf(1, viewTypes.size)

        override fun getItemViewType(position: Int): Int {
            val viewType = viewTypes[viewModels[position].javaClass]
            return viewType ?: 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val viewModel = getItem(position) as StudyCell
            val renderer = renderers[position]

            // A recycled convertView is rebound as-is, and a new view is created by the position's
            // renderer. Both lines throw if that cell's renderer is null.
            val view: View = convertView ?: renderer!!.createView(parent, inflater)
            renderer!!.bindView(view, viewModel, position)

            // The listener is set on every bind, so a recycled view always clicks through to the
            // view model at its current position.
            view.setOnClickListener {
                viewModel.handleClick(this@QKViewModelActivity)
            }

            return view
        }
    }
}
