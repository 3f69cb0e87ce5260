/*
 * Shows saved images full-screen in a swipeable pager, with actions to share, delete, rate the app
 * or return home, plus banner and interstitial ads. loadImages rebuilds the image list, a static
 * list of absolute paths, from the app's folder under the public Pictures directory. It runs once
 * in onCreate before the adapter is created, and again in every onResume before the adapter is
 * notified. Launch extras pick the starting page and, through the activity and path extras, which
 * file a delete removes. Each button also logs a Firebase Analytics event naming the click.
 */
package com.garrezo.TextOnPhoto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

import unnamed.ImagePagerAdapter;

public class FullActivity extends AppCompatActivity {

    /**
     * The list is static, so it outlives each instance; loadImages clears it before refilling, so
     * a reload never doubles entries.
     */
    static ArrayList<String> imagePaths = new ArrayList<>();
    File[] files;
    private File file;
    private ImagePagerAdapter adapter;
    /**
     * activity is the launch extra that decides the delete target ("0" means the current pager
     * page); path is the file deleted in any other case.
     */
    private String activity,path;
    private ViewPager pager;
    private LinearLayout rateLayout, shareLayout,deleteLayout;
    private ImageView closeButton, homeButton;
    private FirebaseAnalytics analytics;
    private AdView bannerAd;
   private InterstitialAd interstitialAd;

    /**
     * Asks for confirmation in an untitled, cancelable dialog. Yes deletes the chosen file and
     * closes the viewer whether or not the delete succeeded; no just cancels the dialog.
     */
    public void showDeleteDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.delete_dialog);
        TextView txtno = (TextView) dialog.findViewById(R.id.txtNoExit);
        TextView txtyes = (TextView) dialog.findViewById(R.id.txtYesExit);

        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In mode "0" the file is the one under the current page, so page 2 deletes
                // imagePaths.get(2); this relies on the pager index matching the list that
                // onResume keeps current.
                if(activity.equals("0")){
                    file = new File(imagePaths.get(pager.getCurrentItem()));
                }
                else{
                    file = new File(path);
                }
                file.delete();
                dialog.dismiss();
                finish();
            }
        });

        txtno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Adds every entry of Pictures/<app name> in the order listFiles returns, which the platform
     * does not guarantee to be sorted. If the folder is not a directory the list stays empty and
     * the pager has no pages.
     */
    public void loadImages() {
        imagePaths.clear();
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        if (file.isDirectory()) {
            files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                imagePaths.add(files[i].getAbsolutePath());
            }
        }
    }


    /**
     * Creates a 50dp-high banner with the placement id from resources, adds it to the ad container
     * and starts loading it.
     */
    public void loadBannerAd() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        layout.addView(bannerAd);
        bannerAd.loadAd();
    }
    /**
     * Builds a new interstitial on each call and shows it from onAdLoaded, that is, as soon as
     * loading completes. The other listener overrides only call the base class.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(getBaseContext(),getString(R.string.fb_full));
        interstitialAd.setAdListener(new AbstractAdListener(){

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // Show the interstitial as soon as it has loaded
                if(interstitialAd.isAdLoaded()){
                    interstitialAd.show();
                }
            }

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
    @Override
    public void onBackPressed() {
        // The default back handling runs first, so the interstitial starts loading while the
        // activity is finishing and appears once it has loaded.
        super.onBackPressed();

        loadInterstitialAd();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView, so the layout is shown without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_image_activity);
        loadBannerAd();
        analytics = FirebaseAnalytics.getInstance(this);
        // imgPos is the starting page index into imagePaths. The list is loaded before the adapter
        // is built, so the pages exist when setCurrentItem runs after setAdapter.
        int p = getIntent().getExtras().getInt("imgPos");
        activity = getIntent().getExtras().getString("activity");
        path = getIntent().getExtras().getString("path");
        loadImages();
        closeButton = (ImageView) findViewById(R.id.close_btn);
        homeButton = (ImageView) findViewById(R.id.home);
        adapter = new ImagePagerAdapter(this, this, imagePaths);
        pager = (ViewPager) findViewById(R.id.myfivepanelpager);
        pager.setAdapter(adapter);
        pager.setCurrentItem(p);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FullActivity.this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity and removes the screens above it.
                // The analytics event is still logged after finish(), because finish() only
                // schedules the close.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_Home");
                analytics.logEvent("Creation_IconHome", bundle);
            }
        });
        shareLayout = (LinearLayout) findViewById(R.id.ll_share_img);
        rateLayout = (LinearLayout) findViewById(R.id.ll_rate_app);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete_img);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_Delete");
                analytics.logEvent("Creation_IconDelete", bundle);
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store listing for this app's own package name through a generic view
                // intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_RateApp");
                analytics.logEvent("Creation_IconRateApp", bundle);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decodes the current page and inserts it into MediaStore to get a shareable
                // content Uri; each share adds another gallery copy. Nothing is shared when the
                // page can't be decoded or inserted.
                Bitmap b = BitmapFactory.decodeFile(imagePaths.get(pager.getCurrentItem()));
                String pathofBmp = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);
                if (pathofBmp == null) {
                    return;
                }
                Uri bmpUri = Uri.parse(pathofBmp);
                // Sends the inserted image together with a text line that links to the app's store
                // listing. The image comes from the current pager page even when the viewer was
                // launched with a single path.
                final Intent emailIntent1 = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
                emailIntent1.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                emailIntent1.setType("image/jpeg");
                startActivity(Intent.createChooser(emailIntent1, "Share Image"));
                Bundle bundle = new Bundle();
                bundle.putString("Click", "ic_ShareApp");
                analytics.logEvent("Creation_IconShareApp", bundle);
            }
        });


    }
    @Override
    public void onResume() {
        // Rescans the folder each time the viewer comes back to the foreground, so files added or
        // removed elsewhere appear. On first launch this repeats the scan onCreate has just done.
        super.onResume();
        loadImages();
        adapter.notifyDataSetChanged();
    }
}
