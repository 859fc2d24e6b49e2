/*
 * Loads the schedule feed, splits its Item elements into games and events, and shows each set in
 * one tab of a two-page pager. loadWithNode builds fresh full lists. populate then fills the
 * filter spinners from those lists, refilters into the games and events lists that the tab
 * adapters hold, and either sets up the tabs or notifies the attached lists. Applying or resetting
 * a filter reruns the same filter and notify steps without a new load. populate relies on the
 * spinners found in populateViews, because fillSpinners and filter read them.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.rockets.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * The team's schedule in two tabs, its games and the venue's other events, from one feed of
 * Item elements. The title bar's filter button opens the filter screen of the tab shown: games
 * narrow by month, home or away, opponent and upcoming or past; events by their type.
 */
public class FilterScheduleActivity extends TabSegmentedLoadingActivity {
    /**
     * Tab positions match the pager's page positions, so getPageTitle,
     * ScheduleListFragment.newInstance and listFor all agree on which tab is which.
     */
    protected static final int TAB_GAMES = 0;
    protected static final int TAB_EVENTS = 1;

    /**
     * Written by loadWithNode and read when a tab's view is created, where it is handed to that
     * tab's adapter.
     */
    protected volatile CalendarTeam myTeam;
    /** The loaded rows; replaced whole by each load, off the main thread. */
    private volatile ArrayList<GameEventCombinedData> allGames = new ArrayList<>();
    private volatile ArrayList<GameEventCombinedData> allEvents = new ArrayList<>();
    /** The rows the tabs show; kept by reference by their adapters, refilled by each filter. */
    protected final ArrayList<GameEventCombinedData> games = new ArrayList<>();
    protected final ArrayList<GameEventCombinedData> events = new ArrayList<>();

    private View filterScreen, eventFilterScreen;
    private Spinner monthSpinner, homeAwaySpinner, opponentSpinner, whenSpinner, eventTypeSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the filter button is the title bar's right view, put there once the title bar is filled
        View filterButton = superFindViewById(R.id.schedule_filter_button);
        // Without this view no listener is set, so the filter screens never open.
        if (filterButton != null) filterButton.setOnClickListener(v -> showFilterScreen());
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_FILTER_SCHEDULE;
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        filterScreen = findViewById(R.id.filter_screen);
        eventFilterScreen = findViewById(R.id.event_filter_screen);
        monthSpinner = findViewById(R.id.month_spinner);
        homeAwaySpinner = findViewById(R.id.homeaway_spinner);
        opponentSpinner = findViewById(R.id.oppponent_spinner);
        whenSpinner = findViewById(R.id.when_spinner);
        eventTypeSpinner = findViewById(R.id.event_type_spinner);
        // Both filter screens start hidden; showFilterScreen is the only thing that makes one
        // visible.
        hideFilterScreens();
        findViewById(R.id.apply_filter_button).setOnClickListener(v -> applyFilters());
        findViewById(R.id.apply_filter_button_event).setOnClickListener(v -> applyFilters());
        findViewById(R.id.close_button).setOnClickListener(v -> hideFilterScreens());
        findViewById(R.id.event_close_button).setOnClickListener(v -> hideFilterScreens());
        // Each reset button clears all five spinners, not only those of its own screen.
        findViewById(R.id.reset_games).setOnClickListener(v -> resetFilters());
        findViewById(R.id.reset_events).setOnClickListener(v -> resetFilters());
    }

    @Override
    protected void loadWithNode(Node node) {
        // The team is read from the feed's Team child on every load, alongside the items.
        myTeam = new CalendarTeam(node.getChildWithName("Team"));
        ArrayList<GameEventCombinedData> newGames = new ArrayList<>();
        ArrayList<GameEventCombinedData> newEvents = new ArrayList<>();
        for (Node item : node.getChildrenWithName("Item")) {
            GameEventCombinedData data = new GameEventCombinedData(item);
            (data.itemType == GameEventCombinedData.ItemType.GAME ? newGames : newEvents).add(data);
        }
        // The new lists are swapped in only once complete, so a reader sees either the old lists
        // or the full new ones.
        allGames = newGames;
        allEvents = newEvents;
    }

    @Override
    protected void populate() {
        // The spinners are filled before filtering because filter reads their selections, and
        // filtering comes before the tabs are built so the tabs open on filled lists.
        fillSpinners();
        filter();
        // The first populate has no pager adapter yet and runs the base setup; later loads only
        // refresh the lists already shown.
        if (adapter == null) {
            super.populate();
        } else {
            notifyLists();
        }
    }

    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        // With this behaviour only the visible page's fragment is resumed; the other pages are
        // kept but not resumed.
        return new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The fragment keeps only its tab index and reads the list from the activity when
                // its view is made.
                return ScheduleListFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == TAB_GAMES ? R.string.filter_schedule_games_tab : R.string.filter_schedule_events_tab);
            }
        };
    }

    /** The rows of a tab. */
    protected ArrayList<GameEventCombinedData> listFor(int tab) {
        return tab == TAB_GAMES ? games : events;
    }

    /** Shows the filter screen of the tab shown. */
    protected void showFilterScreen() {
        // currentPosition picks which of the two screens shows; any position other than the games
        // tab shows the event filters.
        filterScreen.setVisibility(currentPosition == TAB_GAMES ? View.VISIBLE : View.GONE);
        eventFilterScreen.setVisibility(currentPosition == TAB_GAMES ? View.GONE : View.VISIBLE);
    }

    private void hideFilterScreens() {
        filterScreen.setVisibility(View.GONE);
        eventFilterScreen.setVisibility(View.GONE);
    }

    private void applyFilters() {
        // The screen is hidden first, then the rows are refiltered and every attached list is
        // redrawn.
        hideFilterScreens();
        filter();
        notifyLists();
    }

    private void resetFilters() {
        // Position 0 is the "all" choice that setChoices puts first, so this clears every filter
        // before applyFilters reruns it.
        for (Spinner spinner : new Spinner[]{monthSpinner, homeAwaySpinner, opponentSpinner, whenSpinner, eventTypeSpinner}) {
            spinner.setSelection(0);
        }
        applyFilters();
    }

    /** Each spinner's first choice is "all"; the others come from the loaded rows. */
    private void fillSpinners() {
        // LinkedHashSet keeps first-seen order and drops repeats, so games in October, October and
        // November give the choices October, November.
        LinkedHashSet<String> months = new LinkedHashSet<>();
        LinkedHashSet<String> opponents = new LinkedHashSet<>();
        for (GameEventCombinedData game : allGames) {
            if (game.date != null) months.add(month(game.date));
            if (game.opponent != null && game.opponent.name != null) opponents.add(game.opponent.name);
        }
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (GameEventCombinedData event : allEvents) {
            if (event.eventType != null && !event.eventType.isEmpty()) types.add(event.eventType);
        }
        setChoices(monthSpinner, months);
        setChoices(homeAwaySpinner, Arrays.asList(getString(R.string.filter_schedule_home), getString(R.string.filter_schedule_away)));
        setChoices(opponentSpinner, opponents);
        setChoices(whenSpinner, Arrays.asList(getString(R.string.filter_schedule_upcoming), getString(R.string.filter_schedule_past)));
        setChoices(eventTypeSpinner, types);
    }

    private void setChoices(Spinner spinner, Collection<String> choices) {
        // The old choice is read before the adapter is swapped, since a new adapter resets the
        // selection.
        Object selected = spinner.getSelectedItem();
        ArrayList<String> all = new ArrayList<>();
        all.add(getString(R.string.filter_schedule_all));
        all.addAll(choices);
        ArrayAdapter<String> choiceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, all);
        choiceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(choiceAdapter);
        // a refresh keeps the choice made before it, while it is still offered
        int keep = selected == null ? 0 : all.indexOf(selected.toString());
        // indexOf gives -1 when the old choice is no longer offered, for example an opponent
        // missing from the new feed; the result is then 0, which is "all".
        spinner.setSelection(Math.max(keep, 0));
    }

    /** Refills the shown rows from the loaded ones by the spinners' choices. */
    private void filter() {
        // The positions follow the order fillSpinners uses: 0 is all, 1 is home or upcoming, 2 is
        // away or past.
        int homeAway = homeAwaySpinner.getSelectedItemPosition();
        int when = whenSpinner.getSelectedItemPosition();
        // The spinner text is only used when a specific choice is picked; position 0 leaves the
        // filter off.
        String month = monthSpinner.getSelectedItemPosition() > 0 ? monthSpinner.getSelectedItem().toString() : null;
        String opponent = opponentSpinner.getSelectedItemPosition() > 0 ? opponentSpinner.getSelectedItem().toString() : null;
        String type = eventTypeSpinner.getSelectedItemPosition() > 0 ? eventTypeSpinner.getSelectedItem().toString() : null;
        Date now = new Date();
        games.clear();
        for (GameEventCombinedData game : allGames) {
            // Home/away filtering uses is_home alone: 1 keeps only home games and 2 keeps only
            // away games.
            if (homeAway == 1 && !game.is_home || homeAway == 2 && game.is_home) continue;
            // When a month is picked, games without a date are dropped.
            if (month != null && (game.date == null || !month.equals(month(game.date)))) continue;
            if (opponent != null && (game.opponent == null || !opponent.equals(game.opponent.name))) continue;
            // "Upcoming" keeps games not before now and also keeps games with no date. "Past" (the
            // next line) drops games with no date.
            if (when == 1 && game.date != null && game.date.before(now)) continue;
            if (when == 2 && (game.date == null || !game.date.before(now))) continue;
            games.add(game);
        }
        events.clear();
        for (GameEventCombinedData event : allEvents) {
            // With no type picked every event is kept, including events without a type.
            if (type == null || type.equals(event.eventType)) events.add(event);
        }
    }

    private static String month(Date date) {
        // The name has no year, so games in March of two seasons share one "March" choice. The
        // spinner and the filter both call this, so their strings always match.
        return new SimpleDateFormat("MMMM", Locale.US).format(date);
    }

    private void notifyLists() {
        // Only fragments that currently exist are told; a tab created later reads the already
        // refilled list when its view is made.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleListFragment) ((ScheduleListFragment) fragment).notifyList();
        }
    }

    /** One tab's list of cells. */
    public static class ScheduleListFragment extends Fragment {
        private static final String ARG_TAB = "filter schedule tab";
        private RecyclerView list;

        public static ScheduleListFragment newInstance(int tab) {
            ScheduleListFragment fragment = new ScheduleListFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TAB, tab);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FilterScheduleActivity activity = (FilterScheduleActivity) requireActivity();
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            // The adapter gets the activity's list itself, so filter's clear-and-refill shows up
            // here after notifyList.
            list.setAdapter(new FilterScheduleAdapter(activity.listFor(requireArguments().getInt(ARG_TAB)), activity.myTeam, activity));
            return list;
        }

        void notifyList() {
            // list is null until onCreateView runs, so a fragment without a view is skipped.
            if (list != null && list.getAdapter() != null) list.getAdapter().notifyDataSetChanged();
        }
    }
}
