package priviria.tomdev.com.forwarder;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import priviria.tomdev.com.forwarder.model.SourceSMS;
import priviria.tomdev.com.forwarder.model.TargetEmail;
import priviria.tomdev.com.forwarder.model.TargetSMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static priviria.tomdev.com.forwarder.Screens.*;

@RunWith(RobolectricTestRunner.class)
public class MainConfigActivityTest {

    static MainConfigActivity openNew() {
        return open(MainConfigActivity.class, new Intent().putExtra("ADD_NEW_CONFIG_KEY", true));
    }

    @Test
    public void saveChecksNameThenSmsSenderThenTarget() {
        MainConfigActivity activity = openNew();
        String key = MainConfigActivity.Config_Key;

        click(activity, R.id.btnSaveConfig);
        assertEquals(activity.getString(R.string.config_name_invalid), dialogMessage());

        type(activity, R.id.edit_config_name, "Home");
        click(activity, R.id.btnSaveConfig);
        assertEquals(activity.getString(R.string.source_sms_invalid), dialogMessage());

        SourceSMS sourceSMS = new SourceSMS();
        sourceSMS.setConfigID(key);
        db().InsertSourceSMS(sourceSMS);
        click(activity, R.id.btnSaveConfig);
        assertEquals(activity.getString(R.string.target_invalid), dialogMessage());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", db().getConfigurationByID(key).GetConfigName());

        TargetEmail targetEmail = new TargetEmail();
        targetEmail.setConfigID(key);
        db().InsertTargetEmail(targetEmail);
        click(activity, R.id.btnSaveConfig);
        assertEquals(activity.getString(R.string.all_config_saved), ShadowToast.getTextOfLatestToast());
        assertEquals("Home", db().getConfigurationByID(key).GetConfigName());
    }

    @Test
    public void buttonsOpenTheChildScreensAndTheSummaryRefreshesOnReturn() {
        MainConfigActivity activity = openNew();
        String key = MainConfigActivity.Config_Key;

        click(activity, R.id.imgSMSSetting);
        assertEquals(activity.getString(R.string.config_name_invalid), dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.edit_config_name, "Home");
        int[] buttons = {R.id.imgSenderFilter, R.id.imgSenderPhoneCallFilter, R.id.imgEmailSetting, R.id.imgSMSSetting};
        Class<?>[] screens = {SenderCondititionActivity.class, SenderPhoneCallActivity.class, TargetEmailActivity.class, TargetSMSActivity.class};
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < buttons.length; i++) {
            click(activity, buttons[i]);
            started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(key, started.intent.getStringExtra(MainConfigActivity.CONFIG_ID_KEY));
        }
        // the name typed so far is kept before a child screen opens
        assertEquals("Home", db().getConfigurationByID(key).GetConfigName());

        TargetSMS targetSMS = new TargetSMS();
        targetSMS.setConfigID(key);
        db().InsertTargetSMS(targetSMS);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("1 contact(s) selected", text(activity, R.id.tvTargetSMSSummary));
    }

    @Test
    public void aNewConfigurationKeepsItsKeyWhenTheScreenIsRecreated() {
        ActivityController<MainConfigActivity> controller = Robolectric.buildActivity(MainConfigActivity.class,
                new Intent().putExtra("ADD_NEW_CONFIG_KEY", true)).setup();
        String key = MainConfigActivity.Config_Key;
        type(controller.get(), R.id.edit_config_name, "Home");
        click(controller.get(), R.id.imgSMSSetting);

        controller.recreate();
        assertEquals(key, MainConfigActivity.Config_Key);
        assertEquals(1, db().getAllConfiguration().size());
        assertEquals("Home", text(controller.get(), R.id.edit_config_name));
    }
}
