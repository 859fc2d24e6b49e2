/*
 * Defines event subcategories, each with a numeric code, the major category it belongs to, and
 * whether it counts as a team sport. Entries run in code order from 1 to 70 with no gaps, and
 * fromCode maps a code back to its entry. Position in the list does not decide the group:
 * majorCategory does, so Comedy sits among the music entries but belongs to ArtsAndFamily.
 */
package com.belrelia.sdk.shared.models

enum class AXSMinorCategory(
    val code: Int,
    val majorCategory: AXSEventCategory,
    val isTeam: Boolean = false,
) {
    Theater(1, AXSEventCategory.ArtsAndFamily),
    Circus(2, AXSEventCategory.ArtsAndFamily),
    ExpoConvention(3, AXSEventCategory.ArtsAndFamily),
    FairsFestivals(4, AXSEventCategory.ArtsAndFamily),
    LecturesSeminars(5, AXSEventCategory.ArtsAndFamily),
    MuseumsExhibits(6, AXSEventCategory.ArtsAndFamily),
    OtherArtsAndFamily(7, AXSEventCategory.ArtsAndFamily),
    Opera(8, AXSEventCategory.ArtsAndFamily),
    FamilyEvents(9, AXSEventCategory.ArtsAndFamily),

    AlternativePunk(10, AXSEventCategory.Music),
    Christian(11, AXSEventCategory.Music),
    Rock(12, AXSEventCategory.Music),
    Classical(13, AXSEventCategory.Music),
    /**
     * Listed inside the music block but assigned to ArtsAndFamily.
     */
    Comedy(14, AXSEventCategory.ArtsAndFamily),
    Country(15, AXSEventCategory.Music),
    International(16, AXSEventCategory.Music),
    DanceElectronic(17, AXSEventCategory.Music),
    Festivals(18, AXSEventCategory.Music),
    FolkAcoustic(19, AXSEventCategory.Music),
    HipHopRap(20, AXSEventCategory.Music),
    IndieEmo(21, AXSEventCategory.Music),
    HardRockMetal(22, AXSEventCategory.Music),
    JazzBlues(23, AXSEventCategory.Music),
    Latin(24, AXSEventCategory.Music),
    Pop(25, AXSEventCategory.Music),
    RAndB(26, AXSEventCategory.Music),
    Reggae(27, AXSEventCategory.Music),
    OtherMusic(28, AXSEventCategory.Music),

    /**
     * Sports block, codes 29 to 48; each team flag is set on its own entry.
     */
    Basketball(29, AXSEventCategory.Sports, isTeam = true),
    Boxing(30, AXSEventCategory.Sports),
    Competitions(31, AXSEventCategory.Sports),
    ExtremeSports(32, AXSEventCategory.Sports),
    Football(33, AXSEventCategory.Sports, isTeam = true),
    Hockey(34, AXSEventCategory.Sports, isTeam = true),
    MotorSports(35, AXSEventCategory.Sports),
    OtherSports(36, AXSEventCategory.Sports),
    Rugby(37, AXSEventCategory.Sports, isTeam = true),
    Soccer(38, AXSEventCategory.Sports, isTeam = true),
    Wwe(39, AXSEventCategory.Sports),
    /**
     * Separate from Festivals (18), which maps to Music, so the two festival codes group
     * differently.
     */
    FestivalsSports(40, AXSEventCategory.Sports),
    Cycling(41, AXSEventCategory.Sports),
    MixedMartialArts(42, AXSEventCategory.Sports),
    Tennis(43, AXSEventCategory.Sports),
    Baseball(44, AXSEventCategory.Sports, isTeam = true),
    Handball(45, AXSEventCategory.Sports, isTeam = true),
    Bandy(46, AXSEventCategory.Sports, isTeam = true),
    Floorball(47, AXSEventCategory.Sports, isTeam = true),
    ESport(48, AXSEventCategory.Sports, isTeam = true),

    /**
     * Codes from 49 on mix Music, Sports and ArtsAndFamily, so a caller must read the major
     * category from each entry.
     */
    KPop(49, AXSEventCategory.Music),
    AwardShowsSports(50, AXSEventCategory.Sports),
    AwardShowMusic(51, AXSEventCategory.Music),
    /**
     * Distinct from ESport (48): this entry maps to ArtsAndFamily and is not a team category.
     */
    Esports(52, AXSEventCategory.ArtsAndFamily),
    Soundtrack(53, AXSEventCategory.Music),
    Bollywood(54, AXSEventCategory.Music),
    Magic(55, AXSEventCategory.ArtsAndFamily),
    Conversation(56, AXSEventCategory.ArtsAndFamily),
    Ballet(57, AXSEventCategory.ArtsAndFamily),
    Food(58, AXSEventCategory.ArtsAndFamily),
    Culture(59, AXSEventCategory.ArtsAndFamily),
    Educational(60, AXSEventCategory.ArtsAndFamily),
    Cricket(61, AXSEventCategory.Sports),
    ConversationSports(62, AXSEventCategory.Sports),
    Darts(63, AXSEventCategory.Sports),
    Weightlifting(64, AXSEventCategory.Sports),
    Gymnastics(65, AXSEventCategory.Sports),
    Golf(66, AXSEventCategory.Sports),
    AwardShowsArts(67, AXSEventCategory.ArtsAndFamily),
    Dance(68, AXSEventCategory.ArtsAndFamily),
    Parks(69, AXSEventCategory.ArtsAndFamily),
    Variety(70, AXSEventCategory.Music);

    companion object {
        /**
         * Scans all 70 entries; a code outside 1 to 70, such as 0 or 71, returns null.
         */
        fun fromCode(code: Int): AXSMinorCategory? = entries.firstOrNull { it.code == code }
    }
}
