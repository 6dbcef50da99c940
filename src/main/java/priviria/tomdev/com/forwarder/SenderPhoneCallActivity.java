/*
 * Manages the incoming-call sources of one forwarding configuration: either a single "all incoming
 * calls" entry, or named senders typed in or picked from the device contacts. onCreate reads the
 * configuration ID from the launching intent, loads its SourcePhoneCall rows from DatabaseHelper
 * into the inner BaseAdapter, and wires the radio buttons, the contact picker and the add button.
 * The all/specific choice is written to Settings on each toggle and read back on each add, so the
 * radio state decides what kind of row is inserted. Adding inserts into the database and puts the
 * row first in the adapter's list. Deleting goes through a long-press context menu and a
 * confirmation dialog, then reloads the whole list from the database.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import priviria.tomdev.com.forwarder.model.SourcePhoneCall;

public class SenderPhoneCallActivity extends AppCompatActivity {

    /**
     * Stays "" when the intent carries no configuration ID, and that empty ID is then used for
     * both inserts and queries.
     */
    String configID = "";
    Activity activity;
    Settings settings;
    EditText  editTextSenderName1;
    ImageButton btnAdd;
    private AdView mAdView;
    ListView listViewSenderList;
    DatabaseHelper databaseHelper;
    List<SourcePhoneCall> sourcePhoneCallList;
    PhoneCallIncomingConditionAdapter adapter;
    ImageButton btnPickup1;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the contact picker's reply.
     */
    static final int PICK_CONTACT1=1;
    RadioButton radioButtonAllSender, radioButtonSpecificSender;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        databaseHelper = new DatabaseHelper(activity);
        // These checks only show explanation dialogs; onCreate carries on whether or not the
        // permissions are held.
        if(!MainListActivity.hasReadPhoneStatusPermission(activity)){
            MainListActivity.showRequestPermissionsPhoneStateInfoAlertDialog(SenderPhoneCallActivity.this);
        }
        if(!MainListActivity.hasReadContactPermission(activity)){
            MainListActivity.showRequestPermissionsContactInfoAlertDialog(SenderPhoneCallActivity.this);
        }
        settings = new Settings(activity);
        setContentView(R.layout.activity_phone_call_incoming);

        //Start Admod
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //end AdMod


        final LinearLayout layoutSelectContac = (LinearLayout)findViewById(R.id.layoutSelectContact);


        final  TextView tvSpecificSender = (TextView)findViewById(R.id.tvSpecificSender);


        radioButtonAllSender = (RadioButton)findViewById(R.id.rd_all_sender);
        // The listener is registered before setChecked below, so restoring a saved value of true
        // changes the state, fires this listener and hides the contact views. A saved false causes
        // no change, so the views keep their layout visibility.
        radioButtonAllSender.setOnCheckedChangeListener(new  CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Persisting on every toggle is what the add button relies on, since it reads
                    // Settings rather than the radio buttons.
                    settings.setIsAllSenderPhoneCall(isChecked);
                    layoutSelectContac.setVisibility(View.GONE);
                    tvSpecificSender.setVisibility(View.GONE);
                }else{
                    settings.setIsAllSenderPhoneCall(isChecked);
                    layoutSelectContac.setVisibility(View.VISIBLE);
                    tvSpecificSender.setVisibility(View.VISIBLE);
                }
            }
        });
        radioButtonAllSender.setChecked(settings.getIsAllSenderPhoneCall());
        radioButtonSpecificSender = (RadioButton)findViewById(R.id.rd_specific_sender);
        radioButtonSpecificSender.setChecked(!settings.getIsAllSenderPhoneCall());

        editTextSenderName1 = (EditText)findViewById(R.id.et__receive_sender1);

        btnPickup1 = (ImageButton) findViewById(R.id.imgPickUpContact1);
        btnPickup1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without contact permission the tap does nothing, and no picker is launched.
                if(MainListActivity.hasReadContactPermission(activity)){
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(
                            intent,
                            PICK_CONTACT1);
                }

            }
        });

        Intent intent = getIntent();
        if(intent.hasExtra(MainConfigActivity.CONFIG_ID_KEY)) {
            configID = intent.getStringExtra(MainConfigActivity.CONFIG_ID_KEY);
        }



        btnAdd = (ImageButton)findViewById(R.id.btnAddIncomingPhoneCall);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The all-calls flag is stored as an int, 1 for all and 0 for a specific sender.
                SourcePhoneCall sourcePhoneCall1 = new SourcePhoneCall();
                sourcePhoneCall1.setConfigID(configID);
                if(settings.getIsAllSenderPhoneCall()) {
                    sourcePhoneCall1.setAllIncomingPhoneCall(1);
                }else{
                    sourcePhoneCall1.setAllIncomingPhoneCall(0);
                }

                if(settings.getIsAllSenderPhoneCall()){
                    // The all-calls entry is named with a localized string, so the list row shows
                    // that text as its name.
                    sourcePhoneCall1.setNameOfSourcePhoneCall(getResources().getString(R.string.all_phone_call_incoming));
                    databaseHelper.InsertSourcePhoneCall(sourcePhoneCall1);
                    // The row is inserted at index 0 of the very list the adapter holds, so it
                    // appears at the top. Setting the adapter again redraws the list, and the
                    // height helper runs after every change to the row count.
                    adapter.sourcePhoneCallList.add(0,sourcePhoneCall1);
                    listViewSenderList.setAdapter(adapter);
                    TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
                    Toast.makeText(activity, R.string.contact_save, Toast.LENGTH_SHORT).show();
                }else{
                    // Only a completely empty field is rejected; text made only of spaces is
                    // accepted as a name.
                    if(editTextSenderName1.getText().toString().equals("")){
                        MainListActivity.showInfoAlertDialog(activity, "", getResources().getString(R.string.contact_invalid));
                        editTextSenderName1.requestFocus();
                        return;
                    }
                    sourcePhoneCall1.setNameOfSourcePhoneCall(editTextSenderName1.getText().toString());
                    databaseHelper.InsertSourcePhoneCall(sourcePhoneCall1);
                    adapter.sourcePhoneCallList.add(0,sourcePhoneCall1);
                    listViewSenderList.setAdapter(adapter);
                    TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
                    // The field is cleared and refocused so the next sender can be entered
                    // straight away.
                    editTextSenderName1.setText("");
                    editTextSenderName1.requestFocus();
                    Toast.makeText(activity, R.string.contact_save, Toast.LENGTH_SHORT).show();
                }


            }
        });


        // The adapter is created after the add listener is set up; that listener only reads
        // adapter when clicked, which happens after onCreate has finished.
        sourcePhoneCallList =  databaseHelper.getAllSourcePhoneCallByConfigID(configID);
        adapter  = new PhoneCallIncomingConditionAdapter(activity, sourcePhoneCallList );
        listViewSenderList = (ListView)findViewById(R.id.listViewSenderList);
        listViewSenderList.setAdapter(adapter);
        TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
        // Lets a long press on a row open the menu built in onCreateContextMenu.
        registerForContextMenu(listViewSenderList);

    }

    /**
     * Handles the replies to the permission requests raised by the MainListActivity dialogs in
     * onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // The contact request enables or disables the contact picker button, depending on the
            // first grant result.
            case MainListActivity.REQUEST_CONTACT: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The picker button follows the first grant result: it is enabled when granted
                    // and disabled when denied or when the arrays are empty.
                    btnPickup1.setEnabled(true);

                } else {

                    btnPickup1.setEnabled(false);
                }
                return;
            }

            case MainListActivity.REQUEST_PHONE_STATE:
                // For the phone state request the result is read, but nothing on screen changes.
                if (grantResults.length > 0) {
                    int PhoneStatePermission = grantResults[0];


                }
        }




    }
    /**
     * A cancelled picker returns a result other than RESULT_OK, so the name field is left as it
     * was.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT1) :
                if (resultCode == Activity.RESULT_OK) {
                    // Picking a contact only fills the text field; the user still has to press add
                    // to save it.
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
        // Only the sender list gets the delete menu; other views fall through with the default
        // menu.
        switch(v.getId()){
            case R.id.listViewSenderList:
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.menu_context_delete,menu);

                break;

        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // info.position indexes the current adapter, which is rebuilt or updated on every add and
        // delete, so it matches the row that was pressed.
        final SourcePhoneCall sourcePhoneCall =  (SourcePhoneCall)adapter.getItem(info.position);

        switch (item.getItemId()) {
            case R.id.menu_delete:

                DeleteSourcePhoneCall(sourcePhoneCall);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }


    /**
     * Asks for confirmation before deleting. On confirm, the row is removed from the database, and
     * then both sourcePhoneCallList and adapter are replaced with a fresh query instead of
     * removing the item locally, so the list shows the stored order.
     */
    public void DeleteSourcePhoneCall(final SourcePhoneCall sourcePhoneCall) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(String.format(activity.getResources().getString(R.string.delete_confirm), sourcePhoneCall.getNameOfSourcePhoneCall()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        databaseHelper.DeleteSourcePhoneCall(sourcePhoneCall);

                        sourcePhoneCallList = databaseHelper.getAllSourcePhoneCallByConfigID(configID);
                        adapter = new PhoneCallIncomingConditionAdapter(activity, sourcePhoneCallList);
                        listViewSenderList = (ListView) findViewById(R.id.listViewSenderList);
                        listViewSenderList.setAdapter(adapter);
                        TargetEmailActivity.setListViewHeightBasedOnChildren(listViewSenderList);
                        dialog.dismiss();

                        // The success toast uses the same format-with-name approach as the
                        // confirmation message.
                        Toast.makeText(activity, String.format(getResources().getString(R.string.delete_newspaper_success), sourcePhoneCall.getNameOfSourcePhoneCall()), Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })

                .create();
        dialog.show();

    }


    /**
     * Resolves the picked contact URI to a display name. It first queries the contact itself for
     * _ID and HAS_PHONE_NUMBER, then, only when a phone number exists, queries the phone table
     * filtered by that ID. loadInBackground runs the query on the calling thread, which here is
     * the UI thread. It returns "" when the cursor is empty or the contact has no phone number.
     */
    private String getContacName(Intent data){
        String contactName = "";
        Uri uri = data.getData();

        CursorLoader loader = new CursorLoader(this.getApplicationContext(), uri, null, null, null, null);
        Cursor cursor = loader.loadInBackground();

        if (cursor.moveToFirst()) {
            String contactId =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            // HAS_PHONE_NUMBER is compared as the string "1"; any other value leaves contactName
            // as "".
            if (hasPhone.equalsIgnoreCase("1")) {
                // Look up the display name through the contact's phone entries
                Cursor cursor1 = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                // Only the first phone row is read, which is enough because the name is taken from
                // its DISPLAY_NAME column.
                cursor1.moveToFirst();


                contactName = cursor1.getString(cursor1
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor1.close();
            }
        }
        cursor.close();

        return contactName;
    }



    /**
     * Backs the ListView with a list that the activity's add handler changes directly through
     * sourcePhoneCallList. Because of this, an added row shows once the adapter is set again,
     * without a new query.
     */
    private class PhoneCallIncomingConditionAdapter extends BaseAdapter {

        Context context;
        List<SourcePhoneCall> sourcePhoneCallList;
        private LayoutInflater layoutInflater;


        public PhoneCallIncomingConditionAdapter(Context context, List<SourcePhoneCall> sourcePhoneCallList ) {
            layoutInflater = LayoutInflater.from(context);
            this.sourcePhoneCallList = sourcePhoneCallList;
        }

        @Override
        public int getCount() {
            return sourcePhoneCallList.size();
        }

        @Override
        public Object getItem(int position) {
            return sourcePhoneCallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the SourcePhoneCall's own ID as the row ID rather than its position.
            return sourcePhoneCallList.get(position).getID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            SourcePhoneCall sourcePhoneCall1 = sourcePhoneCallList.get(position);

            // A new row view is inflated only when none is recycled. Its TextView is cached in a
            // ViewHolder tag, so reused rows skip findViewById.
            if(convertView == null ){
                convertView = layoutInflater.inflate(R.layout.listview_rows, null);
                holder = new ViewHolder();
                holder.namOfSender = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);

            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            holder.namOfSender.setText(sourcePhoneCall1.getNameOfSourcePhoneCall());


            return convertView;
        }

        /**
         * Holds the name TextView of one row view so that recycled rows can be rebound without
         * looking it up again.
         */
        class ViewHolder {
            TextView namOfSender;
        }


    }

}
