package com.belravel.residemenu;

import com.belravel.nba.mobile.ui.ImageViewCircleTransformer;

/** The circle crop under the name the media cards import; the crop itself is ImageViewCircleTransformer's. */
public class CircleTransformer extends ImageViewCircleTransformer {
}
