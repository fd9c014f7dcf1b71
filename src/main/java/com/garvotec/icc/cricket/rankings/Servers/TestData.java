/*
 * Scrapes Test rankings pages with jsoup, returning each table row as a map of strings. Player
 * getters call GetData on the batting, bowling or all-rounder page; it numbers rows from 1 and
 * stores rating, name, flag code, absolute link and type "player". GetTestTeam calls GetTeamData,
 * which reads the first Storyenginetable and derives the flag from the team name. Both methods
 * keep their result in the static list id and return null when no row was added. Each call
 * performs a blocking network fetch.
 */
package com.garvotec.icc.cricket.rankings.Servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TestData {

    /**
     * Holds the last list built by either fetch method; every call replaces it.
     */
    static ArrayList<HashMap<String, String>> id = null;


    public static ArrayList<HashMap<String, String>> GetTestBatsMen() {
        return GetData("http://www.relianceiccrankings.com/ranking/test/batting/");
    }

    public static ArrayList<HashMap<String, String>> GetTestBowler() {
        return GetData("http://www.relianceiccrankings.com/ranking/test/bowling/");
    }

    public static ArrayList<HashMap<String, String>> GetTestAllrounder() {
        return GetData("http://www.relianceiccrankings.com/ranking/test/all-rounder/");
    }

    public static ArrayList<HashMap<String, String>> GetTestTeam() {
        return GetTeamData("http://www.espncricinfo.com/rankings/content/page/211271.html");
    }

    public static ArrayList<HashMap<String, String>> GetTeamData(String link) {
        int count=1;
        // Reset so that a connect failure before the list exists yields null.
        id = null;
        try {
            Document doc = Jsoup.connect(link).get();
            // The first matching table is used; with none, first() gives null and the next select
            // throws outside the IOException catch.
            Element tables = doc.select("table.Storyenginetable").first();
            // gt(0) skips the table's first row.
            Elements rows = tables.select("tr:gt(0)");
            id = new ArrayList<>();
            for (Element row : rows) {

                HashMap<String, String> details = new HashMap<>();
                Elements cols = row.select("td");
                details.put("type", "team");
                details.put("rank",count+"" );
                count++;
                details.put("name", cols.get(0).text());
                String flag=cols.get(0).text();
                // Names with a space become two initials from split with limit 2, so South Africa
                // gives SA. Other names are cut to three upper-case letters, so England gives ENG.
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
                details.put("flag", flag);
                id.add(details);
            }

        } catch (IOException e) {

            e.printStackTrace();
        }
        // Returns null when there are no rows or the list was never created.
        return (id!=null) ? (id.size()!=0) ? id : null : null;

    }

    public static ArrayList<HashMap<String, String>> GetData(String link) {

        int i = 1;
        id = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(link).get();
            Element table = doc.select("table.top100table").first();
            // gt(1) leaves out the first two rows of the table before the per-row loop.
            Elements rows = table.select("tr:gt(1)");

            for (Element row : rows) {

                HashMap<String, String> details = new HashMap<>();
                Elements cols = row.select("td");
                details.put("rank", String.valueOf(i));
                details.put("rating", cols.get(1).text());
                details.put("name", cols.get(2).text());
                // The flag code is the fourth cell's title attribute upper-cased, so it can be
                // used as a key into upper-case code maps.
                details.put("flag", cols.get(3).attr("title").toUpperCase());
                Element anchor = row.select("a").first();
                // abs:href asks jsoup to resolve the anchor against the page address, so the
                // stored link is complete.
                String absHref = anchor.attr("abs:href");
                details.put("link",absHref);
                details.put("type", "player");

                id.add(details);
                i += 1;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        // Because the list is created before fetching, a failed fetch leaves it empty and the
        // method returns null.
        return (id!=null) ? (id.size()!=0) ? id : null : null;

    }


}
