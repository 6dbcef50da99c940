/*
 * Robolectric tests of the screen that records which callers a config listens to, run on config
 * "c1". One test adds a named caller, checks that its row and list entry are present, then deletes
 * it through the long-press menu. The other chooses the all-senders mode, checks the saved entry,
 * and checks that a reopened screen still shows that mode.
 */
package priviria.tomdev.com.forwarder;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import priviria.tomdev.com.forwarder.model.SourcePhoneCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static priviria.tomdev.com.forwarder.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class SenderPhoneCallActivityTest {

    @Test
    public void specificSenderIsAddedAndDeleted() {
        SenderPhoneCallActivity activity = open(SenderPhoneCallActivity.class, forConfig("c1"));
        ListView list = activity.findViewById(R.id.listViewSenderList);

        type(activity, R.id.et__receive_sender1, "Mum");
        click(activity, R.id.btnAddIncomingPhoneCall);
        SourcePhoneCall saved = db().getAllSourcePhoneCallByConfigID("c1").get(0);
        assertEquals("Mum", saved.getNameOfSourcePhoneCall());
        // 0 marks a named caller; the all-callers entry below uses 1.
        assertEquals(0, saved.getAllIncomingPhoneCall());
        assertEquals("Mum", rowText(list, 0, R.id.txtName));

        // The delete must empty both the stored rows and the list adapter.
        deleteRow(list, 0);
        assertTrue(db().getAllSourcePhoneCallByConfigID("c1").isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void allSendersModeSavesTheAllCallsEntryAndIsRemembered() {
        SenderPhoneCallActivity activity = open(SenderPhoneCallActivity.class, forConfig("c1"));

        click(activity, R.id.rd_all_sender);
        // No caller name is typed; the all-senders entry takes its name from a string resource.
        click(activity, R.id.btnAddIncomingPhoneCall);
        SourcePhoneCall saved = db().getAllSourcePhoneCallByConfigID("c1").get(0);
        assertEquals(activity.getString(R.string.all_phone_call_incoming), saved.getNameOfSourcePhoneCall());
        assertEquals(1, saved.getAllIncomingPhoneCall());

        SenderPhoneCallActivity again = open(SenderPhoneCallActivity.class, forConfig("c1"));
        assertTrue(((RadioButton) again.findViewById(R.id.rd_all_sender)).isChecked());
        // On reopening, the contact entry area stays hidden to match the restored mode.
        assertEquals(View.GONE, again.findViewById(R.id.layoutSelectContact).getVisibility());
    }
}
