/*
 * Maps each dashboard icon to a drawable resource id. None holds null, so it is the only entry
 * without a drawable, and it is the default icon for options.
 */
package com.belrelia.sdk.fa.dashboard

enum class AXSDashboardOptionIcon(val icon: Int?){
    AccountInfo(R.drawable.axs_ic_fa_dashboard_account),
    ManageTickets(R.drawable.axs_ic_fa_dashboard_manage_tickets),
    Returns(R.drawable.axs_ic_fa_dashboard_returns),
    Reservations(R.drawable.axs_ic_fa_dashboard_reservations),
    Offers(R.drawable.axs_ic_fa_dashboard_offers),
    Waitlist(R.drawable.axs_ic_fa_dashboard_waitlist),
    PaymentPlan(R.drawable.axs_ic_fa_dashboard_payment_plan),
    Generic(R.drawable.axs_ic_fa_dashboard_general),
    WristbandRegistration(R.drawable.axs_ic_fa_dashboard_wristband),
    None(null)
}
