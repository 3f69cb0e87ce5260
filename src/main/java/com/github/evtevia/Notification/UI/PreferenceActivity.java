/*
 * Shows the notification preference screen defined in XML and enables or disables its category
 * entry depending on a string resource. When enabled, that entry opens the category selection
 * screen.
 */
package com.github.evtevia.Notification.UI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.garrezo.TextOnPhoto.R;

public class PreferenceActivity extends android.preference.PreferenceActivity {
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    Preference preference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Opens the private "GCM" preferences file and an editor for it.
        sharedPreferences = getSharedPreferences("GCM", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        preference = (Preference) findPreference("cat");
        // Any casing of "true" in use_cat enables the entry; any other value disables it and shows
        // a fixed summary. Returning false from the click listener leaves the click unconsumed, so
        // the preference's default click handling still runs after the activity is started.
        if (getResources().getString(R.string.use_cat).equalsIgnoreCase("true")) {
            preference.setEnabled(true);
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(PreferenceActivity.this, CategorySelectionActivity.class));
                    return false;
                }
            });
        }else{
            preference.setEnabled(false);
            preference.setSummary("Categories selection is disabled by Admin!");
        }
    }
}
