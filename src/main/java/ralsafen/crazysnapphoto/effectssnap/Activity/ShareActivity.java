/*
 * Reads the static savedBitmap and savedPath from AddViewActivity, so both must be set before this
 * screen starts. The picture shown and the file shared come from those two values only.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import ralsafen.crazysnapphoto.effectssnap.R;

import unnamed.BaseActivity;

/**
 * Last step: shows the saved picture and shares the saved JPEG.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(AddViewActivity.savedBitmap);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // The path becomes a file-scheme Uri for the stream, and the image/jpeg type
                // limits the chooser to apps that take JPEGs.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(AddViewActivity.savedPath)));
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }
}
