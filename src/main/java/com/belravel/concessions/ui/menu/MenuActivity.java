/*
 * Shows a vendor's menu as a list, lets the user add, remove and customize cart items from it, and
 * keeps the list in step with the server cart. Each load starts from the cart view: its
 * finished-loading listener stores the cart's orders, then fetches either the menu of the vendor
 * given in the intent extra or the default menu. The menu response picks a collapsible or a flat
 * adapter, the saved scroll state is restored, and ads are loaded and rendered before the spinner
 * stops and the list is shown. Every cart change coming from the adapters runs as an RxJava call
 * on the io scheduler and, on success, asks the cart view to reload, which starts the same chain
 * again and redraws the menu with the new orders. Menu loads, cart change subscriptions and the ad
 * page are all released in onDestroy.
 */
package com.belravel.concessions.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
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
import com.belravel.concessions.analytics.impression.VisibilityManager;
import com.belravel.concessions.core.ConcessionsCoreManager;
import com.belravel.concessions.core.data.model.AddItem;
import com.belravel.concessions.core.data.model.LineItem;
import com.belravel.concessions.core.data.model.Order;
import com.belravel.concessions.core.data.model.StringCustomization;
import com.belravel.concessions.core.data.model.response.CartResponse;
import com.belravel.concessions.core.data.model.response.GenericResponse;
import com.belravel.concessions.core.data.model.response.MenuForVendorResponse;
import com.belravel.concessions.ui.base.BaseActivity;
import com.belravel.concessions.ui.checkout.CheckoutActivity;
import com.belravel.concessions.ui.common.ItemImageActivity;
import com.belravel.concessions.ui.common.OnItemClickListener;
import com.belravel.concessions.ui.profile.ProfileActivity;
import com.belravel.concessions.ui.view.CartView;
import com.belravel.concessions.ui.view.ProgressSpinnerView;
import com.belravel.concessions.util.ConcessionsSingleObserver;
import com.belravel.concessions.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single listener for the cart view's checkout button, pull-to-refresh and every menu
 * adapter callback, so all cart calls and analytics actions for this screen are made here rather
 * than in the adapters.
 */
public class MenuActivity extends BaseActivity implements
        CartView.OnCheckoutClickListener, SwipeRefreshLayout.OnRefreshListener, MenuAdapterInterfaces.OnOrderUpdateListener,
        MenuAdapterInterfaces.OnCustomizationItemUpdateListener, MenuAdapterInterfaces.OnCustomizationDeleteClickListener,
        MenuAdapterInterfaces.OnRequiredCustomizationItemUpdateListener, MenuAdapterInterfaces.OnStringCustomizationItemUpdateListener {

    /**
     * Intent extra holding the vendor UUID; when it is absent or empty the default menu is shown
     * and that menu's vendor UUID is used for cart calls instead.
     */
    private static final String KEY = "key";

    /**
     * The menu load in flight; each new load disposes the previous one first, so a slow earlier
     * response cannot overwrite a newer menu.
     */
    private Disposable mDisposable;
    /**
     * Ad page for this screen: created in onCreate, marked active between onStart and onStop, and
     * disposed in onDestroy.
     */
    private AdsManager.AdPage mAdPage;

    private CartView mCartView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressSpinnerView mProgressSpinnerView;
    /**
     * Holds either a MenuAdapter or an ExpandableMenuAdapter, chosen per menu response; it is null
     * until the first menu arrives, which is why the lifecycle methods check its type before
     * casting.
     */
    private RecyclerView.Adapter mMenuAdapter;
    /**
     * Layout manager state saved before each cart change and restored after the next menu rebuild,
     * so the list keeps its scroll position; once set, it is restored on every later load.
     */
    private Parcelable mParcelable;
    /**
     * Child items marked default, rebuilt for each top-level add and sent along with it.
     */
    private List<AddItem> mDefaultItems;
    /**
     * Orders from the last successful cart load, handed to the adapter together with each menu
     * response.
     */
    private List<Order> mCurrentOrders;

    // used for analytics when this activity shows the menu that was loaded
    private MenuForVendorResponse mAnalyticsMenuForVendorResponse;
    /**
     * Vendor of the default menu, filled only by getDefaultMenu; it stays null when the menu came
     * from the intent extra.
     */
    private String mDefaultMenuVendorUUID;

    /**
     * Collects the cart change subscriptions so they can be cleared together in onDestroy; the
     * menu load is tracked separately in mDisposable.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Builds the launch intent; a null or empty key makes the screen show the default menu.
     */
    public static Intent buildIntent(Context context, String key) {
        Intent intent = new Intent(context, MenuActivity.class);
        intent.putExtra(KEY, key);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_belravel_concessions_ui_activity_menu);

        // The ad page is created once per activity instance and reused for every menu reload.
        mAdPage = ConcessionsSDK.getInstance().getAdsManager().newAdPage();

        mProgressSpinnerView = (ProgressSpinnerView) findViewById(R.id.concessions_progress_bar);
        mCartView = (CartView) findViewById(R.id.cart_view);
        mCartView.setOnCheckoutClickListener(this);
        // Menus are loaded only from this listener, so every completed cart load reported here (on
        // resume, on pull-to-refresh and after each cart change) reloads the menu with the fresh
        // orders.
        mCartView.setOnFinishedLoadingListener(new ConcessionsSingleObserver<CartResponse>(this) {
            @Override
            public void onSuccess(CartResponse cartResponse) {
                // The extra is read on each cart load, so refreshes follow the same vendor choice
                // as the first load.
                String key = getIntent().getStringExtra(KEY);
                mCurrentOrders = cartResponse.getOrders();
                if (!TextUtils.isEmpty(key)) {
                    getMenuForVendor(key, mCurrentOrders);
                } else {
                    getDefaultMenu(mCurrentOrders);
                }
            }
            // A failed cart load loads no menu; the spinner and the refresh indicator are stopped
            // so the screen is not left in a busy state.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mProgressSpinnerView.stop();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The up arrow is shown only when an action bar exists; its click is handled in
        // onOptionsItemSelected.
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the ad page active while the activity is visible; onStop reverses this.
        mAdPage.isActive(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the load chain: the cart is fetched first and its listener then loads the menu,
        // so the spinner started next is stopped only at the end of that chain or on an error.
        mCartView.getCart(false);
        mProgressSpinnerView.start();
        // Rebinds the rows of an adapter kept from an earlier visit while the fresh cart and menu
        // load.
        if (mMenuAdapter != null) mMenuAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page view with the time since onResume, using whatever menu response is held
        // at that moment.
        AnalyticsManager.viewPage(getPage(), getTimeIntervalFromOnResume());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAdPage.isActive(false);
        // Only the two known adapter types carry inline ad state; a null adapter matches neither
        // check and is skipped.
        if (mMenuAdapter instanceof MenuAdapter) {
            ((MenuAdapter) mMenuAdapter).resetVisibleInlineAds();
        } else if (mMenuAdapter instanceof ExpandableMenuAdapter) {
            ((ExpandableMenuAdapter) mMenuAdapter).resetVisibleInlineAds();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a menu load still in flight so its callbacks do not touch views after destruction.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (mAdPage != null) {
            mAdPage.dispose();
        }
        // VisibilityManager is a shared instance, so unregisterAll acts on all of its
        // registrations at once.
        VisibilityManager.getInstance().unregisterAll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.com_belravel_concessions_ui_profileonly, menu);

        // Tint the profile icon with the action bar text color
        MenuItem profileMenuItem = menu.findItem(R.id.profile);
        Drawable drawable = profileMenuItem.getIcon();
        if (drawable != null) {
            // SRC_ATOP keeps the icon's shape and alpha but replaces its colour with the action
            // bar text colour.
            drawable.setColorFilter(ConcessionsSDK.getInstance().getActionBarTextColor(), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation simply finishes this activity instead of rebuilding a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.profile) {
            startActivity(ProfileActivity.buildIntent(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckoutClick() {
        // The checkout action is logged against the current page before the checkout screen
        // starts.
        AnalyticsManager.performAction(new Actions.CheckoutAction(getPage()), getPage());
        startActivity(CheckoutActivity.buildIntent(this));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the cart, whose listener then reloads the menu; the refresh
        // indicator is cleared at the end of that chain or on an error.
        mCartView.getCart(false);
    }

    @Override
    public Page getPage() {
        // A new page object is built on every call; before the first menu arrives, the response
        // passed in is null.
        return new Pages.MenuPage(mAnalyticsMenuForVendorResponse);
    }

    @Override
    public void onOrderAdded(final QuantityCounterView quantityCounterView, com.belravel.concessions.core.data.model.MenuItem menuItem) {
        // Saves the scroll position now, before the cart reload triggered by this change rebuilds
        // the list.
        mParcelable = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mProgressSpinnerView.start();
        // Vendor precedence: the intent extra, then the default menu's vendor, else the empty
        // string. Example: opened with no extra after the default menu loaded vendor V, so V is
        // sent.
        String vendorUUID = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY))) {
            vendorUUID = getIntent().getStringExtra(KEY);
        } else if (!TextUtils.isEmpty(mDefaultMenuVendorUUID)) {
            vendorUUID = mDefaultMenuVendorUUID;
        }
        // A fresh list for each add, filled by the recursive walk below and then used for both the
        // analytics action and the addItem call.
        mDefaultItems = new ArrayList<>();
        findDefaultItems(vendorUUID, menuItem);
        AnalyticsManager.performAction(new Actions.MenuAddItemAction(menuItem, vendorUUID, mDefaultItems), getPage());
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager()
                .addItem(vendorUUID, menuItem.getUUID(), mDefaultItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
            @Override
            public void onSuccess(final GenericResponse genericResponse) {
                UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                    @Override
                    public void run() {
                        // On success the cart is reloaded, which reloads and redraws the menu; on
                        // failure the counter and the busy indicators are reset here instead.
                        if (genericResponse.isSuccessful()) {
                            mCartView.getCart(false);
                        } else {
                            // The counter is lowered by one but never below zero: a counter at 3
                            // becomes 2, and one at 0 stays 0.
                            if (quantityCounterView.getCount() > 0)
                                quantityCounterView.setCount(quantityCounterView.getCount() - 1);
                            mProgressSpinnerView.stop();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, getPage());
            }
            @Override
            public void onError(Throwable e) {
                // The counter is corrected before super.onError runs, so it already shows the
                // lowered value while the base observer handles the error.
                if (quantityCounterView.getCount() > 0)
                    quantityCounterView.setCount(quantityCounterView.getCount() - 1);
                super.onError(e);
                mProgressSpinnerView.stop();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Tracked so that a request still in flight is cleared in onDestroy.
        mCompositeDisposable.add(disposable);
    }

    // Recursive method to find all child items with default = true
    private void findDefaultItems(String vendorUUID, com.belravel.concessions.core.data.model.MenuItem menuItem) {
        // Every child is visited, default or not, so a default grandchild under a non-default
        // child is still found; a null child list ends that branch. Example: children A (default,
        // with default A1) and B (not default, with default B1) yield A, A1 and B1, each with
        // quantity 1.
        if (menuItem.getChildItems() != null) {
            for (com.belravel.concessions.core.data.model.MenuItem child : menuItem.getChildItems()) {
                if (child.isDefault()) {
                    mDefaultItems.add(new AddItem(vendorUUID, child.getUUID(), 1));
                }
                findDefaultItems(vendorUUID, child);
            }
        }
    }

    @Override
    public void onOrderRemoved(final QuantityCounterView quantityCounterView, LineItem lineItem) {
        // Saves the scroll position so the list can return to the same place after the cart reload
        // rebuilds it.
        mParcelable = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mProgressSpinnerView.start();
        AnalyticsManager.performAction(new Actions.MenuRemoveItemAction(lineItem), getPage());
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager().removeLineItem(lineItem.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(MenuActivity.this) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                if (genericResponse.isSuccessful()) {
                                    mCartView.getCart(false);
                                } else {
                                    // Removal failed, so the counter is raised by one to restore
                                    // the count shown before the tap, for example 1 back to 2.
                                    quantityCounterView.setCount(quantityCounterView.getCount() + 1);
                                    mProgressSpinnerView.stop();
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            }
                        }, getPage());
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Same rollback on a transport error, applied before the base observer
                        // handles the error.
                        quantityCounterView.setCount(quantityCounterView.getCount() + 1);
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onCustomizationItemAdded(com.belravel.concessions.core.data.model.MenuItem menuItem, LineItem lineItem) {
        // Same scroll save and vendor precedence as onOrderAdded: intent extra, then default menu
        // vendor, else the empty string.
        mParcelable = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mProgressSpinnerView.start();
        String vendorUUID = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY))) {
            vendorUUID = getIntent().getStringExtra(KEY);
        } else if (!TextUtils.isEmpty(mDefaultMenuVendorUUID)) {
            vendorUUID = mDefaultMenuVendorUUID;
        }
        // The analytics action records the chosen child item, the vendor and the line item it
        // belongs to.
        AnalyticsManager.performAction(new Actions.MenuAddChildItemAction(menuItem, vendorUUID, lineItem), getPage());
        // Uses the addItem overload that takes the line item's UUID as its third argument, rather
        // than the list of default items used for a top-level add.
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager()
                .addItem(vendorUUID, menuItem.getUUID(), lineItem.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(GenericResponse genericResponse) {
                        // Here the spinner and the refresh indicator stop as soon as any response
                        // arrives, before handleGenericResponse runs its runnable.
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                        UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                mCartView.getCart(false);
                            }
                        }, getPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    // When the base observer's errorDialogFinished hook runs, the cart is reloaded
                    // so the menu is redrawn from the server's state.
                    @Override
                    protected void errorDialogFinished() {
                        super.errorDialogFinished();
                        mCartView.getCart(false);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onCustomizationItemRemoved(LineItem lineItem) {
        mParcelable = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mProgressSpinnerView.start();
        AnalyticsManager.performAction(new Actions.MenuRemoveChildItemAction(lineItem), getPage());
        // Removing a customization uses the same removeLineItem call as removing an order; only
        // the analytics action differs.
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager().removeLineItem(lineItem.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(MenuActivity.this) {
                    @Override
                    public void onSuccess(GenericResponse genericResponse) {
                        UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                mCartView.getCart(false);
                            }
                        }, getPage());
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    protected void errorDialogFinished() {
                        super.errorDialogFinished();
                        mCartView.getCart(false);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onCustomizationDeleteClick(LineItem lineItem) {
        mParcelable = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mProgressSpinnerView.start();
        // Sends the same removeLineItem call but logs MenuRemoveItemAction, the same action as a
        // top-level removal.
        AnalyticsManager.performAction(new Actions.MenuRemoveItemAction(lineItem), getPage());
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager().removeLineItem(lineItem.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(MenuActivity.this) {
                    @Override
                    public void onSuccess(GenericResponse genericResponse) {
                        UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                mCartView.getCart(false);
                            }
                        }, getPage());
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    protected void errorDialogFinished() {
                        super.errorDialogFinished();
                        mCartView.getCart(false);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onCustomizationItemUpdated(com.belravel.concessions.core.data.model.MenuItem menuItem, LineItem lineItem) {
        mParcelable = mRecyclerView.getLayoutManager().onSaveInstanceState();
        mProgressSpinnerView.start();
        String vendorUUID = "";
        if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY))) {
            vendorUUID = getIntent().getStringExtra(KEY);
        } else if (!TextUtils.isEmpty(mDefaultMenuVendorUUID)) {
            vendorUUID = mDefaultMenuVendorUUID;
        }
        // Sends the same addItem call as onCustomizationItemAdded, keyed by the chosen menu item
        // and the existing line item.
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager()
                .addItem(vendorUUID, menuItem.getUUID(), lineItem.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(GenericResponse genericResponse) {
                        UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                mCartView.getCart(false);
                            }
                        }, getPage());
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    @Override
                    protected void errorDialogFinished() {
                        super.errorDialogFinished();
                        mCartView.getCart(false);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onStringCustomizationItemUpdated(String string, com.belravel.concessions.core.data.model.MenuItem menuItem, LineItem lineItem) {
        // No scroll save or spinner start here; the list is rebuilt only if the reload below runs.
        AnalyticsManager.performAction(new Actions.MenuItemStringCustomizationAction(menuItem, lineItem, string), getPage());
        // A one-element list pairing the customized menu item's UUID with the text the user
        // entered.
        List<StringCustomization> stringCustomizationList = new ArrayList<>();
        stringCustomizationList.add(new StringCustomization(menuItem.getUUID(), string));
        Disposable disposable = ConcessionsCoreManager.getInstance().getDataManager()
                .updateLineItemDetails(lineItem.getUUID(), stringCustomizationList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<GenericResponse>(this) {
                    @Override
                    public void onSuccess(final GenericResponse genericResponse) {
                        UIUtils.handleGenericResponse(MenuActivity.this, genericResponse, new Runnable() {
                            @Override
                            public void run() {
                                // The cart is reloaded only when the update is not successful,
                                // which resets the list to the server's state; a successful update
                                // leaves the current rows as they are.
                                if (!genericResponse.isSuccessful()) {
                                    mCartView.getCart(false);
                                }
                            }
                        }, getPage());
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    private void getDefaultMenu(final List<Order> currentOrders) {
        // Disposes any menu load in flight so that only the newest response updates the screen.
        if (mDisposable != null) mDisposable.dispose();
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager().getDefaultMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<MenuForVendorResponse>(MenuActivity.this) {
                    @Override
                    public void onSuccess(MenuForVendorResponse menuForVendorResponse) {
                        mAnalyticsMenuForVendorResponse = menuForVendorResponse;
                        // The title comes from the vendor in the response, so it is set on every
                        // load.
                        setTitle(menuForVendorResponse.getVendor().getName());
                        // Saved for later cart calls, which have no intent extra to take a vendor
                        // UUID from.
                        mDefaultMenuVendorUUID = menuForVendorResponse.getVendor().getUUID();
                        // Sections are collapsible only when display options exist and request it;
                        // missing display options fall back to the flat adapter.
                        if (menuForVendorResponse.getDisplayOptions() != null) {
                            if (menuForVendorResponse.getDisplayOptions().isSectionsCollapsible()) {
                                setUpExpandableMenuAdapter(menuForVendorResponse, currentOrders);
                            } else {
                                setUpMenuAdapter(menuForVendorResponse, currentOrders);
                            }
                        } else {
                            setUpMenuAdapter(menuForVendorResponse, currentOrders);
                        }
                        // Restored after the adapter has its new data, so the saved position
                        // refers to the rebuilt list.
                        if (mParcelable != null) mRecyclerView.getLayoutManager().onRestoreInstanceState(mParcelable);

                        // Ad targeting uses the page type, its minor value and the device form
                        // factor, set before load so the request matches the menu just shown.
                        mAdPage.setData(
                                getPage().getPageType().toString(),
                                getPage().getMinor(),
                                UIUtils.getFormFactor(MenuActivity.this));

                        // The list becomes visible and the spinner stops only inside this
                        // listener, after the ads have finished loading or failed.
                        mAdPage.load(new AdsManager.OnLoadAdsListener() {
                            @Override
                            public void onSuccess(AdsManager.AdPage adPage) {
                                final SponsorBarView sponsorBarViewTop = (SponsorBarView) findViewById(R.id.sponsor_bar_view_top);
                                final SponsorBarView sponsorBarViewBottom = (SponsorBarView) findViewById(R.id.sponsor_bar_view_bottom);
                                FullPageAdView fullPageAdView = findViewById(R.id.full_page_ad_view);
                                BannerAdView bannerAdView = findViewById(R.id.banner_ad_view);
                                adPage.renderSponsorBar(sponsorBarViewTop, sponsorBarViewBottom, getPage());
                                adPage.renderFullPageAd(fullPageAdView, getPage());
                                adPage.renderBannerAd(bannerAdView, getPage());
                                // Inline ads are handed to whichever adapter type was built last.
                                if (mMenuAdapter instanceof MenuAdapter) {
                                    ((MenuAdapter) mMenuAdapter).setInlineAds(mAdPage.getInlineAds(), mAdPage);
                                } else if (mMenuAdapter instanceof ExpandableMenuAdapter) {
                                    ((ExpandableMenuAdapter) mMenuAdapter).setInlineAds(mAdPage.getInlineAds(), mAdPage);
                                }
                                mProgressSpinnerView.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onError(AdsManager.AdPage adPage, Throwable throwable) {
                                // A failed ad load still runs the success path with whatever the
                                // ad page holds, so the list is revealed and the spinner stopped
                                // either way.
                                onSuccess(adPage);
                            }
                        });
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed menu load stops the indicators but leaves the list's visibility
                        // and the current adapter unchanged.
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void getMenuForVendor(String vendorUUID, final List<Order> currentOrders) {
        if (mDisposable != null) mDisposable.dispose();
        // Same steps as getDefaultMenu, except that the vendor UUID comes from the caller and
        // mDefaultMenuVendorUUID is left untouched.
        mDisposable = ConcessionsCoreManager.getInstance().getDataManager().getMenuForVendor(vendorUUID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ConcessionsSingleObserver<MenuForVendorResponse>(MenuActivity.this) {
                    @Override
                    public void onSuccess(MenuForVendorResponse menuForVendorResponse) {
                        mAnalyticsMenuForVendorResponse = menuForVendorResponse;
                        setTitle(menuForVendorResponse.getVendor().getName());
                        if (menuForVendorResponse.getDisplayOptions() != null) {
                            if (menuForVendorResponse.getDisplayOptions().isSectionsCollapsible()) {
                                setUpExpandableMenuAdapter(menuForVendorResponse, currentOrders);
                            } else {
                                setUpMenuAdapter(menuForVendorResponse, currentOrders);
                            }
                        } else {
                            setUpMenuAdapter(menuForVendorResponse, currentOrders);
                        }
                        // Reapplies the scroll position saved by the last cart change, as in
                        // getDefaultMenu.
                        if (mParcelable != null) mRecyclerView.getLayoutManager().onRestoreInstanceState(mParcelable);

                        mAdPage.setData(
                                getPage().getPageType().toString(),
                                getPage().getMinor(),
                                UIUtils.getFormFactor(MenuActivity.this));

                        mAdPage.load(new AdsManager.OnLoadAdsListener() {
                            @Override
                            public void onSuccess(AdsManager.AdPage adPage) {
                                final SponsorBarView sponsorBarViewTop = (SponsorBarView) findViewById(R.id.sponsor_bar_view_top);
                                final SponsorBarView sponsorBarViewBottom = (SponsorBarView) findViewById(R.id.sponsor_bar_view_bottom);
                                FullPageAdView fullPageAdView = findViewById(R.id.full_page_ad_view);
                                BannerAdView bannerAdView = findViewById(R.id.banner_ad_view);
                                adPage.renderSponsorBar(sponsorBarViewTop, sponsorBarViewBottom, getPage());
                                adPage.renderFullPageAd(fullPageAdView, getPage());
                                adPage.renderBannerAd(bannerAdView, getPage());
                                if (mMenuAdapter instanceof MenuAdapter) {
                                    ((MenuAdapter) mMenuAdapter).setInlineAds(mAdPage.getInlineAds(), mAdPage);
                                } else if (mMenuAdapter instanceof ExpandableMenuAdapter) {
                                    ((ExpandableMenuAdapter) mMenuAdapter).setInlineAds(mAdPage.getInlineAds(), mAdPage);
                                }
                                mProgressSpinnerView.stop();
                                mSwipeRefreshLayout.setRefreshing(false);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onError(AdsManager.AdPage adPage, Throwable throwable) {
                                onSuccess(adPage);
                            }
                        });
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mProgressSpinnerView.stop();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setUpExpandableMenuAdapter(MenuForVendorResponse menuForVendorResponse, List<Order> currentOrders) {
        // The adapter and its listeners are built on the first load, or when the adapter type
        // changes. Other loads only pass new data into it.
        if (!(mMenuAdapter instanceof ExpandableMenuAdapter)) {
            // The adapter starts empty; its data arrives through setMenuForVendorResponse below,
            // which runs on every load.
            mMenuAdapter = new ExpandableMenuAdapter(new ArrayList<>(), getPage());
            ((ExpandableMenuAdapter) mMenuAdapter).setOnOrderUpdateListener(this);
            ((ExpandableMenuAdapter) mMenuAdapter).setOnCustomizationItemUpdateListener(this);
            ((ExpandableMenuAdapter) mMenuAdapter).setOnCustomizationItemUpdateListener(this);
            ((ExpandableMenuAdapter) mMenuAdapter).setOnCustomizationDeleteClickListener(this);
            ((ExpandableMenuAdapter) mMenuAdapter).setOnRequiredCustomizationItemUpdateListener(this);
            ((ExpandableMenuAdapter) mMenuAdapter).setOnStringCustomizationItemUpdateListener(this);
            ((ExpandableMenuAdapter) mMenuAdapter).setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
                @Override
                public void onParentExpanded(int i) {
                    // Scrolls the list by one pixel vertically after a section opens, then records
                    // the header at adapter position i as expanded.
                    mRecyclerView.smoothScrollBy(0, 1);
                    ((ExpandableMenuAdapter) mMenuAdapter).addExpandedHeaderUUID(i);
                }
                // Collapsing removes the header at position i from the expanded set and resets the
                // adapter's visible inline ad state.
                @Override
                public void onParentCollapsed(int i) {
                    ((ExpandableMenuAdapter) mMenuAdapter).removeExpandedHeaderUUID(i);
                    ((ExpandableMenuAdapter) mMenuAdapter).resetVisibleInlineAds();
                }
            });
            ((ExpandableMenuAdapter) mMenuAdapter).setOnMenuItemImageClickListener(new OnItemClickListener<com.belravel.concessions.core.data.model.MenuItem>() {
                @Override
                public void onItemClick(com.belravel.concessions.core.data.model.MenuItem menuItem) {
                    // Items without a product have no image or name to show, so the tap is
                    // ignored.
                    if (menuItem.getProduct() != null) {
                        AnalyticsManager.performAction(new Actions.MenuItemViewImageAction(menuItem), getPage());
                        startActivity(ItemImageActivity.buildIntent(MenuActivity.this, menuItem.getProduct().getImageURL(), menuItem.getProduct().getName()));
                    }
                }
            });
            // setAdapter runs only when a new adapter is built; later loads reuse the attached
            // adapter and only pass it new data.
            mRecyclerView.setAdapter(mMenuAdapter);
        }
        ((ExpandableMenuAdapter) mMenuAdapter).setMenuForVendorResponse(menuForVendorResponse, currentOrders);
    }

    private void setUpMenuAdapter(MenuForVendorResponse menuForVendorResponse, List<Order> currentOrders) {
        // Rebuilt when there is no adapter yet or the previous menu used the collapsible layout;
        // an existing flat adapter is reused.
        if (mMenuAdapter == null || mMenuAdapter instanceof ExpandableMenuAdapter) {
            // getPage() is evaluated here, so the page given to the adapter reflects the menu
            // response stored just before this call.
            mMenuAdapter = new MenuAdapter(getPage());
            ((MenuAdapter) mMenuAdapter).setOnOrderUpdateListener(this);
            ((MenuAdapter) mMenuAdapter).setOnCustomizationItemUpdateListener(this);
            ((MenuAdapter) mMenuAdapter).setOnCustomizationItemUpdateListener(this);
            ((MenuAdapter) mMenuAdapter).setOnCustomizationDeleteClickListener(this);
            ((MenuAdapter) mMenuAdapter).setOnRequiredCustomizationItemUpdateListener(this);
            ((MenuAdapter) mMenuAdapter).setOnStringCustomizationItemUpdateListener(this);
            ((MenuAdapter) mMenuAdapter).setOnMenuItemImageClickListener(new OnItemClickListener<com.belravel.concessions.core.data.model.MenuItem>() {
                @Override
                public void onItemClick(com.belravel.concessions.core.data.model.MenuItem menuItem) {
                    if (menuItem.getProduct() != null) {
                        AnalyticsManager.performAction(new Actions.MenuItemViewImageAction(menuItem), getPage());
                        startActivity(ItemImageActivity.buildIntent(MenuActivity.this, menuItem.getProduct().getImageURL(), menuItem.getProduct().getName()));
                    }
                }
            });
            // Attached once per new adapter; on reuse the adapter stays attached and only receives
            // the new response and orders.
            mRecyclerView.setAdapter(mMenuAdapter);
        }
        ((MenuAdapter) mMenuAdapter).setMenuForVendorResponse(menuForVendorResponse, currentOrders);
    }
}
