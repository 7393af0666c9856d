/*
 * Rebuilds the file name of the picture saved last from Const.storetime, shows it scaled down, and
 * shares it on the button through a chooser as a content URI. Const.storetime has to be set before
 * this screen opens; left at its default, the name becomes "Img0.png".
 */
package com.soltano.weddingphotoframe.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.Const;
import com.soltano.weddingphotoframe.Utils.ImageUtils;

import java.io.File;

/**
 * Shows the picture just saved (named after Const.storetime) and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // The same folder that MyCreationActivity lists, so the shared file is also one of the
        // saved pictures.
        final File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name),
                "Img" + Const.storetime + ".png");
        ImageView shareimage = findViewById(R.id.shareimage);
        shareimage.setImageBitmap(ImageUtils.getInstance().getCompressedBitmap(file.getAbsolutePath()));

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // FileProvider turns the file into a content URI that another app can open. The
                // authority has to name a FileProvider of this app whose paths cover the folder,
                // or getUriForFile throws.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        ShareActivity.this, "com.soltano.weddingphotoframe.provider", file));
                // Lets the app chosen in the chooser read that URI without any storage permission
                // of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Choose an app"));
            }
        });
    }
}
