package com.soltano.weddingphotoframe.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltano.weddingphotoframe.Adapter.FrameAdapter;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.WeddingFrameInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The frames in a two-column grid. Started by the editor with "bool" true, a tap returns the frame's
 * position as "Result"; otherwise it asks for a photo and opens the editor with both.
 */
public class FrameActivity extends AppCompatActivity implements WeddingFrameInterface.frameSelection {

    private int framePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        String[] framethumb = new String[0];
        try {
            // The thumbnails are in frame_original's order, so a position means the same frame in
            // both folders.
            framethumb = getAssets().list("framethumb");
        } catch (IOException e) {
            e.printStackTrace();
        }

        RecyclerView framerecycleview = findViewById(R.id.framerecycleview);
        framerecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        framerecycleview.setAdapter(new FrameAdapter(this, new ArrayList<>(Arrays.asList(framethumb)), "framethumb", this));
    }

    @Override
    public void getFramePosition(int position) {
        if (getIntent().getBooleanExtra("bool", false)) {
            Intent intent = new Intent();
            intent.putExtra("Result", String.valueOf(position));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            framePosition = position;
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            // The photo is read from its file path in the DATA column, as the editor reads it.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();

            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("Path", picturePath);
            intent.putExtra("Position", String.valueOf(framePosition));
            startActivity(intent);
        }
    }
}
