package com.galbefen.vozee.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galbefen.vozee.R;

/**
 * Stand-in for the TV (DLNA) screen, which sends "url" to a TV on the network: a device that is
 * not here, so it only tells that no TV was found.
 */
public class TVDLanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.tv_not_found);
        setContentView(message);
    }
}
