/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad.request.config;

import java.util.ArrayList;
import java.util.List;

import tv.freewheel.ad.request.config.utils.Size;

public class AdRequestConfiguration {
    public final String serverUrl;
    public final String profileId;
    public final Size playerSize;
    private SiteSectionConfiguration siteSectionConfiguration;
    private VideoAssetConfiguration videoAssetConfiguration;
    private final List<TemporalSlotConfiguration> slotConfigurations = new ArrayList<>();

    public AdRequestConfiguration(String serverUrl, String profileId, Size playerSize) {
        this.serverUrl = serverUrl;
        this.profileId = profileId;
        this.playerSize = playerSize;
    }

    public SiteSectionConfiguration getSiteSectionConfiguration() {
        return siteSectionConfiguration;
    }

    public void setSiteSectionConfiguration(SiteSectionConfiguration siteSectionConfiguration) {
        this.siteSectionConfiguration = siteSectionConfiguration;
    }

    public VideoAssetConfiguration getVideoAssetConfiguration() {
        return videoAssetConfiguration;
    }

    public void setVideoAssetConfiguration(VideoAssetConfiguration videoAssetConfiguration) {
        this.videoAssetConfiguration = videoAssetConfiguration;
    }

    public void addSlotConfiguration(TemporalSlotConfiguration slotConfiguration) {
        slotConfigurations.add(slotConfiguration);
    }

    public List<TemporalSlotConfiguration> getSlotConfigurations() {
        return slotConfigurations;
    }
}
