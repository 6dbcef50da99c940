/*
 * Lets the user build, for one forwarding configuration, a list of incoming-SMS source conditions:
 * either every sender or one named sender, each with an optional body condition. onCreate reads
 * the configuration ID from the launching intent, ties the all-sender radio button to a flag kept
 * in Settings, and loads the stored SourceSMS rows from DatabaseHelper into a private BaseAdapter
 * shown in a ListView. The add button inserts a row and puts it at the top of the adapter's list.
 * The context menu deletes a row after confirmation and then reloads the whole list from the
 * database. A contact picked from the contacts app comes back through onActivityResult and fills
 * the sender field with that contact's display name.
 */
package priviria.tomdev.com.forwarder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import priviria.tomdev.com.forwarder.model.SourceSMS;

public class SenderCondititionActivity extends AppCompatActivity {

    /**
     * Performs every insert, delete and query of SourceSMS rows, always scoped by configID.
     */
    DatabaseHelper databaseHelper;

    Activity activity;
    EditText editTextSenderName1, editBodyCondition;
    RadioButton radioButtonAllSender, radioButtonSpecificSender;
    ImageButton btnAdd, btnPickupContact;
    /**
     * The list first loaded from the database; the adapter keeps its own reference, and the add
     * button changes the adapter's copy rather than this field.
     */
    List<SourceSMS> sourceSMSList;
    SmsIncomingConditionAdapter adapter;
    /**
     * Stays empty unless the intent carries the configuration ID extra; the same value tags new
     * rows and selects which rows are listed.
     */
    String configID = "";
    /**
     * Holds the all-sender flag; the add button reads the flag from here rather than from the
     * radio buttons, so the listener below must keep it current.
     */
    Settings settings;
    ListView listViewSenderList;
    /**
     * Request code for the contact picker; onActivityResult matches on it.
     */
    static final int PICK_CONTACT1 = 1;
    public static final int SELECT_SMS_ACTIVITY = 12;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        databaseHelper = new DatabaseHelper(activity);

        // Only shows the explanation dialog; the picker button is enabled or disabled later, in
        // onRequestPermissionsResult.
        if (!MainListActivity.hasReadContactPermission(activity)) {
            MainListActivity.showRequestPermissionsContactInfoAlertDialog(this);
        }

        settings = new Settings(activity);
        setContentView(R.layout.activity_sender_conditition);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Initiate banner ads here
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final LinearLayout layoutSelectContac = (LinearLayout) findViewById(R.id.layoutSelectContact);
        final TextView tvSpecificSender = (TextView) findViewById(R.id.tvSpecificSender);


        radioButtonAllSender = (RadioButton) findViewById(R.id.rd_all_sender);

        // The listener is attached before setChecked runs, so a state change made by that call
        // also saves the flag and sets the visibility of the contact-selection views.
        radioButtonAllSender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked hides the contact-selection views and stores true; unchecked shows them
                // and stores false.
                if (isChecked) {
                    settings.setIsAllSenderSMS(isChecked);
                    layoutSelectContac.setVisibility(View.GONE);
                    tvSpecificSender.setVisibility(View.GONE);
                } else {
                    settings.setIsAllSenderSMS(isChecked);
                    layoutSelectContac.setVisibility(View.VISIBLE);
                    tvSpecificSender.setVisibility(View.VISIBLE);
                }
            }
        });
        radioButtonAllSender.setChecked(settings.getIsAllSenderSMS());

        radioButtonSpecificSender = (RadioButton) findViewById(R.id.rd_specific_sender);
        // Set to the inverse of the stored flag, so exactly one of the two buttons starts checked.
        radioButtonSpecificSender.setChecked(!settings.getIsAllSenderSMS());


        editTextSenderName1 = (EditText) findViewById(R.id.et__receive_sender1);
        editBodyCondition = (EditText) findViewById(R.id.editCondition);

        btnPickupContact = (ImageButton) findViewById(R.id.imgPickUpContact1);
        btnPickupContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system contact picker; the chosen contact URI returns through
                // onActivityResult with PICK_CONTACT1.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT1);
            }
        });


        Intent i = getIntent();
        if (i.hasExtra(MainConfigActivity.CONFIG_ID_KEY)) {
            configID = i.getStringExtra(MainConfigActivity.CONFIG_ID_KEY);
        }
        btnAdd = (ImageButton) findViewById(R.id.btnAddIncomingSMS);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the new row from the current flag and fields: allIncomingSMS is 1 when
                // the flag is true and 0 when it is false.
                SourceSMS sourceSMS = new SourceSMS();
                sourceSMS.setConfigID(configID);
                if (settings.getIsAllSenderSMS()) {
                    sourceSMS.setAllIncomingSMS(1);
                } else {
                    sourceSMS.setAllIncomingSMS(0);
                }

                // An empty body field leaves the body condition at whatever default SourceSMS has,
                // instead of storing an empty string.
                if (!editBodyCondition.getText().toString().equals("")) {
                    sourceSMS.setBodyCondition(editBodyCondition.getText().toString());
                }

                // In the all-sender branch the row's name comes from a string resource, no sender
                // validation runs, and the text fields are not cleared.
                if (settings.getIsAllSenderSMS()) {
                    sourceSMS.setNameOfSourceSMS(getResources().getString(R.string.all_sms_incoming));
                    databaseHelper.InsertSourceSMS(sourceSMS);
                    // Index 0 puts the newest row first. Setting the adapter again redraws the
                    // list, and the height helper is called after every change to the list's
                    // contents.
                    adapter.sourceSMSList.add(0, sourceSMS);
                    listViewSenderList.setAdapter(adapter);
                    TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
                    Toast.makeText(activity, R.string.contact_save, Toast.LENGTH_SHORT).show();
                } else {
                    // A specific sender needs a non-empty name; on empty input the method shows a
                    // dialog and returns before anything is saved.
                    if (editTextSenderName1.getText().toString().equals("")) {
                        MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.contact_invalid));
                        editTextSenderName1.requestFocus();
                        return;
                    }

                    sourceSMS.setNameOfSourceSMS(editTextSenderName1.getText().toString());
                    databaseHelper.InsertSourceSMS(sourceSMS);
                    adapter.sourceSMSList.add(0, sourceSMS);
                    listViewSenderList.setAdapter(adapter);
                    TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
                    editBodyCondition.setText("");
                    editTextSenderName1.setText("");
                    editTextSenderName1.requestFocus();
                    Toast.makeText(activity, R.string.contact_save, Toast.LENGTH_SHORT).show();

                }

            }
        });

        // The adapter is created here, at the end of onCreate. The add button therefore finds it
        // in place, because clicks can only arrive after onCreate has returned.
        sourceSMSList = databaseHelper.getAllSourceSMSByConfigID(configID);
        adapter = new SmsIncomingConditionAdapter(activity, sourceSMSList);
        listViewSenderList = (ListView) findViewById(R.id.listViewSenderList);
        listViewSenderList.setAdapter(adapter);
        TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
        // Enables long-press on rows; onCreateContextMenu and onContextItemSelected handle the
        // menu that follows.
        registerForContextMenu(listViewSenderList);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // A cancelled request arrives with empty arrays and is treated like a denial, so the
        // picker button is disabled.
        switch (requestCode) {
            // contact permission request
            case MainListActivity.REQUEST_CONTACT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnPickupContact.setEnabled(true);
                } else {
                    btnPickupContact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            // PICK_CONTACT1 has the same value as MainListActivity.REQUEST_CONTACT. The two arrive
            // through separate callbacks, so they do not clash.
            case (PICK_CONTACT1):
                // A cancelled pick returns a different result code and leaves the sender field
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    editTextSenderName1.setText(getContacName(data));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the sender list gets the delete menu; other views keep the default menu.
        if (v.getId() == R.id.listViewSenderList) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_context_delete, menu);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row position from the context-menu info indexes the adapter's current list, which
        // matches the rows on screen.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        SourceSMS sourceSMS = (SourceSMS) adapter.getItem(info.position);

        switch (item.getItemId()) {
            case R.id.menu_delete:
                DeleteSourceSMS(sourceSMS);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }


    /**
     * Deletes only after the user confirms; cancel just dismisses the dialog and leaves both the
     * database and the list as they were.
     */
    public void DeleteSourceSMS(final SourceSMS sourceSMS) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(String.format(activity.getResources().getString(R.string.delete_confirm), sourceSMS.getNameOfSourceSMS()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        databaseHelper.DeleteSourceSMS(sourceSMS);
                        // After the delete the list is reloaded from the database instead of
                        // removing the item locally, and a new adapter replaces the old one, so
                        // later add clicks prepend to this new adapter's list.
                        sourceSMSList = databaseHelper.getAllSourceSMSByConfigID(configID);
                        adapter = new SmsIncomingConditionAdapter(activity, sourceSMSList);
                        listViewSenderList = (ListView) findViewById(R.id.listViewSenderList);
                        listViewSenderList.setAdapter(adapter);
                        TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
                        dialog.dismiss();
                        Toast.makeText(activity, String.format(getResources().getString(R.string.delete_newspaper_success), sourceSMS.getNameOfSourceSMS()), Toast.LENGTH_SHORT).show();

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Reads the first row of the picked contact URI to get its ID and has-phone-number flag. Only
     * when that flag is "1" does it query the phone table for that contact ID and return the
     * display name of the first phone row. A contact with no phone number therefore yields "", and
     * the sender field is set to empty.
     */
    private String getContacName(Intent data) {
        Uri uri = data.getData();
        String name = "";

        CursorLoader cursorLoader = new CursorLoader(getApplicationContext(), uri, null, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        // Let's read the first row.
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));

            String s = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            if (s.equalsIgnoreCase("1")) {
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                phones.moveToFirst();
                name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                phones.close();
            }
        }
        cursor.close();

        return name;
    }

    /**
     * A plain BaseAdapter over a SourceSMS list. Item IDs come from each row's database ID, and
     * getItem returns the SourceSMS used by the delete flow.
     */
    private class SmsIncomingConditionAdapter extends BaseAdapter {
        Context context;
        private LayoutInflater layoutInflater;
        List<SourceSMS> sourceSMSList;

        public SmsIncomingConditionAdapter(Context context, List<SourceSMS> sourceSMSList) {
            this.layoutInflater = LayoutInflater.from(context);
            this.sourceSMSList = sourceSMSList;
        }

        @Override
        public int getCount() {
            return this.sourceSMSList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.sourceSMSList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return this.sourceSMSList.get(position).getID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SourceSMS sourceSMS = this.sourceSMSList.get(position);

            ViewHolder holder;
            // Rows are inflated only when no view is recycled; a recycled view brings its
            // ViewHolder in its tag, so the findViewById lookups run once per inflated row.
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.activity_source_sms_rows, null);
                holder = new ViewHolder();
                holder.namOfSender = (TextView) convertView.findViewById(R.id.txtSMSIncomingName);
                holder.bodyCondition = (TextView) convertView.findViewById(R.id.txtBodyCondition);
                holder.imageViewPopup = (ImageView) convertView.findViewById(R.id.button_popup);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both fields are rebound on every call, because a recycled view still shows the texts
            // of the row it held before.
            holder.namOfSender.setText(sourceSMS.getNameOfSourceSMS());
            holder.bodyCondition.setText(sourceSMS.getBodyCondition());

            return convertView;
        }

        /**
         * Caches the row's child views so that getView only sets texts on recycled rows.
         */
        class ViewHolder {
            TextView namOfSender;
            TextView bodyCondition;
            ImageView imageViewPopup;
        }

    }
}
