package priviria.tomdev.com.forwarder;

import android.telephony.SmsManager;
import android.util.Patterns;

/**
 * Checks phone numbers and sends SMS through the system's SmsManager.
 */
public class SmsHelper {

    public static boolean isValidPhoneNumber(String number) {
        return Patterns.PHONE.matcher(number).matches();
    }

    public static void sendSMS(String number, String text) {
        SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
    }
}
