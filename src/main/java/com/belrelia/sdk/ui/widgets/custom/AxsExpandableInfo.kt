package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.widgets.ExpandableText

/**
 * AXS custom expandable info section.
 *
 * @param content Content data.
 * @param modifier Modifier.
 * @param maxLines Maximum lines while collapsed.
 */
@Composable
fun AxsExpandableInfo(
  content: String,
  modifier: Modifier = Modifier,
  maxLines: Int = 4
) {
  // The toggle labels come from string resources, so they follow the device locale; maxLines
  // limits only the collapsed state.
  ExpandableText(
    text = content,
    expandText = stringResource(R.string.axs_content_details_shared_see_more),
    collapseText = stringResource(R.string.axs_content_details_shared_see_less),
    modifier = modifier,
    maxLines = maxLines
  )
}
