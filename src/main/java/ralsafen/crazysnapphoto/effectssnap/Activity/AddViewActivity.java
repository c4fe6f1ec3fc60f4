/*
 * Lets the user decorate a collage image with bitmap and text stickers, then save the result as a
 * JPEG. onCreate shows CollageEditingActivity.collageBitmap in the photo view and wires two
 * dialogs: a full-screen sticker grid and a text dialog whose font and color are kept in the
 * static TextSettings. The save button draws photoFrame into savedBitmap, writes it to external
 * storage, records savedPath and opens ShareActivity. One interstitial field is shared by save,
 * sticker and text actions. Each action shows the ad only if it is loaded, runs its follow-up step
 * in onAdClosed and requests a fresh ad there.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Pattern;

import ralsafen.crazysnapphoto.effectssnap.R;

import sticker.StickerView;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.ColorClickListener;
import unnamed.ColorDialogBuilder;
import unnamed.ColorSelectedListener;
import unnamed.ColorWheelView;
import unnamed.FontAdapter;
import unnamed.StickerAdapter;
import unnamed.TextSettings;
import unnamed.TextSticker;

public class AddViewActivity extends BaseActivity {
    /**
     * Static and public: holds the last captured frame, is replaced on each save tap, and other
     * classes can reach it without an Intent extra.
     */
    public static Bitmap savedBitmap = null;
    /**
     * Absolute path of the last JPEG written by saveBitmap. It is assigned before the write, so
     * after a failed save it names a file that may not exist.
     */
    public static String savedPath;
    /**
     * Position last tapped in the font grid; reset to 0 each time the text dialog opens.
     */
    int fontIndex = 0;
    private AdView adView;
    InterstitialAd interstitialAd;
    ImageView photoView, addTextButton, addStickerButton, saveButton;
    TextView textLabel, collageLabel, flipLabel;
    StickerView stickerView;
    FrameLayout photoFrame;
    LinearLayout textLayout, stickerLayout;
    /**
     * Thirty sticker drawables. Their order fixes the grid positions, so reordering changes which
     * stickers fall under the every-third ad rule in the sticker dialog.
     */
    int[] stickerResIds = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9, R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15, R.drawable.s16, R.drawable.s17, R.drawable.s18, R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25, R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29, R.drawable.s30,};
    /**
     * Decoded once in onCreate from stickerResIds, in the same order, and reused by every sticker
     * dialog.
     */
    ArrayList<Bitmap> stickerBitmaps;
    /**
     * Builds a new interstitial and starts loading it, dropping the previous instance and its
     * listener. Callers therefore attach a listener only after checking isLoaded on the current
     * field.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addview_activity);
        // Loaded here so that onResume, which runs after onCreate and reads interstitialAd, finds
        // the field set.
        loadInterstitialAd();
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        // The banner is switched to VISIBLE only once an ad has loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(bannerRequest);

        collageLabel = (TextView) findViewById(R.id.tv_collage);
        textLabel = (TextView) findViewById(R.id.text1);
        flipLabel = (TextView) findViewById(R.id.tv_flip);
        // One asset typeface shared by the three bottom-bar labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "RUBIK-REGULAR.TTF");
        textLabel.setTypeface(typeface);
        collageLabel.setTypeface(typeface);
        flipLabel.setTypeface(typeface);

        stickerLayout = (LinearLayout) findViewById(R.id.stic_lin);
        textLayout = (LinearLayout) findViewById(R.id.txt_lin);

        stickerBitmaps = new ArrayList<>();

        photoView = (ImageView) findViewById(R.id.image);
        photoFrame = (FrameLayout) findViewById(R.id.frameimage);
        this.findViewById(R.id.iv_Back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
        addTextButton = (ImageView) this.findViewById(R.id.addtext);
        addStickerButton = (ImageView) this.findViewById(R.id.addsticker);
        stickerView = (StickerView) findViewById(R.id.imagemain);

        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the sticker selection before the frame is drawn, so the capture reflects
                // the unselected state.
                stickerView.clearSelection();
                // Captures the whole frame, photo plus stickers, at the frame's on-screen size.
                savedBitmap = captureView(photoFrame);
                // Saving runs synchronously on the UI thread and finishes before ShareActivity is
                // started, either after the ad closes or right away. A failed save stays here.
                if (!saveBitmap(savedBitmap)) return;
                if (interstitialAd.isLoaded()) {
                    // The listener is attached right before show, so only this save's follow-up
                    // runs when the ad closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Replaces the shown ad with a fresh request before moving on to
                            // ShareActivity.
                            loadInterstitialAd();
                            startActivity(new Intent(AddViewActivity.this, ShareActivity.class));
                        }
                    });
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(AddViewActivity.this, ShareActivity.class));
                }
            }
        });
        // Reads the static bitmap that CollageEditingActivity sets just before starting this
        // screen; if it is null, the view shows no image.
        photoView.setImageBitmap(CollageEditingActivity.collageBitmap);
        for (int i = 0; i < stickerResIds.length; i++) {
            stickerBitmaps.add(BitmapFactory.decodeResource(getResources(), stickerResIds[i]));
        }
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A new full-screen dialog is built on every tap, with a fresh adapter over the
                // shared stickerBitmaps list.
                final Dialog stickerDialog = new Dialog(AddViewActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                stickerDialog.setContentView(R.layout.sticker);
                final GridView stickergrid = (GridView) stickerDialog.findViewById(R.id.gridview);

                stickergrid.setAdapter(new StickerAdapter(AddViewActivity.this, stickerBitmaps));

                stickergrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // The sticker is added before any ad, so it is on the canvas whether or
                        // not the ad shows.
                        stickerView.addBitmapSticker(stickerBitmaps.get(i));

                        // Every third sticker position shows an interstitial before closing
                        if (i % 3 == 0) {
                            // Worked through: with thirty stickers, positions 0, 3, 6, … 27 (ten
                            // in all) reach this branch. The dialog then closes in onAdClosed if
                            // an ad is ready, or at once if not.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        loadInterstitialAd();
                                        stickerDialog.cancel();

                                    }
                                });
                                interstitialAd.show();
                            } else {
                                stickerDialog.cancel();
                            }
                        } else {
                            stickerDialog.cancel();
                        }

                    }
                });
                stickerDialog.show();
            }
        });

        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and reassigns the view fields declared below
                // onCreate, so those fields point at the latest dialog.
                textDialog = new Dialog(AddViewActivity.this);
                textDialog.setContentView(R.layout.aaa);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                nextButton = (ImageView) textDialog.findViewById(R.id.btn_next);
                TextView cancel = (TextView) textDialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textDialog.dismiss();
                    }
                });
                colorButton = (ImageView) textDialog.findViewById(R.id.btn_clr);

                fontGrid = (GridView) textDialog.findViewById(R.id.fontgrid);
                textEdit = (EditText) textDialog.findViewById(R.id.edittext);

                // fontIndex restarts at 0 for each dialog, but the edit box starts in the last
                // font and color saved in TextSettings, not in font 0.
                fontIndex = 0;
                try {
                    // Names come back relative to the fontfile asset folder, which is why every
                    // use below prefixes fontfile/.
                    fontFiles = listAssets("fontfile");
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Any failure here, for example a fontPath that matches no asset, is swallowed,
                // and the edit box keeps its default typeface and color.
                try {
                    textEdit.setTypeface(Typeface.createFromAsset(getAssets(), TextSettings.fontPath));
                    textEdit.setTextColor(TextSettings.textColor);
                } catch (Exception e) {

                }
                // Grid positions map one to one onto fontFiles, so the click position indexes that
                // array directly.
                fontAdapter = new FontAdapter(AddViewActivity.this, new ArrayList<String>(Arrays.asList(fontFiles)));
                fontGrid.setAdapter(fontAdapter);
                fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {


                        // digitlessFonts holds positions as strings, so position 4 is looked up as
                        // "4".
                        if (!TextSettings.digitlessFonts.contains(position + "")) {
                            TextSettings.fontPath = "fontfile/" + fontFiles[position];

                            currentTypeface = Typeface.createFromAsset(getAssets(), "fontfile/" + fontFiles[position]);
                            textEdit.setTypeface(currentTypeface);
                        } else {

                            // These fonts cannot be used when the text contains digits
                            Pattern pattern = Pattern.compile("([0-9])");

                            // For example, the text "Hi 2" contains a digit, so a listed font is
                            // refused with a Toast. Both TextSettings.fontPath and the edit box
                            // then keep the previous font.
                            if (pattern.matcher(textEdit.getText().toString()).find()) {
                                Toast.makeText(getApplicationContext(), "Please Select another font style!!!", Toast.LENGTH_LONG).show();
                            } else {
                                TextSettings.fontPath = "fontfile/" + fontFiles[position];

                                currentTypeface = Typeface.createFromAsset(getAssets(), "fontfile/" + fontFiles[position]);
                                textEdit.setTypeface(currentTypeface);
                            }
                        }
                        // Recorded on every tap, including a refused one.
                        fontIndex = position;
                    }
                });


                nextButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Empty text does nothing and leaves the dialog open.
                        if (textEdit.getText().toString().length() > 0) {

                            // TextSettings.text keeps this value after the dialog closes.
                            TextSettings.text = textEdit.getText().toString();

                            TextSticker sticker = new TextSticker();
                            // The sticker font is rebuilt from TextSettings.fontPath, so it
                            // matches the last accepted font, not necessarily the last tapped one.
                            sticker.setTypeface(getApplicationContext(), Typeface.createFromAsset(getAssets(), TextSettings.fontPath));

                            sticker.setText(TextSettings.text);
                            sticker.setTextColor(TextSettings.textColor);
                            // The sticker is added before the ad, so the ad only delays dismissing
                            // the dialog.
                            stickerView.addTextSticker(sticker);

                            if (interstitialAd.isLoaded()) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        loadInterstitialAd();
                                        textDialog.dismiss();
                                    }
                                });
                                interstitialAd.show();
                            } else {
                                textDialog.dismiss();
                            }
                        }
                    }
                });

                colorButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The picked color goes into TextSettings and reaches the next sticker
                        // created by nextButton.
                        showColorPicker();
                    }
                });
                textDialog.show();
            }
        });
    }

    ImageView nextButton, colorButton;
    Typeface currentTypeface;
    String[] fontFiles;
    Dialog textDialog;
    FontAdapter fontAdapter;
    EditText textEdit;
    GridView fontGrid;


    /**
     * Writes a JPEG at quality 100 named yyyyMMdd_HHmmss.jpeg. Two saves in the same second share
     * a name, and the later one overwrites the earlier. Returns false, after a Toast, if the write
     * fails.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File sdcard = Environment.getExternalStorageDirectory();

        File folder = new File(sdcard.getAbsolutePath() + "/" + AppConstants.folderName);
        // An existing folder makes mkdirs return false, and writing still proceeds. A folder that
        // cannot be created makes the FileOutputStream below throw, which the catch handles.
        folder.mkdirs();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String mDate = mFormat.format(new Date());
        String mFileName = mDate + ".jpeg";
        File f = new File(folder , mFileName);
        f.renameTo(f);
        String root = "file://" + sdcard.getAbsolutePath() + "/" + AppConstants.folderName;
        // Built from the same folder and file name as f, so it names the file written below.
        savedPath = sdcard.getAbsolutePath() + "/" + AppConstants.folderName + "/" + mFileName;

        Log.println(Log.ASSERT,
                "AddViewActivity",
                savedPath);
        Log.d("cache uri=", root + mFileName);
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                // JPEG keeps no alpha channel, so any transparency in the ARGB capture is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                // close runs in finally, so the stream is released even when compress or flush
                // throws; that exception then reaches the outer catch.
                out.close();
            }

            // Asks the media scanner to index the new file so gallery apps can list it; sent only
            // after a successful write.
            AddViewActivity.this
                    .sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(f)));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out, since Bitmap.createBitmap rejects a zero width or height. A 1080×1080 frame takes
     * 1080 × 1080 × 4 = 4,665,600 bytes.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;

    }

    private void showColorPicker() {
        // Each call opens a circle wheel starting at white, not at the current text color. Only
        // the ok button changes anything, setting the edit box color and TextSettings.textColor
        // together.
        ColorDialogBuilder.with(this).setTitle("Choose color").setInitialColor(Color.WHITE).setWheelType(ColorWheelView.WheelType.CIRCLE).setDensity(12).setOnColorSelectedListener(new ColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                textEdit.setTextColor(selectedColor);
                TextSettings.textColor = selectedColor;
                if (allColors != null) {
                    StringBuilder sb = null;
                    for (Integer color : allColors) {
                        if (color == null)
                            continue;
                        if (sb == null)
                            sb = new StringBuilder("Color List:");
                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setShowColorEdit(true).setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    private String[] listAssets(String path) throws IOException {
        // Returns the entry names under path inside the app's assets; an empty folder gives an
        // empty array.
        return getAssets().list(path);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly, and the previous activity in the back stack, if any, shows
        // again.
        finish();
    }

    @Override
    public void onPause() {
        // Pauses the banner while this screen is not in front; resumed in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }  @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Reloads on return, for example from ShareActivity after an ad was shown. A request still
        // pending also counts as not loaded and is replaced by a new one.
        if (!interstitialAd.isLoaded()){
            loadInterstitialAd();
        }

    }


    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
