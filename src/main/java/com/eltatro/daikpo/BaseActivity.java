/*
 * Base activity that, during onCreate, opens the private "room_infos" preferences and casts the
 * application object, so subclasses can use both after calling super.onCreate.
 */
package com.eltatro.daikpo;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected SharedPreferences sp = null;
    protected APP app = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("room_infos", MODE_PRIVATE);
        app = (APP) getApplication();
    }
}
