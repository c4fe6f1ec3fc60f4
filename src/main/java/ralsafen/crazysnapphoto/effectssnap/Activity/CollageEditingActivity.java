/*
 * Shows a horizontal strip of twelve collage thumbnails and swaps the matching collage fragment
 * into the container when one is tapped, starting with the first. The save button draws the
 * container into the static collageBitmap and opens AddViewActivity, which displays it. When an
 * interstitial is loaded, it is shown first, and the next screen starts from its onAdClosed. A
 * flip action mirrors the whole photo layout about its vertical axis, and a second flip restores
 * it. bottomHidden is static, so every instance of this screen shares the bottom-bar state.
 */
package ralsafen.crazysnapphoto.effectssnap.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import ralsafen.crazysnapphoto.effectssnap.R;
import ralsafen.crazysnapphoto.effectssnap.view.HorizontalListView;

import unnamed.BaseActivity;
import unnamed.CollageAdapter;
import unnamed.Collage1Fragment;
import unnamed.Collage10Fragment;
import unnamed.Collage12Fragment;
import unnamed.Collage13Fragment;
import unnamed.Collage14Fragment;
import unnamed.Collage2Fragment;
import unnamed.Collage3Fragment;
import unnamed.Collage5Fragment;
import unnamed.Collage6Fragment;
import unnamed.Collage7Fragment;
import unnamed.Collage8Fragment;
import unnamed.Collage9Fragment;

public class CollageEditingActivity extends BaseActivity implements OnClickListener {
    private CollageAdapter thumbnailAdapter;
    private HorizontalListView thumbnailList;
    private FrameLayout collageContainer;
    private FrameLayout photoLayout;
    /**
     * Thumbnail position last tapped; it is 0 at start, so onCreate shows Collage1Fragment.
     */
    int collageIndex = 0;
    /**
     * Static, so its value outlives a single instance of this activity. While it is true, the save
     * button reveals the bottom bar instead of saving.
     */
    private static boolean bottomHidden = false;
    /**
     * True while photoLayout has its normal orientation; toggled by the flip action.
     */
    private boolean isUnflipped = true;
    InterstitialAd interstitialAd;
    TextView textLabel, collageLabel, flipLabel;
    /**
     * Static list of thumbnail drawables, rebuilt from scratch on each setupThumbnailList call, so
     * repeated calls do not append duplicates.
     */
    private static ArrayList<Integer> thumbnailIds;
    private boolean stateFlag = true;
    public static int selectedCollage;
    private int lastCollage;
    /**
     * Written by saveAndContinue and read by AddViewActivity when it starts; holds an immutable
     * ARGB_8888 copy.
     */
    public static Bitmap collageBitmap = null;
    private ImageView saveButton;

    /**
     * Twelve entries, positions 0 to 11. showCollageFragment maps each position to a fragment
     * class, so any addition or reordering here must be matched there.
     */
    public static void loadThumbnails() {
        thumbnailIds = new ArrayList<>();
        thumbnailIds.add(R.mipmap.thum1);
        thumbnailIds.add(R.mipmap.thum2);
        thumbnailIds.add(R.mipmap.thum3);
        thumbnailIds.add(R.mipmap.thum4);
        thumbnailIds.add(R.mipmap.thum5);
        thumbnailIds.add(R.mipmap.thum6);
        thumbnailIds.add(R.mipmap.thum7);
        thumbnailIds.add(R.mipmap.thum8);
        thumbnailIds.add(R.mipmap.thum9);
        thumbnailIds.add(R.mipmap.thum10);
        thumbnailIds.add(R.mipmap.thum11);
        thumbnailIds.add(R.mipmap.thum13);
    }

    private void saveAndContinue() {
        // A copy of the view's drawing cache, so it outlives the view that recycles its cache.
        collageBitmap = captureView(collageContainer);
        // With an ad loaded, AddViewActivity starts only after the ad closes and a new ad request
        // has been made; otherwise it starts at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                    startActivity(new Intent(CollageEditingActivity.this, AddViewActivity.class));
                }
            });
            interstitialAd.show();
        } else {
            startActivity(new Intent(CollageEditingActivity.this, AddViewActivity.class));
        }
    }

    /**
     * Wires the back button, the tap-to-show-bar layout, the save button and the thumbnail strip.
     * It needs the views from setContentView, which onCreate calls first.
     */
    private void initViews() {
        findViewById(R.id.iv_Back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        photoLayout = (FrameLayout) findViewById(R.id.save_layout);
        collageContainer = (FrameLayout) findViewById(R.id.container);
        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.ll_bottom_main)
                        .setVisibility(View.VISIBLE);
                bottomHidden = false;
                // stateFlag ends true whichever way this test goes.
                if (!stateFlag || selectedCollage == lastCollage) {
                    stateFlag = true;
                }
            }
        });
        thumbnailList = (HorizontalListView) findViewById(R.id.hlv_Collage);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        setupThumbnailList();
    }

    private void setupThumbnailList() {
        loadThumbnails();

        thumbnailAdapter = new CollageAdapter(this, thumbnailIds);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // The adapter is told the new selection and redrawn, so the highlight moves before
                // the fragment swap.
                thumbnailAdapter.setSelectedPosition(i);
                thumbnailAdapter.notifyDataSetChanged();
                collageIndex = i;
                showCollageFragment();
            }
        });
    }

    /**
     * Enables and builds the drawing cache, then returns a copy; the cache stays enabled on the
     * view afterwards.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Maps the thumbnail position to a fragment. Positions 0 and 1 load Collage1 and Collage2, 2
     * and 3 load Collage12 and Collage13, 4 to 9 load Collage5 to Collage10, 10 loads Collage3 and
     * 11 loads Collage14. Tapping the third thumbnail therefore shows Collage12Fragment tagged
     * Collage_12. Any other index leaves the container as it is.
     */
    private void showCollageFragment() {
        if (collageIndex == 0) {
            System.gc();
            Runtime.getRuntime().gc();
            // getFragmentManager needs API 11. replace removes whatever fragment the container
            // holds, and commitAllowingStateLoss avoids an exception when the commit comes after
            // the activity state was saved.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage1Fragment(),
                                "Collage_1").commitAllowingStateLoss();
            }
        } else if (collageIndex == 1) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage2Fragment(),
                                "Collage_2").commitAllowingStateLoss();
            }
        } else if (collageIndex == 2) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage12Fragment(),
                                "Collage_12").commitAllowingStateLoss();
            }
        } else if (collageIndex == 3) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage13Fragment(),
                                "Collage_13").commitAllowingStateLoss();
            }
        } else if (collageIndex == 4) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage5Fragment(),
                                "Collage_5").commitAllowingStateLoss();
            }
        } else if (collageIndex == 5) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage6Fragment(),
                                "Collage_6").commitAllowingStateLoss();
            }
        } else if (collageIndex == 6) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new Collage7Fragment(), "Collage_7").commitAllowingStateLoss();
            }
        } else if (collageIndex == 7) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new Collage8Fragment(), "Collage_8").commitAllowingStateLoss();
            }
        } else if (collageIndex == 8) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, new Collage9Fragment(), "Collage_9").commitAllowingStateLoss();
            }
        } else if (collageIndex == 9) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage10Fragment(),
                                "Collage_10").commitAllowingStateLoss();
            }
        } else if (collageIndex == 10) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage3Fragment(),
                                "Collage_3").commitAllowingStateLoss();
            }
        } else if (collageIndex == 11) {
            System.gc();
            Runtime.getRuntime().gc();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new Collage14Fragment(),
                                "Collage_14").commitAllowingStateLoss();
            }
        }
    }


    /**
     * Only the strip becomes invisible; it keeps its space in the layout.
     */
    private void hideThumbnailList() {
        thumbnailList.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides and then shows the strip, so the net effect is a visible strip.
            case R.id.llcollage:
                hideThumbnailList();
                thumbnailList.setVisibility(View.VISIBLE);
                break;
            case R.id.llflip:
                hideThumbnailList();
                // The first flip may wait for an interstitial. isUnflipped changes only when the
                // rotation is applied, so until the ad closes another tap takes this branch again.
                if (isUnflipped) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                loadInterstitialAd();
                                photoLayout.setRotationY(180);
                                isUnflipped = false;
                            }
                        });
                        interstitialAd.show();
                    } else {
                        photoLayout.setRotationY(180);
                        isUnflipped = false;
                    }


                } else {
                    // 360 degrees renders the same as 0, returning the layout to its unmirrored
                    // look.
                    photoLayout.setRotationY(360);
                    isUnflipped = true;
                }
                break;
            case R.id.iv_save:
                // While the bar is hidden, the first tap on save only reveals it, and saving needs
                // another tap.
                if (bottomHidden) {
                    findViewById(R.id.ll_bottom_main)
                            .setVisibility(View.VISIBLE);
                    bottomHidden = false;
                    if (!stateFlag || selectedCollage == lastCollage) {
                        stateFlag = true;
                    }
                } else {
                    hideThumbnailList();
                    saveAndContinue();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Creates a new interstitial and starts its load. Callers that show an ad call this from
     * onAdClosed, so the next isLoaded check sees the new instance.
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
        setContentView(R.layout.activity_collage_editing);
        // Loaded before initViews, so interstitialAd is set before any click can read it.
        loadInterstitialAd();
        initViews();
        // collageIndex is still 0, so the first collage appears before the user picks one.
        showCollageFragment();
        collageLabel = (TextView) findViewById(R.id.tv_collage);
        textLabel = (TextView) findViewById(R.id.text);
        flipLabel = (TextView) findViewById(R.id.tv_flip);
        // One asset typeface shared by the three bar labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "RUBIK-REGULAR.TTF");
        textLabel.setTypeface(typeface);
        collageLabel.setTypeface(typeface);
        flipLabel.setTypeface(typeface);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen without further back handling.
        finish();
    }
}
