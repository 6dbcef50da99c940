/*
 * Holds the string keys, topic names and numeric ids that other classes reach through these fields
 * instead of repeating literals. Because they are public static final strings and ints, they are
 * compile-time constants: a changed value takes effect only in classes recompiled after the
 * change.
 */
package priviria.tomdev.com.forwarder;

public class Constanst {

    public static final String COUNTRY_CODE_KEY = "COUNTRY_CODE";
    public static final String LAUNCH_COUNT_KEY = "LAUNCH_COUNT";
    public static final String FEED_URL_KEY = "FEED_URL";
    public static final String FAVORITE_KEY = "FAVORITE";
    public static final String SITE_ID_KEY = "SITE_ID";
    public static final String SHARED_PREF = "ah_firebase";
    public static final String PHONE_CALL_BODY_KEY = "PHONE_CALL_BODY_KEY";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * This constant, like SUBSCRIBE_TOPIC_KEY and SUBSCRIBE_SEND_MAIL_TOPIC_KEY, holds the topic
     * text itself rather than a key for looking a topic up.
     */
    public static final String TOPIC_GLOBAL = "global";
    public static final String FEED_TITLE_KEY = "FEED_TITLE_KEY";
    public static final String HOT_TOPIC_KEY = "HOT_TOPIC_KEY";
    public static final String SUBSCRIBE_TOPIC_KEY = "news";
    public static final String SEND_EMAIL_NOTIFICATION = "SEND_EMAIL_NOTIFICATION";
    public static final String SUBSCRIBE_SEND_MAIL_TOPIC_KEY = "send_mail";
    public static final String PREFERENCE_FILE_KEY = "priviria.tomdev.com.forwarder.PREFERENCE_FILE_KEY";
    public static final String USER_AGENT_WEBVIEW = "Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19";
    /**
     * The two notification ids must stay different, because Android replaces an earlier
     * notification posted with the same id.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String SKU_PREMIUM = "adblocker";
    public static final String base64EncodedPublicKey = "";
}
