/*
 * Builds an editable view for each labelled filter source emitted by the injected data source,
 * rebuilding all of them on every emission. Each value change refreshes the enabled state of the
 * clear and apply buttons and the selected-count text. Clear resets the data source and then every
 * clearable group view. Apply finishes with RESULT_OK. Back clears the selections and returns
 * without it. In onCreate, the layout must be inflated and injection done before the observer and
 * the presenter use the views and the data source.
 */
package uk.co.valroro.domain.members.filters

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import uk.co.valroro.actionbar.ActionBarSettings
import app.ui.injection.ActionBarHost
import app.members.filters.FilterSource
import app.members.filters.FiltersDataSource
import app.members.filters.FiltersPresenter
import app.search.filter.option.Clearable
import app.search.filter.option.FilterGroupView
import app.common.core.di.injection.AppInjector
import uk.co.valroro.common.di.ViewModelFactory
import org.jetbrains.anko.enabled
import org.jetbrains.anko.onClick
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.theme.widget.text.DTextView

class FiltersActivity : ActionBarHost() {
    @Inject
    lateinit var filtersDataSource: FiltersDataSource

    private val viewModel by lazy {
        // Reads the injected data source, so it must first be touched after the inject call in
        // onCreate.
        ViewModelProviders.of(this, ViewModelFactory { FiltersPresenter(filtersDataSource) }).get(FiltersPresenter::class.java)
    }

    class FiltersListObserver(
        private val activity: FiltersActivity
    ) : Observer<List<FilterSource>> {
        override fun onChanged(t: List<FilterSource>) {
            updateFilters(t)
        }

        /**
         * Removes every row before adding new ones, so repeated emissions do not stack.
         */
        fun updateFilters(list: List<FilterSource>) {
            activity.findViewById<LinearLayout>(R.id.filtersView).removeAllViews()
            // The index counts skipped sources too, so the divider appears only when the first
            // source has a label.
            list.forEachIndexed { index, filterSource ->
                val hasLabel = !filterSource.label.isNullOrBlank()
                if (hasLabel) {
                    FilterGroupView(activity).apply {
                        // Keeps the buttons and the count in step with each change made in this
                        // group.
                        bind(filterSource, onFilterValueChanged = { activity.updateFilterViews() })
                        if (index == 0) showDivider()
                        activity.findViewById<LinearLayout>(R.id.filtersView).addView(this)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // Selections are dropped before leaving, and no OK result is set, so the directory does
        // not reload.
        filtersDataSource.clearSelections()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        LayoutInflater.from(this).inflate(R.layout.activity_members_filters,
            findViewById(R.id.container), true)
        AppInjector.from(this).component().inject(this)
        actionBarController().attach(this)
        actionBarController().applySettings(this, ActionBarSettings.Default())

        filtersDataSource.filtersLiveData.observe(this, FiltersListObserver(this))

        viewModel.loadOrRefresh()

        findViewById<DTextView>(R.id.btn_clear).onClick { _ ->
            filtersDataSource.resetFilters()

            val groupListLayout = findViewById<LinearLayout>(R.id.filtersView)
            // The range is empty when there are no rows; only groups implementing Clearable are
            // cleared.
            for (i in 0..groupListLayout.childCount - 1) {
                val groupView = groupListLayout.getChildAt(i)
                if(groupView is Clearable) groupView.clear()
            }
        }

        findViewById<DTextView>(R.id.apply_button).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun updateFilterViews() {
        // For example, with 2 active filters the count text is formatted from n_selected with 2,
        // and clear is enabled.
        findViewById<DTextView>(R.id.btn_clear).enabled = filtersDataSource.hasAnyActive()
        findViewById<DTextView>(R.id.apply_button).enabled = filtersDataSource.hasAnySelected()
        findViewById<DTextView>(R.id.selectedCount).text = getString(R.string.n_selected, filtersDataSource.countActive())
    }
}
