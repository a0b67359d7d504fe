package com.lanridor.marathavivaha.standin;

import com.lanridor.marathavivaha.constants.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's web backend (WEBSERVICEURL), its image host (IMAGEURL) and its FTP hosts, which can't be
 * had: one HTTP server and one FTP server on 127.0.0.1, with the data in memory (Store) and what no endpoint writes
 * seeded from stubs/backend-data.json. Endpoints answer at http://127.0.0.1:PORT/webservice/ + the Utils path,
 * GET or POST (a form body counts as query parameters), always HTTP 200 with one status under all four keys
 * ("error code", "error_code", "success", "response_code"), but for the endpoints a test puts in Store.failing.
 * The pages of the seed are served beside them (webservice/about.html, privacypolicy.html, terms.html); images under
 * IMAGEURL: uploads/ (the FTP accounts' root) and images/ (copied from stubs/images).
 *
 * Utils.SUCCESS_STORIES answers {"success":"200", "Data":[{"story_id", "groom_name", "bride_name", "groom_photo",
 * "bride_photo", "success_photo", "groom_city", "bride_city", "short_description", "long_description",
 * "groom_profile_id", "bride_profile_id"}]}, all strings, the three photos as absolute URLs.
 *
 * Rules where the contract leaves a choice: the token is not checked; lists show active members of the other gender
 * than the one sent (all active members when none is sent), newest registration first, PAGE to a page; "newer" is a
 * greater member_id; profile_id is "MV" + member_id; a deleted member drops out of every list and can't log in, and
 * the mobile may register again. Others are noted where they apply.
 *
 * Tests: start() once, reset() before each test; read and change records through BackendStandIn.store (Store).
 */
public class BackendStandIn {
    public static final Store store = new Store();
    static final int PAGE = 10, RECENT = 20;
    static final String WS = "/webservice/", CITY_PLACEHOLDER = "Select District", TALUKA_PLACEHOLDER = "Select Taluka";
    static final String[] STATUS_KEYS = {"error code", "error_code", "success", "response_code"};
    static final String[] PROFILE_KEYS = {"member_id", "profile_id", "code", "password", "mobile_no", "is_paid",
            "registration_date", "gender", "skin_tone", "self_blood_group", "marriage_type", "self_name", "height", "dob",
            "education", "self_job", "job_city", "designation", "self_income", "self_address", "age", "photo", "email",
            "father_name", "mother_name", "father_occupation", "mother_occupation", "self_state",
            "parent_contact_number", "self_city", "agent_code", "birth_time", "birth_place", "uncle_name",
            "uncle_contact_number", "rashi", "nadhi", "gana", "mangal_dosh", "gotra", "self_taluka", "self_village",
            "mama_name", "mama_contact", "charan", "nakshatra", "expectation", "job_type", "self_native_place",
            "other_education", "devak", "yoni", "warg", "other_relatives", "adhhar_no", "adhhar_front", "adhhar_back"};
    static final String[] CARD_KEYS = {"member_id", "profile_id", "mobile_no", "is_paid", "registration_date", "gender",
            "marriage_type", "self_name", "height", "dob", "birth_time", "birth_place", "education", "self_job",
            "job_city", "job_type", "designation", "self_income", "self_address", "self_state", "self_city", "age",
            "photo", "email", "father_name", "mother_name", "father_occupation", "mother_occupation",
            "parent_contact_number"};
    // UPDATE params that are not profile fields, or that the stand-in sets itself
    static final List<String> NOT_COPIED = List.of("token", "member_id", "profile_id", "is_paid", "is_delete",
            "registration_date", "password", "father_full_name", "adhhar_front", "adhhar_back", "code");
    static final File STUBS = new File("stubs");
    static final Random RANDOM = new Random();

    private static HttpServer http;
    private static FtpServer ftp;
    static File www;
    static String imageUrl;

    /** Starts both servers once and points webservice.url, image.url, ftp.host and ftp.port at them. */
    public static synchronized void start() {
        if (http != null) return;
        try {
            www = Files.createTempDirectory("standin-www").toFile();
            reset();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", BackendStandIn::handle);
            http.start();
            imageUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            System.setProperty("webservice.url", imageUrl + WS.substring(1));
            System.setProperty("image.url", imageUrl);

            int ftpPort;
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                ftpPort = s.getLocalPort();
            }
            FtpServerFactory factory = new FtpServerFactory();
            ListenerFactory listener = new ListenerFactory();
            listener.setServerAddress("127.0.0.1");
            listener.setPort(ftpPort);
            factory.addListener("default", listener.createListener());
            PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
            users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            UserManager userManager = users.createUserManager();
            JSONArray accounts = store.seed.getJSONArray("ftp_accounts");
            for (int i = 0; i < accounts.length(); i++) {
                BaseUser user = new BaseUser();
                user.setName(accounts.getJSONObject(i).getString("user"));
                user.setPassword(accounts.getJSONObject(i).getString("password"));
                user.setHomeDirectory(new File(www, "uploads").getAbsolutePath());
                user.setAuthorities(List.<Authority>of(new WritePermission()));
                userManager.save(user);
            }
            factory.setUserManager(userManager);
            ftp = factory.createServer();
            ftp.start();
            System.setProperty("ftp.host", "127.0.0.1");
            System.setProperty("ftp.port", String.valueOf(ftpPort));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Forgets every record and uploaded file and reloads the seed file. */
    public static void reset() {
        if (www == null) start();
        synchronized (store) {
            try {
                store.clear();
                store.seed = new JSONObject(new String(Files.readAllBytes(new File(STUBS, "backend-data.json").toPath()),
                        StandardCharsets.UTF_8));
                delete(new File(www, "uploads"));
                delete(new File(www, "images"));
                for (String dir : new String[]{"male", "female", "adhhar_front", "adhhar_back", "albumImage"})
                    new File(www, "uploads/" + dir).mkdirs();
                new File(www, "images").mkdirs();
                for (File f : new File(STUBS, "images").listFiles())
                    Files.copy(f.toPath(), new File(www, "images/" + f.getName()).toPath());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        // a doubled slash ("//uploads/..", IMAGEURL + an album path) parses as an authority
        if (uri.getScheme() == null && uri.getRawAuthority() != null) path = "/" + uri.getRawAuthority() + path;
        path = URLDecoder.decode(path.replaceAll("/+", "/").replace("+", "%2B"), "UTF-8");
        byte[] body = null;
        String type = "text/html; charset=utf-8";
        int code = 200;
        String query = uri.getRawQuery();
        if ("POST".equals(ex.getRequestMethod())) {
            // a form body counts as more query parameters
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query = query == null ? form : query + "&" + form;
        }
        if (path.startsWith(WS) && store.failing.containsKey(path.substring(WS.length()))) {
            code = store.failing.get(path.substring(WS.length()));
            body = "Server error".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else if (path.startsWith(WS) && !path.endsWith(".html")) {
            JSONObject answer;
            synchronized (store) {
                store.queries.put(path.substring(WS.length()), String.valueOf(uri.getRawQuery()));
                try {
                    answer = answer(path.substring(WS.length()), params(query));
                } catch (Exception e) {
                    answer = status("500", String.valueOf(e));
                }
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith(WS)) {
            String page = store.seed.optJSONObject("pages").optString(path.substring(WS.length()), null);
            if (page != null) body = page.getBytes(StandardCharsets.UTF_8);
        } else if (!path.contains("..") && new File(www, path).isFile()) {
            body = Files.readAllBytes(new File(www, path).toPath());
            type = path.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (body == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            code = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (query != null) for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    static JSONObject answer(String endpoint, Map<String, String> q) throws JSONException {
        Map<String, String> m;
        JSONObject o = status("200", "success");
        switch (endpoint) {
            case Utils.getAppVersion:
                return o.put("version_name", store.seed.getString("version_name"));
            case Utils.HELP_CENTER:
                return o.put("helpcenter_no", store.seed.getString("helpcenter_no"));
            case Utils.SESSION_CHECK: {
                // an unknown or deleted member gets is_delete "1", which sends the app to Login
                m = store.member(p(q, "member_id"));
                boolean active = Store.active(m);
                return o.put("is_paid", active ? v(m, "is_paid") : "0").put("is_delete", active ? "0" : "1")
                        .put("promo_photo", imageUrl + store.seed.getString("promo_photo"))
                        .put("promo_photo_status", store.seed.getString("promo_photo_status"))
                        .put("helpcenter_no", store.seed.getString("helpcenter_no"));
            }
            case Utils.LOGIN:
                // 204: no active member with this mobile; 206: wrong password. 205 is never sent.
                m = store.memberByMobile(p(q, "username"));
                if (m == null) return status("204", "This mobile number is not registered");
                if (!v(m, "password").equals(p(q, "password"))) return status("206", "Invalid password");
                if (q.containsKey("gcm_id")) m.put("gcm_id", q.get("gcm_id"));
                issueOtp(v(m, "mobile_no")); // by SMS only: OTP judges the code
                return o.put("member_id", v(m, "member_id")).put("photo", v(m, "photo"))
                        .put("profile_id", v(m, "profile_id"));
            case Utils.OTP:
            case Utils.FORGOT_PASSWORD_OTP: {
                String mobile = p(q, "mobile_no");
                m = store.memberByMobile(mobile);
                if (m == null || !p(q, "otp_code").equals(store.otps.get(mobile))) return status("204", "Invalid OTP Code");
                store.otps.remove(mobile);
                if (endpoint.equals(Utils.OTP))
                    return o.put("gender", v(m, "gender")).put("self_name", v(m, "self_name"))
                            .put("is_paid", v(m, "is_paid")).put("member_id", v(m, "member_id"));
                // the app has no new-password field: the member's password is sent by SMS
                sms(mobile, "Your Maratha Vivaha password is " + v(m, "password"));
                return o.put("message", "Your password has been sent to your mobile number");
            }
            case Utils.FORGOT_PASSWORD:
                m = store.memberByMobile(p(q, "mobile"));
                if (m == null) return status("204", "This mobile number is not registered");
                issueOtp(v(m, "mobile_no"));
                return o;
            case Utils.CHANGE_PASSWORD:
                // 204 for an unknown or deleted member; 202 and 210 are never sent
                m = activeMember(p(q, "member_id"));
                if (m == null) return status("204", "Member not found");
                m.put("password", p(q, "new_password"));
                return o.put("message", "Password Updated Successfully");
            case Utils.DELETEPROFILE:
                m = store.memberByMobile(p(q, "mobile_no"));
                if (m == null) return status("204", "Member not found");
                m.put("is_delete", "1");
                store.deletions.add(record(q, "member_id", v(m, "member_id"), "date", now()));
                return o.put("message", "Profile deleted");
            case Utils.SUGGESTIONS:
                store.suggestions.add(record(q, "date", now()));
                return o.put("message", "Thank you for your suggestion");
            case Utils.GET_PROFILE:
                m = store.member(p(q, "member_id"));
                if (m == null) return status("204", "No record found");
                return o.put("Data", new JSONArray().put(card(m)));
            case Utils.MY_PROFILE:
                m = store.member(p(q, "member_id"));
                if (m == null) return status("204", "No record found");
                return o.put("Data", new JSONArray().put(profile(m)));
            case Utils.CITIES: {
                // an unknown state gets the placeholder alone
                JSONArray cities = new JSONArray().put(new JSONObject().put("city_id", "0").put("city_name", CITY_PLACEHOLDER));
                JSONArray states = store.seed.getJSONArray("states");
                for (int i = 0; i < states.length(); i++)
                    if (states.getJSONObject(i).getString("state").equalsIgnoreCase(p(q, "state").trim())) {
                        JSONArray d = states.getJSONObject(i).getJSONArray("districts");
                        for (int j = 0; j < d.length(); j++)
                            cities.put(new JSONObject().put("city_id", String.valueOf(j + 1))
                                    .put("city_name", d.getJSONObject(j).getString("district")));
                    }
                return o.put("cities", cities);
            }
            case Utils.GET_TALUKA: {
                // a district with no talukas in the seed gets the placeholder alone (position 0 means no taluka)
                JSONArray talukas = new JSONArray().put(new JSONObject().put("taluka_id", "0").put("taluka", TALUKA_PLACEHOLDER));
                JSONArray states = store.seed.getJSONArray("states");
                for (int i = 0; i < states.length(); i++) {
                    JSONArray d = states.getJSONObject(i).getJSONArray("districts");
                    for (int j = 0; j < d.length(); j++)
                        if (d.getJSONObject(j).getString("district").equalsIgnoreCase(p(q, "city_name").trim())) {
                            JSONArray t = d.getJSONObject(j).getJSONArray("talukas");
                            for (int k = 0; k < t.length(); k++)
                                talukas.put(new JSONObject().put("taluka_id", String.valueOf(k + 1)).put("taluka", t.getString(k)));
                        }
                }
                return o.put("taluka", talukas);
            }
            case Utils.AGENT_VERIFY: {
                // agent_status is not checked
                JSONArray agents = store.seed.getJSONArray("agents");
                for (int i = 0; i < agents.length(); i++)
                    if (agents.getJSONObject(i).getString("agent_code").equalsIgnoreCase(p(q, "agent_code").trim()))
                        return o.put("data", new JSONArray().put(agents.getJSONObject(i)));
                return status("204", "Agent Code Dont Match");
            }
            case Utils.UPDATE:
                return update(q, o);
            case Utils.IMAGES: {
                // album photos in upload order, without the main photo; a profile's photo_count is this list's length
                JSONArray images = new JSONArray();
                for (Map<String, String> ph : store.photos)
                    if (ph.get("member_id").equals(p(q, "member_id")))
                        images.put(new JSONObject().put("photo_id", ph.get("photo_id")).put("photo", ph.get("photo")));
                return images.length() == 0 ? status("204", "No images") : o.put("images", images);
            }
            case Utils.IMAGEUPLOAD: {
                m = activeMember(p(q, "member_id"));
                if (m == null) return status("204", "Member not found");
                // stored without the leading slash the app sends, so IMAGEURL + photo has a single one
                String photo = p(q, "photo").replaceFirst("^/+", "");
                boolean known = false;
                for (Map<String, String> ph : store.photos) known |= ph.get("photo").equals(photo);
                if (!known) store.photos.add(record(Map.of(), "photo_id", String.valueOf(++store.lastPhotoId),
                        "member_id", v(m, "member_id"), "photo", photo));
                return o.put("message", "successfully uploded");
            }
            case Utils.DELETEIMG:
                // the request names no member: any album photo may be deleted, with its file
                for (Map<String, String> ph : new ArrayList<>(store.photos))
                    if (ph.get("photo_id").equals(p(q, "photo_id"))) {
                        store.photos.remove(ph);
                        new File(www, ph.get("photo")).delete();
                    }
                return o.put("message", "Deleted");
            case Utils.PAGINATION: {
                int n = others(p(q, "gender")).size();
                return n == 0 ? status("204", "No profiles found") : o.put("PageCnt", String.valueOf((n + PAGE - 1) / PAGE));
            }
            case Utils.FETCHDATA:
            case Utils.RANDOM_PROFILES:
                // RANDOM_PROFILES: the same list and pages as PAGINATION counts; the viewer's own gender excludes the viewer
                return o.put("Data", cards(page(others(p(q, "gender")), p(q, "page"))));
            case Utils.GetLatestProfiles: {
                List<Map<String, String>> newer = new ArrayList<>();
                for (Map<String, String> x : others(p(q, "gender")))
                    if (num(x.get("member_id")) > num(p(q, "member_id"))) newer.add(x);
                Collections.reverse(newer); // oldest first: the app reverses and puts the last on top
                return newer.isEmpty() ? status("204", "New profiles coming soon..") : o.put("Data", cards(newer));
            }
            case Utils.PAGINATION_COUNT_PREFERED: {
                int n = preferred(p(q, "profile_id")).size();
                return n == 0 ? status("204", "No profiles found") : o.put("PageCnt", String.valueOf((n + PAGE - 1) / PAGE));
            }
            case Utils.PREFED_PROFILES: {
                List<Map<String, String>> list = page(preferred(p(q, "profile_id")), p(q, "page"));
                return list.isEmpty() && num(p(q, "page")) <= 0 ? status("204", "No profiles found") : o.put("Data", cards(list));
            }
            case Utils.RECENT_PROFILES: {
                List<Map<String, String>> list = others(p(q, "gender"));
                list = list.subList(0, Math.min(RECENT, list.size())); // the newest RECENT registrations
                return list.isEmpty() ? status("204", "No profiles found") : o.put("Data", cards(list));
            }
            case Utils.ADVANCE_SEARCH:
                return o.put("Data", cards(advanceSearch(q)));
            case Utils.NORMAL_SEARCH: {
                // keyword: a profile number ("MV12") or a member id ("12")
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> x : others(p(q, "gender")))
                    if (v(x, "profile_id").equalsIgnoreCase(p(q, "keyword").trim()) || v(x, "member_id").equals(p(q, "keyword").trim()))
                        list.add(x);
                return o.put("Data", cards(list));
            }
            case Utils.QUICKFILTER: {
                // "education" carries a JobType entry, matched against job_type; gender from the viewer's record
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> x : others(v(store.member(p(q, "profile_id")), "gender")))
                    if ((!q.containsKey("education") || q.get("education").equals(v(x, "job_type")))
                            && (!q.containsKey("marriage_type") || q.get("marriage_type").equalsIgnoreCase(v(x, "marriage_type"))))
                        list.add(x);
                return o.put("Data", cards(list));
            }
            case Utils.UsersendInterest: {
                // free members may send; a cancelled interest becomes pending again; any other earlier one is refused
                Map<String, String> sender = activeMember(p(q, "send_member_id")), receiver = activeMember(p(q, "request_member_id"));
                if (sender == null || receiver == null) return status("206", "Profile not found");
                if (sender == receiver) return status("206", "You cannot send interest to your own profile");
                Map<String, String> i = store.interest(v(sender, "member_id"), v(receiver, "member_id"));
                if (i != null && !i.get("interest_status").equals("cancel"))
                    return status("204", "You have already sent interest to this profile");
                if (i == null) store.interests.add(record(Map.of(), "send_member_id", v(sender, "member_id"),
                        "request_member_id", v(receiver, "member_id"), "interest_status", "pending", "date", now()));
                else i.put("interest_status", "pending");
                return o.put("message", "Interest sent successfully");
            }
            case Utils.SendRequestUrl:
            case Utils.RequestInterestUrl: {
                // newest first; the received list leaves out cancelled interests (it has no display for them)
                boolean sent = endpoint.equals(Utils.SendRequestUrl);
                JSONArray data = new JSONArray();
                int pending = 0;
                for (int k = store.interests.size() - 1; k >= 0; k--) {
                    Map<String, String> i = store.interests.get(k);
                    Map<String, String> other = activeMember(i.get(sent ? "request_member_id" : "send_member_id"));
                    if (!i.get(sent ? "send_member_id" : "request_member_id").equals(p(q, "member_id")) || other == null
                            || (!sent && i.get("interest_status").equals("cancel"))) continue;
                    if (i.get("interest_status").equals("pending")) pending++;
                    JSONObject item = pick(other, "profile_id", "member_id", "self_name", "marriage_type", "education",
                            "photo", "age", "height", "job_city");
                    data.put(item.put("job", v(other, "self_job")).put("interest_status", i.get("interest_status")));
                }
                if (data.length() == 0) return status("204", "No interests found");
                return sent ? o.put("Data", data) : o.put("pendingCount", String.valueOf(pending)).put("Data", data);
            }
            case Utils.CancelUrl:
            case Utils.AcceptReqUrl: {
                // both identify the interest by (send_member_id, request_member_id); the button label gives the status
                Map<String, String> i = store.interest(p(q, "send_member_id"), p(q, "request_member_id"));
                String label = p(q, "interest_status").trim().toLowerCase(Locale.ROOT), status =
                        label.startsWith("accept") ? "accepted" : label.startsWith("reject") ? "rejected"
                                : label.startsWith("cancel") ? "cancel"
                                : label.startsWith("resend") ? "resend" : label.equals("pending") ? "pending" : null;
                if (i == null || status == null) return status("204", "Request not found");
                i.put("interest_status", status);
                return o.put("message", "Request updated");
            }
            case Utils.getMyProfile_New: {
                // contact fields are sent as stored, the app masks them unless is_view_count is "Yes" (always so for
                // one's own profile); the password is sent empty and the Aadhaar and agent fields are left out
                m = activeMember(p(q, "member_id"));
                if (m == null) return status("204", "No record found");
                JSONObject item = profile(m);
                for (String k : new String[]{"code", "agent_code", "adhhar_no", "adhhar_front", "adhhar_back"}) item.remove(k);
                boolean seen = p(q, "self_id").equals(v(m, "member_id")) || viewed(p(q, "self_id"), v(m, "member_id"));
                return o.put("Data", new JSONArray().put(item.put("is_view_count", seen ? "Yes" : "No")));
            }
            case Utils.view_contact_request: {
                Map<String, String> viewer = activeMember(p(q, "send_member_id")), viewed = activeMember(p(q, "request_member_id"));
                if (viewer != null && viewed != null && viewed(v(viewer, "member_id"), v(viewed, "member_id")))
                    return status("201", "You have already viewed this profile");
                if (viewer == null || viewed == null || credits(viewer) - used(viewer) <= 0)
                    return status("205", "Your view contact request is over");
                store.contactViews.add(record(Map.of(), "send_member_id", v(viewer, "member_id"),
                        "request_member_id", v(viewed, "member_id"), "date", now()));
                return o.put("message", "sucess");
            }
            case Utils.view_contact_list: {
                List<Map<String, String>> list = new ArrayList<>();
                for (int k = store.contactViews.size() - 1; k >= 0; k--) { // latest unlocked first
                    Map<String, String> cv = store.contactViews.get(k), x = activeMember(cv.get("request_member_id"));
                    if (cv.get("send_member_id").equals(p(q, "send_member_id")) && x != null) list.add(x);
                }
                return list.isEmpty() ? status("204", "No contacts found") : o.put("Data", cards(list));
            }
            case Utils.PAYMENT_TYPE:
            case Utils.checkPromoCode: {
                // packages with status "1"; a promo takes its percentage off each pay_amount. checkPromoCode's
                // member_id (a profile number) is not used
                JSONObject promo = promo(p(q, "promo_code"));
                if (endpoint.equals(Utils.checkPromoCode) && promo == null) return status("204", "Invalid promo code");
                JSONArray payments = new JSONArray(), packages = store.seed.getJSONArray("packages");
                for (int i = 0; i < packages.length(); i++)
                    if (packages.getJSONObject(i).getString("status").equals("1")) payments.put(priced(packages.getJSONObject(i), promo));
                return payments.length() == 0 ? status("204", "No packages found") : o.put("payments", payments);
            }
            case Utils.INITIALIZE_PAYMENT:
            case Utils.INSTA_MOJO: {
                // a pending transaction only: nothing here marks a member paid. An invalid coupon_code is ignored.
                m = activeMember(p(q, "member_id"));
                JSONObject pkg = null;
                JSONArray all = store.seed.getJSONArray("packages");
                for (int i = 0; i < all.length(); i++)
                    if (all.getJSONObject(i).getString("amount_id").equals(p(q, "amount_id"))
                            && all.getJSONObject(i).getString("status").equals("1")) pkg = priced(all.getJSONObject(i), promo(p(q, "coupon_code")));
                if (m == null || pkg == null) return status("204", "Payment method not found..");
                Map<String, String> t = record(Map.of(), "transaction_id", "MVTXN" + (1001 + store.transactions.size()),
                        "member_id", v(m, "member_id"), "amount_id", pkg.getString("amount_id"), "amount", pkg.getString("pay_amount"),
                        "coupon_code", p(q, "coupon_code"), "transaction_mode", endpoint.equals(Utils.INSTA_MOJO) ? "Instamojo" : "PayU",
                        "type", pkg.getString("type"), "productinfo", pkg.getString("payment_title") + " - " + pkg.getString("type"),
                        "status", "pending", "paid_date", now(), "surl", imageUrl + "payment/success", "furl", imageUrl + "payment/failure");
                t.put("txnid", t.get("transaction_id"));
                store.transactions.add(t);
                return o.put("payment_data", paymentData(m, t));
            }
            case Utils.transaction_details: {
                // the subscription runs subscription_days from the member's paid_date (test code may set it), else
                // from the registration date; viewer_count/no_of_listing are remaining/allowed contact views
                m = store.member(p(q, "member_id"));
                if (m == null) return status("204", "No record found");
                LocalDate from = LocalDate.parse(m.getOrDefault("paid_date", v(m, "registration_date")).substring(0, 10));
                LocalDate to = from.plusDays(num(store.seed.getString("subscription_days")));
                JSONArray data = new JSONArray();
                for (int k = store.transactions.size() - 1; k >= 0; k--) // completed payments, newest first
                    if (store.transactions.get(k).get("member_id").equals(v(m, "member_id"))
                            && store.transactions.get(k).get("status").equals("success"))
                        data.put(new JSONObject(store.transactions.get(k)));
                JSONObject last = data.length() > 0 ? data.getJSONObject(0) : new JSONObject();
                for (String k : new String[]{"transaction_id", "amount", "transaction_mode", "type"}) o.put(k, last.optString(k, ""));
                return o.put("paid_date", from.toString()).put("expiry_date", to.toString())
                        .put("num_of_remaining_days", String.valueOf(Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), to))))
                        .put("viewer_count", String.valueOf(credits(m) - used(m))).put("no_of_listing", String.valueOf(credits(m)))
                        .put("Data", data);
            }
            case Utils.SUCCESS_STORIES: {
                JSONArray stories = new JSONArray(store.seed.getJSONArray("stories").toString());
                for (int i = 0; i < stories.length(); i++)
                    for (String k : new String[]{"groom_photo", "bride_photo", "success_photo"})
                        stories.getJSONObject(i).put(k, imageUrl + stories.getJSONObject(i).getString(k));
                return o.put("Data", stories);
            }
            default:
                return status("404", "Unknown endpoint " + endpoint);
        }
    }

    /**
     * UPDATE: member_id "0" registers, an existing member_id edits; an empty password keeps the stored one, is_paid
     * is never taken from the request, expectation is stored as sent. 206 for an unknown member; memberCnt is the
     * number of active members.
     */
    static JSONObject update(Map<String, String> q, JSONObject o) throws JSONException {
        boolean register = p(q, "member_id").isEmpty() || p(q, "member_id").equals("0");
        Map<String, String> m = register ? new LinkedHashMap<>() : activeMember(p(q, "member_id"));
        if (m == null) return status("206", "Please Try Again");
        Map<String, String> same = store.memberByMobile(p(q, "mobile_no"));
        if (same != null && same != m) return status("203", "You have already registered with this Mobile no.");
        if (register) {
            String id = String.valueOf(++store.lastId);
            m.putAll(Map.of("member_id", id, "profile_id", "MV" + id, "is_paid", "0", "is_delete", "0", "registration_date", now()));
            store.members.add(m);
        }
        for (Map.Entry<String, String> e : q.entrySet()) if (!NOT_COPIED.contains(e.getKey())) m.put(e.getKey(), e.getValue());
        if (!p(q, "password").isEmpty()) m.put("password", p(q, "password"));
        if (q.containsKey("father_full_name")) m.put("father_name", q.get("father_full_name"));
        // Aadhaar images arrive as bare file names (FTP dirs adhhar_front/, adhhar_back/), or as the path given back
        for (String k : new String[]{"adhhar_front", "adhhar_back"})
            if (q.containsKey(k)) m.put(k, q.get(k).isEmpty() || q.get(k).contains("/") ? q.get(k) : "uploads/" + k + "/" + q.get(k));
        new File(www, "uploads/albumImage/" + v(m, "gender")).mkdirs();
        int count = 0;
        for (Map<String, String> x : store.members) if (Store.active(x)) count++;
        // payment_data is required by the app and never used: no transaction is made
        Map<String, String> none = record(Map.of(), "txnid", "", "amount", "0", "productinfo", "",
                "surl", imageUrl + "payment/success", "furl", imageUrl + "payment/failure");
        return o.put("message", register ? "Profile Created Successfully" : "Profile Updated Successfully")
                .put("member_id", v(m, "member_id")).put("memberCnt", String.valueOf(count)).put("payment_data", paymentData(m, none));
    }

    static List<Map<String, String>> advanceSearch(Map<String, String> q) {
        // "all", "" and the district placeholder mean no filter; age is the stored age; heights compare as feet and
        // inches; incomes by their first number
        String state = p(q, "state").trim(), city = p(q, "city").trim(), edu = p(q, "education"), mt = p(q, "marriage_type");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> x : others(p(q, "Gender"))) {
            if (!any(state) && !state.equalsIgnoreCase(v(x, "self_state"))) continue;
            if (!any(city) && !city.equals(CITY_PLACEHOLDER) && !city.equalsIgnoreCase(v(x, "self_city"))) continue;
            if (!any(edu) && !edu.equals(v(x, "education"))) continue;
            if (!p(q, "mangal_dosh").isEmpty() && !p(q, "mangal_dosh").equals(v(x, "mangal_dosh"))) continue;
            if (!mt.isEmpty() && !mt.equalsIgnoreCase(v(x, "marriage_type"))) continue;
            if (!within(num(v(x, "age")), num(p(q, "minAge")), num(p(q, "maxAge")))) continue;
            if (!within(inches(v(x, "height")), inches(p(q, "minHeight")), inches(p(q, "maxHeight")))) continue;
            if (!within(num(v(x, "self_income")), num(p(q, "minIncome")), -1)) continue;
            list.add(x);
        }
        return list;
    }

    /** Active members of the other gender, newest first; all active members when gender is empty. */
    static List<Map<String, String>> others(String gender) {
        List<Map<String, String>> list = new ArrayList<>();
        for (int k = store.members.size() - 1; k >= 0; k--) {
            Map<String, String> x = store.members.get(k);
            if (Store.active(x) && (gender.isEmpty() || !gender.equalsIgnoreCase(v(x, "gender")))) list.add(x);
        }
        return list;
    }

    /** Preferred matches: the other gender with the viewer's marriage_type. */
    static List<Map<String, String>> preferred(String viewerId) {
        Map<String, String> viewer = activeMember(viewerId);
        List<Map<String, String>> list = new ArrayList<>();
        if (viewer != null) for (Map<String, String> x : others(v(viewer, "gender")))
            if (v(x, "marriage_type").equalsIgnoreCase(v(viewer, "marriage_type"))) list.add(x);
        return list;
    }

    static List<Map<String, String>> page(List<Map<String, String>> list, String page) {
        long from = Math.max(0, num(page)) * PAGE;
        return from >= list.size() ? List.of() : list.subList((int) from, (int) Math.min(list.size(), from + PAGE));
    }

    static JSONArray cards(List<Map<String, String>> list) throws JSONException {
        JSONArray a = new JSONArray();
        for (Map<String, String> x : list) a.put(card(x));
        return a;
    }

    static JSONObject card(Map<String, String> m) throws JSONException {
        int photos = 0;
        for (Map<String, String> ph : store.photos) if (ph.get("member_id").equals(v(m, "member_id"))) photos++;
        // no endpoint records server-side favourites: favourite_status is always empty
        return pick(m, CARD_KEYS).put("photo_count", photos).put("favourite_status", "");
    }

    /** The MY_PROFILE item; the password is not given out (the edit screen never shows it), code is sent empty. */
    static JSONObject profile(Map<String, String> m) throws JSONException {
        return pick(m, PROFILE_KEYS).put("password", "").put("code", "");
    }

    static JSONObject paymentData(Map<String, String> m, Map<String, String> t) throws JSONException {
        return new JSONObject().put("txnid", t.get("txnid")).put("amount", (int) num(t.get("amount")))
                .put("firstname", v(m, "self_name")).put("phone", v(m, "mobile_no")).put("email", v(m, "email"))
                .put("productinfo", t.get("productinfo")).put("surl", t.get("surl")).put("furl", t.get("furl"));
    }

    static JSONObject promo(String code) throws JSONException {
        JSONArray codes = store.seed.getJSONArray("promo_codes");
        for (int i = 0; i < codes.length(); i++)
            if (codes.getJSONObject(i).getString("promo_code").equalsIgnoreCase(code.trim())
                    && codes.getJSONObject(i).getString("status").equals("1")) return codes.getJSONObject(i);
        return null;
    }

    static JSONObject priced(JSONObject pkg, JSONObject promo) throws JSONException {
        JSONObject o = new JSONObject(pkg.toString());
        if (promo == null) return o;
        long actual = num(pkg.getString("actual_amount")), pay = num(pkg.getString("pay_amount")) * (100 - num(promo.getString("discount"))) / 100;
        return o.put("pay_amount", String.valueOf(pay)).put("discount", String.valueOf(actual > 0 ? 100 - pay * 100 / actual : 0))
                .put("is_discount", "Yes");
    }

    /** Contact views a member may unlock in all: by paid flag, from the seed; each unlocked pair uses one. */
    static long credits(Map<String, String> m) throws JSONException {
        return num(store.seed.getString("1".equals(v(m, "is_paid")) ? "paid_view_credits" : "free_view_credits"));
    }

    static long used(Map<String, String> m) {
        long n = 0;
        for (Map<String, String> cv : store.contactViews) if (cv.get("send_member_id").equals(v(m, "member_id"))) n++;
        return n;
    }

    static boolean viewed(String viewer, String viewed) {
        for (Map<String, String> cv : store.contactViews)
            if (cv.get("send_member_id").equals(viewer) && cv.get("request_member_id").equals(viewed)) return true;
        return false;
    }

    /** A fresh 4-digit OTP, kept for the mobile and "sent" by SMS with the code at characters 71-74. */
    static String issueOtp(String mobile) throws JSONException {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        store.otps.put(mobile, code);
        sms(mobile, store.seed.getString("otp_sms").replace("{otp}", code));
        return code;
    }

    static void sms(String mobile, String message) {
        store.sms.add(record(Map.of(), "mobile", mobile, "message", message));
    }

    static Map<String, String> activeMember(String id) {
        Map<String, String> m = store.member(id);
        return Store.active(m) ? m : null;
    }

    static Map<String, String> record(Map<String, String> base, String... kv) {
        Map<String, String> r = new LinkedHashMap<>(base);
        r.remove("token");
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static JSONObject pick(Map<String, String> m, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, v(m, k));
        return o;
    }

    static JSONObject status(String code, String message) {
        try {
            JSONObject o = new JSONObject();
            for (String k : STATUS_KEYS) o.put(k, code);
            return o.put("message", message);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static String p(Map<String, String> q, String key) {
        return q.getOrDefault(key, "");
    }

    static String v(Map<String, String> m, String key) {
        return m == null || m.get(key) == null ? "" : m.get(key);
    }

    static boolean any(String filter) {
        return filter.isEmpty() || filter.equalsIgnoreCase("all");
    }

    /** False only when a bound is given (not -1) and value is missing or outside it. */
    static boolean within(long value, long min, long max) {
        return (min < 0 || (value >= 0 && value >= min)) && (max < 0 || (value >= 0 && value <= max));
    }

    /** The first whole number in the text (commas ignored), or -1. */
    static long num(String s) {
        Matcher d = Pattern.compile("\\d+").matcher(s.replace(",", ""));
        return d.find() ? Long.parseLong(d.group()) : -1;
    }

    /** A height such as 5.6 or 5'6" in inches (feet, then inches), or -1. */
    static long inches(String s) {
        Matcher d = Pattern.compile("\\d+").matcher(s);
        if (!d.find()) return -1;
        long feet = Long.parseLong(d.group());
        return feet * 12 + (d.find() ? Long.parseLong(d.group()) : 0);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
