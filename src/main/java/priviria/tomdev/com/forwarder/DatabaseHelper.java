/*
 * Stores forwarding configurations in SQLite, along with their SMS sources, phone-call sources,
 * SMS targets and email targets, plus unlinked email drafts. Each child row points to its
 * configuration only through a TEXT ConfigID column, so DeleteConfiguration clears the children
 * itself. The getAll and getBy queries list their columns explicitly, and the matching parser
 * method reads them by position. The SourceSMS and SourcePhoneCall queries report exceptions to
 * FirebaseCrash and swallow them, while the others let them propagate. Delete methods close the
 * database after writing, and so do most inserts; update and query methods leave it open.
 */
package priviria.tomdev.com.forwarder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.List;

import priviria.tomdev.com.forwarder.model.Configuration;
import priviria.tomdev.com.forwarder.model.DraftEmail;
import priviria.tomdev.com.forwarder.model.SourcePhoneCall;
import priviria.tomdev.com.forwarder.model.SourceSMS;
import priviria.tomdev.com.forwarder.model.TargetEmail;
import priviria.tomdev.com.forwarder.model.TargetSMS;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * These table and column names are spliced straight into SQL text. Renaming one changes the
     * schema only for databases created afterwards, because onUpgrade leaves existing tables as
     * they are.
     */
    public static final String ConfigurationTable = "Configuration";
    // Configuration
    public static final String ConfigID = "ConfigID";
    public static final String ConfigName = "ConfigName";
    public static final String Status = "Status";
    public static final String SourceSMSTable = "SourceSMSTable";
    // SourceSMS
    public static final String SourceSMSID = "SourceSMSID";
    public static final String NameOfSourceSMS = "NameOfSourceSMS";
    /**
     * The Java name and the stored column name differ; every SQL statement uses the string value
     * BodySMSCondition.
     */
    public static final String BodyCondition = "BodySMSCondition";
    public static final String AllIncomingSMS = "AllIncomingSMS";
    static final String DB_NAME = "SMSForwarding";
    // TargetEmail
    public static final String TargetEmailTable = "TargetEmail";
    public static final String TargetEmailID = "TargetEmailID";
    public static final String EmailAddressOfTarget = "EmailAddressOfTarget";
    public static final String DefaultEmail = "DefaultEmail";
    public static final String MyGmailAddress = "MyGmailAddress";
    public static final String MyGmailPassword = "MyGmailPassword";
    // TargetSMS
    public static final String TargetSMSTable = "TargetSMS";
    public static final String TargetSMSID = "TargetSMSID";
    public static final String PhoneNumberOfTarget = "PhoneNumberOfTarget";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to decide
     * between onCreate and onUpgrade.
     */
    static final int DB_VERSION = 1;
    public static final String DraftEmailTable = "DraftEmailTable";
    public static final String DraftEmailID = "DraftEmailID";
    public static final String DraftEmailUser = "DraftEmailUser";
    public static final String DraftEmailPass = "DraftEmailPass";
    public static final String DraftEmailSender = "DraftEmailSender";
    public static final String DraftEmailRecipient = "DraftEmailRecipient";
    public static final String DraftEmailSubject = "DraftEmailSubject";
    public static final String DraftEmailBody = "DraftEmailBody";
    // SourcePhoneCall
    public static final String SourcePhoneCallTable = "SourcePhoneCallTable";
    public static final String SourcePhoneCallID = "SourcePhoneCallID";
    public static final String NameOfSourcePhoneCall = "NameOfSourcePhoneCall";
    public static final String AllIncomingPhoneCall = "AllIncomingPhoneCall";

    /**
     * Passing null as the CursorFactory selects the default cursor. The file is opened only on the
     * first getReadableDatabase or getWritableDatabase call, and that call runs onCreate if the
     * file is new.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not yet exist. No foreign-key constraints are
     * declared, so SQLite does not cascade deletes or check that a ConfigID exists. Physical
     * column order differs from the order the queries select: SourceSMSTable, for example, stores
     * ConfigID last, but getAllSourceSMSByConfigID selects it second.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + ConfigurationTable
                + "(" + ConfigID + " TEXT PRIMARY KEY , " + ConfigName + " TEXT, " + Status + " Integer)");
        sqLiteDatabase.execSQL("CREATE TABLE " + SourceSMSTable
                + "(" + SourceSMSID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NameOfSourceSMS + " TEXT, " + BodyCondition + " TEXT, " + AllIncomingSMS + " Integer, " + ConfigID + " TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE " + TargetEmailTable
                + "(" + TargetEmailID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + EmailAddressOfTarget + " TEXT, " + MyGmailAddress + " TEXT, " + MyGmailPassword + " TEXT, " + DefaultEmail + " Integer, " + ConfigID + " TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE " + TargetSMSTable
                + "(" + TargetSMSID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PhoneNumberOfTarget + " TEXT, " + ConfigID + " TEXT)");
        // Drafts have no ConfigID column, so configuration lookups and DeleteConfiguration never
        // touch this table.
        sqLiteDatabase.execSQL("CREATE TABLE " + DraftEmailTable
                + "(" + DraftEmailID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DraftEmailBody + " TEXT, " + DraftEmailSubject + " TEXT, " + DraftEmailRecipient + " TEXT, " + DraftEmailUser + " TEXT, " + DraftEmailSender + " TEXT, " + DraftEmailPass + " TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE " + SourcePhoneCallTable
                + "(" + SourcePhoneCallID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + NameOfSourcePhoneCall + " TEXT, " + AllIncomingPhoneCall + " Integer, " + ConfigID + " TEXT)");
    }

    /**
     * Inserts only when no row already has the same ConfigName, so names behave as unique even
     * though the schema makes only ConfigID unique. The caller supplies the ConfigID and it is
     * stored as given. The argument comes back unchanged in both branches, so the return value
     * does not reveal whether a row was written.
     */
    public Configuration InsertConfiguration(Configuration configuration) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from " + ConfigurationTable + " where " + ConfigName + "=?",
                new String[]{String.valueOf(configuration.GetConfigName())});
        // a configuration with the same name already exists
        if (cursor.moveToFirst()) {
            // On the duplicate-name path only the cursor is closed and the database stays open;
            // only the insert path closes it.
            cursor.close();
            return configuration;
        } else {
            cursor.close();
            ContentValues values = new ContentValues();
            values.put(ConfigID, configuration.getID());
            values.put(ConfigName, configuration.GetConfigName());
            values.put(Status, configuration.GetStatus());
            // ConfigID is TEXT PRIMARY KEY, so reusing an existing ID under a new name makes
            // insert fail. SQLiteDatabase.insert signals that by returning -1, not by throwing,
            // and this result is not checked.
            db.insert(ConfigurationTable, ConfigName, values);
            db.close(); // Closing database connection
            return configuration;
        }
    }

    /**
     * Adds a row under the object's ConfigID and copies the generated SourceSMSID back into the
     * object. On failure insert returns -1, which the int cast keeps, so the object then carries
     * id -1. The second argument to insert matters only when values is empty, which cannot happen
     * here.
     */
    public SourceSMS InsertSourceSMS(SourceSMS sourceSMS) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NameOfSourceSMS, sourceSMS.getNameOfSourceSMS());
        values.put(BodyCondition, sourceSMS.getBodyCondition());
        values.put(ConfigID, sourceSMS.getConfigID());
        values.put(AllIncomingSMS, sourceSMS.getAllIncomingSMS());
        int insertId = (int) db.insert(SourceSMSTable, NameOfSourceSMS, values);
        sourceSMS.setId(insertId);
        db.close(); // Closing database connection
        return sourceSMS;
    }

    /**
     * Follows the same pattern as InsertSourceSMS: the generated TargetSMSID, or -1 on failure, is
     * written back with setId.
     */
    public TargetSMS InsertTargetSMS(TargetSMS targetSMS) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PhoneNumberOfTarget, targetSMS.getPhoneNumberOfTarget());
        values.put(ConfigID, targetSMS.getConfigID());
        int insertId = (int) db.insert(TargetSMSTable, PhoneNumberOfTarget, values);
        targetSMS.setId(insertId);
        db.close(); // Closing database connection
        return targetSMS;
    }

    /**
     * Stores the target address together with the account address and password columns and the
     * integer DefaultEmail column, then writes the new TargetEmailID back.
     */
    public TargetEmail InsertTargetEmail(TargetEmail targetEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EmailAddressOfTarget, targetEmail.getEmailAddressOfTarget());
        values.put(ConfigID, targetEmail.getConfigID());
        values.put(DefaultEmail, targetEmail.getDefaultEmail());
        values.put(MyGmailAddress, targetEmail.getMyGmailAddress());
        values.put(MyGmailPassword, targetEmail.getMyGmailPassword());
        int insertId = (int) db.insert(TargetEmailTable, EmailAddressOfTarget, values);
        targetEmail.setId(insertId);
        db.close(); // Closing database connection
        return targetEmail;
    }

    /**
     * Stores the draft with no configuration link; the generated DraftEmailID is written back
     * through setID.
     */
    public DraftEmail InsertDraftEmail(DraftEmail draftEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DraftEmailUser, draftEmail.getUser());
        values.put(DraftEmailPass, draftEmail.getPass());
        values.put(DraftEmailRecipient, draftEmail.getRecipient());
        values.put(DraftEmailSender, draftEmail.getSender());
        values.put(DraftEmailSubject, draftEmail.getSubject());
        values.put(DraftEmailBody, draftEmail.getBody());
        int insertId = (int) db.insert(DraftEmailTable, DraftEmailSender, values);
        draftEmail.setID(insertId);
        db.close(); // Closing database connection
        return draftEmail;
    }

    /**
     * Follows the same pattern as InsertSourceSMS for phone-call sources, including id -1 on a
     * failed insert.
     */
    public SourcePhoneCall InsertSourcePhoneCall(SourcePhoneCall sourcePhoneCall) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(NameOfSourcePhoneCall, sourcePhoneCall.getNameOfSourcePhoneCall());
        values.put(ConfigID, sourcePhoneCall.getConfigID());
        values.put(AllIncomingPhoneCall, sourcePhoneCall.getAllIncomingPhoneCall());
        int insertId = (int) db.insert(SourcePhoneCallTable, NameOfSourcePhoneCall, values);
        sourcePhoneCall.setId(insertId);
        db.close(); // Closing database connection
        return sourcePhoneCall;
    }

    /**
     * Rewrites the name and status of the row whose ConfigID matches; the ID itself is never
     * changed here. Returns the number of rows changed, which is 0 when no row has that ID.
     */
    public int UpdateConfiguration(Configuration configuration) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConfigName, configuration.GetConfigName());
        values.put(Status, configuration.GetStatus());
        int i = db.update(ConfigurationTable, values, ConfigID + "=?", new String[]{String.valueOf(configuration.getID())});
        return i;
    }

    /**
     * Also writes DraftEmailID, but with the same value the WHERE clause matches, so the key does
     * not change. Returns the number of rows changed.
     */
    public int UpdateDraftEmail(DraftEmail draftEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DraftEmailID, draftEmail.getID());
        values.put(DraftEmailUser, draftEmail.getUser());
        values.put(DraftEmailPass, draftEmail.getPass());
        values.put(DraftEmailRecipient, draftEmail.getRecipient());
        values.put(DraftEmailSender, draftEmail.getSender());
        values.put(DraftEmailSubject, draftEmail.getSubject());
        values.put(DraftEmailBody, draftEmail.getBody());
        int i = db.update(DraftEmailTable, values, DraftEmailID + "=?", new String[]{String.valueOf(draftEmail.getID())});
        return i;
    }

    /**
     * Writes ConfigID as well, so an update can move the source under another configuration.
     * Matches on SourceSMSID and returns 0 when that row is gone.
     */
    public int UpdateSourceSMS(SourceSMS sourceSMS) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConfigID, sourceSMS.getConfigID());
        values.put(NameOfSourceSMS, sourceSMS.getNameOfSourceSMS());
        values.put(BodyCondition, sourceSMS.getBodyCondition());
        values.put(AllIncomingSMS, sourceSMS.getAllIncomingSMS());
        int i = db.update(SourceSMSTable, values, SourceSMSID + "=?", new String[]{String.valueOf(sourceSMS.getID())});
        return i;
    }

    /**
     * Matches on TargetSMSID; like UpdateSourceSMS, it can reassign the row to another ConfigID.
     */
    public int UpdateTargetSMS(TargetSMS targetSMS) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConfigID, targetSMS.getConfigID());
        values.put(PhoneNumberOfTarget, targetSMS.getPhoneNumberOfTarget());
        int i = db.update(TargetSMSTable, values, TargetSMSID + "=?", new String[]{String.valueOf(targetSMS.getID())});
        return i;
    }

    /**
     * Rewrites every stored column, including the account password, for the row matching
     * TargetEmailID.
     */
    public int UpdateTargetEmail(TargetEmail targetEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConfigID, targetEmail.getConfigID());
        values.put(EmailAddressOfTarget, targetEmail.getEmailAddressOfTarget());
        values.put(DefaultEmail, targetEmail.getDefaultEmail());
        values.put(MyGmailAddress, targetEmail.getMyGmailAddress());
        values.put(MyGmailPassword, targetEmail.getMyGmailPassword());
        int i = db.update(TargetEmailTable, values, TargetEmailID + "=?", new String[]{String.valueOf(targetEmail.getID())});
        return i;
    }

    /**
     * Matches on SourcePhoneCallID and returns the count of rows changed.
     */
    public int UpdateSourcePhoneCall(SourcePhoneCall sourcePhoneCall) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ConfigID, sourcePhoneCall.getConfigID());
        values.put(NameOfSourcePhoneCall, sourcePhoneCall.getNameOfSourcePhoneCall());
        values.put(AllIncomingPhoneCall, sourcePhoneCall.getAllIncomingPhoneCall());
        int i = db.update(SourcePhoneCallTable, values, SourcePhoneCallID + "=?", new String[]{String.valueOf(sourcePhoneCall.getID())});
        return i;
    }

    public void DeleteConfiguration(Configuration configuration) {
        SQLiteDatabase db = this.getWritableDatabase();
        // removes all rows belonging to the configuration, then the configuration itself
        Object[] args = new Object[]{configuration.getID()};
        // Child rows in the four linked tables are removed first and the configuration row last,
        // each as its own statement with no enclosing transaction. An ID that matches nothing
        // deletes nothing and raises no error.
        db.execSQL("Delete from " + SourcePhoneCallTable + " where " + ConfigID + "=?", args);
        db.execSQL("Delete from " + TargetEmailTable + " where " + ConfigID + "=?", args);
        db.execSQL("Delete from " + TargetSMSTable + " where " + ConfigID + "=?", args);
        db.execSQL("Delete from " + SourceSMSTable + " where " + ConfigID + "=?", args);
        db.execSQL("Delete from " + ConfigurationTable + " where " + ConfigID + "=?", args);
        db.close();
    }

    /**
     * Deletes by primary key, with the id concatenated into the SQL text rather than bound as an
     * argument. If the row is already gone, the table is left unchanged.
     */
    public void DeleteSourceSMS(SourceSMS sourceSMS) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + SourceSMSTable + " where " + SourceSMSID + "=" + sourceSMS.getID());
        db.close();
    }

    /**
     * Same pattern as DeleteSourceSMS, keyed on TargetSMSID.
     */
    public void DeleteTargetSMS(TargetSMS targetSMS) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + TargetSMSTable + " where " + TargetSMSID + "=" + targetSMS.getID());
        db.close();
    }

    /**
     * Same pattern as DeleteSourceSMS, keyed on TargetEmailID.
     */
    public void DeleteTargetEmail(TargetEmail targetEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + TargetEmailTable + " where " + TargetEmailID + "=" + targetEmail.getID());
        db.close();
    }

    /**
     * Same pattern as DeleteSourceSMS, keyed on DraftEmailID.
     */
    public void DeleteDraftEmail(DraftEmail draftEmail) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + DraftEmailTable + " where " + DraftEmailID + "=" + draftEmail.getID());
        db.close();
    }

    /**
     * Same pattern as DeleteSourceSMS, keyed on SourcePhoneCallID.
     */
    public void DeleteSourcePhoneCall(SourcePhoneCall sourcePhoneCall) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + SourcePhoneCallTable + " where " + SourcePhoneCallID + "=" + sourcePhoneCall.getID());
        db.close();
    }

    /**
     * Reads by column position, expecting ConfigID, ConfigName, Status; the queries' _id alias
     * renames a column without moving it.
     */
    public Configuration parserConfiguration(Cursor c) {
        Configuration configuration = new Configuration();
        configuration.setId(c.getString(0));
        configuration.SetConfigName(c.getString(1));
        configuration.SetStatus(c.getInt(2));
        return configuration;
    }

    /**
     * Expects id, ConfigID, name, body condition and the AllIncomingSMS value, the order
     * getAllSourceSMSByConfigID selects. A SELECT * cursor would not work here: because the table
     * stores ConfigID last, the name would land in ConfigID.
     */
    public SourceSMS parserSourceSMS(Cursor c) {
        SourceSMS sourceSMS = new SourceSMS();
        sourceSMS.setId(c.getInt(0));
        sourceSMS.setConfigID(c.getString(1));
        sourceSMS.setNameOfSourceSMS(c.getString(2));
        sourceSMS.setBodyCondition(c.getString(3));
        sourceSMS.setAllIncomingSMS(c.getInt(4));
        return sourceSMS;
    }

    /**
     * Expects id, ConfigID, phone number, as getAllTargetSMSByConfigID selects.
     */
    public TargetSMS parserTargetSMS(Cursor c) {
        TargetSMS targetSMS = new TargetSMS();
        targetSMS.setId(c.getInt(0));
        targetSMS.setConfigID(c.getString(1));
        targetSMS.setPhoneNumberOfTarget(c.getString(2));
        return targetSMS;
    }

    /**
     * Expects id, ConfigID, target address, DefaultEmail, account address, account password, as
     * getAllTargetEmailByConfigID selects.
     */
    public TargetEmail parserTargetEmail(Cursor c) {
        TargetEmail targetEmail = new TargetEmail();
        targetEmail.setId(c.getInt(0));
        targetEmail.setConfigID(c.getString(1));
        targetEmail.setEmailAddressOfTarget(c.getString(2));
        targetEmail.setDefaultEmail(c.getInt(3));
        targetEmail.setMyGmailAddress(c.getString(4));
        targetEmail.setMyGmailPassword(c.getString(5));
        return targetEmail;
    }

    /**
     * Expects id, user, pass, sender, recipient, subject, body, as getAllDraftEmail selects. The
     * table's own column order begins with body and subject, so a SELECT * cursor would fill the
     * wrong fields.
     */
    public DraftEmail parserDraftEmail(Cursor c) {
        DraftEmail draftEmail = new DraftEmail();
        draftEmail.setID(c.getInt(0));
        draftEmail.setUser(c.getString(1));
        draftEmail.setPass(c.getString(2));
        draftEmail.setSender(c.getString(3));
        draftEmail.setRecipient(c.getString(4));
        draftEmail.setSubject(c.getString(5));
        draftEmail.setBody(c.getString(6));
        return draftEmail;
    }

    /**
     * Expects id, ConfigID, name and the AllIncomingPhoneCall value, as
     * getAllSourcePhoneCallByConfigID selects.
     */
    public SourcePhoneCall parserSourcePhoneCall(Cursor c) {
        SourcePhoneCall sourcePhoneCall = new SourcePhoneCall();
        sourcePhoneCall.setId(c.getInt(0));
        sourcePhoneCall.setConfigID(c.getString(1));
        sourcePhoneCall.setNameOfSourcePhoneCall(c.getString(2));
        sourcePhoneCall.setAllIncomingPhoneCall(c.getInt(3));
        return sourcePhoneCall;
    }

    /**
     * Returns null when no row has the ID. String.valueOf turns a null configId into the text
     * "null", so the query searches for that literal instead of throwing.
     */
    public Configuration getConfigurationByID(String configId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT " + ConfigID + " as _id," + ConfigName + ", " + Status + " from " + ConfigurationTable + " where " + ConfigID + " =? ", new String[]{String.valueOf(configId)});
        Configuration configuration = null;
        if (c.moveToFirst()) {
            configuration = parserConfiguration(c);
        }
        c.close();
        return configuration;
    }

    /**
     * Returns every draft in whatever order SQLite yields, since there is no ORDER BY; an empty
     * table gives an empty list.
     */
    public List<DraftEmail> getAllDraftEmail() {
        List<DraftEmail> draftEmails = new ArrayList<>();
        String selectQuery = "SELECT " + DraftEmailID + " as _id," + DraftEmailUser + ", " + DraftEmailPass + ", " + DraftEmailSender + ", " + DraftEmailRecipient + ", " + DraftEmailSubject + ", " + DraftEmailBody + " from " + DraftEmailTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[0]);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                draftEmails.add(parserDraftEmail(c));
            } while (c.moveToNext());
        }
        c.close();
        return draftEmails;
    }

    /**
     * Returns all configurations in unspecified order; moveToFirst returning false on an empty
     * table leaves the list empty.
     */
    public List<Configuration> getAllConfiguration() {
        List<Configuration> configurations = new ArrayList<Configuration>();
        String selectQuery = "SELECT " + ConfigID + " as _id," + ConfigName + ", " + Status + " from " + ConfigurationTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[0]);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                configurations.add(parserConfiguration(c));
            } while (c.moveToNext());
        }
        c.close();
        return configurations;
    }

    /**
     * Any exception is reported to FirebaseCrash and swallowed. The caller then receives whatever
     * rows were parsed before the failure, possibly none, and cannot tell an error from a
     * configuration that has no sources.
     */
    public List<SourceSMS> getAllSourceSMSByConfigID(String configID) {
        List<SourceSMS> sourceSMSes = new ArrayList<SourceSMS>();
        try {
            String selectQueryCondition = "SELECT " + SourceSMSID + " as _id," + ConfigID + ", " + NameOfSourceSMS + "," + BodyCondition + "," + AllIncomingSMS + " from " + SourceSMSTable + " where " + ConfigID + " =?";
            SQLiteDatabase dbCondition = this.getReadableDatabase();
            Cursor cCondition = dbCondition.rawQuery(selectQueryCondition, new String[]{String.valueOf(configID)});
            // looping through all rows and adding to list
            if (cCondition.moveToFirst()) {
                do {
                    sourceSMSes.add(parserSourceSMS(cCondition));
                } while (cCondition.moveToNext());
            }
            cCondition.close();
        } catch (Exception ex) {
            FirebaseCrash.report(ex);
        }

        return sourceSMSes;
    }

    /**
     * Uses the same swallow-and-report handling as getAllSourceSMSByConfigID.
     */
    public List<SourcePhoneCall> getAllSourcePhoneCallByConfigID(String configID) {
        List<SourcePhoneCall> sourcePhoneCalls = new ArrayList<SourcePhoneCall>();
        try {
            String selectQueryCondition = "SELECT " + SourcePhoneCallID + " as _id," + ConfigID + ", " + NameOfSourcePhoneCall + "," + AllIncomingPhoneCall + " from " + SourcePhoneCallTable + " where " + ConfigID + " =?";
            SQLiteDatabase dbCondition = this.getReadableDatabase();
            Cursor cCondition = dbCondition.rawQuery(selectQueryCondition, new String[]{String.valueOf(configID)});
            // looping through all rows and adding to list
            if (cCondition.moveToFirst()) {
                do {
                    sourcePhoneCalls.add(parserSourcePhoneCall(cCondition));
                } while (cCondition.moveToNext());
            }
            cCondition.close();
        } catch (Exception ex) {
            FirebaseCrash.report(ex);
        }

        return sourcePhoneCalls;
    }

    /**
     * Unlike the source queries, this lets exceptions propagate to the caller. An unknown configID
     * simply yields an empty list.
     */
    public List<TargetSMS> getAllTargetSMSByConfigID(String configID) {
        List<TargetSMS> targetSMSes = new ArrayList<TargetSMS>();
        String selectQuery = "SELECT " + TargetSMSID + " as _id," + ConfigID + ", " + PhoneNumberOfTarget + " from " + TargetSMSTable + " where " + ConfigID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(configID)});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                targetSMSes.add(parserTargetSMS(c));
            } while (c.moveToNext());
        }
        c.close();
        return targetSMSes;
    }

    /**
     * Each returned object carries the stored account address and password along with the target
     * address.
     */
    public List<TargetEmail> getAllTargetEmailByConfigID(String configID) {
        List<TargetEmail> targetEmails = new ArrayList<TargetEmail>();
        String selectQuery = "SELECT " + TargetEmailID + " as _id," + ConfigID + ", " + EmailAddressOfTarget + " , " + DefaultEmail + ", " + MyGmailAddress + " , " + MyGmailPassword + " from " + TargetEmailTable + " where " + ConfigID + "=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(configID)});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                targetEmails.add(parserTargetEmail(c));
            } while (c.moveToNext());
        }
        c.close();
        return targetEmails;
    }

    /**
     * Returns the largest existing ConfigID read as an integer. CAST makes the comparison numeric:
     * with IDs "2" and "10", a text max would give "2", while the cast gives 10. An empty table
     * makes max() NULL, which getInt reads as 0.
     */
    public int getNextConfigID() {
        String maxQuery = "Select max(CAST(ConfigID AS INTEGER))  from " + ConfigurationTable;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(maxQuery, null);
        int id = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            // An aggregate query without GROUP BY returns exactly one row, so this loop runs once.
            // SQLite casts a non-numeric ID to 0.
            while (!cursor.isAfterLast()) {
                id = cursor.getInt(0);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return id;
    }

    /**
     * SQLiteOpenHelper calls this when DB_VERSION is raised above the stored version. With an
     * empty body, existing databases keep the tables onCreate built earlier.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
