/*
 * Base activity: on creation it builds a preference manager and a data manager and caches the
 * display metrics. Subclasses can use these fields only after calling super.onCreate, since they
 * stay null before then.
 */
package com.lanridor.marathavivaha;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.lanridor.marathavivaha.constants.SharedPreferenceManager;
import com.lanridor.marathavivaha.database.DataManager;

public class BaseActivity extends AppCompatActivity {
    public SharedPreferenceManager prefManager;
    public DataManager dataManager;
    public DisplayMetrics metrices;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager = new SharedPreferenceManager(this);
        dataManager = new DataManager(this);

        metrices = this.getResources().getDisplayMetrics();

    }
}
