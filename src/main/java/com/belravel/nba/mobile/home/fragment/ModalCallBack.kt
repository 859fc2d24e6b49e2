package com.belravel.nba.mobile.home.fragment

import android.view.View

/**
 * A modal sheet over the screen, which gives the view that snackbars shown over it attach to.
 */
interface ModalCallBack {
    fun getSnackBarRootView(top: Boolean): View
    fun setModalTitle(title: String?)
}
