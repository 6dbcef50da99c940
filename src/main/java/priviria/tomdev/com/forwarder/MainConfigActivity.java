/*
 * Edits one forwarding configuration identified by the key in Config_Key: a typed name, plus SMS
 * and phone-call sources and SMS and email targets that child screens store in the database under
 * that key. onCreate picks or creates the key and loads the stored row. It wires four buttons that
 * save the name and then open a child screen for a result, and fills four summary labels with
 * counts read from the database. onActivityResult re-reads the counts for whichever child
 * returned, chosen by request code, and the save button checks name, sources and targets before
 * writing the configuration row.
 */
package priviria.tomdev.com.forwarder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.UUID;

import priviria.tomdev.com.forwarder.model.Configuration;
import priviria.tomdev.com.forwarder.model.SourcePhoneCall;
import priviria.tomdev.com.forwarder.model.SourceSMS;
import priviria.tomdev.com.forwarder.model.TargetEmail;
import priviria.tomdev.com.forwarder.model.TargetSMS;

public class MainConfigActivity extends AppCompatActivity {

    /**
     * Holds this screen so the anonymous listeners below can pass it as a Context to dialogs,
     * intents and toasts.
     */
    Activity activity;

    private EditText editTextConfigName;

    private TextView tvSourceSMSSummary, tvSourcePhoneCallSummary, tvTargetSMSSummary, tvTargetEmailSummary;

    /**
     * Used both as the intent extra that hands the key to child screens and as the Bundle key in
     * onSaveInstanceState.
     */
    public static final String CONFIG_ID_KEY = "CONFIG_ID_KEY";
    /**
     * Static, so the value outlives this instance and is shared with any other instance of the
     * screen; every database read and write here is scoped by it.
     */
    public static String Config_Key = "";
    Settings settings;

    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to decide
     * which summaries to refresh.
     */
    public static final int PICK_CONTACT = 11;
    public static final int PICK_NUMBER_PHONE = 12;
    public static final int PICK_EMAIL = 13;
    DatabaseHelper databaseHelper;

    /**
     * Stays null when no row matches Config_Key; the save button then inserts a new row instead of
     * updating.
     */
    Configuration configuration = null;

    Button btnSaveConfig;

    /**
     * Latest lists read from the database for Config_Key; only their sizes are used, to fill the
     * summary labels.
     */
    List<TargetEmail> targetEmailList;
    List<TargetSMS> targetSMSList;
    List<SourceSMS> sourceSMSList;
    List<SourcePhoneCall> sourcePhoneCallList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;

        settings = new Settings(activity);
        // Only shows an explanation dialog; the rest of onCreate runs whether or not the
        // permission is granted.
        if (!MainListActivity.hasReadSmsPermission(activity)) {
            MainListActivity.showRequestPermissionsSMSInfoAlertDialog(this);
        }

        databaseHelper = new DatabaseHelper(activity);

        editTextConfigName = (EditText) findViewById(R.id.edit_config_name);

        // Runs on both gain and loss of focus; only the loss case is checked, and requesting focus
        // back keeps the user on a blank name until they fill it.
        editTextConfigName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // focus lost
                    if (editTextConfigName.getText().toString().equals("")||editTextConfigName.getText().toString().trim().length() == 0) {
                        MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.config_name_invalid));
                        editTextConfigName.requestFocus();
                    }
                }
            }
        });

        Intent intent = getIntent();

        // A new configuration row is inserted right away under a fresh UUID. That way the child
        // screens can attach sources and targets to Config_Key before the user presses save. The
        // stored name is whatever the field holds before any saved name is loaded. A recreated
        // screen (after a rotation, say) takes back its key instead of adding another row.
        if (savedInstanceState != null) {
            // The default argument keeps the current static value if the Bundle has no entry under
            // CONFIG_ID_KEY.
            Config_Key = savedInstanceState.getString(CONFIG_ID_KEY, Config_Key);
        } else if (intent.hasExtra("ADD_NEW_CONFIG_KEY")) {
            Config_Key = UUID.randomUUID().toString();

            configuration = new Configuration();
            configuration.setId(Config_Key);

            configuration.SetStatus(1);

            configuration.SetConfigName(editTextConfigName.getText().toString());

            databaseHelper.InsertConfiguration(configuration);
        }

        // Checked after the branch above, so when this extra is present its key decides which row
        // is loaded below.
        if (intent.hasExtra("CONFIG_EXIST_KEY"))
            Config_Key = intent.getStringExtra("CONFIG_EXIST_KEY");

        // For a new configuration this reads back the row just inserted; for an existing one it
        // supplies the saved name shown in the field.
        configuration = databaseHelper.getConfigurationByID(Config_Key);

        if (configuration != null) {
            editTextConfigName.setText(configuration.GetConfigName());
        }

        ImageButton imgButtonSenderSetting = (ImageButton) findViewById(R.id.imgSenderFilter);
        imgButtonSenderSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each child screen needs a named configuration, so a blank name blocks navigation
                // with the same dialog as the focus check.
                if (editTextConfigName.getText().toString().equals("")||editTextConfigName.getText().toString().trim().length() == 0) {
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.config_name_invalid));
                    editTextConfigName.requestFocus();
                } else {
                    // The name is written to the database before the child opens, so typed text is
                    // kept even if the user never presses save.
                    configuration.SetConfigName(editTextConfigName.getText().toString());
                    databaseHelper.UpdateConfiguration(configuration);

                    Intent sourceSenderSettingIntent = new Intent(activity, SenderCondititionActivity.class);
                    sourceSenderSettingIntent.putExtra(CONFIG_ID_KEY, Config_Key);
                    // Source SMS and phone-call screens both use PICK_CONTACT, so returning from
                    // either refreshes both source summaries.
                    startActivityForResult(sourceSenderSettingIntent, PICK_CONTACT);
                }
            }
        });

        ImageButton imgButtonSourcePhonecallSetting = (ImageButton) findViewById(R.id.imgSenderPhoneCallFilter);

        imgButtonSourcePhonecallSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextConfigName.getText().toString().equals("")||editTextConfigName.getText().toString().trim().length() == 0) {
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.config_name_invalid));
                    editTextConfigName.requestFocus();
                } else {
                    configuration.SetConfigName(editTextConfigName.getText().toString());
                    databaseHelper.UpdateConfiguration(configuration);

                    Intent sourcePhonecallSettingIntent = new Intent(activity, SenderPhoneCallActivity.class);
                    sourcePhonecallSettingIntent.putExtra(CONFIG_ID_KEY, Config_Key);
                    startActivityForResult(sourcePhonecallSettingIntent, PICK_CONTACT);
                }
            }
        });

        ImageButton imgButtonTargetSMSSetting = (ImageButton) findViewById(R.id.imgSMSSetting);
        imgButtonTargetSMSSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextConfigName.getText().toString().equals("")||editTextConfigName.getText().toString().trim().length() == 0) {
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.config_name_invalid));
                    editTextConfigName.requestFocus();
                } else {
                    configuration.SetConfigName(editTextConfigName.getText().toString());
                    databaseHelper.UpdateConfiguration(configuration);

                    Intent targetSMSSettingIntent = new Intent(activity, TargetSMSActivity.class);
                    targetSMSSettingIntent.putExtra(CONFIG_ID_KEY, Config_Key);
                    // PICK_NUMBER_PHONE makes onActivityResult refresh only the SMS target
                    // summary.
                    startActivityForResult(targetSMSSettingIntent, PICK_NUMBER_PHONE);
                }
            }
        });

        ImageButton imgButtonTargetEmailSetting = (ImageButton) findViewById(R.id.imgEmailSetting);
        imgButtonTargetEmailSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextConfigName.getText().toString().equals("")||editTextConfigName.getText().toString().trim().length() == 0) {
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.config_name_invalid));
                    editTextConfigName.requestFocus();
                } else {
                    configuration.SetConfigName(editTextConfigName.getText().toString());
                    databaseHelper.UpdateConfiguration(configuration);

                    Intent targetEmailSettingIntent = new Intent(activity, TargetEmailActivity.class);
                    targetEmailSettingIntent.putExtra(CONFIG_ID_KEY, Config_Key);
                    // PICK_EMAIL makes onActivityResult refresh only the email target summary.
                    startActivityForResult(targetEmailSettingIntent, PICK_EMAIL);
                }
            }
        });

        btnSaveConfig = (Button) findViewById(R.id.btnSaveConfig);

        // Validates in a fixed order (name, then SMS sources, then any target) and stops at the
        // first failure, each with its own dialog.
        btnSaveConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read fresh from the database at click time, so sources and targets added by
                // child screens since onCreate are counted.
                List<SourceSMS> listSourceSMS = databaseHelper.getAllSourceSMSByConfigID(Config_Key);

                List<TargetEmail> listTargetEmail = databaseHelper.getAllTargetEmailByConfigID(Config_Key);

                List<TargetSMS> listTargetSMS = databaseHelper.getAllTargetSMSByConfigID(Config_Key);

                if (editTextConfigName.getText().toString().equals("")||editTextConfigName.getText().toString().trim().length() == 0) {
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.config_name_invalid));
                    editTextConfigName.requestFocus();
                    return;
                }

                // At least one SMS source is required; phone-call sources are not checked here.
                if (listSourceSMS.size()==0){
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.source_sms_invalid));
                    return;
                }

                // Either kind of target is enough: one SMS target with zero email targets passes,
                // zero of both fails.
                if (listTargetSMS.size()==0&&listTargetEmail.size()==0){
                    MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.target_invalid));
                    return;
                }

                // Both branches write the current field text as the name and show the same toast;
                // they differ only in insert versus update.
                if (configuration == null) {
                    configuration = new Configuration();
                    configuration.setId(Config_Key);
                    configuration.SetStatus(1);
                    configuration.SetConfigName(editTextConfigName.getText().toString());

                    databaseHelper.InsertConfiguration(configuration);
                    Toast.makeText(activity, R.string.all_config_saved, Toast.LENGTH_SHORT).show();

                } else {
                    configuration.SetConfigName(editTextConfigName.getText().toString());
                    databaseHelper.UpdateConfiguration(configuration);
                    Toast.makeText(activity, R.string.all_config_saved, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvSourceSMSSummary = (TextView) findViewById(R.id.tvSourceSMSSummary);
        tvSourcePhoneCallSummary = (TextView) findViewById(R.id.tvSourcePhoneCallSummary);
        tvTargetSMSSummary = (TextView) findViewById(R.id.tvTargetSMSSummary);
        tvTargetEmailSummary = (TextView) findViewById(R.id.tvTargetEmailSummary);

        // Initial counts for the labels; onActivityResult replaces these lists after a child
        // screen returns.
        targetEmailList = databaseHelper.getAllTargetEmailByConfigID(Config_Key);
        targetSMSList = databaseHelper.getAllTargetSMSByConfigID(Config_Key);
        sourceSMSList = databaseHelper.getAllSourceSMSByConfigID(Config_Key);
        sourcePhoneCallList = databaseHelper.getAllSourcePhoneCallByConfigID(Config_Key);

        if (sourceSMSList.size()==0) {
            tvSourceSMSSummary.setText(R.string.no_contact_selected);
        } else {
            // The count is passed as a string into the format resource, so 3 selected contacts
            // fill its placeholder with "3"; an empty list uses the separate no-selection text
            // instead.
            tvSourceSMSSummary.setText(String.format(getResources().getString(R.string.contact_selected), Integer.toString(sourceSMSList.size())));
        }

        if (sourcePhoneCallList.size()==0) {
            tvSourcePhoneCallSummary.setText(R.string.no_contact_selected);
        } else {
            tvSourcePhoneCallSummary.setText(String.format(getResources().getString(R.string.contact_selected), Integer.toString(sourcePhoneCallList.size())));
        }

        if (targetSMSList.size()==0) {
            tvTargetSMSSummary.setText(R.string.no_contact_selected);
        } else {
            tvTargetSMSSummary.setText(String.format(getResources().getString(R.string.contact_selected), Integer.toString(targetSMSList.size())));
        }

        if (targetEmailList.size()==0) {
            // Email targets use their own pair of strings, while the other three labels share the
            // contact strings.
            tvTargetEmailSummary.setText(R.string.no_email_selected);
        } else {
            tvTargetEmailSummary.setText(String.format(getResources().getString(R.string.email_selected), Integer.toString(targetEmailList.size())));
        }
    }

    /**
     * Saving the key lets a recreated screen restore it in onCreate instead of inserting a fresh
     * configuration row.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CONFIG_ID_KEY, Config_Key);
    }

    /**
     * resultCode and data are not examined; the database is re-read for the matching request code
     * however the child screen finished.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Both source lists are reloaded because both source screens share PICK_CONTACT.
        if (reqCode == PICK_CONTACT) {
            sourcePhoneCallList = databaseHelper.getAllSourcePhoneCallByConfigID(Config_Key);
            sourceSMSList = databaseHelper.getAllSourceSMSByConfigID(Config_Key);

            if (sourceSMSList.size()==0) {
                tvSourceSMSSummary.setText(R.string.no_contact_selected);
            } else {
                tvSourceSMSSummary.setText(String.format(getResources().getString(R.string.contact_selected), Integer.toString(sourceSMSList.size())));
            }

            if (sourcePhoneCallList.size()==0) {
                tvSourcePhoneCallSummary.setText(R.string.no_contact_selected);
            } else {
                tvSourcePhoneCallSummary.setText(String.format(getResources().getString(R.string.contact_selected), Integer.toString(sourcePhoneCallList.size())));
            }
        }

        // Only the SMS target label changes here; the other summaries keep their current text.
        if (reqCode == PICK_NUMBER_PHONE) {
			targetSMSList = databaseHelper.getAllTargetSMSByConfigID(Config_Key);

            if (targetSMSList.size()==0) {
                tvTargetSMSSummary.setText(R.string.no_contact_selected);
            } else {
                tvTargetSMSSummary.setText(String.format(getResources().getString(R.string.contact_selected), Integer.toString(targetSMSList.size())));
            }
        }

        // Same refresh pattern for email targets, using the email-specific strings for zero and
        // non-zero counts.
        if (reqCode == PICK_EMAIL) {
            targetEmailList = databaseHelper.getAllTargetEmailByConfigID(Config_Key);

            if (targetEmailList.size()==0) {
                tvTargetEmailSummary.setText(R.string.no_email_selected);
            } else {
                tvTargetEmailSummary.setText(String.format(getResources().getString(R.string.email_selected), Integer.toString(targetEmailList.size())));
            }
        }
    }
}
