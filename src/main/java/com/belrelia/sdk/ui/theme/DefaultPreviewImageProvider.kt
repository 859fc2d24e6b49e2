package com.belrelia.sdk.ui.theme

import com.belrelia.sdk.ui.providers.DefaultImageManager

/** The image manager previews use: no placeholder images, like the default. */
class DefaultPreviewImageProvider : DefaultImageManager()
