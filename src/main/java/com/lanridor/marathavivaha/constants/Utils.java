/*
 * Holds the service base addresses, the token the requests carry and the endpoint names that are
 * appended to WEBSERVICEURL. It also offers stateless helpers for connectivity, e-mail checks and
 * age.
 */
package com.lanridor.marathavivaha.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import java.util.Calendar;

/**
 * The web service's addresses and the small helpers the screens share. WEBSERVICEURL and IMAGEURL
 * are settings: the system properties "webservice.url" and "image.url" point a run at another host.
 */
public class Utils {
    /**
     * Read once when the class loads, so the property must be set before Utils is first touched;
     * the tests build request and page addresses by appending an endpoint or page name to this
     * value.
     */
    public static final String WEBSERVICEURL = System.getProperty("webservice.url", "http://matrimony.example/webservice/");
    public static final String IMAGEURL = System.getProperty("image.url", "http://matrimony.example/");
    public static final String TOKEN = "mv-android";

    public static final int X_SCALE = 400;
    public static final int Y_SCALE = 400;

    /**
     * Each name below is a path segment added to WEBSERVICEURL; for example, the login request
     * goes to WEBSERVICEURL plus LOGIN.
     */
    public static final String getAppVersion = "get_app_version";
    public static final String SESSION_CHECK = "session_check";
    public static final String HELP_CENTER = "help_center";
    public static final String LOGIN = "login";
    public static final String OTP = "otp";
    public static final String FORGOT_PASSWORD = "forgot_password";
    public static final String FORGOT_PASSWORD_OTP = "forgot_password_otp";
    public static final String CHANGE_PASSWORD = "change_password";
    public static final String DELETEPROFILE = "delete_profile";
    public static final String SUGGESTIONS = "suggestions";
    public static final String GET_PROFILE = "get_profile";
    public static final String MY_PROFILE = "my_profile";
    public static final String CITIES = "cities";
    public static final String GET_TALUKA = "get_taluka";
    public static final String AGENT_VERIFY = "agent_verify";
    public static final String UPDATE = "update";
    public static final String IMAGES = "images";
    public static final String IMAGEUPLOAD = "image_upload";
    public static final String DELETEIMG = "delete_image";
    public static final String PAGINATION = "pagination";
    public static final String FETCHDATA = "fetch_data";
    public static final String GetLatestProfiles = "latest_profiles";
    public static final String PAGINATION_COUNT_PREFERED = "pagination_count_prefered";
    public static final String PREFED_PROFILES = "prefered_profiles";
    public static final String RANDOM_PROFILES = "random_profiles";
    public static final String RECENT_PROFILES = "recent_profiles";
    public static final String ADVANCE_SEARCH = "advance_search";
    public static final String NORMAL_SEARCH = "normal_search";
    public static final String QUICKFILTER = "quick_filter";
    public static final String UsersendInterest = "send_interest";
    public static final String SendRequestUrl = "sent_requests";
    public static final String CancelUrl = "cancel_request";
    public static final String RequestInterestUrl = "received_requests";
    public static final String AcceptReqUrl = "accept_request";
    public static final String getMyProfile_New = "get_member_profile";
    public static final String view_contact_request = "view_contact_request";
    public static final String view_contact_list = "view_contact_list";
    public static final String PAYMENT_TYPE = "payment_type";
    public static final String checkPromoCode = "check_promo_code";
    public static final String INITIALIZE_PAYMENT = "initialize_payment";
    public static final String INSTA_MOJO = "insta_mojo";
    public static final String transaction_details = "transaction_details";
    public static final String SUCCESS_STORIES = "success_stories";

    /**
     * Counts a missing connectivity service the same as no active network, giving false instead of
     * failing.
     */
    public static boolean isInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmaillId(String email) {
        // The whole string must match the platform's e-mail pattern, so surrounding spaces or
        // extra text make it invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Age in whole years on today's date for a birth date whose month counts from 0. */
    public static int getAge(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        // Calendar.MONTH also counts from 0, so it compares directly with the month argument.
        int todayMonth = today.get(Calendar.MONTH);
        // Takes one year off while this year's birthday is still ahead. With a year difference of
        // 31, today in month 5 on day 10 and a birthday in month 5 on day 20, the result is 30; on
        // day 20 itself it stays 31.
        if (todayMonth < month || (todayMonth == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
