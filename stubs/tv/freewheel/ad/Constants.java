/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

class Constants implements IConstants {
    public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
    public String EVENT_SLOT_STARTED() { return "slotStarted"; }
    public String EVENT_SLOT_ENDED() { return "slotEnded"; }
    public String EVENT_AD_IMPRESSION() { return "defaultImpression"; }
    public String EVENT_AD_IMPRESSION_END() { return "adEnd"; }
    public String EVENT_ERROR() { return "_e_unknown"; }
    public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE() { return "requestContentVideoPause"; }
    public String EVENT_REQUEST_CONTENT_VIDEO_RESUME() { return "requestContentVideoResume"; }
    public String EVENT_VIDEO_DISPLAY_BASE_CHANGED() { return "videoDisplayBaseChanged"; }
    public String EVENT_TYPE_CLICK() { return "CLICK"; }
    public String INFO_KEY_ADINSTANCE() { return "adInstance"; }
    public String INFO_KEY_SUCCESS() { return "success"; }
    public String ADUNIT_PREROLL() { return "preroll"; }
    public String PARAMETER_EXTENSION_QRCODE_CONTAINER_ID() { return "extension.qrcode.containerId"; }
    public String PARAMETER_EXTENSION_QRCODE_WIDTH() { return "extension.qrcode.width"; }
    public String PARAMETER_EXTENSION_QRCODE_HEIGHT() { return "extension.qrcode.height"; }
    public String PARAMETER_EXTENSION_QRCODE_OFFSET_X() { return "extension.qrcode.offsetX"; }
    public String PARAMETER_EXTENSION_QRCODE_OFFSET_Y() { return "extension.qrcode.offsetY"; }
    public String PARAMETER_EXTENSION_QRCODE_GRAVITY() { return "extension.qrcode.gravity"; }
    public String PARAMETER_EXTENSION_QRCODE_ERROR_CORRECTION_LEVEL() { return "extension.qrcode.errorCorrectionLevel"; }
    public String PARAMETER_EXTENSION_QRCODE_ALPHA() { return "extension.qrcode.alpha"; }
}
