package com.gallenia.libs.db.core;

import android.app.Application;

import com.gallenia.libs.db.GlobalDBHelper;
import com.gallenia.libs.db.annotation.Column;
import com.gallenia.libs.db.annotation.Table;
import com.gallenia.libs.media.model.AudioModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The library's databases: the entity store the tangram pages read and write (saving, filtered queries, deletes) and the global key/value stores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBFinderTest {

    @Table("t4_note")
    public static class Note extends AbstractFinder {
        @Column("title") String title;
        @Column("rank") int rank;
        @Column("done") boolean done;

        public Note() {
        }

        Note(String title, int rank, boolean done) {
            this.title = title;
            this.rank = rank;
            this.done = done;
        }
    }

    private DBFinder finder;

    @Before
    public void setUp() {
        finder = DBFinder.create(RuntimeEnvironment.getApplication(), "t4test.db");
        finder.save(new Note("it's", 1, false));
        finder.save(new Note("plain", 2, true));
        finder.save(new Note("other", 3, true));
    }

    @Test
    public void saveInsertsThenUpdatesTheSameRow() {
        Note note = new Note("draft", 9, false);
        assertTrue(finder.save(note));
        int id = note.get_id();
        assertTrue(id > 0);
        note.title = "final";
        assertTrue(finder.save(note));
        assertEquals(id, note.get_id());
        List<Note> rows = finder.whereAnd("rank", "9").find(Note.class);
        assertEquals(1, rows.size());
        assertEquals("final", rows.get(0).title);
        assertFalse(rows.get(0).done);
    }

    @Test
    public void conditionsMatchQuotedValuesAndJoinWithAndOr() {
        List<Note> quoted = finder.whereAnd("title", "it's").find(Note.class);
        assertEquals(1, quoted.size());
        assertEquals(1, quoted.get(0).rank);

        finder.clearConditions();
        assertEquals(1, finder.whereAnd("done", true).whereAnd("rank", ">", "2").count(Note.class));

        finder.clearConditions();
        List<Note> either = finder.whereAnd("rank", "1").whereOr("rank", "3").orderBy("rank", false).find(Note.class);
        assertEquals(2, either.size());
        assertEquals(3, either.get(0).rank);
        assertEquals(1, either.get(1).rank);

        finder.clearConditions();
        assertEquals(0, finder.whereLikeAnd("title", "x' OR '1'='1").count(Note.class));

        finder.clearConditions();
        assertEquals(1, finder.where("done", true).where("rank", "2").count(Note.class));
    }

    @Test
    public void deletesOnlyWhatTheConditionsSelect() {
        assertEquals(2, finder.whereAnd("done", true).deleteWhere(Note.class));
        finder.clearConditions();
        assertEquals(1, finder.count(Note.class));
        assertEquals(0, finder.deleteWhere(Note.class, "title", "it''s"));
        assertEquals(1, finder.deleteWhere(Note.class, "title", "it's"));
        assertFalse(finder.has(Note.class));
    }

    @Test
    public void deleteLimitDataSkipsTheOffsetRows() {
        finder.deleteLimitData(Note.class, "order by rank asc", 2, 1);
        List<Note> left = finder.find(Note.class);
        assertEquals(1, left.size());
        assertEquals(1, left.get(0).rank);
    }

    /** GlobalDBHelper, the key/value stores in the same library: stores stay apart, values round-trip and fall back. */
    @Test
    public void storesKeepTheirOwnKeysAndFallBackToDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalDBHelper users = new GlobalDBHelper(app, "user_info");
        GlobalDBHelper servers = new GlobalDBHelper(app, "server_list");

        users.setString("name", "o'neil");
        servers.setString("name", "main");
        users.setString("name", "o'brien");
        assertEquals("o'brien", users.getString("name", null));
        assertEquals("main", servers.getString("name", null));

        users.setBoolean("remember", true);
        assertTrue(users.getBoolean("remember", false));
        assertFalse(servers.getBoolean("remember", false));

        users.setString("port", "eighty");
        assertEquals(8080, users.getInt("port", 8080));
        users.setLong("since", 1700000000123L);
        assertEquals(1700000000123L, users.getLong("since", 0L));

        users.remove("name");
        assertNull(users.getString("name", null));
        assertEquals("main", servers.getString("name", null));
    }

    /** The same library's media entries: two with the same full path are one entry in a hash set. */
    @Test
    public void mediaEntriesWithTheSamePathAreOneInASet() {
        AudioModel first = new AudioModel();
        first.setFullPath("/sdcard/music/a.mp3");
        AudioModel second = new AudioModel();
        second.setFullPath("/sdcard/music/a.mp3");
        assertEquals(1, new HashSet<>(Arrays.asList(first, second)).size());
    }
}
