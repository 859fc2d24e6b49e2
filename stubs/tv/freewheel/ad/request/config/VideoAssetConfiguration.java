/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad.request.config;

import tv.freewheel.ad.interfaces.IConstants;

public class VideoAssetConfiguration {
    public final String id;
    public final IConstants.IdType idType;
    public final double duration;
    public final IConstants.VideoAssetDurationType durationType;
    public final IConstants.VideoAssetAutoPlayType autoPlayType;

    public VideoAssetConfiguration(String id, IConstants.IdType idType, double duration,
            IConstants.VideoAssetDurationType durationType, IConstants.VideoAssetAutoPlayType autoPlayType) {
        this.id = id;
        this.idType = idType;
        this.duration = duration;
        this.durationType = durationType;
        this.autoPlayType = autoPlayType;
    }
}
