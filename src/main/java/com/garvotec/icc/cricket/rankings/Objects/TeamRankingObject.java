/*
 * Holds one team's ranking row; string fields default to empty. compareTo orders by teamRanking
 * ascending, so rank 2 against rank 5 gives -1.
 */
package com.garvotec.icc.cricket.rankings.Objects;

public class TeamRankingObject {
   public String teamName = "", teamId = "", teamFlag = "",rankingdate="",previousrankingdate="";
   public int teamMatches, teamPoints, teamRating, teamRanking,previousRanking, previousRating, minmatches;
   public String mt="";

    public int compareTo(Object another) {
        int rank=((TeamRankingObject)another).teamRanking;
        return this.teamRanking>rank?1:(this.teamRanking<rank?-1:0);
    }
}
