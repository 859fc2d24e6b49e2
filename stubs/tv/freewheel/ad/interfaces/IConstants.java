/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad.interfaces;

public interface IConstants {
    enum TimePositionClass { PREROLL, MIDROLL, POSTROLL, OVERLAY, DISPLAY, PAUSE_MIDROLL }

    enum IdType { CUSTOM, FW }

    enum VideoAssetAutoPlayType { ATTENDED, UNATTENDED, NONE }

    enum VideoAssetDurationType { EXACT, VARIABLE }

    enum VideoState { PLAYING, PAUSED, STOPPED, COMPLETED }

    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_STARTED();

    String EVENT_SLOT_ENDED();

    String EVENT_AD_IMPRESSION();

    String EVENT_AD_IMPRESSION_END();

    String EVENT_ERROR();

    String EVENT_REQUEST_CONTENT_VIDEO_PAUSE();

    String EVENT_REQUEST_CONTENT_VIDEO_RESUME();

    String EVENT_VIDEO_DISPLAY_BASE_CHANGED();

    String EVENT_TYPE_CLICK();

    String INFO_KEY_ADINSTANCE();

    String INFO_KEY_SUCCESS();

    String ADUNIT_PREROLL();

    String PARAMETER_EXTENSION_QRCODE_CONTAINER_ID();

    String PARAMETER_EXTENSION_QRCODE_WIDTH();

    String PARAMETER_EXTENSION_QRCODE_HEIGHT();

    String PARAMETER_EXTENSION_QRCODE_OFFSET_X();

    String PARAMETER_EXTENSION_QRCODE_OFFSET_Y();

    String PARAMETER_EXTENSION_QRCODE_GRAVITY();

    String PARAMETER_EXTENSION_QRCODE_ERROR_CORRECTION_LEVEL();

    String PARAMETER_EXTENSION_QRCODE_ALPHA();
}
