package com.lanridor.marathavivaha.standin;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the app backend's database: the records BackendStandIn keeps in memory. Each record is a map of
 * strings under the names the app reads (members use the MY_PROFILE / getMyProfile_New keys). Test code reads these
 * for assertions and may change them, e.g. store.memberByMobile("9876543210").put("is_paid", "1").
 * Synchronize on the store when the app may be calling the server at the same time.
 */
public class Store {
    /** stubs/backend-data.json as loaded by the last reset. */
    public JSONObject seed;
    /** Members in registration order; is_delete "1" marks a deleted one. */
    public final List<Map<String, String>> members = new ArrayList<>();
    /** Last OTP issued per mobile number. */
    public final Map<String, String> otps = new HashMap<>();
    /** Text messages the backend would have sent: mobile, message. */
    public final List<Map<String, String>> sms = new ArrayList<>();
    /** send_member_id, request_member_id, interest_status (pending, accepted, rejected, cancel, resend). */
    public final List<Map<String, String>> interests = new ArrayList<>();
    /** Unlocked contacts: send_member_id (viewer), request_member_id (viewed). */
    public final List<Map<String, String>> contactViews = new ArrayList<>();
    /** Album photos: photo_id, member_id, photo (path under IMAGEURL). */
    public final List<Map<String, String>> photos = new ArrayList<>();
    /** Payments started by INITIALIZE_PAYMENT / INSTA_MOJO; status "pending", or "success" once completed (test code only). */
    public final List<Map<String, String>> transactions = new ArrayList<>();
    public final List<Map<String, String>> suggestions = new ArrayList<>();
    public final List<Map<String, String>> deletions = new ArrayList<>();
    /** Endpoints that answer this HTTP status and no JSON, as a failing server does (test code only). */
    public final Map<String, Integer> failing = new HashMap<>();
    /** The URL query of the last request to each endpoint, without a POST form body ("null" for none). */
    public final Map<String, String> queries = new HashMap<>();
    int lastId, lastPhotoId;

    void clear() {
        members.clear(); otps.clear(); sms.clear(); interests.clear(); contactViews.clear(); photos.clear();
        transactions.clear(); suggestions.clear(); deletions.clear(); failing.clear(); queries.clear();
        lastId = 0;
        lastPhotoId = 0;
    }

    /** The member with this member_id, deleted or not. */
    public Map<String, String> member(String memberId) {
        for (Map<String, String> m : members) if (m.get("member_id").equals(memberId)) return m;
        return null;
    }

    /** The active member with this mobile number. */
    public Map<String, String> memberByMobile(String mobile) {
        for (Map<String, String> m : members) if (active(m) && m.get("mobile_no").equals(mobile)) return m;
        return null;
    }

    static boolean active(Map<String, String> m) {
        return m != null && "0".equals(m.get("is_delete"));
    }

    /** The interest from sender to receiver, or null. */
    public Map<String, String> interest(String sender, String receiver) {
        for (Map<String, String> i : interests)
            if (i.get("send_member_id").equals(sender) && i.get("request_member_id").equals(receiver)) return i;
        return null;
    }
}
