package com.belrelia.sdk.ui.base

/** What a screen shows. */
interface UIState

/** What the user did on a screen. */
interface UIEvent

/** A one-off order from the view model to the screen (navigate, show a message ...). */
interface UIEffect
