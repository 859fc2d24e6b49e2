/*
 * Keeps two reusable composable lambdas as fields of one singleton object, so callers pass the
 * same instances rather than building new ones. The first draws the account drawable as an icon
 * sized 28dp and clipped to a circle. The second draws DashboardIcon.
 */
package com.belrelia.sdk.fa.dashboard.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.fa.dashboard.R
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme

object `ComposableSingletons$FAYourEventsMenuProviderKt` {

  // Round account icon tinted with the themed toolbar icon color, falling back to onPrimary
  internal val `lambda-1`: @Composable () -> Unit = {
    val resource: Painter = painterResource(id = R.drawable.axs_ic_account)
    val color: Color =
        LocalCustomizedTheme.current.color(false, { toolbarIconColor }, { onPrimary })
    Icon(
        painter = resource,
        contentDescription = "",
        modifier = Modifier.size(28.dp).clip(CircleShape), tint = color
    )
  }

  /**
   * Wraps DashboardIcon with no arguments, so it can be passed wherever a parameterless composable
   * slot is expected.
   */
  internal val `lambda-2`: @Composable () -> Unit = {
    DashboardIcon()
  }
}
