/*
 * Scrapes ODI rankings pages with jsoup and turns each table row into a string map. The three
 * player getters share GetData, which reads the top100table rows and tags them "player" with a
 * profile link. The team getter uses GetTeamData, which reads the second Storyenginetable and
 * derives a flag code from the team name. Both methods fill the static list id and return it, or
 * null when it holds no rows. Calls block on the network, so on Android they must run off the main
 * thread.
 */
package com.garvotec.icc.cricket.rankings.Servers;

import com.garvotec.icc.cricket.rankings.Activities.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ODIData {


    MainActivity mainActivity = new MainActivity();
    /**
     * Both fetch methods store into this field. Each call assigns a fresh list, so a list returned
     * earlier is left as it was by later fetches.
     */
    private static ArrayList<HashMap<String, String>> id = null;


    public static ArrayList<HashMap<String, String>> GetODIBatsMen() {
        return GetData("http://www.relianceiccrankings.com/ranking/odi/batting/");
    }

    public static ArrayList<HashMap<String, String>> GetODIBowler() {
        return GetData("http://www.relianceiccrankings.com/ranking/odi/bowling/");
    }

    public static ArrayList<HashMap<String, String>> GetODIAllrounder() {
        return GetData("http://www.relianceiccrankings.com/ranking/odi/all-rounder/");
    }

    public static ArrayList<HashMap<String, String>> GetODITeam() {
        return GetTeamData("http://www.espncricinfo.com/rankings/content/page/211271.html");
    }

    public static ArrayList<HashMap<String, String>> GetTeamData(String link) {
        int count=1;
        // Cleared first so that an IOException before the list is built returns null, not an
        // earlier call's rows.
        id = null;
        try {
            Document doc = Jsoup.connect(link).get();
            Elements tables = doc.select("table.Storyenginetable");

            // Index 1 picks the second matching table, and gt(0) skips its first row. Fewer than
            // two tables throws IndexOutOfBoundsException, which the IOException catch does not
            // handle.
            Elements rows = tables.get(1).select("tr:gt(0)");
            id = new ArrayList<>();
            for (Element row : rows) {

              HashMap<String, String> details = new HashMap<>();
              Elements cols = row.select("td");

              details.put("type", "team");
              // Rank comes from row order starting at 1, not from a page column.
              details.put("rank",count+"" );
              count++;
              details.put("name", cols.get(0).text());
              String flag=cols.get(0).text();
              // Two-word names give initials: split with limit 2 turns New Zealand into New and
              // Zealand, giving NZ. A third word stays inside the second part, so at most two
              // letters result. One-word names take their first three letters, so India gives IND.
              if(flag.contains(" ")){

                  flag="";
                  String[] words=cols.get(0).text().split(" ",2);
                  for(String word : words) {
                    flag+=word.substring(0,1).toUpperCase();
                  }

              }
                else{
                flag=flag.substring(0,3).toUpperCase();
              }

              details.put("matches", cols.get(1).text());
              details.put("points", cols.get(2).text());
              details.put("rating", cols.get(3).text());
              details.put("flag",flag);
              id.add(details);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
        // Returns null both when there are no rows and when the fetch fails before id is set.
        return (id!=null) ? (id.size()!=0) ? id : null : null;

    }

    public static ArrayList<HashMap<String, String>> GetData(String link) {

        int i = 1;
        id = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(link).get();
            Element table = doc.select("table.top100table").first();
            // gt(1) skips the table's first two rows. If no top100table exists, first() gives null
            // and the next select throws outside the IOException catch.
            Elements rows = table.select("tr:gt(1)");

            for (Element row : rows) {

                HashMap<String, String> details = new HashMap<>();
                Elements cols = row.select("td");
                details.put("rank", String.valueOf(i));
                details.put("rating", cols.get(1).text());
                details.put("name", cols.get(2).text());

                details.put("flag", cols.get(3).attr("title").toUpperCase());
                Element anchor = row.select("a").first();
                // abs:href makes jsoup resolve the first anchor's href against the page address,
                // giving a full link even when the page writes a relative one.
                String absHref = anchor.attr("abs:href");
                details.put("link",absHref);
                details.put("type", "player");
                id.add(details);
                i += 1;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        // The list is created before the fetch, so an IOException leaves it empty and this also
        // returns null.
        return (id!=null) ? (id.size()!=0) ? id : null : null;

    }


}
