package com.garvotec.icc.cricket.rankings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garvotec.icc.cricket.rankings.Servers.ODIData;
import com.garvotec.icc.cricket.rankings.Servers.T20Data;
import com.garvotec.icc.cricket.rankings.Servers.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import rankingsites.RankingSites;

public class ServersTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private RankingSites sites;

    @Before
    public void startSites() throws Exception {
        sites = new RankingSites(data.getRoot());
        sites.useAsProxy();
    }

    @After
    public void stopSites() {
        sites.stop();
    }

    @Test
    public void playerRowsFollowTheTwoHeadingRowsAndAreRankedInOrder() throws Exception {
        // Lower-case codes in the file come back upper-cased under the flag key.
        Files.write(new File(data.getRoot(), "odi-batting.csv").toPath(), Arrays.asList("Tom Ashby,eng,874", "Arjun Mehra,ind,648"));
        ArrayList<HashMap<String, String>> rows = ODIData.GetODIBatsMen();
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("1", "Tom Ashby", "874", "ENG"), Arrays.asList(rows.get(0).get("rank"),
                rows.get(0).get("name"), rows.get(0).get("rating"), rows.get(0).get("flag")));
        assertEquals("2", rows.get(1).get("rank"));
    }

    @Test
    public void teamFlagCodeComesFromTheTeamName() throws Exception {
        Files.write(new File(data.getRoot(), "teams.csv").toPath(), Arrays.asList(
                "Test,India,40,4480,112", "Test,New Zealand,20,1820,91", "Test,Papua New Guinea,5,200,40"));
        ArrayList<HashMap<String, String>> rows = TestData.GetTestTeam();
        // India gives IND, New Zealand gives NZ and Papua New Guinea gives PN.
        assertEquals(Arrays.asList("IND", "NZ", "PN"), Arrays.asList(rows.get(0).get("flag"), rows.get(1).get("flag"), rows.get(2).get("flag")));
        assertEquals("3", rows.get(2).get("rank"));
    }

    @Test
    public void failedTeamFetchGivesNoRowsAfterAPlayerFetch() throws Exception {
        // Only batting files are written and no teams.csv, so each team fetch fails and returns
        // null, while each batting fetch returns a list.
        for (String format : new String[]{"test", "odi", "t20"}) {
            Files.write(new File(data.getRoot(), format + "-batting.csv").toPath(), Arrays.asList("Tom Ashby,ENG,874", "Arjun Mehra,IND,648"));
        }
        assertNotNull(TestData.GetTestBatsMen());
        assertNull(TestData.GetTestTeam());
        assertNotNull(ODIData.GetODIBatsMen());
        assertNull(ODIData.GetODITeam());
        assertNotNull(T20Data.GetT20BatsMen());
        assertNull(T20Data.GetT20Team());
    }
}
