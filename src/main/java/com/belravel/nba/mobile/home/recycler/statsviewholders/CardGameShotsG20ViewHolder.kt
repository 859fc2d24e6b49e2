/*
 * Shows a card with a shot chart: shot icons drawn over a court image, plus a table of
 * made/attempted totals, filtered by team, by any set of quarters and optionally by one player.
 * bind either asks the loader for the card's shot data or passes it to bindShotTrackerData, which
 * stores the data, builds the player spinners, draws the shots as icons and wires the team,
 * quarter and spinner controls. Each control change updates shared state (teamSelection,
 * selectedQuarters, filterType, selectedPlayer) and then reruns restrictIcons, populateState and
 * updateTableData, so icons, button states and table stay in step. Data must be bound before any
 * of these run, because they read lateinit fields.
 */
package com.belravel.nba.mobile.home.recycler.statsviewholders

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.belravel.common.android.ui.AbsoluteIconView
import com.belravel.common.android.ui.fonts.FontButton
import com.belravel.common.android.ui.fonts.FontTextView
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.KeyValuePair
import com.belravel.nba.mobile.gamestats.shottracker.PlayerPopup
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerActivity
import com.belravel.nba.mobile.gamestats.shottracker.ShotTrackerTable
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotBreakdown
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotRegion
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerShot.Quarter
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerTeam
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.rockets.R
import java.text.DecimalFormat

/**
 * Also serves as the PlayerPopup.PlayerSelectionListener, so a player chosen from the popup goes
 * through the same onPlayerSelected path as one chosen in the spinner.
 */
class CardGameShotsG20ViewHolder(itemView: View, val loader: RecyclerViewDataLoader?) :
    BaseViewHolder(itemView), PlayerPopup.PlayerSelectionListener {

    /**
     * Saved on each bind and read later by the spinner rows and the table for text colors. While
     * it is null, those colors fall back to black.
     */
    var style: Style? = null

    private enum class TeamSelection {
        AWAY,
        HOME;

        companion object {
            /**
             * Only ShotTrackerTeam.Team.AWAY maps to AWAY; any other value maps to HOME.
             * restrictIcons uses this same mapping, so shots from a non-away team are treated as
             * home shots.
             */
            fun fromShotTrackerTeam(team: ShotTrackerTeam.Team): TeamSelection {
                return if (team == ShotTrackerTeam.Team.AWAY)
                    AWAY
                else
                    HOME
            }
        }
    }

    private enum class FilterType {
        ALL,
        PLAYER
    }

    /**
     * Set from the data's clientTeam in bindShotTrackerData. Reading it before the first bind
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var teamSelection: TeamSelection
    /**
     * PLAYER means restrictIcons keeps only selectedPlayer's shots. ALL ignores the player.
     */
    private var filterType: FilterType = FilterType.ALL

    /**
     * Holds the data from the latest bind. setupSpinnerArrays, populateIcons and updateTableData
     * all read it, so it must be set before they are called.
     */
    private lateinit var mShotTrackerData: ShotTrackerData

    /**
     * After setupSpinnerArrays, index 0 always holds the "All" entry and the remaining rows hold
     * players. positionOfValue and resetFilter rely on this.
     */
    private var awaySpinnerArray: ArrayList<KeyValuePair<String>> = ArrayList()
    private var homeSpinnerArray: ArrayList<KeyValuePair<String>> = ArrayList()

    /**
     * Starts with all five quarters and is not cleared on rebind. Quarter toggles therefore carry
     * over to the next game bound to this holder; only OT is re-synced to hasOT.
     */
    private var selectedQuarters: MutableSet<Quarter> = HashSet()
    /**
     * Kept across rebinds. bindShotTrackerData uses its id to pick the spinner row again, or row 0
     * if that id is not in the new list.
     */
    private var selectedPlayer: ShotTrackerPlayer? = null

    /**
     * When Config.useHomeTeamOnLeft is true, the two layout buttons swap roles. buttonAway is then
     * the view with id st_button_team_home, and buttonHome below is the away one.
     */
    private val buttonAway: FontButton = itemView.findViewById(if(Config.useHomeTeamOnLeft) {
        R.id.st_button_team_home
    } else {
        R.id.st_button_team_away
    })
    private val buttonHome: FontButton = itemView.findViewById(if(Config.useHomeTeamOnLeft) {
        R.id.st_button_team_away
    } else {
        R.id.st_button_team_home
    })
    private var spinnerFilter = itemView.findViewById<Spinner>(R.id.filter_spinner)
    private var spinnerFilterClickThrough = itemView.findViewById<ImageView>(R.id.filter_spinner_caret)
    private var spinnerFilterContainer = itemView.findViewById<ViewGroup>(R.id.filter_spinner_container)

    private val button1st = itemView.findViewById<FontButton>(R.id.st_button_1st)
    private val button2nd = itemView.findViewById<FontButton>(R.id.st_button_2nd)
    private val button3rd = itemView.findViewById<FontButton>(R.id.st_button_3rd)
    private val button4th = itemView.findViewById<FontButton>(R.id.st_button_4th)
    private val buttonOT = itemView.findViewById<FontButton>(R.id.st_button_ot)
    private val shotCourtImage = itemView.findViewById<ImageView>(R.id.st_shot_court_image)
    private val shotCourt = itemView.findViewById<AbsoluteIconView>(R.id.st_shot_court)
    private val table = itemView.findViewById<ShotTrackerTable>(R.id.st_stat_table)
    private val flowPreviewText = itemView.findViewById<FontTextView>(R.id.flow_preview_text)
    /**
     * Captured once at construction. After a previous bind overwrote the text with an unavailable
     * message, the layout's original text can still be restored.
     */
    private val defaultFlowPreviewText: CharSequence? = flowPreviewText.text
    private val cardTitle = itemView.findViewById<FontTextView>(R.id.card_stats_title)

    /**
     * Maps each drawn shot to its icon on shotCourt, so restrictIcons can toggle visibility
     * without redrawing. It is built in populateIcons, and reading it earlier throws.
     */
    private lateinit var icons: HashMap<ShotTrackerShot, AbsoluteIconView.Icon>

    /**
     * Every quarter starts selected. All buttons stay disabled until bindShotTrackerData has set
     * the lateinit state and enabled them.
     */
    init {
        selectedQuarters.add(Quarter.Q1)
        selectedQuarters.add(Quarter.Q2)
        selectedQuarters.add(Quarter.Q3)
        selectedQuarters.add(Quarter.Q4)
        selectedQuarters.add(Quarter.OT)

        buttonAway.isEnabled = false
        buttonHome.isEnabled = false
        button1st.isEnabled = false
        button2nd.isEnabled = false
        button3rd.isEnabled = false
        button4th.isEnabled = false
        buttonOT.isEnabled = false
    }

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        this.style = card.style

        // With no shot data yet, the loader is asked to fetch it for this position. If loader is
        // null nothing happens, and the card keeps its disabled initial state.
        if (Card.getShotTrackerItem(card) == null) {
            loader?.loadDataFor(card, adapterPosition)
        } else {
            val item = Card.getShotTrackerItem(card)
            if (item != null) {
                bindShotTrackerData(item, card)
            }
        }
    }

    fun bindShotTrackerData(shotTrackerData: ShotTrackerData, card: ShadowCard) {
        // Builds an analytics minor type from the card's content type, analytics id, carousel
        // position and the game id, and passes it to overrideAnalyticsTypeMinor.
        val redesignAnalyticsReporter = cardView.redesignAnalyticsReporter
        val contentType = card.contentType
        overrideAnalyticsTypeMinor(redesignAnalyticsReporter.buildAnalyticsTypeMinor(
            contentType, card.analyticsId, card.carouselPosition, shotTrackerData.gameId
        ))

        cardTitle.text = context.resources.getString(R.string.card_stats_shot_chart)

        mShotTrackerData = shotTrackerData

        teamSelection = TeamSelection.fromShotTrackerTeam(shotTrackerData.clientTeam)
        val isShotAvail = shotTrackerData.isAvailable()

        if (isShotAvail) {
            flowPreviewText.visibility = View.GONE
        } else {
            // An empty unavailable message shows the layout's text.
            if (!TextUtils.isEmpty(shotTrackerData.unavailable)) {
                flowPreviewText.text = shotTrackerData.unavailable
            } else {
                flowPreviewText.text = defaultFlowPreviewText
            }
            flowPreviewText.visibility = View.VISIBLE
        }

        buttonAway.text = shotTrackerData.awayTeam.name
        buttonHome.text = shotTrackerData.homeTeam.name

        // Keeps OT in the quarter set exactly when the game has overtime. Without this, a recycled
        // holder could filter on an OT that does not exist, or omit one that does.
        if (!shotTrackerData.hasOT) {
            selectedQuarters.remove(Quarter.OT)
        } else {
            selectedQuarters.add(Quarter.OT)
        }
        spinnerFilter.prompt = context.resources.getString(R.string.card_stat_spinner_prompt)

        // Filter shots by the player picked in the spinner, or show all
        val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Reads the spinner's selected pair rather than pos. A value equal to the "All"
            // resource string clears the player filter; any other value is looked up as a player
            // id in the currently selected team. A null lookup result is handled by
            // onPlayerSelected as All.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, l: Long) {
                val pair = spinnerFilter.selectedItem as KeyValuePair<String>
                DLog.v("Called Spinner onItemSelected: selected item: pair key: ${pair.key} value: ${pair.value}")
                val isStatsAll = (context.resources.getString(R.string.card_stats_all_value) == pair.value)
                if (isStatsAll) {
                    onPlayerSelected(null)
                } else {
                    val p = when (teamSelection) {
                        TeamSelection.AWAY -> shotTrackerData.awayTeam[pair.value]
                        TeamSelection.HOME -> shotTrackerData.homeTeam[pair.value]
                    }
                    onPlayerSelected(p)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        setupSpinnerArrays()

        val adapter = when (teamSelection) {
            TeamSelection.AWAY -> awaySpinnerArray
            TeamSelection.HOME -> homeSpinnerArray
        }
        setAdapterArray(adapter, spinnerFilter)
        // Example: adapter [All, (name, "12"), (name, "7")] with selectedPlayer id "7" gives index
        // 2. With no selected player, or an id absent from this team's list, it gives 0.
        val selIndex = selectedPlayer?.let { positionOfValue(it.id, adapter) } ?: run { 0 }
        spinnerFilter.setSelection(selIndex)

        // Order matters here. populateState reflects state on the buttons, populateIcons must run
        // before updateTableData or any listener, because restrictIcons reads icons, and the table
        // then uses the restored player.
        populateState()
        populateIcons()
        updateTableData()

        // Assign onItemSelectedListener for spinner after the initial selection is set
        spinnerFilter.onItemSelectedListener = onItemSelectedListener

        // A tap anywhere in the container opens the spinner's dropdown.
        spinnerFilterContainer.setOnClickListener { spinnerFilter.performClick() }
        buttonAway.isEnabled = true
        buttonHome.isEnabled = true
        button1st.isEnabled = true
        button2nd.isEnabled = true
        button3rd.isEnabled = true
        button4th.isEnabled = true
        buttonOT.isEnabled = true
        // Overrides the line above, so the OT button is enabled only for games with overtime.
        buttonOT.isEnabled = shotTrackerData.hasOT

        // Runs after populateState, so the team buttons are colored from their freshly set
        // selected flags.
        colorSelectionChange(buttonHome, card)
        colorSelectionChange(buttonAway, card)

        // Acts only on a real switch. resetFilter drops any player filter and rebuilds the spinner
        // for the new team, and updateSelections then reapplies the filters to icons and table.
        buttonHome.setOnClickListener {
            if (teamSelection != TeamSelection.HOME) {
                teamSelection = TeamSelection.HOME
                buttonHome.isSelected = true
                buttonAway.isSelected = false
                colorSelectionChange(buttonHome, card)
                colorSelectionChange(buttonAway, card)
                resetFilter(TeamSelection.HOME)
                updateSelections()
            }
        }
        buttonAway.setOnClickListener {
            if (teamSelection != TeamSelection.AWAY) {
                teamSelection = TeamSelection.AWAY
                buttonHome.isSelected = false
                buttonAway.isSelected = true
                colorSelectionChange(buttonHome, card)
                colorSelectionChange(buttonAway, card)
                resetFilter(TeamSelection.AWAY)
                updateSelections()
            }
        }

        // Shared by the five quarter buttons. Each tap toggles that button's selected flag, and
        // updateSelections copies the flags into selectedQuarters. Deselecting every quarter hides
        // all icons and makes every total 0/0 at 0%.
        val selectionListener = View.OnClickListener { button: View ->
            button.isSelected = !button.isSelected
            colorSelectionChange(button, card)
            updateSelections()
        }

        listOf(button1st, button2nd, button3rd, button4th, buttonOT).forEach {
            it.setOnClickListener(selectionListener)
            colorSelectionChange(it, card)
        }
    }

    /**
     * Selected views get the card's primary tint background and tint text color. Unselected views
     * get a transparent background (color 0) and the secondary text color. The view must be a
     * TextView, or the cast throws ClassCastException.
     */
    private fun colorSelectionChange(view: View, card: ShadowCard) {
        if (view.isSelected) {
            view.setBackgroundColor(card.style.getCardPrimaryTintColor(view.context))
            (view as TextView).setTextColor(card.style.getCardPrimaryTintTextColor(view.context))
        } else {
            view.setBackgroundColor(0)
            (view as TextView).setTextColor(card.style.getCardSecondaryTextColor(view.context))
        }
    }

    /**
     * @param in_array the array to bind to the spinner
     * @param spinner_filter spinner object to set the adapter
     */
    private fun <T> setAdapterArray(in_array: ArrayList<T>, spinner_filter: Spinner) {
        // Style the spinner's items with the card's primary text color
        spinner_filter.adapter = object: ArrayAdapter<T>(
            context,
            R.layout.settings_spinner_shot_chart, in_array) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Only getView is overridden, so only the closed spinner's row takes the card
                // color. The dropdown rows keep the layout's default text color.
                val view = super.getView(position, convertView, parent) as TextView
                view.setTextColor(style?.getCardPrimaryTextColor(view.context) ?: Color.BLACK)
                return view
            }
        }
    }

    /**
     * Creates list of keyValuePairs for Spinner of "All [away/home]", and list of players for each team
     */
    private fun setupSpinnerArrays() {
        // Each team's list is rebuilt from scratch. The "All" entry's label is the lower-case
        // "all" string plus the team name in initial case, and its value is the all-value string
        // the listener compares against. Player rows follow in the team map's key order, labeled
        // by name and keyed by id.
        this.awaySpinnerArray = ArrayList()
        this.awaySpinnerArray.add(
            KeyValuePair(
                "${context.resources.getString(R.string.card_stats_all_key_lower)} ${
                    ShotTrackerActivity.upperCaseToInitialCase(
                        mShotTrackerData.awayTeam.name
                    )
                }",
                context.resources.getString(R.string.card_stats_all_value)
            )
        )

        for (playerId in mShotTrackerData.awayTeam.keys) {
            this.awaySpinnerArray.add(KeyValuePair(mShotTrackerData.awayTeam[playerId]!!.name, playerId))
        }

        this.homeSpinnerArray = ArrayList()
        this.homeSpinnerArray.add(
            KeyValuePair(
                "${context.resources.getString(R.string.card_stats_all_key_lower)} ${
                    ShotTrackerActivity.upperCaseToInitialCase(
                        mShotTrackerData.homeTeam.name
                    )
                }",
                context.resources.getString(R.string.card_stats_all_value)
            )
        )

        for (playerId in mShotTrackerData.homeTeam.keys) {
            this.homeSpinnerArray.add(KeyValuePair(mShotTrackerData.homeTeam[playerId]!!.name, playerId))
        }
    }

    /**
     * Linear search on each pair's value. Returns 0 when nothing matches, which is the "All" row
     * because setupSpinnerArrays always puts it first.
     */
    private fun positionOfValue(id: String, array: ArrayList<KeyValuePair<String>>): Int {
        val sz = array.size
        for (i in 0 until sz) {
            if (array[i].value == id) {
                return i
            }
        }

        // default to "All [Home/Away]"
        return 0
    }

    /**
     * Populate current team/quarter selections to buttons on screen
     * (so you can see which selections are active)
     */
    private fun populateState() {
        // Only sets the selected flags and shows the table. Colors are changed separately through
        // colorSelectionChange.
        buttonAway.isSelected = teamSelection == TeamSelection.AWAY
        buttonHome.isSelected = teamSelection == TeamSelection.HOME

        button1st.isSelected = selectedQuarters.contains(Quarter.Q1)
        button2nd.isSelected = selectedQuarters.contains(Quarter.Q2)
        button3rd.isSelected = selectedQuarters.contains(Quarter.Q3)
        button4th.isSelected = selectedQuarters.contains(Quarter.Q4)
        buttonOT.isSelected = selectedQuarters.contains(Quarter.OT)

        table.visibility =  View.VISIBLE
    }

    /**
     * Calculate total FGA, FGM, and PCT for a given breakdown on selected quarters
     * returns values as strings for display
     * also returns the fraction (not multiplied by 100)
     */
    private fun regionFromBreakdown(b: ShotBreakdown): ShotRegion {
        var FGM = 0.0f
        var FGA = 0.0f

        // getQuarter(q)[0] is counted as made and [1] as attempted, summed over the selected
        // quarters only.
        for (q in selectedQuarters) {
            FGM += b.getQuarter(q)[0]
            FGA += b.getQuarter(q)[1]
        }

        // An attempt count of zero yields 0 instead of NaN from 0/0.
        val pct = if (FGA != 0.0f) {
            FGM / FGA
        } else {
            0f
        }

        // Example: Q1 [3,5] and Q2 [2,6] sum to 5 made of 11 attempted, giving pct 0.4545…, "5/11"
        // and "45.5%". The returned fraction is 0.4545, not 45.5.
        val pctStr = DecimalFormat("#.#").format(100 * pct).toString()
        val FGMStr = DecimalFormat("#").format(FGM).toString()
        val FGAStr = DecimalFormat("#").format(FGA).toString()

        return ShotRegion(
            "$FGMStr/$FGAStr",
            "$pctStr%",
            pct
        )
    }

    /**
     * See above but combine two breakdowns
     */
    private fun regionFromBreakdown(b1: ShotBreakdown, b2: ShotBreakdown): ShotRegion {
        // Same totals as the single-breakdown version, but both breakdowns are added together.
        // Example: paint [4,6] plus two [1,4] in Q1 alone gives "5/10" and "50%".
        var FGM = 0f
        var FGA = 0f

        for (q in selectedQuarters) {
            FGM += b1.getQuarter(q)[0]
            FGA += b1.getQuarter(q)[1]
        }

        for (q in selectedQuarters) {
            FGM += b2.getQuarter(q)[0]
            FGA += b2.getQuarter(q)[1]
        }

        val pct = if (FGA != 0.0f) {
            FGM / FGA
        } else {
            0f
        }

        val pctStr = DecimalFormat("#.#").format(100 * pct).toString()
        val FGMStr = DecimalFormat("#").format(FGM).toString()
        val FGAStr = DecimalFormat("#").format(FGA).toString()

        return ShotRegion(
            "$FGMStr/$FGAStr",
            "$pctStr%",
            pct
        )
    }

    /**
     * Populate icons to view and save in map for later filtering
     */
    private fun populateIcons() {
        // Clears the old icons first, so rebinding never stacks icons from an earlier game. Home
        // shots are added before away shots, each drawn as a make or miss at its x, y.
        shotCourt.clearIcons()
        icons = HashMap()
        for (shot in mShotTrackerData.homeTeam.shots) {
            val drawable = if (shot.type == ShotTrackerShot.Type.MAKE) {
                R.drawable.tracker_make_mob
            } else {
                R.drawable.tracker_miss_mob
            }
            val icon = shotCourt.addIcon(drawable, shot.x, shot.y)
            icons[shot] = icon
        }
        for (shot in mShotTrackerData.awayTeam.shots) {
            val drawable = if (shot.type == ShotTrackerShot.Type.MAKE) {
                R.drawable.tracker_make_mob
            } else {
                R.drawable.tracker_miss_mob
            }
            val icon = shotCourt.addIcon(drawable, shot.x, shot.y)
            icons[shot] = icon
        }
        restrictIcons()
    }

    /**
     * Set icons to be visible where they pass the team, quarter, and player filters
     */
    private fun restrictIcons() {
        // A shot shows only if its team is the selected team, its quarter is selected and, under
        // the PLAYER filter, its player_id equals selectedPlayer's id. Example: away selected, Q1
        // only, player "7" shows just player 7's away shots from Q1.
        for (shot in icons.keys) {
            val icon = icons[shot]!!
            icon.visible = teamSelection == TeamSelection.fromShotTrackerTeam(shot.team) &&
                            selectedQuarters.contains(shot.quarter) &&
                            if (filterType != FilterType.ALL) {
                                selectedPlayer != null && (selectedPlayer!!.id == shot.player_id)
                            } else {
                                true
                            }
        }
        // postInvalidate schedules a redraw, so visibility changes appear on the next frame.
        shotCourt.postInvalidate()
    }

    /**
     * When a button is pressed, add or remove from selections, re-restrict icons and re-populate
     * bottom text area
     */
    private fun updateSelections() {
        // Away wins if both flags are set. If neither is set, teamSelection stays unchanged.
        when {
            buttonAway.isSelected -> {
                teamSelection = TeamSelection.AWAY
            }
            buttonHome.isSelected -> {
                teamSelection = TeamSelection.HOME
            }
        }
        when {
            button1st.isSelected -> {
                selectedQuarters.add(Quarter.Q1)
            }
            else -> {
                selectedQuarters.remove(Quarter.Q1)
            }
        }

        when {
            button2nd.isSelected -> {
                selectedQuarters.add(Quarter.Q2)
            }
            else -> {
                selectedQuarters.remove(Quarter.Q2)
            }
        }
        when {
            button3rd.isSelected -> {
                selectedQuarters.add(Quarter.Q3)
            }
            else -> {
                selectedQuarters.remove(Quarter.Q3)
            }
        }
        when {
            button4th.isSelected -> {
                selectedQuarters.add(Quarter.Q4)
            }
            else -> {
                selectedQuarters.remove(Quarter.Q4)
            }
        }

        when {
            buttonOT.isSelected -> {
                selectedQuarters.add(Quarter.OT)
            }
            else -> {
                selectedQuarters.remove(Quarter.OT)
            }
        }

        // State is updated first, then icons, button flags and table are refreshed from it.
        restrictIcons()
        populateState()
        updateTableData()
    }

    /**
     * Called by the spinner listener and by PlayerPopup. null resets to the team-wide view, and
     * any player switches to the PLAYER filter before everything is refreshed.
     */
    override fun onPlayerSelected(selected: ShotTrackerPlayer?) {
        if (selected == null) {
            filterType = FilterType.ALL
            selectedPlayer = null
        } else {
            filterType = FilterType.PLAYER
            selectedPlayer = selected
        }
        restrictIcons()
        populateState()
        updateTableData()
    }

    private fun updateTableData() {
        // Team totals use only the quarter filter, never the player filter. Free throws stand
        // alone, paint and two are merged as inside, and three stands alone. Only line1, the
        // "made/attempted" string, is passed on.
        val b_free_throw_a = mShotTrackerData.awayTeam.freeThrowBreakdown
        val free_throw_a = regionFromBreakdown(b_free_throw_a)

        val b_paint_a = mShotTrackerData.awayTeam.paintBreakdown
        val b_two_a = mShotTrackerData.awayTeam.twoBreakdown
        val inside_a = regionFromBreakdown(b_paint_a, b_two_a)

        val b_three_a = mShotTrackerData.awayTeam.threeBreakdown
        val three_a = regionFromBreakdown(b_three_a)

        val b_free_throw_h = mShotTrackerData.homeTeam.freeThrowBreakdown
        val free_throw_h = regionFromBreakdown(b_free_throw_h)

        val b_paint_h = mShotTrackerData.homeTeam.paintBreakdown
        val b_two_h = mShotTrackerData.homeTeam.twoBreakdown
        val inside_h = regionFromBreakdown(b_paint_h, b_two_h)

        val b_three_h = mShotTrackerData.homeTeam.threeBreakdown
        val three_h = regionFromBreakdown(b_three_h)

        mShotTrackerData.awayTeam.setStatsForFilters(free_throw_a.line1, inside_a.line1, three_a.line1)
        mShotTrackerData.homeTeam.setStatsForFilters(free_throw_h.line1, inside_h.line1, three_h.line1)

        // Recalculate selected player's values for filters
        this.selectedPlayer?.run {
            // Only runs with a selected player, giving that player the same three quarter-filtered
            // totals for the table to show.
            val b_free_throw_p = selectedPlayer!!.freeThrowBreakdown
            val free_throw_p = regionFromBreakdown(b_free_throw_p)

            // paint, two -> inside
            val b_paint_p = selectedPlayer!!.paintBreakdown
            val b_two_p = selectedPlayer!!.twoBreakdown
            val inside_p = regionFromBreakdown(b_paint_p, b_two_p)

            // three -> three
            val b_three_p = selectedPlayer!!.threeBreakdown
            val three_p = regionFromBreakdown(b_three_p)

            selectedPlayer!!.setStatsForFilters(free_throw_p.line1, inside_p.line1, three_p.line1)
        }

        table?.run {
            DLog.v("Passing player stats to table")
            // Hands the table the whole data set plus the selected player. The card's primary and
            // secondary text colors default to black while style is null.
            this.setData(
                mShotTrackerData,
                this@CardGameShotsG20ViewHolder.selectedPlayer,
                this@CardGameShotsG20ViewHolder.style?.getCardPrimaryTextColor(this@CardGameShotsG20ViewHolder.context) ?: Color.BLACK,
                this@CardGameShotsG20ViewHolder.style?.getCardSecondaryTextColor(this@CardGameShotsG20ViewHolder.context) ?: Color.BLACK
            )
        }
    }

    /**
     * Sets up the new team with no player filter and its spinner on row 0, the "All" entry. It
     * does not refresh icons or the table itself; both callers follow it with updateSelections.
     */
    private fun resetFilter(sel: TeamSelection) {
        teamSelection = sel
        filterType = FilterType.ALL
        selectedPlayer = null

        setupSpinnerArrays()
        setAdapterArray(if(teamSelection == TeamSelection.AWAY) awaySpinnerArray else homeSpinnerArray, spinnerFilter)
        spinnerFilter.setSelection(0)
    }
}
