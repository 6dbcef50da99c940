/*
 * Lets the user manage the SMS recipients of one configuration, whose ID comes from the launching
 * intent. At startup the stored TargetSMS rows for that ID are loaded through DatabaseHelper into
 * an inner BaseAdapter and shown in a ListView. Adding a number validates it, inserts it and puts
 * it at the top of the adapter's list. Deleting, from a long-press menu, asks for confirmation,
 * removes the row and reloads the list from the database. A contact picker fills the number field,
 * and a floating button sends a typed test text to each valid number; after each list change the
 * ListView height is recomputed through TargetEmailActivity.setListViewHeightBasedOnChildren.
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
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import priviria.tomdev.com.forwarder.model.TargetSMS;

public class TargetSMSActivity extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise a result coming back from the
     * contact picker.
     */
    static final int PICK_CONTACT1 = 1;
    public static final int SELECT_SMS_ACTIVITY = 12;

    Activity activity;

    TargetSMSAdapter adapter;
    DatabaseHelper databaseHelper;
    Settings settings;
    EditText editTextReceiveNumber1;
    ImageButton btnPickup1;
    ImageButton btnAddNewTargetSMS;


    Button btnDone;
    Button btnSendSMSTest;

    ListView listViewTargetSMS;
    /**
     * Stays "" when the launching intent has no config ID extra, and is then used as-is for both
     * loading and saving targets.
     */
    String configID = "";

    /**
     * Replaced by a fresh database list on load and after each delete; the adapter keeps a
     * reference to the list it was built with, so the add handler appends through
     * adapter.targetSMSList.
     */
    List<TargetSMS> targetSMSList  = new ArrayList<TargetSMS>();

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        settings = new Settings(activity);

        setContentView(R.layout.activity_target_sms);

        // Starts the Mobile Ads SDK and requests a banner for the AdView in the layout before the
        // rest of the screen is set up.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        databaseHelper = new DatabaseHelper(activity);

        // Each check only shows an explanatory dialog when the permission is missing; setup below
        // continues either way.
        if(!MainListActivity.hasReadContactPermission(activity))
        {
            MainListActivity.showRequestPermissionsContactInfoAlertDialog(this);
        }

        if(!MainListActivity.hasReadSmsPermission(activity))
        {
            MainListActivity.showRequestPermissionsSMSInfoAlertDialog(this);
        }

        Intent intent = getIntent();
        // Read before the list is loaded at the end of onCreate, since both the query and every
        // insert use this ID.
        if(intent.hasExtra(MainConfigActivity.CONFIG_ID_KEY))
            configID = intent.getStringExtra(MainConfigActivity.CONFIG_ID_KEY);

        editTextReceiveNumber1 = findViewById(R.id.et__receive_number1);
        btnPickup1 = findViewById(R.id.imgPickUpContact1);
        btnPickup1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the system contact picker; the chosen contact's URI returns to
                // onActivityResult under PICK_CONTACT1.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, PICK_CONTACT1);
            }
        });

        btnAddNewTargetSMS = findViewById(R.id. btnAddTargetSMS);
        btnAddNewTargetSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TargetSMS targetSMS = new TargetSMS();
                targetSMS.setConfigID(configID);

                // An empty field, or one that SmsHelper.isValidPhoneNumber rejects, stops here
                // with a toast, so nothing is stored.
                if(editTextReceiveNumber1.getText().toString().equals("") || !SmsHelper.isValidPhoneNumber(editTextReceiveNumber1.getText().toString()))
                {
                    Toast.makeText(activity, R.string.number_phone_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                targetSMS.setPhoneNumberOfTarget(editTextReceiveNumber1.getText().toString());

                // Persisted before it is shown, so the list never displays a number that was not
                // passed to the database.
                databaseHelper.InsertTargetSMS(targetSMS);

                // Index 0 puts the new number at the top; setting the adapter again and
                // recomputing the height lets the ListView grow to show the extra row.
                adapter.targetSMSList.add(0, targetSMS);

                listViewTargetSMS.setAdapter(adapter);
                TargetEmailActivity.setListViewHeightBasedOnChildren(listViewTargetSMS);

                editTextReceiveNumber1.setText("");
                Toast.makeText(activity, R.string.contact_save, Toast.LENGTH_SHORT).show();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(R.string.send_sms_test);

                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setHint(R.string.send_content_sms_test);
                alert.setView(input);

                // On Send, the typed text goes to each number in the current list that passes
                // isValidPhoneNumber, one sendSMS call per number; failing numbers are skipped
                // without notice. For example, three stored numbers with one invalid give two
                // texts.
                alert.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        for (TargetSMS targetSMS: adapter.targetSMSList) {
                            if(SmsHelper.isValidPhoneNumber(targetSMS.getPhoneNumberOfTarget()))
                                SmsHelper.sendSMS(targetSMS.getPhoneNumberOfTarget(), input.getText().toString());
                        }
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.cancel();
                    }
                });

                alert.show();


            }
        });

        // The add and test handlers above use adapter, which is only assigned here; they cannot
        // fire before onCreate returns, so it is set by then.
        targetSMSList = databaseHelper.getAllTargetSMSByConfigID(configID);
        adapter = new TargetSMSAdapter(activity,targetSMSList );

        listViewTargetSMS = (ListView) findViewById(R.id.listViewTargetSMS);
        listViewTargetSMS.setAdapter(adapter);
        TargetEmailActivity.setListViewHeightBasedOnChildren(listViewTargetSMS);

        // Long-pressing a row then opens the delete menu built in onCreateContextMenu.
        this.registerForContextMenu(listViewTargetSMS);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        int viewID = v.getId();

        // Checked by view ID so the delete menu is added only for the target list.
        if(viewID == R.id.listViewTargetSMS)
        {
            MenuInflater inflater = this.getMenuInflater();
            inflater.inflate(R.menu.menu_context_delete, menu);
        }
    }

    /**
     * Only the contact request changes the UI: the contact picker button follows the grant result.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode) {
            case MainListActivity.REQUEST_SMS:
            {
                if (grantResults.length > 0){
                    boolean hasPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;
            }
            case MainListActivity.REQUEST_CONTACT:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    btnPickup1.setEnabled(true);
                } else {
                    // Permission denied: disable contact picking.
                    btnPickup1.setEnabled(false);
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // info.position indexes the adapter's current list, which is the one bound to the
        // ListView, so it points at the row that was long-pressed.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        TargetSMS targetSMS = (TargetSMS)adapter.getItem(info.position);

        int menuItemID = item.getItemId();

        // Only the delete item is handled here; any other item falls back to the default handling.
        if (menuItemID == R.id.menu_delete) {
            DeleteTargetSMS(targetSMS);

            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Shows the number inside the delete_confirm text and waits for a choice. On confirm it
     * deletes the row, reloads the whole list for configID into a new adapter and resizes the
     * ListView, so the screen mirrors storage instead of being edited in place; cancel only
     * dismisses.
     */
    public void DeleteTargetSMS (final TargetSMS targetSMS)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(R.string.delete)
                .setMessage((String.format(activity.getResources().getString(R.string.delete_confirm),targetSMS.getPhoneNumberOfTarget()))
                )
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int whichButton) {
                        databaseHelper.DeleteTargetSMS(targetSMS);

                        targetSMSList = databaseHelper.getAllTargetSMSByConfigID(configID);
                        adapter = new TargetSMSAdapter(activity,targetSMSList );

                        listViewTargetSMS = (ListView) findViewById(R.id.listViewTargetSMS);
                        listViewTargetSMS.setAdapter(adapter);
                        TargetEmailActivity.setListViewHeightBasedOnChildren(listViewTargetSMS);

                        dialog.dismiss();
                        // targetSMS is the captured object, so its number is still available for
                        // the success message after the row is gone.
                        Toast.makeText(activity,String.format(getResources().getString(R.string.delete_newspaper_success),targetSMS.getPhoneNumberOfTarget()),Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only a successful pick under PICK_CONTACT1 fills the field; a cancelled picker leaves the
     * existing text unchanged.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (reqCode == PICK_CONTACT1 && resultCode == Activity.RESULT_OK)
            editTextReceiveNumber1.setText(getPhoneNumber(data));
    }

    /**
     * Resolves a picked contact URI in two queries: the contact row gives its _ID and
     * HAS_PHONE_NUMBER flag, then the phone data rows are queried by that contact ID. When the
     * contact row is missing or has no phone, the number stays empty and the add handler will
     * reject it.
     */
    private String getPhoneNumber(Intent data)
    {
        String number ="";
        Uri contactData = data.getData();
        CursorLoader loader = new CursorLoader(getApplicationContext(), contactData, null, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread, here the UI thread,
        // and returns the cursor directly.
        Cursor c =  loader.loadInBackground();

        if (c.moveToFirst()) {
            String id =  c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

            // HAS_PHONE_NUMBER holds "1" or "0"; only "1" leads to the phone query.
            if (hasPhone.equalsIgnoreCase("1")) {
                Cursor phones = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                // When a contact has several numbers, only the first row is used.
                phones.moveToFirst();
                number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                phones.close();
            }
        }
        c.close();

        return number;
    }

    /**
     * Adapter over a list held by reference; getItemId returns each target's stored ID and each
     * row shows only its phone number.
     */
    private class TargetSMSAdapter extends BaseAdapter
    {
        Context context;
        List<TargetSMS> targetSMSList;
        private LayoutInflater layoutInflater;

        public TargetSMSAdapter(Context context, List<TargetSMS> targetSMSList)
        {
            this.layoutInflater = LayoutInflater.from(context);
            this.targetSMSList = targetSMSList;
        }

        @Override
        public int getCount() {
            return targetSMSList.size();
        }

        @Override
        public Object getItem(int i) {
            return targetSMSList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return targetSMSList.get(i).getID();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup)
        {
            final TargetSMS targetSMS = targetSMSList.get(i);
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder stored in the tag spares a
            // findViewById on reused views.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.listview_rows, null);
                holder = new ViewHolder();
                holder.namOfSender = (TextView)convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);
            } else {
                holder =  (ViewHolder) convertView.getTag();
            }
            holder.namOfSender.setText(targetSMS.getPhoneNumberOfTarget());
            return convertView;
        }

        class ViewHolder {
            TextView namOfSender;
        }
    }
}
