package com.belravel.nba.mobile.home.recycler
