/*
 * Robolectric tests of the screen that collects target phone numbers for config "c1". They check
 * that text that is not a number is refused with a toast while a formatted number is stored as
 * typed, that a picked contact fills the number field, that the floating button's test message
 * reaches the valid target through SmsManager, and that a long-press delete empties the table.
 */
package priviria.tomdev.com.forwarder;

import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import priviria.tomdev.com.forwarder.model.TargetSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static priviria.tomdev.com.forwarder.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class TargetSMSActivityTest {

    @Test
    public void malformedNumberIsRefusedAndValidOneSaved() {
        TargetSMSActivity activity = open(TargetSMSActivity.class, forConfig("c1"));

        // Letters are refused, and nothing is stored.
        type(activity, R.id.et__receive_number1, "call me");
        click(activity, R.id.btnAddTargetSMS);
        assertEquals(activity.getString(R.string.number_phone_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(db().getAllTargetSMSByConfigID("c1").isEmpty());

        // Spaces, hyphens and a leading plus are accepted, and the number is stored and listed
        // without reformatting.
        type(activity, R.id.et__receive_number1, "+1 555-123-4567");
        click(activity, R.id.btnAddTargetSMS);
        assertEquals("+1 555-123-4567", db().getAllTargetSMSByConfigID("c1").get(0).getPhoneNumberOfTarget());
        assertEquals("+1 555-123-4567", rowText((ListView) activity.findViewById(R.id.listViewTargetSMS), 0, R.id.txtName));
        assertEquals(activity.getString(R.string.contact_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedContactFillsTheNumber() {
        TargetSMSActivity activity = open(TargetSMSActivity.class, forConfig("c1"));

        pickContact(activity);

        // The field gets the number column of the provider's phone row, not the contact's name as
        // on the sender screen.
        assertEquals("+15551234567", text(activity, R.id.et__receive_number1));
    }

    @Test
    public void testMessageGoesToValidTargetsOnly() {
        // Inserting directly skips the screen's check, so one stored target is not a valid number.
        for (String number : new String[]{"+15551234567", "not a number"}) {
            TargetSMS targetSMS = new TargetSMS();
            targetSMS.setConfigID("c1");
            targetSMS.setPhoneNumberOfTarget(number);
            db().InsertTargetSMS(targetSMS);
        }
        TargetSMSActivity activity = open(TargetSMSActivity.class, forConfig("c1"));

        // The button opens a dialog whose content view is the message field.
        click(activity, R.id.fab);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("hello");
        confirm();

        // The shadow keeps only the last message sent, which must go to the valid number with the
        // typed text.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15551234567", sent.getDestinationAddress());
        assertEquals("hello", sent.getText());
    }

    @Test
    public void longPressDeleteRemovesTheTarget() {
        TargetSMS targetSMS = new TargetSMS();
        targetSMS.setConfigID("c1");
        targetSMS.setPhoneNumberOfTarget("+15551234567");
        db().InsertTargetSMS(targetSMS);
        TargetSMSActivity activity = open(TargetSMSActivity.class, forConfig("c1"));

        deleteRow((ListView) activity.findViewById(R.id.listViewTargetSMS), 0);

        assertTrue(db().getAllTargetSMSByConfigID("c1").isEmpty());
        // The toast names the deleted number followed by " deleted".
        assertEquals("+15551234567 deleted", ShadowToast.getTextOfLatestToast());
    }
}
