/*
 * Wraps one local SQLite database with three tables (saved favourite profiles, per-profile notes
 * and received notifications) behind insert, query and delete methods. A caller builds it with a
 * Context and calls open() or openRead() before any data method, since those set the mDb handle
 * every data method uses; close() releases it afterwards. The nested helper creates all three
 * tables on first open. Methods that return a Cursor leave closing it to the caller, and return
 * null if the query throws.
 */
package com.lanridor.marathavivaha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanridor.marathavivaha.objects.NotificationObject;
import com.lanridor.marathavivaha.objects.ProfileDbPOJO;
import com.lanridor.marathavivaha.objects.ProfilePOJO;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

    /**
     * Column names shared by the favourites table schema and insertIntoFavourites; callers also
     * use them to read columns from the returned cursors.
     */
    public static final String SELF_NAME = "s_name";
    public static final String EMAIL_ID = "email_id";
    public static final String BIRTH_TIME = "birth_time";
    public static final String BIRTH_PLACE = "birth_place";
    public static final String MEMBER_ID = "member_id";
    public static final String MOBILE_ID = "mobile_no";
    public static final String IMAGE = "image";
    public static final String DOB = "dob";
    public static final String FAVOURITES_TABLE = "favourites_table";
    public static final String FAVOURITES_TABLE_ROW_ID = "favourites_table_row_id";
    public static final String NOTES_TABLE = "note_table";
    public static final String NOTES_TABLE_ROW_ID = "notes_table_row_id";
    /**
     * Not final. CREATE_NOTES_TABLE captures its value when the class initialises, while the notes
     * query and delete methods read it at call time.
     */
    public static String NOTES_TABLE_PROFILE_ID = "profile_id";
    public static final String NOTES_TABLE_FOR_NOTES_NOTE = "message";
    public static final String NOTES_TABLE_DATE = "notes_date";
    /**
     * Holds the same column text as NOTES_TABLE_PROFILE_ID, so both tables name their profile
     * column "profile_id".
     */
    public static final String PROFILE_ID = "profile_id";
    public static final String MARRIAGE_TYPE = "marriage_type";
    public static final String SELF_CITY = "self_city";
    public static final String SELF_STATE = "self_state";
    public static final String S_EDUCATION = "s_education";
    public static final String S_JOB = "s_job";
    public static final String S_JOB_CITY = "s_job_city";
    public static final String S_DESIGNATION = "s_designation";
    public static final String S_INCOME = "s_income";
    public static final String S_ADDRESS = "s_address";
    public static final String S_AGE = "s_age";
    public static final String S_HEIGHT = "s_height";
    public static final String P_FATHER_NAME = "p_father_name";
    public static final String P_FATHER_HOMETOWN = "p_father_hometown";
    public static final String P_MOTHER_MAIDEN_NAME = "p_mother_maiden_name";
    public static final String P_MOTHER_HOMETOWN = "p_mother_hometown";
    public static final String P_FATHER_OCCUPATION = "p_father_occupation";
    public static final String P_MOTHER_OCCUPATION = "p_mother_occupation";
    public static final String P_PARENT_CONTACT_NUMBER = "p_parent_contact_number";
    public static final String GENDER = "gender";
    public static final String IS_PAID = "is_paid";
    public static final String REGISTRATION_DATE = "registration_date";
    public static final String PHOTO_COUNT = "photo_count";
    private static final String DATABASE_NAME = "favourites_Db";
    /**
     * Raising this runs onUpgrade, which drops the favourites, notes and notification tables and
     * recreates them empty, losing saved rows.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String NOTIFICATION_TBL_NAME    = "notication";
    public static final String NOTIFICATION_TBL_ROW_ID  = "notication_row_id";
    public static final String NOTIFICATION_TBL_TITLE   = "notication_title";
    public static final String NOTIFICATION_TBL_MESSAGE = "notication_message";
    public static final String NOTIFICATION_TBL_DATE    = "notication_date";
    /**
     * Rows get an autoincrementing integer id. Title, message and date are all nullable text, and
     * the date is stored as given with no parsing.
     */
    private static final String NOTIFICATION_TBL_CREATE = "CREATE TABLE "+NOTIFICATION_TBL_NAME
            +" ("+NOTIFICATION_TBL_ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NOTIFICATION_TBL_TITLE+" TEXT NULL, "
            + NOTIFICATION_TBL_MESSAGE+" TEXT NULL, "
            + NOTIFICATION_TBL_DATE+" TEXT NULL );";

    private static final String CREATE_NOTES_TABLE = "create table "+NOTES_TABLE+" ("
            + NOTES_TABLE_ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NOTES_TABLE_PROFILE_ID + " text null, "
            + NOTES_TABLE_FOR_NOTES_NOTE+" text null, "
            + NOTES_TABLE_DATE + " text null );";


    /**
     * Every column except the id is nullable text. A numeric value such as the photo count is
     * stored as text under SQLite's TEXT affinity.
     */
    private static final String CREATE_FAVOURITES_TABLE = "create table "+FAVOURITES_TABLE+" ("
            + FAVOURITES_TABLE_ROW_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PROFILE_ID + " text null, "
            + MOBILE_ID + " text null, "
            + GENDER + " text null, "
            + SELF_NAME +" text null, "
            + DOB + " text null, "
            + BIRTH_PLACE+" text null, "
            + BIRTH_TIME+" text null, "
            + P_FATHER_NAME+" text null, "
            + P_MOTHER_MAIDEN_NAME+" text null, "
            + S_HEIGHT+" text null, "
            + SELF_CITY+" text null, "
            + SELF_STATE+" text null, "
            + S_EDUCATION+" text null, "
            + S_JOB+" text null, "
            + S_JOB_CITY+" text null, "
            + P_MOTHER_HOMETOWN+" text null, "
            + S_DESIGNATION+" text null, "
            + S_INCOME+" text null, "
            + S_ADDRESS+" text null, "
            + P_FATHER_HOMETOWN+" text null, "
            + S_AGE+" text null, "
            + P_FATHER_OCCUPATION+" text null, "
            + P_MOTHER_OCCUPATION+" text null, "
            + P_PARENT_CONTACT_NUMBER+" text null, "
            + IMAGE+" text null, "
            + EMAIL_ID+" text null, "
            + MEMBER_ID+" text null, "
            + IS_PAID+" text null, "
            + REGISTRATION_DATE+" text null, "
            + PHOTO_COUNT+" text null, "
            + MARRIAGE_TYPE+" text null );";
    /**
     * Stays null until open() or openRead() runs; every data method dereferences it.
     */
    private SQLiteDatabase mDb;
    private final Context mCtx;
    private DatabaseHelper mDbHelper;

    public DataManager(Context ctx) {
        this.mCtx = ctx;
    }

    public DataManager open() throws SQLException {
        // On first use, getWritableDatabase creates the database file and runs onCreate. If
        // DATABASE_VERSION has been raised, it runs onUpgrade instead.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public DataManager openRead() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // SQLiteOpenHelper's readable handle is normally the same writable one; it falls back to
        // read-only only when the database can't be opened for writing.
        mDb = mDbHelper.getReadableDatabase();
        return this;
    }

    public void close() {
        // open() or openRead() must have run first, since mDbHelper is null until then.
        mDbHelper.close();
    }

    /**
     * Returns false both before any open call and after close().
     */
    public Boolean isDbOpen() {
        boolean b = false;
        if (mDb != null)
            b = mDb.isOpen();

        return b;
    }

    /**
     * Copies only part of the profile into the row. Mobile number, email, parent details and
     * payment fields are left null. Any exception is logged and reported as 0, while a row id (or
     * -1 from a failed insert) comes back otherwise.
     */
    public long insertIntoFavourites(ProfilePOJO profilePOJO) {
        Long l = 0l;
        try {
            ContentValues cv = new ContentValues();
            cv.put(MEMBER_ID, profilePOJO.member_id);
            cv.put(PROFILE_ID, profilePOJO.profile_id);
            cv.put(IMAGE, profilePOJO.photo);
            cv.put(MARRIAGE_TYPE, profilePOJO.marriage_type);
            cv.put(SELF_NAME, profilePOJO.s_name);
            cv.put(BIRTH_PLACE, profilePOJO.s_born_city);
            cv.put(BIRTH_TIME, profilePOJO.s_born_time);
            cv.put(PHOTO_COUNT, Integer.valueOf(profilePOJO.photo_count));
            cv.put(DOB, profilePOJO.s_dob);
            cv.put(S_JOB_CITY, profilePOJO.s_job_city);
            cv.put(S_DESIGNATION, profilePOJO.s_designation);
            cv.put(S_ADDRESS, profilePOJO.s_address);
            cv.put(S_JOB, profilePOJO.job_type);
            cv.put(S_AGE, profilePOJO.age);
            cv.put(S_EDUCATION, profilePOJO.s_education);
            cv.put(S_HEIGHT, profilePOJO.s_height);
            cv.put(GENDER, profilePOJO.gender);
            l = mDb.insert(FAVOURITES_TABLE, null, cv);
        } catch (Exception e) {
            l = 0l;
            Log.e("Errinsert to fav table:", e.toString());
        }
        return l;
    }

    /**
     * Returns all favourites newest first, ordered by the autoincrementing row id.
     */
    public Cursor getAllFavourites() {
        Cursor c = null;
        try {
            String[] columns = new String[]{"*"};
            c = mDb.query(FAVOURITES_TABLE, columns, null, null, null, null, FAVOURITES_TABLE_ROW_ID + " DESC ");
        } catch (Exception e) {
        }

        return c;
    }

    public int deleteAllFavourites() {
        return mDb.delete(FAVOURITES_TABLE, null, null);
    }

    /**
     * The table has no unique constraint, so every row with this member id is deleted and the
     * count is returned. A null id becomes the text "null" through String.valueOf.
     */
    public int deletePerticularRecord(String memberID) {
        return mDb.delete(FAVOURITES_TABLE, MEMBER_ID + "=?", new String[]{String.valueOf(memberID)});
    }

    /**
     * The first query only logs the newest row's gender and profile id and has no effect on the
     * result.
     */
    public boolean isExist(String profileid, String gender) {

        String[] columns = new String[]{"*"};
        Cursor c = mDb.query(FAVOURITES_TABLE, columns, null, null, null, null, FAVOURITES_TABLE_ROW_ID + " DESC ");
        if (c.moveToFirst()) {
            String g = c.getString(c.getColumnIndex(DataManager.GENDER));
            Log.e("Gender", g + "");
            String p = c.getString(c.getColumnIndex(DataManager.PROFILE_ID));
            Log.e("Profile_id", p + "");
        }
        c.close();

        Log.e("Parameters Values", profileid + "/" + gender);

        // Identifiers in SQLite are case-insensitive, so PROFILE_ID and GENDER here match the
        // lowercase columns. The method answers true when at least one row matches both values.
        Cursor csr = mDb.rawQuery("SELECT * FROM " + DataManager.FAVOURITES_TABLE + " WHERE PROFILE_ID=? AND GENDER=?",
                new String[]{String.valueOf(profileid), String.valueOf(gender)});
        if (csr.moveToFirst()) {
            Log.e("", "true");
            csr.close();
            return true;
        } else {
            Log.e("", "false");
            csr.close();
            return false;
        }

    }

    /**
     * Like insertIntoFavourites, this returns 0 when an exception is caught and otherwise whatever
     * insert returns.
     */
    public long insertIntoNotes(ProfileDbPOJO profileDbPOJO) {
        Long l = 0l;

        try {
            ContentValues cv = new ContentValues();
            cv.put(NOTES_TABLE_PROFILE_ID, profileDbPOJO.profile_id);
            cv.put(NOTES_TABLE_FOR_NOTES_NOTE, profileDbPOJO.notes);
            cv.put(NOTES_TABLE_DATE, profileDbPOJO.notesDate);
            l = mDb.insert(NOTES_TABLE, null, cv);
        } catch (Exception e) {
            l = 0l;
        }
        return l;
    }

    public Cursor getAllNotes() {
        Cursor c = null;
        try {
            String[] columns = new String[]{"*"};
            c = mDb.query(NOTES_TABLE, columns, null, null, null, null, NOTES_TABLE_ROW_ID + " DESC ");
        } catch (Exception e) {
        }

        return c;
    }

    /**
     * There is no ORDER BY, so notes come back in whatever order SQLite yields them; the result is
     * null if the query throws.
     */
    public Cursor getPerticularNotes(String memberProfileId) {
        Cursor c = null;
        try {
            String[] columns = new String[]{"*"};
            c = mDb.query(NOTES_TABLE, columns, NOTES_TABLE_PROFILE_ID + "=?", new String[]{String.valueOf(memberProfileId)}, null, null, null);
        } catch (Exception e) {
        }

        return c;
    }

    public int deleteAllNotes() {
        return mDb.delete(NOTES_TABLE, null, null);
    }

    /**
     * Both the profile id and the row id must match. For example, row id 5 stored under another
     * profile deletes nothing and returns 0.
     */
    public int deleteNote(String profile_id, String id) {
        return mDb.delete(NOTES_TABLE, "" + NOTES_TABLE_PROFILE_ID + " =? AND " + NOTES_TABLE_ROW_ID + " = ?",
                new String[]{String.valueOf(profile_id), String.valueOf(id)});
    }

    /**
     * There is no try/catch here, so the result is the new row id or insert's own -1 on failure.
     */
    public long insertNotification(NotificationObject nObj) {
        ContentValues cv = new ContentValues();
        cv.put(NOTIFICATION_TBL_TITLE, nObj.push_title);
        cv.put(NOTIFICATION_TBL_MESSAGE, nObj.push_message);
        cv.put(NOTIFICATION_TBL_DATE, nObj.dateadded);
        return mDb.insert(NOTIFICATION_TBL_NAME, null, cv);
    }

    /**
     * Builds detached NotificationObjects from the ten newest rows, ordered by descending row id,
     * and closes the cursor before returning. An empty table yields an empty list.
     */
    public List<NotificationObject> getnotificationByDate( String notDate) {
        List<NotificationObject> nList = new ArrayList<>();
        // The limit "10" caps the result. For example, a table with 25 rows returns rows 25 down
        // to 16.
        Cursor cursor = mDb.query(NOTIFICATION_TBL_NAME, new String[]{"*"}, null, null, null, null, NOTIFICATION_TBL_ROW_ID + " desc", "10");
        if (cursor.moveToFirst()) {
            do {
                NotificationObject notObj = new NotificationObject();
                notObj.push_title    = cursor.getString(cursor.getColumnIndex(NOTIFICATION_TBL_TITLE));
                notObj.push_message  = cursor.getString(cursor.getColumnIndex(NOTIFICATION_TBL_MESSAGE));
                notObj.dateadded     = cursor.getString(cursor.getColumnIndex(NOTIFICATION_TBL_DATE));
                nList.add(notObj);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return nList;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created; all three tables are built in one
            // pass.
            db.execSQL(CREATE_FAVOURITES_TABLE);
            db.execSQL(CREATE_NOTES_TABLE);
            db.execSQL(NOTIFICATION_TBL_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops all three tables before recreating them through onCreate, so any version
            // change starts from empty tables.
            db.execSQL("DROP TABLE IF EXISTS " + FAVOURITES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + NOTES_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION_TBL_NAME);
            onCreate(db);
        }
    }
}
