package priviria.tomdev.com.forwarder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import priviria.tomdev.com.forwarder.model.Configuration;

/**
 * The launcher: lists the saved configurations by name, and opens, adds or deletes them. Its
 * statics check the permissions and show the dialogs that every screen uses.
 */
public class MainListActivity extends AppCompatActivity {

    /**
     * Request codes of the permission prompts, the ones the screens' onRequestPermissionsResult
     * handle.
     */
    static final int REQUEST_SMS = 0;
    static final int REQUEST_CONTACT = 1;
    static final int REQUEST_PHONE_STATE = 2;

    static final String[] SMS_PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS};
    static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS};
    static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    Activity activity;
    DatabaseHelper databaseHelper;
    ListView listViewConfig;
    ConfigurationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);
        activity = this;
        databaseHelper = new DatabaseHelper(activity);

        Button btnAddConfig = (Button) findViewById(R.id.btnAddConfig);
        btnAddConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addConfigIntent = new Intent(activity, MainConfigActivity.class);
                addConfigIntent.putExtra("ADD_NEW_CONFIG_KEY", true);
                startActivity(addConfigIntent);
            }
        });

        listViewConfig = (ListView) findViewById(R.id.listViewConfig);
        listViewConfig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Configuration configuration = (Configuration) adapter.getItem(position);
                Intent openConfigIntent = new Intent(activity, MainConfigActivity.class);
                openConfigIntent.putExtra("CONFIG_EXIST_KEY", configuration.getID());
                startActivity(openConfigIntent);
            }
        });
        registerForContextMenu(listViewConfig);
    }

    /**
     * The list is read again each time the screen comes to the front, so a configuration saved
     * or added on the configuration screen shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadConfigurations();
    }

    void loadConfigurations() {
        adapter = new ConfigurationAdapter(activity, databaseHelper.getAllConfiguration());
        listViewConfig.setAdapter(adapter);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.listViewConfig) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_context_delete, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Configuration configuration = (Configuration) adapter.getItem(info.position);

        if (item.getItemId() == R.id.menu_delete) {
            DeleteConfiguration(configuration);
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Asks first; confirming deletes the configuration with all its sources and targets.
     */
    public void DeleteConfiguration(final Configuration configuration) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(String.format(getResources().getString(R.string.delete_confirm), configuration.GetConfigName()))
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        databaseHelper.DeleteConfiguration(configuration);
                        loadConfigurations();
                        dialog.dismiss();
                        Toast.makeText(activity, String.format(getResources().getString(R.string.delete_newspaper_success), configuration.GetConfigName()), Toast.LENGTH_SHORT).show();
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

    public static boolean hasReadSmsPermission(Context context) {
        return hasPermissions(context, SMS_PERMISSIONS);
    }

    public static boolean hasReadContactPermission(Context context) {
        return hasPermissions(context, CONTACT_PERMISSIONS);
    }

    public static boolean hasReadPhoneStatusPermission(Context context) {
        return hasPermissions(context, PHONE_STATE_PERMISSIONS);
    }

    static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void showRequestPermissionsSMSInfoAlertDialog(Activity activity) {
        showRequestPermissionsInfoAlertDialog(activity, R.string.permission_sms, SMS_PERMISSIONS, REQUEST_SMS);
    }

    public static void showRequestPermissionsContactInfoAlertDialog(Activity activity) {
        showRequestPermissionsInfoAlertDialog(activity, R.string.permission_contact, CONTACT_PERMISSIONS, REQUEST_CONTACT);
    }

    public static void showRequestPermissionsPhoneStateInfoAlertDialog(Activity activity) {
        showRequestPermissionsInfoAlertDialog(activity, R.string.permission_phone_state, PHONE_STATE_PERMISSIONS, REQUEST_PHONE_STATE);
    }

    /**
     * Tells why the permissions are needed; OK then asks for them with the given request code.
     */
    static void showRequestPermissionsInfoAlertDialog(final Activity activity, int message, final String[] permissions, final int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                })
                .create()
                .show();
    }

    public static void showInfoAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Shows each configuration's name; item IDs are the row positions, as the IDs are strings.
     */
    private class ConfigurationAdapter extends BaseAdapter {
        List<Configuration> configurationList;
        private LayoutInflater layoutInflater;

        public ConfigurationAdapter(Context context, List<Configuration> configurationList) {
            this.layoutInflater = LayoutInflater.from(context);
            this.configurationList = configurationList;
        }

        @Override
        public int getCount() {
            return configurationList.size();
        }

        @Override
        public Object getItem(int position) {
            return configurationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.listview_rows, null);
                holder = new ViewHolder();
                holder.nameOfConfig = (TextView) convertView.findViewById(R.id.txtName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameOfConfig.setText(configurationList.get(position).GetConfigName());
            return convertView;
        }

        class ViewHolder {
            TextView nameOfConfig;
        }
    }
}
