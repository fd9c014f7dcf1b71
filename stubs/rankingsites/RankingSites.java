/*
 * STAND-IN for the two rankings websites that Servers/*.java fetch, which cannot be reached here:
 * a small local HTTP server that renders the pages those classes parse from plain data files in
 * the folder it is given. The app reaches it unchanged, through the JVM's proxy settings
 * (useAsProxy). Data files, one row a line, comma separated:
 *   {test,odi,t20}-{batting,bowling,all-rounder}.csv   name,COUNTRY CODE,rating   (in rank order)
 *       -> /ranking/{format}/{category}/
 *   teams.csv                                          format,team,matches,points,rating
 *       -> /rankings/content/page/211271.html (the Test, ODI and T20 tables, in that order)
 * A page whose data file is missing answers 404.
 */
package rankingsites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RankingSites implements HttpHandler {

    private static final Pattern PLAYERS = Pattern.compile("/ranking/(test|odi|t20)/(batting|bowling|all-rounder)/?");
    private static final String TEAMS = "/rankings/content/page/211271.html";

    private final File folder;
    private final HttpServer server;

    public RankingSites(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /**
     * Points the JVM's HTTP (and HTTPS) proxy settings at this server on this machine.
     */
    public void useAsProxy() {
        String port = String.valueOf(server.getAddress().getPort());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", server.getAddress().getHostString());
            System.setProperty(scheme + ".proxyPort", port);
        }
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = String.valueOf(exchange.getRequestURI().getPath());
        Matcher players = PLAYERS.matcher(path);
        String page = null;
        if (players.matches()) {
            page = players(new File(folder, players.group(1) + "-" + players.group(2) + ".csv"));
        } else if (path.equals(TEAMS)) {
            page = teams(new File(folder, "teams.csv"));
        }
        byte[] body = (page == null ? "<html><body>Not found</body></html>" : page).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /**
     * One table of class top100table: two heading rows, then a row a player with the rating in
     * the 2nd cell, the name as a link in the 3rd and the country code as the 4th cell's title.
     */
    private static String players(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><table class=\"top100table\">"
                + "<tr><th colspan=\"4\">Rankings</th></tr>"
                + "<tr><th>Rank</th><th>Rating</th><th>Name</th><th>Country</th></tr>");
        int rank = 1;
        for (String[] row : rows(file)) {
            html.append("<tr><td>").append(rank).append("</td><td>").append(row[2])
                    .append("</td><td><a href=\"/player/").append(rank).append("\">").append(row[0])
                    .append("</a></td><td title=\"").append(row[1]).append("\">").append(row[1]).append("</td></tr>");
            rank++;
        }
        return html.append("</table></body></html>").toString();
    }

    /**
     * Three tables of class Storyenginetable, Test, ODI and T20 in that order: a heading row,
     * then a row a team with its name, matches, points and rating.
     */
    private static String teams(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        List<String[]> rows = rows(file);
        StringBuilder html = new StringBuilder("<html><body>");
        for (String format : new String[]{"Test", "ODI", "T20"}) {
            html.append("<h2>").append(format).append("</h2><table class=\"Storyenginetable\">")
                    .append("<tr><th>Team</th><th>Matches</th><th>Points</th><th>Rating</th></tr>");
            for (String[] row : rows) {
                if (row[0].equalsIgnoreCase(format)) {
                    html.append("<tr><td>").append(row[1]).append("</td><td>").append(row[2])
                            .append("</td><td>").append(row[3]).append("</td><td>").append(row[4]).append("</td></tr>");
                }
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    private static List<String[]> rows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                String[] cells = line.split(",");
                for (int i = 0; i < cells.length; i++) {
                    cells[i] = cells[i].trim();
                }
                rows.add(cells);
            }
        }
        return rows;
    }
}
