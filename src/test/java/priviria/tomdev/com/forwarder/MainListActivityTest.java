package priviria.tomdev.com.forwarder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import priviria.tomdev.com.forwarder.model.Configuration;
import priviria.tomdev.com.forwarder.model.SourcePhoneCall;
import priviria.tomdev.com.forwarder.model.TargetEmail;
import priviria.tomdev.com.forwarder.model.TargetSMS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static priviria.tomdev.com.forwarder.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {

    /** Saves configuration c1, "Work", with two SMS senders, a phone-call sender and an SMS target. */
    static void saveWork() {
        Configuration configuration = new Configuration();
        configuration.setId("c1");
        configuration.SetConfigName("Work");
        db().InsertConfiguration(configuration);
        saveSourceSMS("c1", "Bank", "Boss");
        SourcePhoneCall sourcePhoneCall = new SourcePhoneCall();
        sourcePhoneCall.setConfigID("c1");
        db().InsertSourcePhoneCall(sourcePhoneCall);
        TargetSMS targetSMS = new TargetSMS();
        targetSMS.setConfigID("c1");
        db().InsertTargetSMS(targetSMS);
    }

    @Test
    public void launcherListsSavedConfiguration() {
        saveWork();

        MainListActivity activity = open(MainListActivity.class, new Intent());

        ListView list = activity.findViewById(R.id.listViewConfig);
        assertEquals(1, list.getChildCount());
        assertEquals("Work", rowText(list, 0, R.id.txtName));
    }

    @Test
    public void addControlOpensConfigurationScreenThatInsertsTheRow() {
        MainListActivity activity = open(MainListActivity.class, new Intent());

        click(activity, R.id.btnAddConfig);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainConfigActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.hasExtra("ADD_NEW_CONFIG_KEY"));

        open(MainConfigActivity.class, started);
        assertEquals(1, db().getAllConfiguration().size());
        assertEquals(MainConfigActivity.Config_Key, db().getAllConfiguration().get(0).getID());

        // the list shows the new row when it comes back to the front
        activity.onResume();
        assertEquals(1, ((ListView) activity.findViewById(R.id.listViewConfig)).getCount());
    }

    @Test
    public void tapOpensConfigurationWithItsNameAndCounts() {
        saveWork();
        MainListActivity activity = open(MainListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.listViewConfig);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("c1", started.getStringExtra("CONFIG_EXIST_KEY"));

        MainConfigActivity config = open(MainConfigActivity.class, started);
        assertEquals("Work", text(config, R.id.edit_config_name));
        assertEquals("2 contact(s) selected", text(config, R.id.tvSourceSMSSummary));
        assertEquals("1 contact(s) selected", text(config, R.id.tvSourcePhoneCallSummary));
        assertEquals("1 contact(s) selected", text(config, R.id.tvTargetSMSSummary));
        assertEquals(config.getString(R.string.no_email_selected), text(config, R.id.tvTargetEmailSummary));
    }

    @Test
    public void deleteRemovesConfigurationWithItsSourcesAndTargets() {
        saveWork();
        TargetEmail targetEmail = new TargetEmail();
        targetEmail.setConfigID("c1");
        db().InsertTargetEmail(targetEmail);
        MainListActivity activity = open(MainListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.listViewConfig);

        deleteRow(list, 0);

        assertEquals("Work deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
        assertNull(db().getConfigurationByID("c1"));
        assertTrue(db().getAllSourceSMSByConfigID("c1").isEmpty());
        assertTrue(db().getAllSourcePhoneCallByConfigID("c1").isEmpty());
        assertTrue(db().getAllTargetSMSByConfigID("c1").isEmpty());
        assertTrue(db().getAllTargetEmailByConfigID("c1").isEmpty());
    }

    /** Each prompt explains, then asks with the request code its screens handle. */
    @Test
    public void permissionPromptsRequestWithTheScreensCodes() {
        assertPrompt(open(MainConfigActivity.class, new Intent()), R.string.permission_sms, 0,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        assertPrompt(open(SenderCondititionActivity.class, new Intent()), R.string.permission_contact, 1,
                Manifest.permission.READ_CONTACTS);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(MainListActivity.hasReadContactPermission(RuntimeEnvironment.getApplication()));
        assertFalse(MainListActivity.hasReadPhoneStatusPermission(RuntimeEnvironment.getApplication()));
        SenderPhoneCallActivity phoneCall = open(SenderPhoneCallActivity.class, new Intent());
        assertPrompt(phoneCall, R.string.permission_phone_state, 2, Manifest.permission.READ_PHONE_STATE);

        // with every permission granted no prompt shows
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainListActivity.SMS_PERMISSIONS);
        ShadowAlertDialog.reset();
        open(MainConfigActivity.class, new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    static void assertPrompt(Activity activity, int message, int requestCode, String... permissions) {
        assertEquals(activity.getString(message), dialogMessage());
        confirm();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }

    @Test
    public void deniedContactPermissionDisablesThePicker() {
        SenderCondititionActivity activity = open(SenderCondititionActivity.class, new Intent());

        activity.onRequestPermissionsResult(1, MainListActivity.CONTACT_PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(activity.findViewById(R.id.imgPickUpContact1).isEnabled());
        activity.onRequestPermissionsResult(1, MainListActivity.CONTACT_PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.findViewById(R.id.imgPickUpContact1).isEnabled());
    }
}
