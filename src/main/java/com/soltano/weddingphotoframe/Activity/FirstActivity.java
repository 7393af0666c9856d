/*
 * Shows the launcher layout and asks for storage read and write access when write is not yet
 * granted. Each of its two buttons opens its own screen: FrameActivity to pick a frame and a photo
 * for a new picture, or MyCreationActivity to browse the pictures saved so far.
 */
package com.soltano.weddingphotoframe.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltano.weddingphotoframe.R;

/**
 * The launcher: starts a new picture (frame grid) or opens the saved pictures.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        // Saving and listing pictures use the external storage, which needs the user's consent
        // from Android 6 on.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Read and write are asked for together, though only write is checked. The answer
            // (request code 1) is not waited for, so the buttons below can be used at once.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        findViewById(R.id.btn_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, FrameActivity.class));
            }
        });

        findViewById(R.id.btn_creations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FirstActivity.this, MyCreationActivity.class));
            }
        });
    }
}
