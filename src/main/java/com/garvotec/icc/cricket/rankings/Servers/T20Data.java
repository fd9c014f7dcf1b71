/*
 * Scrapes T20 rankings pages with jsoup into lists of string maps, one per table row. Batting,
 * bowling and all-rounder getters pass their page to GetData, which ranks rows in order and adds
 * the flag code and an absolute profile link. The team getter goes through GetTeamData, which
 * reads the third Storyenginetable and builds a flag code from the team name. Results land in the
 * static list id, and either method returns null instead of an empty list. The fetches are
 * blocking network calls.
 */
package com.garvotec.icc.cricket.rankings.Servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class T20Data {

    /**
     * Overwritten at the start of every fetch; the method's return value is the list just built
     * here.
     */
    static ArrayList<HashMap<String, String>> id = null;


    public static ArrayList<HashMap<String, String>> GetT20BatsMen() {
        return GetData("http://www.relianceiccrankings.com/ranking/t20/batting/");
    }

    public static ArrayList<HashMap<String, String>> GetT20Bowler() {
        return GetData("http://www.relianceiccrankings.com/ranking/t20/bowling/");
    }

    public static ArrayList<HashMap<String, String>> GetT20Allrounder() {
        return GetData("http://www.relianceiccrankings.com/ranking/t20/all-rounder/");
    }

    public static ArrayList<HashMap<String, String>> GetT20Team() {
        return GetTeamData("http://www.espncricinfo.com/rankings/content/page/211271.html");
    }

    public static ArrayList<HashMap<String, String>> GetTeamData(String link) {
        int count=1;
        // Set to null so a failed connect returns null rather than rows left from a previous call.
        id = null;
        try {
            Document doc = Jsoup.connect(link).get();
            Elements tables = doc.select("table.Storyenginetable");

            // Index 2 selects the third Storyenginetable, and gt(0) drops its first row. A page
            // with fewer than three such tables throws IndexOutOfBoundsException, which is not
            // caught here.
            Elements rows = tables.get(2).select("tr:gt(0)");
            id = new ArrayList<>();
            for (Element row : rows) {

                HashMap<String, String> details = new HashMap<>();
                Elements cols = row.select("td");
                details.put("type", "team");
                // Rank is the 1-based row position, counted locally.
                details.put("rank",count+"" );
                count++;
                details.put("name", cols.get(0).text());
                String flag=cols.get(0).text();
                // A spaced name yields the first letters of its two split parts, so West Indies
                // gives WI. Any other name keeps its first three letters upper-cased, so Pakistan
                // gives PAK.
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
        // Returns null when the list is empty or was never built.
        return (id!=null) ? (id.size()!=0) ? id : null : null;

    }

    public static ArrayList<HashMap<String, String>> GetData(String link) {

        int i = 1;
        id = new ArrayList<>();
        try {
            Document doc = Jsoup.connect(link).get();
            Element table = doc.select("table.top100table").first();
            // The first two rows are skipped by gt(1). Cells 1, 2 and 3 give rating, name and the
            // flag title; cell 0 is not read.
            Elements rows = table.select("tr:gt(1)");

            for (Element row : rows) {

                HashMap<String, String> details = new HashMap<>();
                Elements cols = row.select("td");
                details.put("rank", String.valueOf(i));
                details.put("rating", cols.get(1).text());
                details.put("name", cols.get(2).text());
                details.put("flag", cols.get(3).attr("title").toUpperCase());
                Element anchor = row.select("a").first();
                // jsoup's abs: prefix returns the href resolved against the page address, so
                // relative links come back complete.
                String absHref = anchor.attr("abs:href");
                details.put("link",absHref);
                details.put("type", "player");

                id.add(details);
                i += 1;
            }

        } catch (IOException e) {

            e.printStackTrace();
        }

        // An IOException leaves the freshly made list empty, which also yields null.
        return (id!=null) ? (id.size()!=0) ? id : null : null;

    }


}
