/*
 * Runs the home screen. It holds a slider of six promo banners that open store pages, buttons to
 * start creating, open saved work or rate the app, and the back-press dialogs. onCreate asks for
 * storage permission, sets up the slider and calls fetchParameters with the token saved in the
 * "GCM" preferences. The server reply either updates the shared static adInterval or, on an error
 * flag, triggers a fresh token to be sent. Back press shows the rate dialog until its never-again
 * box has been saved, and after that the exit dialog; both dialogs can end the process.
 * Interstitials load on navigation taps and show themselves once loaded.
 */
package com.garrezo.TextOnPhoto;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.github.evtevia.Notification.Push.FCMActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.JsonResponseListener;
import unnamed.NetworkClient;
import unnamed.NetworkError;
import unnamed.PreferenceHelper;
import unnamed.RequestPriority;
import unnamed.ServerApi;

public class HomeActivity extends FCMActivity implements ViewPagerEx.OnPageChangeListener {

    /**
     * Static and public so other screens can read it. It starts at 5 and is overwritten by
     * fetchParameters when the server answers successfully.
     */
    public static int adInterval = 5;
    private ImageView textArtButton, myWorkButton, rateAppButton;
    private SliderLayout slider;
    private PreferenceHelper prefs;
    private InterstitialAd interstitialAd;
    private CheckBox neverShowAgainBox;
    private FirebaseAnalytics analytics;
    private AdView nativeAd;
    /**
     * Indexed by the slider's current position, one URL per slide. Six distinct keys produce six
     * slides, so positions 0 to 5 each have an entry.
     */
    private String storeUrls[] = {"https://play.google.com/store/apps/details?id=com.garrezo.CalligraphyName",
            "https://play.google.com/store/apps/details?id=com.s4ittech.PipPhotoEditor",
            "https://play.google.com/store/apps/details?id=com.s4ittech.PipPhotoMaker",
            "https://play.google.com/store/apps/details?id=com.s4ittech.PipPhotoShape",
            "https://play.google.com/store/apps/details?id=com.s4ittech.TextPhotoEditor",
            "https://play.google.com/store/apps/details?id=com.s4ittech.PhotoEditorforInstaPic"};

    /**
     * Posts the saved token to /getparams and parses the JSON reply asynchronously. When
     * ResponseState.error is "false", each entry in Parameters is parsed as an int and assigned to
     * adInterval in turn, so entries valued "3" then "7" leave adInterval at 7. Any other error
     * value fetches the current Firebase instance token and sends it to the server again.
     * Malformed JSON is only printed, and a network failure is only logged.
     */
    private void fetchParameters(final String token) {
        NetworkClient.post(ServerApi.buildUrl("/getparams"))
                .addHeader(AppConstants.HEADER_KEY, "" + AppConstants.HEADER_VALUE)
                .addBodyParameter(AppConstants.TOKEN_PARAM, token)
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .getAsJsonObject(new JsonResponseListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("response", "" + response);
                        try {
                            JSONObject responseState = response.getJSONObject("ResponseState");
                            String errorMessage = responseState.getString("error");
                            if (errorMessage.equals("false")) {
                                JSONArray parameters = response.getJSONArray("Parameters");
                                for (int i = 0; i < parameters.length(); i++) {
                                    JSONObject object = parameters.getJSONObject(i);
                                    String key = object.getString("key");
                                    adInterval = Integer.parseInt(object.getString("value"));
                                }

                            } else {
                                String newToken = FirebaseInstanceId.getInstance().getToken();
                                ServerApi.sendToken(HomeActivity.this, newToken);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(NetworkError anError) {
                        Log.e("Error", "" + anError);
                    }
                });
    }

    /*
    Function for sliding advertisements
     */
    private void setupSlider() {
        // The single-letter keys serve only as each slide's "extra" bundle value; the map values
        // are drawable ids.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("a", R.drawable.ad_banner1);
        file_maps.put("b", R.drawable.ad_banner2);
        file_maps.put("c", R.drawable.ad_banner3);
        file_maps.put("g", R.drawable.ad_banner4);
        file_maps.put("e", R.drawable.ad_banner5);
        file_maps.put("k", R.drawable.ad_banner6);

        // A HashMap iterates in hash order, not insertion order, so the slide order follows the
        // keys' hashes.
        for (String name : file_maps.keySet()) {
            DefaultSliderView textSliderView = new DefaultSliderView(this);
            textSliderView.image(file_maps.get(name)).setScaleType(BaseSliderView.ScaleType.Fit);
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", name);
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView sliderView) {
                    // The click ignores which slider view was tapped and picks the URL from the
                    // slider's current position.
                    String urlToOpen = storeUrls[slider.getCurrentPosition()];
                    Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                    appLinkIntent.setData(Uri.parse(urlToOpen));
                    startActivity(appLinkIntent);
                }
            });
            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.FlipHorizontal);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        // Auto-advance interval in milliseconds, so a new slide appears every 3 seconds.
        slider.setDuration(3000);
        // This activity receives the page callbacks, but its three handlers do nothing.
        slider.addOnPageChangeListener(this);
    }

    /**
     * Builds the rate prompt anew on every back press. "Rate" opens the store through a market:
     * URI and only dismisses the dialog, so the prompt comes back on the next back press. "Later"
     * saves the never-rate flag if the box is ticked, then finishes and exits the process.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rate_dialog);

        TextView rate = (TextView) dialog.findViewById(R.id.txtRateNow);
        TextView later = (TextView) dialog.findViewById(R.id.txtLater);
        // Kept in a field so the Later handler reads the checkbox of the dialog currently on
        // screen.
        neverShowAgainBox = (CheckBox) dialog.findViewById(R.id.checkBox_Never);


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
                appLinkIntent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                startActivity(appLinkIntent);
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("Click", "Rate_App_Dialog");
                analytics.logEvent("First_Screen_RateApp_Dialog", bundle);
            }

        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (neverShowAgainBox.isChecked()) {
                    prefs.putBoolean(prefs.neverRateKey, true);
                }
                dialog.dismiss();
                finish();
                // System.exit ends the whole process, not just this activity, so every other
                // activity in the app goes with it.
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Shows a centered, full-width exit dialog. OK exits the process and Cancel only closes the
     * dialog. Each call creates a new rectangle ad and loads it into the dialog's banner
     * container.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_dialog);


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and leaves the other window flags as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Width fills the screen and height wraps the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView Cancel = (TextView) dialog.findViewById(R.id.txt_exit_cancel);
        TextView Ok = (TextView) dialog.findViewById(R.id.txt_exit_ok);
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                System.exit(0);
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
        // nativeAd holds only the ad view of the most recent exit dialog.
        nativeAd = new AdView(this, getResources().getString(R.string.fb_native_rectangle), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adView = (LinearLayout) dialog.findViewById(R.id.banner_container);
        adView.addView(nativeAd);
        nativeAd.loadAd();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Destroys any previous interstitial before creating the next, so the field holds one live ad
     * at a time. The new ad shows itself as soon as it loads.
     */
    public void loadInterstitialAd() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = new InterstitialAd(getBaseContext(), getString(R.string.fb_full));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                if (interstitialAd.isAdLoaded()) {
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
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * The never-rate flag defaults to false, which shows the rate dialog; once it is saved as
     * true, the exit dialog appears instead.
     */
    @Override
    public void onBackPressed() {
        if (!prefs.getBoolean(prefs.neverRateKey, false)) {
            showRateDialog();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature is called before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_activity);

        // Both storage permissions must already be granted to skip the request; otherwise write
        // access is requested with request code 110.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);
        }

        analytics = FirebaseAnalytics.getInstance(this);
        prefs = new PreferenceHelper(getApplicationContext());
        textArtButton = (ImageView) findViewById(R.id.img_textart);
        myWorkButton = (ImageView) findViewById(R.id.img_mywork);
        rateAppButton = (ImageView) findViewById(R.id.img_rateapp);
        slider = (SliderLayout) findViewById(R.id.slider);
        setupSlider();

        // The token is read from AppConstants.PREF_TOKEN in the "GCM" preferences, and
        // fetchParameters runs on every create.
        SharedPreferences settings = getSharedPreferences("GCM", MODE_PRIVATE);
        String token = settings.getString(AppConstants.PREF_TOKEN, "");
        fetchParameters(token);

        textArtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial loads while the next screen starts, so it may appear over
                // MainActivity once ready.
                loadInterstitialAd();
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                intent.putExtra("click", 3);
                startActivity(intent);
                Bundle bundle = new Bundle();
                bundle.putString("Click", "start");
                analytics.logEvent("First_Screen_Start", bundle);
            }
        });
        myWorkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is checked again at tap time. Without both permissions the
                // tap only repeats the request and does not navigate.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    loadInterstitialAd();
                    Intent intent1 = new Intent(HomeActivity.this, MyWorkActivity.class);
                    intent1.putExtra("click", 4);
                    startActivity(intent1);
                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "My_Creation");
                    analytics.logEvent("First_Screen_MyCreation", bundle);
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            110);
                }
            }
        });
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page through an https link, unlike the market: URI used by the
                // rate dialog.
                Intent appLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(appLinkIntent);
                Bundle bundle = new Bundle();
                bundle.putString("Click", "Rate_App");
                analytics.logEvent("First_Screen_RateApp", bundle);
            }
        });
    }
}
