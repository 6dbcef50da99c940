/*
 * Robolectric tests of the screen that records which SMS senders a config listens to, each opened
 * for config "c1". They check that a sender left empty is refused while a typed body condition is
 * kept back, that a named sender is saved with its condition and shown in the list, that the
 * all-senders choice saves its own entry and is shown again on reopening, that a picked contact
 * fills the sender field, and that a long-press delete removes one row from both the database and
 * the list.
 */
package priviria.tomdev.com.forwarder;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import priviria.tomdev.com.forwarder.model.SourceSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static priviria.tomdev.com.forwarder.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class SenderCondititionActivityTest {

    @Test
    public void specificSenderIsSavedWithItsConditionAndAnEmptyOneIsRefused() {
        SenderCondititionActivity activity = open(SenderCondititionActivity.class, forConfig("c1"));

        // Only the condition is filled and the sender is left empty, so the save must be refused.
        type(activity, R.id.editCondition, "OTP");
        click(activity, R.id.btnAddIncomingSMS);
        // This screen reports the refusal in an alert dialog, while the target screens use a
        // toast.
        assertEquals(activity.getString(R.string.contact_invalid), dialogMessage());
        assertTrue(db().getAllSourceSMSByConfigID("c1").isEmpty());

        type(activity, R.id.et__receive_sender1, "Bank");
        click(activity, R.id.btnAddIncomingSMS);
        List<SourceSMS> saved = db().getAllSourceSMSByConfigID("c1");
        assertEquals(1, saved.size());
        assertEquals("Bank", saved.get(0).getNameOfSourceSMS());
        assertEquals("OTP", saved.get(0).getBodyCondition());
        // 0 marks an entry for a named sender, and 1 marks the all-senders entry tested below.
        assertEquals(0, saved.get(0).getAllIncomingSMS());
        ListView list = activity.findViewById(R.id.listViewSenderList);
        assertEquals("Bank", rowText(list, 0, R.id.txtSMSIncomingName));
        assertEquals("OTP", rowText(list, 0, R.id.txtBodyCondition));
        // After a save the sender field is cleared, ready for the next entry.
        assertEquals("", text(activity, R.id.et__receive_sender1));
        assertEquals(activity.getString(R.string.contact_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allSendersModeSavesTheAllSmsEntryAndIsRemembered() {
        SenderCondititionActivity activity = open(SenderCondititionActivity.class, forConfig("c1"));

        click(activity, R.id.rd_all_sender);
        // Picking all senders hides the contact entry area.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSelectContact).getVisibility());
        // No sender name is typed, because all-senders mode needs none.
        click(activity, R.id.btnAddIncomingSMS);
        SourceSMS saved = db().getAllSourceSMSByConfigID("c1").get(0);
        assertEquals(activity.getString(R.string.all_sms_incoming), saved.getNameOfSourceSMS());
        assertEquals(1, saved.getAllIncomingSMS());
        // With no condition typed, the condition is stored as null, not as an empty string.
        assertNull(saved.getBodyCondition());

        // A second instance on the same config must show the all-senders choice again, so the
        // choice outlives the first screen.
        SenderCondititionActivity again = open(SenderCondititionActivity.class, forConfig("c1"));
        assertTrue(((RadioButton) again.findViewById(R.id.rd_all_sender)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.layoutSelectContact).getVisibility());
    }

    @Test
    public void pickedContactFillsTheSenderName() {
        SenderCondititionActivity activity = open(SenderCondititionActivity.class, forConfig("c1"));

        pickContact(activity);

        assertEquals("Alice", text(activity, R.id.et__receive_sender1));
    }

    @Test
    public void longPressDeleteRemovesTheSender() {
        // Rows are saved before the screen opens so that it lists them when it is created.
        saveSourceSMS("c1", "Bank", "Boss");
        SenderCondititionActivity activity = open(SenderCondititionActivity.class, forConfig("c1"));
        ListView list = activity.findViewById(R.id.listViewSenderList);

        // Row 1 is the second name saved, as the toast below confirms, so the list keeps insertion
        // order.
        deleteRow(list, 1);

        assertEquals("Boss deleted", ShadowToast.getTextOfLatestToast());
        List<SourceSMS> left = db().getAllSourceSMSByConfigID("c1");
        assertEquals(1, left.size());
        assertEquals("Bank", left.get(0).getNameOfSourceSMS());
        // The list adapter shrinks along with the database.
        assertEquals(1, list.getCount());
    }
}
