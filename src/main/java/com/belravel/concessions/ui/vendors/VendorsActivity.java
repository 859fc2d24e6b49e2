/*
 * Shows a venue's vendor list with search, category filters, a cart bar and ads, and opens a
 * vendor's menu or item scanner on tap. Each resume, and each swipe-to-refresh, reloads the cart
 * first; only when that succeeds does getVendors fetch vendors on an IO thread and fill both
 * adapters, then load ads. The spinner stops and the list appears only after the ad load returns,
 * whether it succeeded or failed. The search view filters the cached mVendorsResponse locally, and
 * the ad page's active flag follows onStart and onStop.
 */
package com.belravel.concessions.ui.vendors;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belravel.concessions.ConcessionsSDK;
import com.belravel.concessions.R;
import com.belravel.concessions.ads.AdsManager;
import com.belravel.concessions.ads.view.BannerAdView;
import com.belravel.concessions.ads.view.FullPageAdView;
import com.belravel.concessions.ads.view.SponsorBarView;
import com.belravel.concessions.analytics.Actions;
import com.belravel.concessions.analytics.AnalyticsManager;
import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.Category;
import com.belravel.concessions.core.data.model.Vendor;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.VendorsResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.common.ItemImageActivity;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.menu.MenuActivity;
import com.belravel.concessions.ui.profile.ProfileActivity;
import com.belravel.concessions.ui.scanning.ScanItemsActivity;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the cart's checkout listener and the swipe layout's refresh listener, so both
 * callbacks land in this activity.
 */
public class VendorsActivity extends BaseActivity implements
        CartView.OnCheckoutClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Intent extra read by the vendor click handler; buildIntent writes it, and a missing extra
     * reads as false, which opens the menu rather than scanning.
     */
    private static final String SCAN_ITEMS_KEY = "scan-items";

    /**
     * Created once in onCreate from the SDK's AdsManager; getVendors configures and loads it,
     * onStart and onStop toggle it, and onDestroy disposes it.
     */
    private AdsManager.AdPage mAdPage;
    private CartView mCartView;
    private RecyclerView mRecyclerView;
    private RecyclerView mVendorCategoryRecyclerView;
    private VendorsAdapter mVendorsAdapter;
    private CategoriesAdapter mCategoriesAdapter;
    /**
     * Last successful vendors response and the source for search filtering and for restoring the
     * full list when search loses focus; it is null until the first load succeeds, so earlier
     * searches yield an empty list.
     */
    private VendorsResponse mVendorsResponse;
    /**
     * Set to the same response as mVendorsResponse; getPage wraps it, so pages and analytics
     * actions built before the first load carry null.
     */
    private VendorsResponse mAnalyticsVendorsResponse;
    private SearchView mSearchView;
    private ProgressSpinnerView mProgressSpinnerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Holds only the most recent vendors request, so onDestroy can dispose it if it is still
     * running.
     */
    private Disposable mDisposable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_vendors);

        mAdPage = ConcessionsSDK.getInstance().getAdsManager().newAdPage();

        mProgressSpinnerView = findViewById(R.id.concessions_progress_bar);

        mCartView = findViewById(R.id.cart_view);
        mCartView.setOnCheckoutClickListener(this);
        // Cart load completion gates the vendor fetch: success chains into getVendors, while
        // failure stops both the spinner and the pull-to-refresh indicator without fetching
        // vendors.
        mCartView.setOnFinishedLoadingListener(new ConcessionsSingleObserver<CartResponse>(this) {
            @Override
            public void onSuccess(CartResponse cartResponse) {
                getVendors();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProgressSpinnerView.stop();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mVendorsAdapter = new VendorsAdapter();
        mVendorsAdapter.setOnItemClickListener(new OnItemClickListener<Vendor>() {
            @Override
            public void onItemClick(Vendor vendor) {
                // The flag comes from buildIntent: true sends the tap to item scanning for that
                // vendor, false or absent to its menu, both keyed by the vendor UUID.
                if (getIntent().getBooleanExtra(SCAN_ITEMS_KEY, false)) {
                    startActivity(ScanItemsActivity.buildIntent(VendorsActivity.this, vendor.getUUID()));
                } else {
                    startActivity(MenuActivity.buildIntent(VendorsActivity.this, vendor.getUUID()));
                }
            }
        });
        mVendorsAdapter.setOnVendorImageClickListener(new VendorsAdapter.OnVendorImageClickListener() {
            @Override
            public void onVendorImageClick(Vendor vendor) {
                // Null vendors are ignored; otherwise the image view is logged against the current
                // vendors response before the image screen opens with the vendor's image URL and
                // name.
                if (vendor != null) {
                    AnalyticsManager.performAction(new Actions.VendorViewImageAction(mAnalyticsVendorsResponse, vendor), getPage());
                    startActivity(ItemImageActivity.buildIntent(VendorsActivity.this,
                            vendor.getImageURL(), vendor.getName()));
                }
            }
        });
        mRecyclerView.setAdapter(mVendorsAdapter);

        mVendorCategoryRecyclerView = findViewById(R.id.vendor_category_recycler_view);
        // Horizontal strip of filter categories, hidden except while the search field has focus.
        mVendorCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mCategoriesAdapter = new CategoriesAdapter();
        mCategoriesAdapter.setOnItemClickListener(new OnItemClickListener<Category>() {
            @Override
            public void onItemClick(Category category) {
                // Puts the category name into the search field without submitting, so the
                // filtering comes from the query-text listener reacting to the changed text.
                mSearchView.setQuery(category.getName(), false);
            }
        });
        mVendorCategoryRecyclerView.setAdapter(mCategoriesAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAdPage.isActive(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the cart, vendors, ads chain; its final callbacks stop the spinner and reveal the
        // list again.
        mCartView.getCart(false);

        // Show the spinner and hide the list until the vendors response arrives.
        mProgressSpinnerView.start();
        mRecyclerView.setVisibility(View.GONE);
        mVendorsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs a page view with the time since onResume as reported by BaseActivity, tagged with
        // whatever vendors response is loaded at that moment.
        AnalyticsManager.viewPage(getPage(), getTimeIntervalFromOnResume());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdPage.isActive(false);
        if (mVendorsAdapter != null) {
            mVendorsAdapter.resetVisibleInlineAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing an in-flight vendors request stops its callbacks from touching views after the
        // activity is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mAdPage != null) {
            mAdPage.dispose();
        }
    }

    @Override
    public Page getPage() {
        // Builds a new page object on each call, so it always reflects the latest
        // mAnalyticsVendorsResponse.
        return new Pages.VendorsPage(mAnalyticsVendorsResponse);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.com_belravel_concessions_ui_vendors, menu);

        final MenuItem item = menu.findItem(R.id.search);
        // Category clicks write into mSearchView, which exists only after this runs; the category
        // strip they come from is shown only while this view has focus.
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While searching, pull-to-refresh is disabled and the category strip appears; on
                // losing focus the full cached vendor list and inline ads are restored, discarding
                // any filter.
                if (hasFocus) {
                    mSwipeRefreshLayout.setEnabled(false);
                    mVendorCategoryRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mSwipeRefreshLayout.setEnabled(true);
                    mVendorCategoryRecyclerView.setVisibility(View.GONE);

                    if (mVendorsResponse != null) {
                        mVendorsAdapter.setVendorList(mVendorsResponse.getVendors());
                        if (mAdPage != null) {
                            // Inline ads are handed to the adapter again after the list is reset,
                            // the same way the load path in getVendors does.
                            mVendorsAdapter.setInlineAds(
                                    mAdPage.getInlineAds(),
                                    mAdPage,
                                    getPage());
                        }
                    }
                }
                // The action view collapses only when focus is lost.
                if (!hasFocus) {
                    item.collapseActionView();
                }
            }
        });
        mSearchView.setOnQueryTextListener(mOnQueryTextListener);

        Drawable searchIcon = menu.findItem(R.id.search).getIcon();
        if (searchIcon != null) {
            // Tints the search and profile icons to the SDK's action bar text colour; SRC_ATOP
            // keeps each icon's shape and replaces its colour.
            searchIcon.setColorFilter(ConcessionsSDK.getInstance().getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }

        Drawable profileIcon = menu.findItem(R.id.profile).getIcon();
        if (profileIcon != null) {
            profileIcon.setColorFilter(ConcessionsSDK.getInstance().getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.profile) {
            startActivity(ProfileActivity.buildIntent(this));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckoutClick() {
        // Logs the checkout action, with this page both inside the action and as its context,
        // before opening checkout.
        AnalyticsManager.performAction(new Actions.CheckoutAction(getPage()), getPage());
        startActivity(CheckoutActivity.buildIntent(this));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the resume path by reloading the cart, which on success refetches
        // vendors; the indicator stops in whichever callback ends the chain.
        mCartView.getCart(false);
    }

    private void getVendors() {
        // Runs the request on the IO scheduler and delivers results on the main thread, since
        // every callback updates views.
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager().getVendors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<VendorsResponse>(this) {
                    @Override
                    public void onSuccess(VendorsResponse response) {
                        mAnalyticsVendorsResponse = response;
                        mVendorsResponse = response;
                        // The screen title becomes the venue name from the response.
                        setTitle(response.getVenue().getName());
                        mVendorsAdapter.setVendorList(response.getVendors());
                        mCategoriesAdapter.setCategoryList(response.getFilterCategories());

                        // The ad page is given page type, minor key and form factor before load;
                        // getPage here already wraps the new response.
                        mAdPage.setData(getPage().getPageType().toString(), getPage().getMinor(), UIUtils.getFormFactor(VendorsActivity.this));
                        mAdPage.load(new AdsManager.OnLoadAdsListener() {
                            @Override
                            public void onSuccess(AdsManager.AdPage adPage) {
                                SponsorBarView sponsorTopBarView = findViewById(R.id.sponsor_bar_view_top);
                                SponsorBarView sponsorBottomBarView = findViewById(R.id.sponsor_bar_view_bottom);
                                FullPageAdView fullPageAdView = findViewById(R.id.full_page_ad_view);
                                BannerAdView bannerAdView = findViewById(R.id.banner_ad_view);
                                // Renders the top and bottom sponsor bars, the full-page ad and
                                // the banner, then hands inline ads to the adapter; only
                                // afterwards is the list made visible.
                                adPage.renderSponsorBar(sponsorTopBarView, sponsorBottomBarView, getPage());
                                adPage.renderFullPageAd(fullPageAdView, getPage());
                                adPage.renderBannerAd(bannerAdView, getPage());
                                mVendorsAdapter.setInlineAds(
                                        mAdPage.getInlineAds(),
                                        mAdPage,
                                        getPage());
                                mProgressSpinnerView.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError(AdsManager.AdPage adPage, Throwable throwable) {
                                // An ad load failure takes the same path as success, so once
                                // vendors load the list is shown, with whatever the ad page holds.
                                onSuccess(adPage);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The base observer's onError runs first; then both loading indicators are
                        // stopped.
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // happens as text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Trimming and lowercasing make matching case-insensitive, e.g. "  Taco " becomes
            // "taco".
            final String query = newText.trim().toLowerCase();

            // Empty query: restore to unfiltered list
            if (query.isEmpty()) {
                // Clearing the query shows all cached vendors from the top; the list is copied
                // into a new LinkedList so the adapter's animated changes work on a copy rather
                // than the response's list.
                mRecyclerView.scrollToPosition(0);
                if (mVendorsResponse != null) {
                    mVendorsAdapter.animateItems(new LinkedList<>(mVendorsResponse.getVendors()));
                }
                return true;
            }

            // Match vendor names, locations and categories
            List<Vendor> searchedVendors = new ArrayList<>();
            // With no response yet, the filter runs over an empty list and clears the adapter.
            List<Vendor> vendors = mVendorsResponse != null ? mVendorsResponse.getVendors() : new ArrayList<Vendor>();
            for (final Vendor vendor : vendors) {
                final String name = vendor.getName();
                final String location = vendor.getLocation();
                // A vendor matches if its name or location contains the query as a substring, e.g.
                // "taco" matches "Taco Stand".
                if ((name != null && name.toLowerCase().contains(query)) ||
                        (location != null && location.toLowerCase().contains(query))) {
                    searchedVendors.add(vendor);
                }

                List<Category> categories = vendor.getCategories();
                if (categories != null) {
                    for (Category category : categories) {
                        // Category names are a second route to inclusion; the contains check keeps
                        // a vendor listed once even when its name and several categories match,
                        // e.g. "Taco Stand" with categories "Tacos" and "Taco Bowls".
                        if (category.getName().toLowerCase().contains(query) && !searchedVendors.contains(vendor)) {
                            searchedVendors.add(vendor);
                        }
                    }
                }
            }

            mRecyclerView.scrollToPosition(0);
            // Results keep the response's vendor order and replace the adapter's list with
            // animation from the top.
            mVendorsAdapter.animateItems(new LinkedList<>(searchedVendors));
            return true;
        }
    };

    public static Intent buildIntent(Context context) {
        // The default entry opens vendor menus rather than item scanning.
        return buildIntent(context, false);
    }

    public static Intent buildIntent(Context context, boolean scanItems) {
        Intent intent = new Intent(context, VendorsActivity.class);
        intent.putExtra(SCAN_ITEMS_KEY, scanItems);
        return intent;
    }
}
