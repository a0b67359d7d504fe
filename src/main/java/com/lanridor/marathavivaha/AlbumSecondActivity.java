/*
 * Shows a member's photo album as a swipeable pager with a page counter, loaded from a web service
 * that returns photo ids and names. In profile mode the user can also add and delete photos. An
 * added photo is cropped to a square, re-encoded as JPEG and uploaded over FTP on a background
 * thread. Its server path is then registered with a second web call, which reloads the album.
 * Deleting asks for confirmation, sends the id of the page on screen, and reloads. callWebService
 * rebuilds the shared list, page total and current image id each time, and all three loaded, error
 * and loading states toggle the same views.
 */
package com.lanridor.marathavivaha;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.lanridor.marathavivaha.adapters.ImageAdapter;
import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.objects.AlbumObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.theartofdev.edmodo.cropper.CropImage;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Album screen; it relies on BaseActivity.onCreate having set prefManager before the preferences
 * are read here.
 */
public class AlbumSecondActivity extends BaseActivity {
    private List<AlbumObject> albumObjectsList;
    private ViewPager viewPager;
    private ImageAdapter adapter;
    private DisplayMetrics display;
    private ProgressDialog pDailog;
    private AlbumObject albumObject;
    private RelativeLayout progress, noInternet;
    private TextView txtpageNo;
    private ImageView Imgleft, imgRight, imgDelete;
    private FloatingActionButton btnAddPhoto;
    private String memberId;
    private SharedPreferenceManager sharedPrefMgr;
    /**
     * Page count used in the "n of total" label; it is updated only after a successful album load.
     */
    private int TotalPhotoes = 0;
    private int REQUESTCODE = 1100;
    private String croppedPhotoUri;
    private File croppedPhotoFile;
    private String member_id, gender;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 104;
    private boolean isProfile;
    /**
     * Id of the photo on the visible page, sent by the delete dialog; it stays empty until an
     * album loads.
     */
    private String currentImage = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondactivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Images");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary)));

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        progress = (RelativeLayout) findViewById(R.id.progress);
        noInternet = (RelativeLayout) findViewById(R.id.noInternet);
        txtpageNo = (TextView) findViewById(R.id.pageNo);
        Imgleft = (ImageView) findViewById(R.id.leftIcon);
        imgRight = (ImageView) findViewById(R.id.rightIcon);
        imgDelete = (ImageView) findViewById(R.id.deleteIcon);
        btnAddPhoto = (FloatingActionButton) findViewById(R.id.add_photoes);
        sharedPrefMgr = new SharedPreferenceManager(AlbumSecondActivity.this);
        final Intent intent = getIntent();
        memberId = intent.getStringExtra("id");
        intent.getStringExtra("gender");
        isProfile = intent.getBooleanExtra("isProfile", false);
        // prefManager exists only because super.onCreate ran first; the gender and member_id read
        // here go with the uploaded file and its server registration.
        prefManager.connectDB();
        gender = prefManager.getString("gender");
        member_id = prefManager.getString("member_id");
        prefManager.closeDB();
        // Profile mode is the owner's own album, so the add and delete controls show and the
        // intent's id is replaced by the stored member_id. Otherwise the album is view-only.
        if (isProfile) {
            if (Utils.isInternet(AlbumSecondActivity.this)) {
                btnAddPhoto.setVisibility(View.VISIBLE);
                imgDelete.setVisibility(View.VISIBLE);
                sharedPrefMgr.connectDB();
                memberId = sharedPrefMgr.getString("member_id");
                sharedPrefMgr.closeDB();
            } else {
                btnAddPhoto.setVisibility(View.GONE);
                imgDelete.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                noInternet.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
                Imgleft.setVisibility(View.GONE);
                imgDelete.setVisibility(View.GONE);
            }
        } else {
            btnAddPhoto.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
        }
        display = getResources().getDisplayMetrics();


        int width = display.widthPixels;
        int height = display.heightPixels;
        viewPager.getLayoutParams().width = width;
        // Integer division rounds the height down to a multiple of ten, e.g. 1917 becomes 191 * 10
        // = 1910 pixels.
        viewPager.getLayoutParams().height = ((height / 10) * 10);
        callWebService();
        btnAddPhoto.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // From Marshmallow on, permissions are granted at run time. A tap with permissions
                // missing only starts the request, and the cropper opens on a later tap once they
                // are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkAndRequestPermissions()) {
                        // Request code 1 is the case onActivityResult handles; the fixed 480:480
                        // ratio makes every cropped photo square.
                        Intent cropIntent = CropImage.activity(null).setAspectRatio(480, 480).setFixAspectRatio(true).getIntent(AlbumSecondActivity.this);
                        startActivityForResult(cropIntent, 1);
                    }
                } else {
                    Intent cropIntent = CropImage.activity(null).setAspectRatio(480, 480).setFixAspectRatio(true).getIntent(AlbumSecondActivity.this);
                    startActivityForResult(cropIntent, 1);
                }


            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteImageDailog();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so the label adds one: with 5 photos, position 2 shows "3
                // of 5".
                txtpageNo.setText(position + 1 + " of " + String.valueOf(TotalPhotoes));
                // Keeps the delete target in step with the page on screen.
                currentImage = albumObjectsList.get(position).Image_Id;
            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button, and returning true marks the
            // item handled.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The folder sits in the app's own external files directory, and mkdir leaves an existing
        // folder as it is.
        File mediaStorageDir = new File(getExternalFilesDir(null), "MarathaVivah");
        mediaStorageDir.mkdir();
        switch (requestCode) {
            case 1:
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                // Only a completed crop goes on; a cancelled crop has no result URI to read.
                if (resultCode == RESULT_OK) {
                    try {
                        croppedPhotoUri = String.valueOf(result.getUri());
                        // The cropper returns a file URI as a string, which is turned back into a
                        // File to read the cropped image.
                        croppedPhotoFile = new File(new URI(croppedPhotoUri));
                        Calendar cal = Calendar.getInstance();
                        // The timestamp in milliseconds keeps each new file name distinct, so an
                        // earlier upload in the same folder is not overwritten.
                        final File photoFile = new File(mediaStorageDir, "aadhar_front_" + cal.getTimeInMillis() + ".jpg");
                        FileOutputStream photoOut = new FileOutputStream(photoFile);
                        Bitmap photoBitmap = BitmapFactory.decodeStream(new FileInputStream(croppedPhotoFile));
                        // Re-encoding at JPEG quality 60 reduces the file size before upload.
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, 60, photoOut);
                        photoOut.flush();
                        photoOut.close();

                        String filename = photoFile.getName();
                        System.out.println("filename: " + filename);


                        // The FTP upload and the synchronous registration call both block, so they
                        // run on a new thread rather than the main thread.
                        new Thread(new Runnable() {
                            public void run() {
                                // The upload uses member_id from prefManager, while the album
                                // reload lists images for memberId.
                                uploadImage(photoFile, member_id, gender);
                            }
                        }).start();

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }

                }
        }
    }


    /**
     * Connects, logs in, switches to binary mode and to the gender folder, then uploads. Any
     * exception disconnects and returns false.
     */
    public boolean uploadImage(final File fileName, final String member_id, final String gender) {
        System.out.println(fileName.getName());

        boolean uploaded = true;
        FTPClient client = new FTPClient();
        try {

            client.connect("files.example");
            Log.e("", "Connected");
            client.login("uploader@files.example",
                    "YOUR_FTP_PASSWORD");
            Log.e("", "login");
            client.setType(FTPClient.TYPE_BINARY);
            Log.e("", "setType");
            // Files are sorted into a folder per gender, and the same gender goes into the path
            // registered below.
            client.changeDirectory("/albumImage/" + gender + "/");
            client.upload(fileName, new FTPDataTransferListener() {

                public void started() {

                }

                public void transferred(int length) {

                }

                // Only a completed transfer registers the photo with the server; the other
                // callbacks do nothing, so an aborted or failed upload never reaches the album
                // list.
                public void completed() {
                    Log.e("", "Completed");
                    // The registered path prefixes /uploads to the FTP folder, e.g. gender
                    // "Female" and file x.jpg give /uploads/albumImage/Female/x.jpg.
                    callUploadResponseService(member_id, "/uploads/albumImage/" + gender + "/" + fileName.getName());
                }

                public void aborted() {

                }

                public void failed() {

                    // Transfer failed
                }


            });
            Log.e("", "upload");
            // The true argument asks ftp4j to send QUIT before closing the connection.
            client.disconnect(true);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                client.disconnect(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Any failure in connecting, logging in or uploading turns the result false; the album
            // is then left as it was.
            uploaded = false;
        }
        return uploaded;

    }

    /**
     * Records an uploaded photo's path against a member, then reloads the album when the server
     * answers error_code "200". Any other answer, or no connection, leaves the album as it was.
     */
    private void callUploadResponseService(String id, String photoPath) {
        System.out.println("profileid " + id);
        if (Utils.isInternet(AlbumSecondActivity.this)) {
            RequestParams params = new RequestParams();
            params.put("member_id", id);
            params.put("photo", photoPath);
            System.out.println("params_extra_photo: " + params);
            // SyncHttpClient runs the request and its handler on the calling thread, which here is
            // the upload thread.
            SyncHttpClient client = new SyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.IMAGEUPLOAD, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    Log.e("response : ", new String(responseBody));
                    System.out.println("response_extra_photo: " + new String(responseBody));
                    try {
                        JSONObject jobj = new JSONObject(new String(responseBody));
                        if (jobj.getString("error_code").equals("200")) {
                            // This runs on the upload thread; the reload touches views
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callWebService();
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {

                }
            });
        }


    }


    /**
     * Asks the server to delete the photo with the given id, holding a non-cancelable progress
     * dialog meanwhile. Nothing happens when offline.
     */
    private void DeletePhoto(String id) {
        if (Utils.isInternet(AlbumSecondActivity.this)) {

            pDailog = new ProgressDialog(AlbumSecondActivity.this);
            pDailog.setMessage("Moving to trash..");
            pDailog.setIndeterminate(false);
            pDailog.setCancelable(false);
            pDailog.show();
            RequestParams params = new RequestParams();
            params.put("photo_id", id);
            params.put("token", Utils.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient posts its callbacks back to the thread that created the handler,
            // here the main thread, so the dialog and views can be touched directly.
            client.get(Utils.WEBSERVICEURL + Utils.DELETEIMG, params, new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // Dismissing on failure as well keeps the non-cancelable dialog from blocking
                    // the screen.
                    pDailog.cancel();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {
                    Log.e("response : ", new String(responseBody));
                    pDailog.cancel();
                    // Any successful HTTP reply reloads the album, whatever its body says, so the
                    // pager reflects what the server now holds.
                    callWebService();
                    Toast.makeText(AlbumSecondActivity.this, "Deleted Sucessfully..", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Replaces the album list, shows the spinner with the pager and controls hidden, and requests
     * the member's images. The response either fills the pager or shows the no-internet panel.
     */
    private int callWebService() {
        // A fresh list is built each call, so a reload after an upload or delete never keeps stale
        // entries.
        albumObjectsList = new ArrayList<AlbumObject>();
        if (Utils.isInternet(AlbumSecondActivity.this)) {
            progress.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            Imgleft.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            System.out.println("memberId " + memberId);
            RequestParams params = new RequestParams();
            params.put("member_id", memberId);
            params.put("token", Utils.TOKEN);
            System.out.println("extra_photos_params: " + params);
            AsyncHttpClient client = new AsyncHttpClient();
            client.get(Utils.WEBSERVICEURL + Utils.IMAGES, params, new AsyncHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    progress.setVisibility(View.GONE);
                    noInternet.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    imgRight.setVisibility(View.GONE);
                    Imgleft.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      byte[] responseBody) {

                    try {
                        System.out.println("extra_photos: " + new String(responseBody));
                        JSONObject jobj = new JSONObject(new String(responseBody));

                        if (jobj.getString("error_code").equals("200")) {
                            progress.setVisibility(View.GONE);
                            noInternet.setVisibility(View.GONE);
                            viewPager.setVisibility(View.VISIBLE);
                            imgRight.setVisibility(View.VISIBLE);
                            Imgleft.setVisibility(View.VISIBLE);

                            // The delete icon appears only on the owner's own album, matching the
                            // add button's rule in onCreate.
                            if (isProfile) {
                                imgDelete.setVisibility(View.VISIBLE);
                            } else {
                                imgDelete.setVisibility(View.GONE);
                            }

                            JSONArray jsonArray = jobj.getJSONArray("images");
                            // Each entry of the images array becomes one page, holding its
                            // photo_id for deletion and its photo name for display.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject memberObj = jsonArray.getJSONObject(i);

                                albumObject = new AlbumObject();
                                albumObject.Image_Id = memberObj.getString("photo_id");
                                albumObject.Image_Name = memberObj.getString("photo");

                                albumObjectsList.add(albumObject);
                            }
                            System.out.println("List Size" + albumObjectsList.size());
                            // A new adapter is set on every load instead of refreshing the old
                            // one, so the pager starts again on the first page.
                            adapter = new ImageAdapter(AlbumSecondActivity.this, albumObjectsList);

                            viewPager.setAdapter(adapter);
                            txtpageNo.setText("1 of " + String.valueOf(albumObjectsList.size()));
                            TotalPhotoes = albumObjectsList.size();
                            // onPageSelected does not fire for the page shown first, so the delete
                            // target is set to the first image here.
                            currentImage = albumObjectsList.get(0).Image_Id;
                        } else {
                            progress.setVisibility(View.GONE);
                            noInternet.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.GONE);
                            imgRight.setVisibility(View.GONE);
                            Imgleft.setVisibility(View.GONE);
                            imgDelete.setVisibility(View.GONE);

                        }
                    } catch (Exception e) {
                        progress.setVisibility(View.GONE);
                        noInternet.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.GONE);
                        imgRight.setVisibility(View.GONE);
                        Imgleft.setVisibility(View.GONE);
                        imgDelete.setVisibility(View.GONE);

                    }

                }
            });
        } else {
            progress.setVisibility(View.GONE);
            noInternet.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            Imgleft.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
        }
        return albumObjectsList.size();
    }

    /**
     * Confirms before deleting; Yes deletes the photo on the visible page through currentImage, No
     * just closes the dialog.
     */
    private void DeleteImageDailog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(AlbumSecondActivity.this);
        builder.setTitle("Delete Photo");
        builder.setMessage("Do you want to delete this photo?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeletePhoto(currentImage);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Collects whichever of camera, read storage and write storage are not yet granted and
     * requests them in one dialog. It returns true only when none are missing, e.g. with only
     * camera missing, it requests camera and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCamera = ContextCompat.checkSelfPermission(AlbumSecondActivity.this,
                Manifest.permission.CAMERA);
        int permissionReadDrive = ContextCompat.checkSelfPermission(AlbumSecondActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteDriver = ContextCompat.checkSelfPermission(AlbumSecondActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (permissionReadDrive != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (permissionWriteDriver != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(AlbumSecondActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Handles the answer to the combined request. A full grant only logs, so the user taps add
     * again to open the cropper.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        Log.d("TAG", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all permissions
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("", "phone state & location services permission granted");

                    } else {
                        Log.d("TAG", "Some permissions are not granted ask again ");

                        // The rationale dialog appears only while the system still allows
                        // explaining camera access; otherwise a denial is left as it is.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(AlbumSecondActivity.this, Manifest.permission.CAMERA)) {
                            //show dialog again
                            showDialogOK("Camera Services Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                // Only OK asks again; Cancel shares this listener
                                                // but matches no case, so it just closes the dialog.
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Both buttons share one listener, so the caller tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(AlbumSecondActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
