/*
 * Shows a finished image full screen and offers ways to share it. onCreate reads the launch
 * extras, picks the bitmap according to the "activity" extra, and keeps it in the static
 * imageBitmap, which every share handler reads at tap time. Each app-specific share button checks
 * a flag that onCreate fills once through isPackageInstalled. It then writes the bitmap into the
 * media store and sends an ACTION_SEND intent limited to that app's package. The generic share
 * button skips both the check and the package limit. A banner ad loads on create, and an
 * interstitial is requested both on create and on back press, showing itself as soon as it loads.
 */
package com.garrezo.TextOnPhoto;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;


public class FullImageActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and can be set by another screen before launch. The
     * share handlers read it when tapped, not when this screen opens.
     */
    public static Bitmap imageBitmap = null;
    /**
     * Overwritten from the "path" extra on every create. Here it is only decoded in the final
     * source branch.
     */
    public static String imagePath;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    /**
     * These three flags are computed once in onCreate. An app installed or removed while this
     * screen is open is not noticed until the activity is created again.
     */
    private boolean whatsappInstalled;
    private boolean facebookInstalled;
    private boolean instagramInstalled;
    private ImageView fullImageView;
    private ImageView closeButton;
    private ImageView whatsappButton;
    private ImageView facebookButton;
    private ImageView shareButton;
    private ImageView instagramButton;
    private ImageView homeButton;
    private ImageView flipImage;
    private ImageView flipImages;
    private CardView sharingCard;
    private LinearLayout workLayout;
    private LinearLayout saveLayout;
    private LinearLayout textLayout;
    private LinearLayout shareLayout;
    private LinearLayout rateAppLayout;
    private LinearLayout deleteLayout;
    private ImageView filterButton;
    /**
     * Value of the "activity" extra. "0" and "2" select special branches in onCreate, and any
     * other value loads imagePath.
     */
    private String activitySource;
    /**
     * After onCreate this holds only the second flip set; the first one keeps running on its own
     * target.
     */
    private AnimatorSet flipAnimator;
    private FirebaseAnalytics analytics;

    /**
     * Reports whether a package exists by asking the package manager for its info. The lookup
     * throws NameNotFoundException for an absent package, which becomes false. Only success or
     * failure matters here, not the returned info.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Creates a fresh 50dp-high banner with the ad unit id from resources, adds it to
     * adViewContainer and starts loading. Calling this twice adds a second banner to the same
     * container.
     */
    public void loadBannerAd() {
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Replaces the interstitialAd field with a new ad and starts loading it. Because the listener
     * shows the ad as soon as it loads, every call can put a full-screen ad up with no further
     * action. Whatever instance the field held before is simply replaced.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getBaseContext(), getString(R.string.fb_full));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // The loaded state is checked again so that show is only called on a ready ad.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            // This and the remaining overrides only defer to AbstractAdListener and add no
            // behaviour, so a load error passes silently and nothing is shown.
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                super.onLoggingImpression(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Starts an interstitial load, then lets the default back handling finish the activity.
     * Loading is asynchronous, so the listener can still show the ad after this screen has closed.
     */
    @Override
    public void onBackPressed() {
        loadInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.save_activity);
        loadBannerAd();
        loadInterstitialAd();
        analytics = FirebaseAnalytics.getInstance(this);

        // The launching intent must carry extras, because getExtras returns null without them and
        // these reads would fail. When a key is missing, imgPos falls back to 0 and the two
        // strings to null.
        Bundle extras = getIntent().getExtras();
        int position = extras.getInt("imgPos");
        activitySource = getIntent().getExtras().getString("activity");
        imagePath = getIntent().getExtras().getString("path");
        fullImageView = (ImageView) findViewById(R.id.full_img);
        workLayout = (LinearLayout) findViewById(R.id.ll_work);
        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        textLayout = (LinearLayout) findViewById(R.id.ll_text);
        closeButton = (ImageView) findViewById(R.id.close_btn);
        homeButton = (ImageView) findViewById(R.id.home);
        filterButton = (ImageView) findViewById(R.id.filter);
        flipImages = (ImageView) findViewById(R.id.flip_imgs);
        flipImage = (ImageView) findViewById(R.id.flip_img);
        sharingCard = (CardView) findViewById(R.id.card_sharing);
        // Each image gets its own inflated flip animator because an AnimatorSet has one target at
        // a time. Reusing a single set would move the animation off the first image.
        this.flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
        flipAnimator.setTarget(flipImage);
        flipAnimator.start();
        this.flipAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
        flipAnimator.setTarget(flipImages);
        flipAnimator.start();
        assert activitySource != null;
        // Source "0" takes the image from the saved-work list at imgPos and hides the text layout;
        // for example, imgPos 2 decodes the third path in MyWorkActivity.imagePaths. Source "2"
        // decodes nothing and shows the static imageBitmap as it is, so the launching screen must
        // already have set it. Any other source decodes the file at imagePath. decodeFile returns
        // null when it cannot decode, and the view then shows nothing.
        if (activitySource.equals("0")) {
            textLayout.setVisibility(View.GONE);
            String workPath = MyWorkActivity.imagePaths.get(position);
            imageBitmap = BitmapFactory.decodeFile(workPath);
        } else if (activitySource.equals("2")) {
            saveLayout.setVisibility(View.VISIBLE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
            imageBitmap = BitmapFactory.decodeFile(imagePath);
        }
        fullImageView.setImageBitmap(imageBitmap);

        // Opens the effects screen with Value "1" and finishes this one, so pressing back there
        // does not return here.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullImageActivity.this, EffectsActivity.class);
                intent.putExtra("Value", "1");
                startActivity(intent);
                finish();
            }
        });
        whatsappButton = (ImageView) findViewById(R.id.btn_whatsup);
        facebookButton = (ImageView) findViewById(R.id.btn_facebook);
        instagramButton = (ImageView) findViewById(R.id.btn_insta);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        // Shares the app's store link as plain text, not the image. The chooser lists any app that
        // accepts text, and an analytics event then records the tap.
        sharingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                String shareSub = "Title Of The Post";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " " + shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_ShareApp");
                analytics.logEvent("Creation_Card_ShareApp", bundle);
            }

        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // CLEAR_TOP brings an existing home instance to the front and removes the activities above
        // it. finish also closes this screen. The event after finish still gets logged, because
        // finish only schedules the close.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FullImageActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_Home");
                analytics.logEvent("Creation_IconHome", bundle);
            }
        });
        shareLayout = (LinearLayout) findViewById(R.id.ll_share_img);
        rateAppLayout = (LinearLayout) findViewById(R.id.ll_rate_app);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete_img);
        // Package presence decides whether the matching button shares or shows an install prompt.
        whatsappInstalled = isPackageInstalled("com.whatsapp");
        facebookInstalled = isPackageInstalled("com.facebook.katana");
        instagramInstalled = isPackageInstalled("com.instagram.android");

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (whatsappInstalled) {
                    // Every tap writes imageBitmap into the media store as a new entry titled
                    // "title". insertImage returns null when the write fails, and then nothing is
                    // shared.
                    String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "title", null);
                    if (insertedPath == null) {
                        return;
                    }
                    Uri icMediaPath = Uri.parse(insertedPath);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                    // NEW_TASK is set on the inner intent, which the chooser then wraps.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    shareIntent.putExtra(Intent.EXTRA_STREAM, icMediaPath);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    shareIntent.setType("image/jpeg");
                    // Restricting the intent to the checked package means the chooser offers only
                    // that app. The store-link text travels as an extra alongside the image
                    // stream.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "ic_WhatsApp");
                    analytics.logEvent("Creation_IconWhatsApp", bundle);
                } else {
                    Toast.makeText(FullImageActivity.this, "Please Install Whatsapp", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same flow as the previous button with a different package and event name: write to the
        // media store, stop on null, then send image/jpeg with the store-link text.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facebookInstalled) {
                    // Each tap adds another media store entry, even when the same image is shared
                    // again.
                    String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "title", null);
                    if (insertedPath == null) {
                        return;
                    }
                    Uri icMediaPath = Uri.parse(insertedPath);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, icMediaPath);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    shareIntent.setType("image/jpeg");
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "ic_FacebookApp");
                    analytics.logEvent("Creation_IconFacebookApp", bundle);
                } else {
                    Toast.makeText(FullImageActivity.this, "Please Install Facebook", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same media-store-then-send flow as the two buttons above, restricted to this button's
        // checked package.
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (instagramInstalled) {
                    String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "title", null);
                    if (insertedPath == null) {
                        return;
                    }
                    Uri icMediaPath = Uri.parse(insertedPath);
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, icMediaPath);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                    shareIntent.setType("image/jpeg");
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "ic_InstaApp");
                    analytics.logEvent("Creation_IconInstagram", bundle);
                } else {
                    Toast.makeText(FullImageActivity.this, "Please Install Instagram", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Generic share with no install check and no setPackage, so the chooser offers every app
        // that accepts image/jpeg. It still stops quietly if the media store write returns null.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String insertedPath = MediaStore.Images.Media.insertImage(getContentResolver(), imageBitmap, "title", null);
                if (insertedPath == null) {
                    return;
                }
                Uri icMediaPath = Uri.parse(insertedPath);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, icMediaPath);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " " + "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_More");
                analytics.logEvent("Creation_IconMore", bundle);
            }
        });
    }
}
