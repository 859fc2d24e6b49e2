/*
 * Parses profile JSON with Gson into the response DTO, maps that DTO to the user profile model,
 * and checks the mapped fields. The map helper runs both steps, so each test only supplies JSON
 * and reads the result. One case is a full profile with phone, social and communication entries;
 * the other is sparse.
 */
package com.belrelia.sdk.auth.api.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belrelia.sdk.api.JsonParserImpl;
import com.belrelia.sdk.auth.api.profile.dto.ProfileResponseDto;
import com.belrelia.sdk.auth.api.profile.mappers.LocationMapper;
import com.belrelia.sdk.auth.api.profile.mappers.ProfileMapper;
import com.belrelia.sdk.auth.api.profile.mappers.SocialListMapper;
import com.belrelia.sdk.auth.models.AXSNotificationType;
import com.belrelia.sdk.auth.models.AXSUserProfile;
import com.google.gson.Gson;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rule the signed-in state rests on: the profile service's answer (as stubs/server/AuthModule
 * writes it) reads as the user's profile; the phone counts only with its country code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileMapperTest {

    /**
     * Builds a fresh parser and mapper on each call; the mapper takes location and social-list
     * mappers as its parts.
     */
    private static AXSUserProfile map(String json) {
        ProfileResponseDto dto = new JsonParserImpl(new Gson())
                .parseJson(json, JvmClassMappingKt.getKotlinClass(ProfileResponseDto.class));
        return new ProfileMapper(new LocationMapper(), new SocialListMapper()).map(dto);
    }

    @Test
    public void profileAnswerReadsAsTheUsersProfile() {
        AXSUserProfile profile = map("{\"profile\":{\"id\":\"u1\",\"first_name\":\"Ann\",\"last_name\":\"Lee\","
                + "\"email\":\"ann@example.com\",\"isNative\":true,\"additionalUserAttributes\":[],\"membersEmails\":[],"
                + "\"communications\":[{\"axsUserCommunicationId\":7,\"optinTypeId\":3,\"communicationTypeId\":2,\"isActive\":true}],"
                + "\"memberAttributes\":[],\"verifiedPhoneNumber\":\"5550100\",\"verifiedPhoneCountryCode\":1,"
                + "\"verifiedPhoneMfaId\":\"m1\",\"social\":{\"facebook\":{\"id\":\"fb1\",\"active\":true}}}}");

        assertEquals("u1", profile.getId());
        assertEquals("Ann", profile.getFirstName());
        assertEquals("ann@example.com", profile.getEmail());
        // Number and country code come from verifiedPhoneNumber and verifiedPhoneCountryCode.
        assertEquals("5550100", profile.getPhone().getNumber());
        assertEquals(1, profile.getPhone().getCountryCode());
        assertEquals("fb1", profile.getFacebookInfo().getId());
        // Only a facebook entry is sent under social, so the Apple info stays null.
        assertNull(profile.getAppleInfo());
        // The one communication entry has optinTypeId 3 and communicationTypeId 2, which map to
        // EventAlerts and the Email channel.
        assertEquals(AXSNotificationType.EventAlerts, profile.getCommunicationPreferences().get(0).getType());
        assertEquals(AXSUserProfile.CommunicationInfo.CommunicationType.Email,
                profile.getCommunicationPreferences().get(0).getCommunicationType());
        // Here isNative is true, and the account reads as not temporary.
        assertFalse(profile.isTempAccount());
    }

    @Test
    public void aNumberWithoutCountryCodeIsNoPhone() {
        AXSUserProfile profile = map("{\"profile\":{\"id\":\"u2\",\"email\":\"bo@example.com\",\"isNative\":false,"
                + "\"additionalUserAttributes\":[],\"membersEmails\":[],\"communications\":[],\"memberAttributes\":[],"
                + "\"verifiedPhoneNumber\":\"5550101\"}}");

        // verifiedPhoneNumber is present but verifiedPhoneCountryCode is not, so no phone is
        // built.
        assertNull(profile.getPhone());
        // A missing first_name maps to an empty string, not null.
        assertEquals("", profile.getFirstName());
    }
}
