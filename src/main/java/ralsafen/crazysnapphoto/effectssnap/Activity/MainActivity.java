/*
 * Opens the system picker for any image type and decodes the chosen content at full size. The
 * result goes into the static bitmap field before the editor starts, so the editor reads the new
 * photo. A cancelled or failed pick leaves the field as it was.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;

import ralsafen.crazysnapphoto.effectssnap.R;

import unnamed.BaseActivity;

/**
 * The launcher: the user picks a photo, which every collage fragment then reads from bitmap.
 */
public class MainActivity extends BaseActivity {
    /**
     * The request code that onActivityResult checks to recognise its own pick.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * Static, so it outlives this activity; the next good pick replaces it without recycling the
     * old one.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result with no data is ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        try {
            // decodeStream gives null for content it cannot decode, and any exception, such as a
            // null stream, also leaves picked null, so both end in the toast.
            InputStream in = getContentResolver().openInputStream(data.getData());
            picked = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (picked == null) {
            Toast.makeText(this, "This file is not an image", Toast.LENGTH_LONG).show();
            return;
        }
        // Set before startActivity so the collage fragments read this photo.
        bitmap = picked;
        startActivity(new Intent(this, CollageEditingActivity.class));
    }
}
