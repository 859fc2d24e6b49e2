/*
 * Gives ArrayList<Region> its own class, so its element type stays visible at runtime.
 */
package com.belrelia.sdk.proximity.api

class Regions : ArrayList<Region>()
