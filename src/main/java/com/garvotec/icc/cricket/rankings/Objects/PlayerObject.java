/*
 * Plain holder for one player's profile and ranking data as public fields, with no behaviour of
 * its own; callers fill and read the fields directly.
 */
package com.garvotec.icc.cricket.rankings.Objects;

public class PlayerObject {
    public String flag, playerId, playerImage;
    public String firstName, surname, image, bestRatingOpponent, bestRatingDate, lastMatchTest, lastMatchOdi, lastMatchTwenty, countrycode;
    public String country, statType, dob, matchType, debutTest, debutOdi, debutTwenty, initials, gender, batStyle, bowlStyle;

    public String testBatting, testBowling, testAllRounder;
    public String odiBatting, odiBowling, odiAllRounder;
    public String tTwentyBatting, tTwentyBowling, tTwentyAllRounder;
    /**
     * These ints default to 0 until assigned, so an unset ranking reads as 0 rather than missing.
     */
    public int ranking, rating, previousRanking, previousRating, bestRating;


    public String odiJsonString;
    public String tTwentyJsonString;
    public String testJsonString;

}
