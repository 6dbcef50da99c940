/*
 * Robolectric test of the screen that collects target email addresses for config "c1". A single
 * test runs refusal, save, list display and delete in order on one activity, so each step starts
 * from the state the step before it left.
 */
package priviria.tomdev.com.forwarder;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import priviria.tomdev.com.forwarder.model.TargetEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static priviria.tomdev.com.forwarder.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class TargetEmailActivityTest {

    @Test
    public void malformedAddressIsRefusedAndValidOneSavedListedAndDeleted() {
        TargetEmailActivity activity = open(TargetEmailActivity.class, forConfig("c1"));
        ListView list = activity.findViewById(R.id.listViewTargetEmail);

        // Text with no "@" is refused with a toast, and nothing is stored.
        type(activity, R.id.et_target_email, "boss at work");
        click(activity, R.id.btnAddTargetEmail);
        assertEquals(activity.getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(db().getAllTargetEmailByConfigID("c1").isEmpty());

        type(activity, R.id.et_target_email, "boss@example.com");
        // The sender account fields are typed before the click so they are saved with the target.
        type(activity, R.id.et_my_gmail_address, "me@gmail.com");
        type(activity, R.id.et_my_gmail_password, "secret");
        click(activity, R.id.btnAddTargetEmail);
        TargetEmail saved = db().getAllTargetEmailByConfigID("c1").get(0);
        assertEquals("boss@example.com", saved.getEmailAddressOfTarget());
        assertEquals("me@gmail.com", saved.getMyGmailAddress());
        // The sender account and its password are stored in the row exactly as typed.
        assertEquals("secret", saved.getMyGmailPassword());
        assertEquals("boss@example.com", rowText(list, 0, R.id.txtName));

        deleteRow(list, 0);
        assertTrue(db().getAllTargetEmailByConfigID("c1").isEmpty());
        assertEquals(0, list.getCount());
        // The toast is the deleted address followed by " deleted".
        assertEquals("boss@example.com deleted", ShadowToast.getTextOfLatestToast());
    }
}
