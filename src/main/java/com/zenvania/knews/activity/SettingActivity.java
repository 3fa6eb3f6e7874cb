/*
 * Reads the stored flag into the Switch when the screen opens and writes it back on every toggle,
 * so after each change the preference matches the switch.
 */
package com.zenvania.knews.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zenvania.knews.R;

/**
 * Notifications on or off, kept in the "firebase" preferences under "check" as "true" or "false".
 */
public class SettingActivity extends AppCompatActivity {

    Switch notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        final SharedPreferences sharedPreferences = getSharedPreferences("firebase", MODE_PRIVATE);
        notification = (Switch) findViewById(R.id.notification);
        // A missing key counts as "true", so notifications start on; any stored value other than
        // "true", in any letter case, shows as off.
        notification.setChecked(sharedPreferences.getString("check", "true").equalsIgnoreCase("true"));
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("check", isChecked ? "true" : "false");
                // commit writes the change synchronously on this thread before returning.
                editor.commit();
            }
        });
    }
}
