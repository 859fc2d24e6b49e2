/*
 * Shows an injury report whose rows are built as views at runtime. The base loading fragment gets
 * a path and id from this class and hands back an InjuryData: its week goes into a label, and each
 * of its teams becomes one horizontal row. Each row has a fixed first column, a divider, and then
 * the remaining columns inside a horizontal scroll view, so only those columns scroll sideways.
 * onCreateView must run before data arrives, because it sets the binding and the week label that
 * rendering uses. createFragment supplies the id and type arguments that the loading methods read.
 */
package com.belravel.nba.mobile.injury

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.belravel.common.android.loading.RxLoadingFragment
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.nba.mobileapp.databinding.CustomInjuryFragmentBinding
import com.belravel.nba.rockets.R

import rx.Observable

class CustomInjuryFragment: RxLoadingFragment<InjuryData>() {
    private var _binding: CustomInjuryFragmentBinding? = null
    private lateinit var weekTextView: TextView
    /**
     * Reading binding throws while _binding is null, that is before onCreateView or after
     * onDestroy clears it.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CustomInjuryFragmentBinding.inflate(inflater, container, false)
        weekTextView = binding.weekTextview
        binding.root.isNestedScrollingEnabled = true
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * A null result leaves the screen unchanged. Otherwise the week label is set and each team is
     * appended to binding.container after whatever views it already holds.
     */
    override fun onDataAvailable(injuryData: InjuryData?) {
        injuryData?.let {
            this.injuryData = it
            weekTextView.text =  it.week
            renderInjuryReport(it)
        }
    }

    private lateinit var injuryData: InjuryData
    /**
     * Renders the injury report.
     * Each team has a horizontal container.
     * Inside the horizontal container is 2 vertical containers
     *(1st) Vertical container that have the following cells per row: player|position
     *(2nd) HorizontalScrollView
     *         LinearLayout (Horizontal container for columns after player/position)
     *              Column 1 (2 vertical cells per row: INJURIES | Ankle)
     *              Column 2 (2 vertical cells per row: STATUS | PRACTICE)
     *              Column 3 (2 vertical cells per row: RPLACE GAMES | PLAYER TO B...)
     *
     */
    private fun renderInjuryReport(injuryData: InjuryData) {
        injuryData.forEach {
            addRenderedViewForTeam(it,binding.container)
        }
    }

    private fun addRenderedViewForTeam(team: InjuryTeam, parentContainer: LinearLayout) {
        val teamContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // minimumWidth is in raw pixels here, while the divider width is passed through
            // UiUtils.pixelsFromDips.
            minimumWidth = 250
        }
        addFirstColumn(team, teamContainer)
        addVerticalDivider(teamContainer)
        addRemainingColumns(team, teamContainer)
        // generateViewId gives each runtime-built view an id that does not clash with resource
        // ids.
        teamContainer.id  = View.generateViewId()
        parentContainer.addView(teamContainer)
    }


    /**
     * Adds a vertical divider in TeamContainer between 1st column and rest of columns
     */
    private fun addVerticalDivider(teamContainer: LinearLayout) {
        val vertDivider = View(context).apply {
            layoutParams = ViewGroup.LayoutParams(UiUtils.pixelsFromDips(5,context),ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundResource(R.drawable.custom_injury_vertical_divider_overlay)
        }
        teamContainer.addView(vertDivider)
    }

    /**
     * This is for anything after the player/position columns
     * (STATUS | RPLACE GAMES | PLAYER TO BE EXPOSED/ .... )
     */
    private fun addRemainingColumns(team: InjuryTeam, teamContainer: LinearLayout) {
        val horiScrollView = HorizontalScrollView(context).apply {
            isHorizontalScrollBarEnabled = false
        }
        val horiScrollLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Index 0 is handled by addFirstColumn, so starting at 1 puts every other column in the
        // scroll view. With zero or one column, the scroll view is still added but stays empty.
        for (i in 1 until team.columnData.size) {
            addColumn(i, team.columnData[i], horiScrollLayout)
        }
        horiScrollView.addView(horiScrollLayout)
        teamContainer.addView(horiScrollView)
    }

    /**
     * This is for the player / position columns
     */
    private fun addFirstColumn(team: InjuryTeam, teamContainer: ViewGroup) {
        // A team with no column data gets no first column, but the divider and an empty scroll
        // view are still added after this.
        if (team.columnData.isNotEmpty()) {
            addColumn(0, team.columnData[0], teamContainer)
        }
    }

    /**
     * Adds an individual column
     * Each cell is either a header(top row) or a data cell (lower row)
     */
    private fun addColumn(columnIndex: Int, columnValues: List<String>, container: ViewGroup) {
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Within a column, value 0 becomes a header cell and every later value becomes a data
        // cell. For example, ["STATUS", "Out", "Questionable"] gives one header and two data
        // cells.
        columnValues.forEachIndexed { index, value ->
            val cell = if (index == 0) getHeaderCellView(column) else getDataCellView(column)
            val textView = cell.findViewById<FontTextView>(R.id.textView)

            // Only the first column gets start gravity and a 250-pixel minimum width. If the text
            // view's params are not LinearLayout.LayoutParams, neither change is made.
            if (columnIndex == 0) {
                (textView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    gravity = Gravity.START
                }?.let {
                    textView.layoutParams = it
                    textView.minimumWidth = 250
                }
            }

            // Only the cell whose own text is STATUS, in any letter case, gets the 260-pixel
            // minimum. Other cells in that column keep their widths.
            if (value.equals("STATUS", ignoreCase = true)) {
                textView.minimumWidth = 260
            }

            textView.text = value
            cell.id = View.generateViewId()
            column.addView(cell)
        }
        column.id  = View.generateViewId()
        container.addView(column)
    }

    /**
     * Inflates a data cell layout and returns it
     */
    private fun getDataCellView(container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.custom_injury_cell, container, false)
    }


    /**
     * Inflates a header cell layout and returns it
     */
    private fun getHeaderCellView(container: ViewGroup): View {
        return LayoutInflater.from(context).inflate(R.layout.custom_injury_header, container, false)
    }

    override fun getLoadingPathObservable(): Observable<String?>? {
        val id = arguments?.getString(ARG_ID)
        // A missing type argument counts as TEAM.
        val type = arguments?.getInt(ARG_TYPE, Type.TEAM.ordinal)
        // The team path is used unless both a non-blank id and a non-TEAM type are given.
        // createFragment(Type.GAME.ordinal, "123") loads LOADING_PATH_INJURY, while
        // createFragment(Type.GAME.ordinal, null) or any TEAM ordinal loads
        // LOADING_PATH_TEAM_INJURY.
        return if (id.isNullOrBlank() || type == Type.TEAM.ordinal) {
            Observable.just(getString(R.string.LOADING_PATH_TEAM_INJURY))
        } else {
            Observable.just(getString(R.string.LOADING_PATH_INJURY))
        }
    }

    override fun getLoadingIdObservable(): Observable<String?>? {
        // Falls back to an empty string when there are no arguments or no id.
        return Observable.just(arguments?.getString(ARG_ID,"") ?: "")
    }


    override fun getClazz(): Class<InjuryData> {
        return InjuryData::class.java
    }

    enum class Type {
        TEAM,
        GAME
    }

    companion object {
        const val TAG = "customInjuryTag"
        private const val ARG_ID = "ARGID"
        private const val ARG_TYPE = "ARGTYPE"

        @JvmStatic
        fun createFragment(typeOrdinal: Int, id: String?) : CustomInjuryFragment {
            val fragment = CustomInjuryFragment()
            val bundle = Bundle()
            bundle.putString(ARG_ID, id)
            bundle.putInt(ARG_TYPE, typeOrdinal)
            fragment.arguments = bundle
            return fragment
        }
    }
}
