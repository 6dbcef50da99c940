package priviria.tomdev.com.forwarder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the sender mode chosen on the sender screens: all senders or specific ones, for SMS
 * and for phone calls.
 */
public class Settings {
    static final String IS_ALL_SENDER_SMS_KEY = "IS_ALL_SENDER_SMS";
    static final String IS_ALL_SENDER_PHONE_CALL_KEY = "IS_ALL_SENDER_PHONE_CALL";

    SharedPreferences sharedPreferences;

    public Settings(Context context) {
        sharedPreferences = context.getSharedPreferences(Constanst.PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    public boolean getIsAllSenderSMS() {
        return sharedPreferences.getBoolean(IS_ALL_SENDER_SMS_KEY, false);
    }

    public void setIsAllSenderSMS(boolean isAllSenderSMS) {
        sharedPreferences.edit().putBoolean(IS_ALL_SENDER_SMS_KEY, isAllSenderSMS).apply();
    }

    public boolean getIsAllSenderPhoneCall() {
        return sharedPreferences.getBoolean(IS_ALL_SENDER_PHONE_CALL_KEY, false);
    }

    public void setIsAllSenderPhoneCall(boolean isAllSenderPhoneCall) {
        sharedPreferences.edit().putBoolean(IS_ALL_SENDER_PHONE_CALL_KEY, isAllSenderPhoneCall).apply();
    }
}
