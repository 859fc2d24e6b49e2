package com.belravel.loyalty.rewards

import android.view.View
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show

// The rewards screens call show(view) / hide(view); these forward to the common View extensions.
internal fun show(view: View) = view.show()
internal fun hide(view: View) = view.hide()
