package com.lanridor.marathavivaha.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.lanridor.marathavivaha.objects.ProfileDbPOJO;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    @Test
    public void favouriteKeepsDesignationAndAddressAndIsRemovedByMemberId() {
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication()).open();
        ProfilePOJO p = new ProfilePOJO();
        p.member_id = "7";
        p.profile_id = "MV7";
        p.gender = "Female";
        p.photo_count = 2;
        p.s_designation = "Engineer";
        p.s_address = "Pune";
        assertTrue(dm.insertIntoFavourites(p) > 0);
        assertTrue(dm.isExist("MV7", "Female"));
        Cursor c = dm.getAllFavourites();
        assertTrue(c.moveToFirst());
        assertEquals("Engineer", c.getString(c.getColumnIndex(DataManager.S_DESIGNATION)));
        assertEquals("Pune", c.getString(c.getColumnIndex(DataManager.S_ADDRESS)));
        c.close();
        assertEquals(1, dm.deletePerticularRecord("7"));
        assertTrue(!dm.isExist("MV7", "Female"));
        dm.close();
    }

    @Test
    public void notesAreKeptPerMemberAndDeletedOneByOne() {
        DataManager dm = new DataManager(RuntimeEnvironment.getApplication()).open();
        long first = dm.insertIntoNotes(note("MV7", "call on Sunday"));
        dm.insertIntoNotes(note("MV7", "ask about job"));
        dm.insertIntoNotes(note("MV9", "other member"));
        Cursor c = dm.getPerticularNotes("MV7");
        assertEquals(2, c.getCount());
        c.close();
        assertEquals(1, dm.deleteAllNotes("MV7", String.valueOf(first)));
        c = dm.getPerticularNotes("MV7");
        assertTrue(c.moveToFirst());
        assertEquals("ask about job", c.getString(c.getColumnIndex(DataManager.NOTES_TABLE_FOR_NOTES_NOTE)));
        c.close();
        dm.close();
    }

    private static ProfileDbPOJO note(String profileId, String text) {
        ProfileDbPOJO n = new ProfileDbPOJO();
        n.profile_id = profileId;
        n.notes = text;
        n.notesDate = "17-12-2026";
        return n;
    }
}
