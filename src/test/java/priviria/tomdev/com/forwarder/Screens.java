/*
 * Helpers for Robolectric screen tests that drive a screen the way a user would and then flush the
 * main looper with idle, so list refreshes, toasts and dialogs posted by the screen have happened
 * before a test asserts. Data goes in through DatabaseHelper on the test application and is read
 * back the same way. The higher helpers build on the lower ones: deleteRow relies on idle and
 * confirm, and pickContact relies on click and on registering the Contacts provider before the
 * tap.
 */
package priviria.tomdev.com.forwarder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import priviria.tomdev.com.forwarder.model.SourceSMS;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: opening a screen as its caller does, the dialogs, the long-press
 * menu, and a contacts provider that answers the picker's queries.
 */
class Screens {

    /**
     * A new helper is built on every call, with nothing cached, so each test line that calls db()
     * opens its own instance.
     */
    static DatabaseHelper db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Inserts one row per name with only the config ID and name set, leaving every other field at
     * its default; with no names, nothing is inserted.
     */
    static void saveSourceSMS(String configID, String... names) {
        for (String name : names) {
            SourceSMS sourceSMS = new SourceSMS();
            sourceSMS.setConfigID(configID);
            sourceSMS.setNameOfSourceSMS(name);
            db().InsertSourceSMS(sourceSMS);
        }
    }

    /**
     * Runs the tasks queued on the main looper, which is where the screens' posted UI work waits.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and list are
        // ready before it is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static Intent forConfig(String configID) {
        // The intent carries only the config ID, under the key MainConfigActivity defines.
        return new Intent().putExtra(MainConfigActivity.CONFIG_ID_KEY, configID);
    }

    /**
     * Casting to TextView fails if the id names another kind of view, and the lookup gives null if
     * the id is not on screen.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * No idle here; nothing the text change posts runs until the next click or idle.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * idle comes first so the adapter has laid out its rows; getChildAt counts visible children,
     * so a row scrolled off screen gives null.
     */
    static String rowText(ListView list, int position, int id) {
        idle();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        // Reads the newest alert dialog, so it must be called after the dialog is shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Long-presses a row, chooses the menu's delete and confirms it. */
    static void deleteRow(ListView list, int position) {
        idle();
        list.showContextMenuForChild(list.getChildAt(position));
        // Item 0 of the context menu must be the delete action; the confirmation it opens is then
        // accepted by confirm.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        idle();
        confirm();
    }

    /** Taps the contact button and answers the picker with contact 7 of {@link Contacts}. */
    static void pickContact(Activity activity) {
        // The provider must be registered before the tap, because the screen queries contacts as
        // soon as the result arrives.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(activity, R.id.imgPickUpContact1);
        // Takes the picker intent the button started, without removing it, so it can be answered
        // below.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // Replies as the picker would, with the URI of contact 7: "/contacts" plus "7".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idle();
    }

    /** The device's contacts: contact 7, Alice, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Any URI whose path starts with "/contacts/7" gets the contact row, which says the
            // contact has a phone number.
            if (uri.getPath().startsWith("/contacts/7")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{7, "1"});
                return contact;
            }
            // Every other query gets the name and number columns, and gets the one row only for
            // the phone table with exactly this selection text; any other text leaves the cursor
            // empty.
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) && "contact_id = 7".equals(selection)) {
                phones.addRow(new Object[]{"Alice", "+15551234567"});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: nothing is stored, and no URI or count is reported.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
