/*
 * Uploads an image file over FTP into a per-gender album folder and, once the transfer completes,
 * reports the stored path to the web service with a blocking HTTP GET. uploadImage stores the
 * caller's context in a static field, which callUploadResponseService later casts to Activity, so
 * the context passed in must be an Activity. Both the FTP upload and SyncHttpClient run on the
 * calling thread, so the whole sequence runs on whatever thread calls uploadImage.
 */
package com.lanridor.marathavivaha.constants;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class UploadUtils {
    /**
     * Shared by all calls and replaced on each uploadImage call; the most recent caller's context
     * is the one used for the connectivity check.
     */
    static Context context;

    public static boolean uploadImage(final File fileName, final String member_id, final String gender, Context ctx) {
        context = ctx;
        System.out.println(fileName.getName());
        boolean failed = false;
        FTPClient ftpClient = new FTPClient();
        try {
            ftpClient.connect("uploads.example");

            Log.e("", "Connected");
            ftpClient.login("uploads_user@uploads.example", "YOUR_FTP_PASSWORD");
            Log.e("", "login");
            ftpClient.setType(FTPClient.TYPE_BINARY);
            Log.e("", "setType");
            // The remote folder is chosen by the gender string; for example, "Female" gives
            // /albumImage/Female/.
            ftpClient.changeDirectory("/albumImage/" + gender + "/");
            ftpClient.upload(fileName, new FTPDataTransferListener() {
                public void started() {

                }

                public void transferred(int length) {
                }

                // Only a completed transfer is reported, and the aborted and failed callbacks do
                // nothing. For gender "Female" and file a.jpg, the path sent is
                // /uploads/albumImage/Female/a.jpg.
                public void completed() {
                    Log.e("", "Completed");
                    callUploadResponseService(member_id, "/uploads/albumImage/" + gender + "/" + fileName.getName());
                }

                public void aborted() {
                }

                public void failed() {
                }

            });
            Log.e("", "upload");
            ftpClient.disconnect(true);


        } catch (Exception e) {
            failed = true;
            Log.e("", e.toString());
            e.printStackTrace();
            try {
                ftpClient.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Returns true unless connecting, logging in, setting the type, changing folder, uploading
        // or disconnecting threw; on an exception it still tries to disconnect before returning
        // false.
        return !failed;
    }

    private static void callUploadResponseService(String member_id, String filename) {

        System.out.println("profileid " + member_id);
        // Without an internet connection the server is never told about the uploaded file.
        if (Utils.isInternet((Activity) context)) {
            RequestParams parames = new RequestParams();
            parames.put("member_id", member_id);
            parames.put("photo", filename);
            SyncHttpClient client = new SyncHttpClient();
            // The member ID and path are sent as query parameters. A reply whose message is
            // "successfully uploded" only prints a success line; any other reply or parse error is
            // ignored, and onFailure does nothing.
            client.get(Utils.WEBSERVICEURL + Utils.IMAGEUPLOAD, parames, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] response) {
                    Log.e("response : ", new String(response));
                    System.out.println("Response:::::" + new String(response));
                    try {
                        JSONObject obj = new JSONObject(new String(response));
                        String message = obj.getString("message");
                        if (message.equals("successfully uploded")) {
                            System.out.println("Success");
                        }

                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }
            });
        }
    }
}
