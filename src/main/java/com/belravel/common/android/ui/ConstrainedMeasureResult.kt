package com.belravel.common.android.ui
