/*
 * Shows, changes or hides the account screen's banner to match an account notification. The
 * fragment calls it with a nullable notification. Each call resets the banner first and then sets
 * it up again for the new case.
 */
package com.belrelia.sdk.ui.content.account

import com.belrelia.sdk.core.utils.SpannableBuilder
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.template.AXSBanner

class MyAccountNotificationHandler(private val fragment: MyAccountFragment) : (Account.Notification?) -> Unit {
  override fun invoke(notification: Account.Notification?) {
    fragment.requireView()
      .findViewById<AXSBanner>(R.id.axsMyAccountBanner).run {
        // Clears the banner before setting it up again, so buttons, icons or auto-hide from an
        // earlier notification are not kept.
        reset()
        when (notification) {
          // A failed balance load shows a warning with a refresh button. The retry handler gets
          // this handler, so a retry can post later notifications through it.
          Account.Notification.LoadBalancesError -> this
            .button(R.string.axs_my_account_balance_warning_refresh, action = RetryBalancesHandler(this@MyAccountNotificationHandler))
            .message(AXSBanner.Type.Warning, R.string.axs_shared_account_balance_warning_text)
            .onClick(BalancesWarningClickHandler)
            .show()
          // onClick(null) removes any click action left from an earlier notification.
          Account.Notification.LoggedOut -> this
            .message(AXSBanner.Type.Info, R.string.axs_my_account_sing_out_info_text)
            .autoHide()
            .onClick(null)
            .show()
          Account.Notification.PasswordUpdated -> this
            .message(AXSBanner.Type.Success, SpannableBuilder.buildSpannable(fragment.context !!, listOf(
              SpannableBuilder.SpanData(fragment.context?.getString(R.string.axs_auth_notification_success_header), style = R.font.axs_sdk_font_bold),
              SpannableBuilder.SpanData(fragment.context?.getString(R.string.axs_auth_notification_password_updated_message)))))
            .icon(R.drawable.axs_ic_toolbar_close)
            .onClick(PasswordUpdatedClickHandler(this@MyAccountNotificationHandler))
            .show()
          else -> this.hide()
        }
      }
  }
}
