/*
 * Runs the photo editor screen: a StickerView canvas sits over a background image, and toolbar
 * buttons open sticker pickers, the background, texture and brush lists, a text editor screen, a
 * gallery picker and a crop screen. An image pick goes from the gallery (request 100) to the crop
 * screen (UCrop.REQUEST_CROP) and then branches on the static pendingAction. Text edits come back
 * through request 111 and the effects screen through 108. One RecyclerView, backgroundList, is
 * reused for backgrounds, textures and brushes, and bottomListMode records which adapter it holds.
 * Every tool tap raises the static actionCount and may show the interstitial, so onCreate must
 * create that ad before any tool method runs.
 */
package com.garrezo.TextOnPhoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrezo.TextOnPhoto.util.CustomPage;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import uk.co.senab.photoview.PhotoView;

import unnamed.StorageUtils;
import unnamed.BitmapScaler;
import unnamed.PreferenceHelper;
import unnamed.StickerIcon;
import unnamed.CopyStickerAction;
import unnamed.DeleteStickerAction;
import unnamed.ImageSticker;
import unnamed.FlipStickerAction;
import unnamed.BaseSticker;
import unnamed.StyledTextSticker;
import unnamed.ScaleStickerAction;
import unnamed.TutorialSequence;
import unnamed.TutorialStep;
import unnamed.TutorialConfig;

public class MainActivity extends AppCompatActivity {

    /**
     * Tag used by the crop-result log and the sticker listener callbacks.
     */
    private static final String logTag = MainActivity.class.getSimpleName();
    /**
     * Static, so one value is shared by every instance of this activity and kept after the screen
     * closes. updateTextSticker clears the current sticker's shader when it is 1, and a tap on any
     * texture row sets it back to 0.
     */
    public static  int textEffectMode = 0;
    /**
     * Index of the last texture row tapped, where 0 is the gallery tile; 999 lies past the 38
     * entries of textures, so at start it matches no row.
     */
    public static int selectedTextureIndex = 999;
    /**
     * Set to the double-tapped text sticker's shader just before EditTextActivity opens; being
     * static, it keeps that value after the edit returns.
     */
    public static Shader textShader;
    /**
     * pendingAction routes the shared pick, crop and result flow. Whoever starts the gallery
     * picker (request 100) sets it first, and the crop result (UCrop.REQUEST_CROP) branches on it.
     * 1 means nothing is pending. 2 is reset to 1 in the crop result, 3 only after the effects
     * result (108), and 4 stays until another action overwrites it.
     */
    public static int pendingAction = 1; // 2: background image; 3: photo with effects; 4: text texture
    /**
     * Holds the latest cropped image: the crop result decodes into it for every pendingAction, and
     * request 108 shows it in photoView. Being static, it outlives this activity instance.
     */
    public static Bitmap pickedBitmap;
    /**
     * Starts as font1.ttf from the app assets in onCreate and is replaced by the typeface of each
     * double-tapped text sticker.
     */
    public static Typeface font;
    /**
     * Static tap counter shared by all tool methods; each one increments it and then compares it
     * with HomeActivity.adInterval to decide whether to try the interstitial.
     */
    public static int actionCount = 0;
    /**
     * Drawing layer whose pen mode testMagicBrush turns on and the other tools turn off;
     * MagicBrushAdapter sets its brush image and size.
     */
    private CustomPage brushPage;
    /**
     * Canvas that holds every sticker; its sticker count decides whether back opens the exit
     * dialog and whether saving is allowed.
     */
    private StickerView stickerView;
    /**
     * Shows the camera bitmap or the bitmap returned with request 108; in the effects path its
     * drawable becomes a new image sticker.
     */
    private PhotoView photoView;
    /**
     * Background behind the stickers: a picked image is set on it by URI, and a listed background
     * is set as its background resource.
     */
    private ImageView backgroundImage;
    /**
     * These icon views are the targets of the steps in showTutorial.
     */
    private ImageView backgroundIcon;
    private ImageView addPhotoIcon;
    private ImageView addTextIcon;
    private ImageView stickerIcon;
    private ImageView textureIcon;
    private ImageView brushIcon;
    /**
     * One horizontal list shared by the background, texture and brush tools; each tool swaps in
     * its own adapter whenever it runs.
     */
    private RecyclerView backgroundList;
    /**
     * Sticker captured on double tap; when request 111 returns with number_id 1, updateTextSticker
     * writes the new text, font and color into it.
     */
    private BaseSticker editingSticker;
    private int grayColor = 0xFFAAAAAA;
    private List<Integer> pageNumbers = new ArrayList<>();
    /**
     * Copied from the number_id extra of the text result; 1 routes to updateTextSticker, and any
     * other value, including the default 0, adds a new sticker.
     */
    private int numberMode = 0;
    /**
     * Banner built by loadBannerAd and added to adViewContainer in onCreate.
     */
    private AdView bannerAd;
    /**
     * Replaced by loadInterstitialAd after every dismissal and destroyed in onDestroy; the tool
     * methods and the logo's case 3 call isAdLoaded on it, so it must not be null when they run.
     */
    private InterstitialAd interstitialAd;
    /**
     * Rectangle ad created anew each time showExitDialog opens and placed inside that dialog.
     */
    private AdView nativeAd;
    /**
     * Text from the launching intent's Text extra; if it is non-empty, onCreate turns it into the
     * first sticker.
     */
    private String initialText;
    /**
     * Row of sticker category buttons; testSticker toggles it, and testAddText, testCamera,
     * testGallery, testMagicBrush and testTexture hide it.
     */
    private HorizontalScrollView stickerScroll;
    /**
     * Which adapter backgroundList last received from a toggle: 1 backgrounds, 4 textures, 6
     * brushes, 0 before any. Each toggle compares it with its own mode to choose between hiding
     * the list and switching its content.
     */
    private int bottomListMode = 0;
    /**
     * Built once in onCreate and reused for every category; showStickerPicker gives it a fresh
     * adapter before each show.
     */
    private Dialog stickerDialog;
    /**
     * Receives one event per user action, each with a Click value naming that action.
     */
    private FirebaseAnalytics analytics;
    private ImageView logoView;
    private Animation blinkAnimation;
    /**
     * Color string from the text result; it is parsed with Color.parseColor only when colorId is 0
     * and the string is not empty.
     */
    private String colorCode;
    /**
     * fontId names the asset font file font plus fontId plus .ttf, so 2 gives font2.ttf; colorId
     * indexes colors, whose valid range is 0 to 19. Both come from request 111 and default to 0.
     */
    private int colorId, fontId;
    /**
     * Preference store; the share button in showShareDialog sets its showcaseKey entry to true.
     */
    private PreferenceHelper settings;
    /**
     * Drawable ids for the love category. This array and the expression, bubble, birthday, prime,
     * stroke and text arrays below are passed to showStickerPicker, which lists them in a
     * three-column grid; StickerAdapter adds the tapped one to the canvas.
     */
    private final int[] loveStickers = {
            R.drawable.sticker_love1,
            R.drawable.sticker_love2,
            R.drawable.sticker_love3,
            R.drawable.sticker_love4,
            R.drawable.sticker_love5,
            R.drawable.sticker_love6,
            R.drawable.sticker_love7,
            R.drawable.sticker_love8,
            R.drawable.sticker_love9,
            R.drawable.sticker_love10,
            R.drawable.sticker_love11,
            R.drawable.sticker_love12,
            R.drawable.sticker_love13,
            R.drawable.sticker_love14,
            R.drawable.sticker_love15,
            R.drawable.sticker_love16,
            R.drawable.sticker_love17,
            R.drawable.sticker_love18,
            R.drawable.sticker_love19,
            R.drawable.sticker_love20,
            R.drawable.sticker_love21,
            R.drawable.sticker_love22,
            R.drawable.sticker_love23,
            R.drawable.sticker_love24,
            R.drawable.sticker_love25,
            R.drawable.sticker_love26,
            R.drawable.sticker_love27,
            R.drawable.sticker_love28,
            R.drawable.sticker_love29,
            R.drawable.sticker_love30,
            R.drawable.sticker_love31,
            R.drawable.sticker_love32,
            R.drawable.sticker_love33,
            R.drawable.sticker_love34,
            R.drawable.sticker_love35,
            R.drawable.sticker_love36,
            R.drawable.sticker_love37,
            R.drawable.sticker_love38,
            R.drawable.sticker_love39,
            R.drawable.sticker_love40,
            R.drawable.sticker_love41,
            R.drawable.sticker_love42,
            R.drawable.sticker_love43,
            R.drawable.sticker_love44,
            R.drawable.sticker_love45,
            R.drawable.sticker_love46,
            R.drawable.sticker_love47,
    };
    private final int[] expressionStickers = {
            R.drawable.sticker_expression1,
            R.drawable.sticker_expression2,
            R.drawable.sticker_expression3,
            R.drawable.sticker_expression4,
            R.drawable.sticker_expression5,
            R.drawable.sticker_expression6,
            R.drawable.sticker_expression7,
            R.drawable.sticker_expression8,
            R.drawable.sticker_expression9,
            R.drawable.sticker_expression10,
            R.drawable.sticker_expression11,
            R.drawable.sticker_expression12,
            R.drawable.sticker_expression13,
            R.drawable.sticker_expression14,
            R.drawable.sticker_expression15,
    };
    private final int[] bubbleStickers = {
            R.drawable.sticker_bubble1,
            R.drawable.sticker_bubble2,
            R.drawable.sticker_bubble3,
            R.drawable.sticker_bubble4,
            R.drawable.sticker_bubble5,
            R.drawable.sticker_bubble6,
            R.drawable.sticker_bubble7,
            R.drawable.sticker_bubble8,
            R.drawable.sticker_bubble9,
            R.drawable.sticker_bubble10,
            R.drawable.sticker_bubble11,
            R.drawable.sticker_bubble12,
            R.drawable.sticker_bubble13,
            R.drawable.sticker_bubble14,
            R.drawable.sticker_bubble15,
            R.drawable.sticker_bubble16,
            R.drawable.sticker_bubble17,
            R.drawable.sticker_bubble18,
            R.drawable.sticker_bubble19,
            R.drawable.sticker_bubble20,
            R.drawable.sticker_bubble21,
            R.drawable.sticker_bubble22,
            R.drawable.sticker_bubble23,
            R.drawable.sticker_bubble24,
            R.drawable.sticker_bubble25,
            R.drawable.sticker_bubble26,
            R.drawable.sticker_bubble27,
            R.drawable.sticker_bubble28,
            R.drawable.sticker_bubble29,
            R.drawable.sticker_bubble30,
            R.drawable.sticker_bubble31,
    };
    private final int[] birthdayStickers = {
            R.drawable.sticker_birthday1,
            R.drawable.sticker_birthday2,
            R.drawable.sticker_birthday3,
            R.drawable.sticker_birthday4,
            R.drawable.sticker_birthday5,
            R.drawable.sticker_birthday6,
            R.drawable.sticker_birthday7,
            R.drawable.sticker_birthday8,
            R.drawable.sticker_birthday9,
            R.drawable.sticker_birthday10,
            R.drawable.sticker_birthday11,
            R.drawable.sticker_birthday12,
            R.drawable.sticker_birthday13,
            R.drawable.sticker_birthday14,
            R.drawable.sticker_birthday15,
            R.drawable.sticker_birthday16,
            R.drawable.sticker_birthday17,
            R.drawable.sticker_birthday18,
            R.drawable.sticker_birthday19,
            R.drawable.sticker_birthday20,
            R.drawable.sticker_birthday21,
            R.drawable.sticker_birthday22,
            R.drawable.sticker_birthday23,
            R.drawable.sticker_birthday24,
            R.drawable.sticker_birthday25,
            R.drawable.sticker_birthday26,
            R.drawable.sticker_birthday27,
            R.drawable.sticker_birthday28,
            R.drawable.sticker_birthday29,
            R.drawable.sticker_birthday30,
    };
    private final int[] primeStickers = {
            R.drawable.sticker_prime1,
            R.drawable.sticker_prime2,
            R.drawable.sticker_prime3,
            R.drawable.sticker_prime4,
            R.drawable.sticker_prime5,
            R.drawable.sticker_prime6,
            R.drawable.sticker_prime7,
            R.drawable.sticker_prime8,
            R.drawable.sticker_prime9,
            R.drawable.sticker_prime10,
            R.drawable.sticker_prime11,
            R.drawable.sticker_prime12,
            R.drawable.sticker_prime13,
            R.drawable.sticker_prime14,
            R.drawable.sticker_prime15,
            R.drawable.sticker_prime16,
            R.drawable.sticker_prime17,
            R.drawable.sticker_prime18,
            R.drawable.sticker_prime19,
            R.drawable.sticker_prime20,
            R.drawable.sticker_prime21,
            R.drawable.sticker_prime22,
            R.drawable.sticker_prime23,
            R.drawable.sticker_prime24,
            R.drawable.sticker_prime25,
            R.drawable.sticker_prime26,
            R.drawable.sticker_prime27,
            R.drawable.sticker_prime28,
            R.drawable.sticker_prime29,
            R.drawable.sticker_prime30,
    };
    private final int[] strokeStickers = {
            R.drawable.sticker_stroks1,
            R.drawable.sticker_stroks2,
            R.drawable.sticker_stroks3,
            R.drawable.sticker_stroks4,
            R.drawable.sticker_stroks5,
            R.drawable.sticker_stroks6,
            R.drawable.sticker_stroks7,
            R.drawable.sticker_stroks8,
            R.drawable.sticker_stroks9,
            R.drawable.sticker_stroks10,
            R.drawable.sticker_stroks11,
            R.drawable.sticker_stroks12,
            R.drawable.sticker_stroks13,
            R.drawable.sticker_stroks14,
            R.drawable.sticker_stroks15,
            R.drawable.sticker_stroks16,
            R.drawable.sticker_stroks17,
            R.drawable.sticker_stroks18,
            R.drawable.sticker_stroks19,
            R.drawable.sticker_stroks20,
            R.drawable.sticker_stroks21,
            R.drawable.sticker_stroks22,
            R.drawable.sticker_stroks23,
            R.drawable.sticker_stroks24,
            R.drawable.sticker_stroks25,
            R.drawable.sticker_stroks26,
            R.drawable.sticker_stroks27,
            R.drawable.sticker_stroks28,
    };
    private final int[] textStickers = {
            R.drawable.sticker_text1,
            R.drawable.sticker_text2,
            R.drawable.sticker_text3,
            R.drawable.sticker_text4,
            R.drawable.sticker_text5,
            R.drawable.sticker_text6,
            R.drawable.sticker_text7,
            R.drawable.sticker_text8,
            R.drawable.sticker_text9,
            R.drawable.sticker_text10,
            R.drawable.sticker_text11,
            R.drawable.sticker_text12,
            R.drawable.sticker_text13,
            R.drawable.sticker_text14,
            R.drawable.sticker_text15,
            R.drawable.sticker_text16,
            R.drawable.sticker_text17,
            R.drawable.sticker_text18,
            R.drawable.sticker_text19,
            R.drawable.sticker_text20,
            R.drawable.sticker_text21,
            R.drawable.sticker_text22,
            R.drawable.sticker_text23,
            R.drawable.sticker_text24,
            R.drawable.sticker_text25,
            R.drawable.sticker_text26,
            R.drawable.sticker_text27,
            R.drawable.sticker_text28,
            R.drawable.sticker_text29,
            R.drawable.sticker_text30,
            R.drawable.sticker_text31,
            R.drawable.sticker_text32,
            R.drawable.sticker_text33,
            R.drawable.sticker_text34,
            R.drawable.sticker_text35,
            R.drawable.sticker_text36,
            R.drawable.sticker_text37,
            R.drawable.sticker_text38,
            R.drawable.sticker_text39,
            R.drawable.sticker_text40,
            R.drawable.sticker_text41,
            R.drawable.sticker_text42,
            R.drawable.sticker_text43,
            R.drawable.sticker_text44,
            R.drawable.sticker_text45,
            R.drawable.sticker_text46,
            R.drawable.sticker_text47,
            R.drawable.sticker_text48,
            R.drawable.sticker_text49,
            R.drawable.sticker_text50,
            R.drawable.sticker_text51,
    };
    /**
     * Color resources indexed by colorId in both text methods; entry 0 is also the fallback when
     * colorId is 0 and colorCode is empty.
     */
    private final int[] colors = {
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7,
            R.color.color8,
            R.color.color9,
            R.color.color10,
            R.color.color11,
            R.color.color12,
            R.color.color13,
            R.color.color14,
            R.color.color15,
            R.color.color16,
            R.color.color17,
            R.color.color18,
            R.color.color19,
            R.color.color20,
    };
    /**
     * Full-size backgrounds, matched by index with smallBackgrounds: a tap on thumbnail n in the
     * background list sets backgrounds[n]. Both arrays hold 34 entries, and entry 0 is the gallery
     * tile, which starts a pick instead. onCreate starts with backgrounds[6].
     */
    private final int[] backgrounds = {
            R.drawable.gallery_bg,
            R.drawable.big1,
            R.drawable.big2,
            R.drawable.big3,
            R.drawable.big4,
            R.drawable.big5,
            R.drawable.big6,
            R.drawable.big7,
            R.drawable.big8,
            R.drawable.big9,
            R.drawable.big10,
            R.drawable.big11,
            R.drawable.big12,
            R.drawable.big13,
            R.drawable.big14,
            R.drawable.big15,
            R.drawable.big16,
            R.drawable.big17,
            R.drawable.big18,
            R.drawable.big19,
            R.drawable.big20,
            R.drawable.big21,
            R.drawable.big22,
            R.drawable.big23,
            R.drawable.big24,
            R.drawable.big25,
            R.drawable.big26,
            R.drawable.big27,
            R.drawable.big28,
            R.drawable.big29,
            R.drawable.big30,
            R.drawable.big31,
            R.drawable.big32,
            R.drawable.big33,
    };
    /**
     * Brush images for MagicBrushAdapter; the tapped id goes to brushPage.setPenArray.
     */
    private final int[] magicBrushes = {
            R.drawable.magic_brush1,
            R.drawable.magic_brush2,
            R.drawable.magic_brush3,
            R.drawable.magic_brush4,
            R.drawable.magic_brush5,
            R.drawable.magic_brush6,
            R.drawable.magic_brush7,
            R.drawable.magic_brush8,
            R.drawable.magic_brush9,
            R.drawable.magic_brush10,
            R.drawable.magic_brush11,
            R.drawable.magic_brush12,
    };
    /**
     * Thumbnails shown by BackgroundAdapter. Their order must match backgrounds, because a tap
     * uses the list position to index that array.
     */
    private final int[] smallBackgrounds = {
            R.drawable.gallery_bg,
            R.drawable.small1,
            R.drawable.small2,
            R.drawable.small3,
            R.drawable.small4,
            R.drawable.small5,
            R.drawable.small6,
            R.drawable.small7,
            R.drawable.small8,
            R.drawable.small9,
            R.drawable.small10,
            R.drawable.small11,
            R.drawable.small12,
            R.drawable.small13,
            R.drawable.small14,
            R.drawable.small15,
            R.drawable.small16,
            R.drawable.small17,
            R.drawable.small18,
            R.drawable.small19,
            R.drawable.small20,
            R.drawable.small21,
            R.drawable.small22,
            R.drawable.small23,
            R.drawable.small24,
            R.drawable.small25,
            R.drawable.small26,
            R.drawable.small27,
            R.drawable.small28,
            R.drawable.small29,
            R.drawable.small30,
            R.drawable.small31,
            R.drawable.small32,
            R.drawable.small33,
    };
    /**
     * Texture list for TextureAdapter, 38 entries: entry 0 is the gallery tile that starts a pick
     * with pendingAction 4, and each other entry is decoded and set as the selected text sticker's
     * texture.
     */
    private final int[] textures =
            {
                    R.drawable.gallery_bg,
                    R.drawable.texture1, R.drawable.texture2, R.drawable.texture3, R.drawable.texture4, R.drawable.texture5, R.drawable.texture6,
                    R.drawable.texture7, R.drawable.texture8, R.drawable.texture9, R.drawable.texture10, R.drawable.texture11, R.drawable.texture12,
                    R.drawable.texture13, R.drawable.texture14, R.drawable.texture15, R.drawable.texture16, R.drawable.texture17, R.drawable.texture18,
                    R.drawable.texture19, R.drawable.texture20, R.drawable.texture21, R.drawable.texture22, R.drawable.texture23, R.drawable.texture24,
                    R.drawable.texture25, R.drawable.texture26, R.drawable.texture27, R.drawable.texture28, R.drawable.texture29, R.drawable.texture30,
                    R.drawable.texture31, R.drawable.texture32, R.drawable.texture33, R.drawable.texture34, R.drawable.texture35, R.drawable.texture36,
                    R.drawable.texture37,
            };

    /**
     * Wraps the drawable for a resource id in an ImageSticker and adds it to the canvas;
     * StickerAdapter calls it after closing the picker dialog.
     */
    private void addSticker(int stickerId) {
        Log.e("Sticker id = ", String.valueOf(stickerId));
        Drawable drawable = ContextCompat.getDrawable(MainActivity.this, stickerId);
        stickerView.addSticker(new ImageSticker(drawable));
    }

    /**
     * Opens the crop screen for a picked image and writes the output into the cache directory
     * under a name built from the current time down to the second, so two crops started in the
     * same second get the same file name.
     */
    private void startCrop(Uri uri) {
        String destinationFileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        UCrop.Options options = new UCrop.Options();

        // Free-style crop lets the user drag the frame to any aspect ratio; the three colors
        // follow the app theme.
        options.setFreeStyleCropEnabled(true);
        options.setToolbarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));


        uCrop.withOptions(options);
        // The result arrives in onActivityResult under UCrop.REQUEST_CROP.
        uCrop.start(MainActivity.this);
    }

    /**
     * Builds a seven-step guided tour over the six tool icons and the logo, shown in the order the
     * steps are added, and starts it. onCreate runs it through a Handler 1000 ms after setup, and
     * the config adds a 500 ms delay of its own.
     */
    private void showTutorial() {

        TutorialConfig config = new TutorialConfig();
        config.setDelay(500L);

        TutorialSequence sequence = new TutorialSequence(this, "sequence example");

        sequence.setOnStepShownListener(new TutorialSequence.OnStepShownListener() {
            @Override
            public void onStepShown(TutorialStep step, int position) {

            }
        });
        sequence.setConfig(config);
        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(backgroundIcon)
                .setDismissText("GOT IT")
                .setTitleText("Background")
                .setContentText("You can set attractive backgrounds to your photo.")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade2))
                .build());

        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(addPhotoIcon)
                .setDismissText("GOT IT")
                .setTitleText("Add Photo")
                .setContentText("In one touch you can add multiple photos.")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade8))
                .build());

        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(addTextIcon)
                .setDismissText("GOT IT")
                .setTitleText("Add Text")
                .setContentText("You can write any text with different font & color on your photo in one click.")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade3))
                .build());

        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(textureIcon)
                .setDismissText("GOT IT")
                .setTitleText("Texture")
                .setContentText("Make wonderful text with different texture designs.")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade4))
                .build());

        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(stickerIcon)
                .setDismissText("GOT IT")
                .setTitleText("Sticker")
                .setContentText("Make your photo beautiful by adding differnt stickers.")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade5))
                .build());

        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(brushIcon)
                .setDismissText("GOT IT")
                .setTitleText("Brush")
                .setContentText("Use brush to make your photo more creative.")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade6))
                .build());

        sequence.addStep(new TutorialStep.Builder(this)
                .setTarget(logoView)
                .setDismissText("GOT IT")
                .setTitleText("Surprise")
                .setContentText("Click on this icon to get new surprises every time !")
                .withShape()
                .setContentTextColor(getResources().getColor(R.color.white))
                .setMaskColor(getResources().getColor(R.color.shade7))
                .build());

        sequence.start();

    }

    /**
     * Shows a dialog that cannot be cancelled, so only its two buttons close it. The txtRateNow
     * view sets showcaseKey to true, opens a chooser for a plain-text message that ends in a store
     * link built from this package name, and logs Main_Share_App; txtLater only dismisses.
     */
    private void showShareDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.share_dialog);
        TextView RateNow = (TextView) dialog.findViewById(R.id.txtRateNow);
        TextView Later = (TextView) dialog.findViewById(R.id.txtLater);

        RateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the chooser opens, so the flag is set whether or not the user
                // goes on to share.
                settings.putBoolean(settings.showcaseKey, true);
                dialog.dismiss();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing) + " :- https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share link!"));
                Bundle bundle = new Bundle();
                bundle.putString("Click", "Share");
                analytics.logEvent("Main_Share_App", bundle);

            }
        });

        Later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Stores a bitmap in the device's shared image collection and returns its content URI; request
     * 1888 uses the URI to find a file path for the camera bitmap.
     */
    public Uri saveBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap into the shared image store under the title "Title" and
        // returns its content URI as a string, or null when the insert fails; then this gives null.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Reads the DATA column from the first row the resolver returns for the URI. It queries every
     * column and reads the first row directly, whereas getImagePath projects only DATA and returns
     * null when there is no cursor or no row.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Asks before leaving while stickers exist; the dialog is centered, spans the full width, and
     * can be cancelled with back. The confirm button ends the process and the cancel button just
     * closes the dialog.
     */
    public void showExitDialog() {

        Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.exit_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit with a mask and leaves the other window flags as they
        // were.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(lp);

        // Width and height are set after the attributes are applied, so the dialog fills the width
        // and wraps its content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancelDialog = (TextView) dialog.findViewById(R.id.txt_exit_cancel);
        TextView exitApp = (TextView) dialog.findViewById(R.id.txt_exit_ok);

        exitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                // finish alone would only close this screen; System.exit(0) then ends the whole
                // process.
                System.exit(0);
            }
        });

        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();

        // A new rectangle ad is built and loaded every time the dialog opens and is placed in the
        // dialog's banner_container after show.
        nativeAd = new AdView(MainActivity.this, getResources().getString(R.string.fb_native_rectangle), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout nativeAdContainer = (LinearLayout) dialog.findViewById(R.id.banner_container);
        nativeAdContainer.addView(nativeAd);
        nativeAd.loadAd();

    }

    /**
     * Adds a black, centered text sticker in the default face. onCreate is its only caller, for
     * the launch text, so unlike addStyledTextSticker it ignores fontId, colorId and colorCode.
     */
    public void addTextSticker(String text) {

        // Creating the text sticker and adding it to the sticker view
        StyledTextSticker ts = new StyledTextSticker(MainActivity.this);
        ts.setText(text);
        ts.setTextColor(Color.BLACK);
        ts.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        ts.resizeText();
        stickerView.addSticker(ts);
    }

    /**
     * Fills the shared sticker dialog with a three-column grid of the given ids and shows it. The
     * close button and a sticker tap both dismiss it. The ids are copied into a List because the
     * adapter takes List<Integer>.
     */
    public void showStickerPicker(int[] stickers) {
        ImageView cancel = (ImageView) stickerDialog.findViewById(R.id.close_btn);
        RecyclerView stickerList = (RecyclerView) stickerDialog.findViewById(R.id.stickers_recycler_view);
        stickerList.setLayoutManager(new GridLayoutManager(this, 3));
        List<Integer> resourceList = new ArrayList<>(stickers.length);
        for (int id : stickers) {
            resourceList.add(id);
        }

        // A new adapter on every call, so the grid always shows the array just passed in rather
        // than the previous category.
        stickerList.setAdapter(new MainActivity.StickerAdapter(resourceList, this));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDialog.dismiss();
            }
        });

        stickerDialog.show();
    }

    /**
     * Returns the DATA path from the first row, or null when the query gives no cursor or no rows;
     * the crop result only logs the value.
     */
    public String getImagePath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Creates a 50 dp banner, registers a test device with the ad settings, adds the banner to
     * adViewContainer and loads it; onCreate calls this right after setContentView, so the
     * container exists.
     */
    public void loadBannerAd() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        bannerAd = new AdView(this,
                getResources().getString(R.string.fb_banner),
                AdSize.BANNER_HEIGHT_50);
        String TEST_ID = "YOUR_TEST_DEVICE_HASH";
        AdSettings.addTestDevice(TEST_ID);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
    }

    /**
     * Adds a new text sticker styled from the last text result: font from fontId, color from
     * colorId or colorCode, then logs Main_TextSticker_Add. Empty text adds nothing and only
     * redraws. After addSticker, the styling goes through getCurrentSticker() cast to
     * StyledTextSticker, not through ts.
     */
    public void addStyledTextSticker(String text) {
        Typeface custompro;

        if (!text.isEmpty()) {
            StyledTextSticker ts = new StyledTextSticker(this);
            ts.setText(text);
            ts.setTextColor(Color.BLACK);
            ts.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            ts.resizeText();
            stickerView.addSticker(ts);

            // With the default fontId of 0 this loads font0.ttf; a value of 3 loads font3.ttf.
            custompro = Typeface.createFromAsset(getAssets(), "font" + fontId + ".ttf");
            assert (StyledTextSticker) stickerView.getCurrentSticker() != null;
            ((StyledTextSticker) stickerView.getCurrentSticker()).setTypeface(custompro);
            stickerView.update(stickerView.getCurrentSticker());
            stickerView.invalidate();

            assert (StyledTextSticker) stickerView.getCurrentSticker() != null;
            // Color choice: colorId 0 with a non-empty colorCode uses the parsed string, so
            // #FF0000 gives red; colorId 0 with an empty string falls back to colors[0]; any other
            // colorId n uses colors[n], so n must stay below 20.
            if (colorId == 0) {
                Log.d("t4xt color: ", colorCode);
                if (!colorCode.isEmpty()) {
                    ((StyledTextSticker) stickerView.getCurrentSticker()).setTextColor(Color.parseColor(colorCode));
                } else {
                    ((StyledTextSticker) stickerView.getCurrentSticker()).setTextColor(ContextCompat.getColor(this, colors[colorId]));
                }

            } else {
                ((StyledTextSticker) stickerView.getCurrentSticker()).setTextColor(ContextCompat.getColor(this, colors[colorId]));
            }

            ((StyledTextSticker) stickerView.getCurrentSticker()).getShader();
            Log.d("Shader Value:", String.valueOf(((StyledTextSticker) stickerView.getCurrentSticker()).getShader()));
            // Logged only when a sticker was actually added, because the empty-text branch skips
            // it.
            Bundle bundle = new Bundle();
            bundle.putString("Click", "TextSticker");
            analytics.logEvent("Main_TextSticker_Add", bundle);
        }else {
            stickerView.invalidate();
        }


    }

    /**
     * Callback onInterstitialDismissed calls this method again, which destroys interstitialAd,
     * replaces it with a new instance and loads it.
     */
    public void loadInterstitialAd() {
        // Destroys the previous instance before creating the next, so each dismissal leaves
        // exactly one live interstitial.
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = new InterstitialAd(getBaseContext(), getString(R.string.fb_full));
        // Each override forwards to the base listener; onInterstitialDismissed is the only one
        // that adds work, the reload.
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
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
                loadInterstitialAd();

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Rewrites editingSticker, the sticker captured at double tap, with the returned text, font
     * and color, and logs Main_TextSticker_Edited. The type check and the shader clearing act on
     * getCurrentSticker(), while text, font and color go to editingSticker. These are the same
     * sticker as long as the selection has not changed since the double tap.
     */
    public void updateTextSticker(String text) {
        Typeface custompro;

        if ((stickerView.getCurrentSticker() instanceof StyledTextSticker)) {

            ((StyledTextSticker) editingSticker).setText(text);
            ((StyledTextSticker) editingSticker).setTextColor(Color.BLACK);
            ((StyledTextSticker) editingSticker).setTextAlign(Layout.Alignment.ALIGN_CENTER);
            ((StyledTextSticker) editingSticker).resizeText();

            // The font file is picked the same way as in addStyledTextSticker, for example fontId
            // 1 gives font1.ttf.
            custompro = Typeface.createFromAsset(getAssets(), "font" + fontId + ".ttf");
            assert (StyledTextSticker) editingSticker != null;
            ((StyledTextSticker) editingSticker).setTypeface(custompro);

            // The changed sticker is passed back to the view and redrawn before the color is set.
            stickerView.update(editingSticker);
            stickerView.invalidate();

            assert (StyledTextSticker) editingSticker != null;
            // Same color rule as addStyledTextSticker; in both branches, when textEffectMode is 1
            // the current sticker's shader is cleared before the color is set.
            if (colorId == 0) {
                Log.d("text color: ", colorCode);
                if (textEffectMode == 1) {
                    ((StyledTextSticker) stickerView.getCurrentSticker()).clearShader();
                }
                if (!colorCode.isEmpty()) {
                    ((StyledTextSticker) editingSticker).setTextColor(Color.parseColor(colorCode));
                } else {
                    ((StyledTextSticker) editingSticker).setTextColor(ContextCompat.getColor(this, colors[colorId]));
                }
            } else {

                if (textEffectMode == 1) {
                    ((StyledTextSticker) stickerView.getCurrentSticker()).clearShader();
                }
                ((StyledTextSticker) editingSticker).setTextColor(ContextCompat.getColor(this, colors[colorId]));
            }

            Bundle bundle = new Bundle();
            bundle.putString("Click", "TextSticker");
            analytics.logEvent("Main_TextSticker_Edited", bundle);
        }
    }

    /**
     * Dispatches the results for crop, gallery pick (100), effects (108), text editor (111) and
     * camera (1888); any other code is ignored.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The crop output is decoded into pickedBitmap for every pendingAction, before
            // branching, because the effects path (3) later shows pickedBitmap when request 108
            // returns.
            case UCrop.REQUEST_CROP: // crop result
                if (resultCode == RESULT_OK) {
                    // getOutput gives the URI of the cropped file; a null URI skips every branch
                    // and leaves pickedBitmap and pendingAction unchanged.
                    final Uri uri = UCrop.getOutput(data);
                    if (uri != null) {
                        String path = getImagePath(uri);
                        Log.i(logTag, "Image Path : " + path);
                        try {
                            // If getBitmap throws, a plain stream decode is tried; if that also
                            // fails, pickedBitmap keeps its previous value.
                            pickedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        } catch (IOException e) {
                            try (InputStream cropStream = getContentResolver().openInputStream(uri)) {
                                pickedBitmap = BitmapFactory.decodeStream(cropStream);
                            } catch (IOException streamException) {
                                streamException.printStackTrace();
                            }
                        }
                        if (pendingAction == 2) {

                            backgroundImage.setImageURI(uri);
                            // Resetting to 1 means a later crop started without a new action falls
                            // through every branch.
                            pendingAction = 1;
                        } else if (pendingAction == 3) {

                            // The effects screen gets Value 2 and returns under request 108, where
                            // pendingAction is still 3.
                            Intent intent = new Intent(MainActivity.this, EffectsActivity.class);
                            intent.putExtra("Value", "2");
                            startActivityForResult(intent, 108);
                        } else if (pendingAction == 4) {

                            try {
                                // The cropped file is decoded a second time here and applied to
                                // the current sticker, cast to StyledTextSticker.
                                Bitmap textureBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                ((StyledTextSticker) stickerView.getCurrentSticker()).setTextureBitmap(textureBitmap);
                                stickerView.invalidate();

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                break;
            case 100:
                // A non-OK result or a null data intent shows the toast; an OK result whose data
                // holds no URI does nothing at all.
                if (resultCode == RESULT_OK && data != null) {
                    final Uri imageUri = data.getData();
                    if (data.getData() != null) {
                        startCrop(data.getData());
                    }
                } else {
                    Toast.makeText(this, "You haven't picked Image",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 108:
                if (resultCode == RESULT_OK) {
                    // Shows whatever pickedBitmap holds when 108 returns. Only when pendingAction
                    // is 3 is photoView's drawable also wrapped as a new image sticker and the
                    // action reset to 1.
                    photoView.setImageBitmap(pickedBitmap);
                    if (pendingAction == 3) {
                        stickerView.addSticker(new ImageSticker(photoView.getDrawable()));
                        pendingAction = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("Click", "Effect");
                        analytics.logEvent("Main_Effect_Apply", bundle);
                    }

                }
                break;
            case 111:

                if (resultCode == RESULT_OK && data != null) {
                    String text = data.getStringExtra("extra_text_sticker_id");
                    // These fields are overwritten even when the text below is null, so a null
                    // text changes fontId, colorId and colorCode without touching any sticker.
                    fontId = data.getIntExtra("extra_font_id", 0);
                    colorId = data.getIntExtra("extra_color_id", 0);
                    colorCode = data.getStringExtra("extra_color_code");
                    numberMode = data.getIntExtra("number_id", 0);

                    if (text != null) {
                        // The double tap sends number 1 to EditTextActivity and testAddText sends
                        // 0; the returned number_id then chooses between editing and adding.
                        if (numberMode == 1) {
                            updateTextSticker(text);
                        } else {
                            addStyledTextSticker(text);
                        }
                    }
                }
                break;
            case 1888:
                if (resultCode == RESULT_OK) {
                    // Reads the bitmap under the data extra, stores it through saveBitmap and
                    // looks up the stored file; if saveBitmap returns null, the case ends with
                    // nothing shown.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = saveBitmap(getApplicationContext(), photo);
                    if (tempUri == null) {
                        break;
                    }
                    String cameraPath = getPathFromUri(tempUri);

                    File pp = new File(cameraPath);

                    Log.d("ppath: ", pp.getAbsolutePath());

                    File file = new File(pp.getAbsolutePath());
                    // File size in MB
                    long fileSizeInMB = file.length() / 1024 / 1024;

                    Bitmap bitmap = BitmapFactory.decodeFile(pp.getAbsolutePath());

                    Log.e("Before Compress Dimension", bitmap.getWidth() + "-" + bitmap.getHeight());

                    Log.d("image size: ", String.valueOf(fileSizeInMB));

                    // Integer division rounds down: a 1,900,000-byte file gives 1855 KiB and then
                    // 1 MiB, which is not above 1, so the unscaled photo is shown; only files of 2
                    // MiB or more take the scaled path.
                    if (fileSizeInMB > 1) {
                        // The scaled path loads the file twice through BitmapScaler; the second
                        // copy is used only to log its dimensions.
                        Bitmap decodeBitmap = BitmapScaler.getInstance().loadScaledBitmap(pp.getAbsolutePath());
                        photoView.setImageBitmap(decodeBitmap);

                        Bitmap bitmap2 = BitmapScaler.getInstance().loadScaledBitmap(pp.getAbsolutePath());
                        Log.e("After Compress Dimension", bitmap2.getWidth() + "-" + bitmap2.getHeight());
                    } else {

                        photoView.setImageBitmap(photo);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With stickers on the canvas, back first asks through showExitDialog; an empty canvas just
     * finishes.
     */
    @Override
    public void onBackPressed() {

        if (stickerView.getStickerCount() > 0) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Sets up the full-screen editor: ads, analytics, views, the four sticker icons, the logo
     * surprise button, the launch action from the click extra, the sticker listener, the save menu
     * and a delayed tutorial. The launching intent must carry extras, because getExtras() is used
     * without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //show ad container
        loadBannerAd();

        // This must come before the clickId dispatch below, whose tool methods call
        // interstitialAd.isAdLoaded().
        loadInterstitialAd();

        // Must be set before the clickId dispatch below, because testCamera and testGallery log
        // analytics events.
        analytics = FirebaseAnalytics.getInstance(this);

        // The sticker dialog is built once here and refilled by showStickerPicker for each
        // category.
        stickerDialog = new Dialog(this);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.activity_select_sticker);

        backgroundIcon = (ImageView) findViewById(R.id.background);
        addPhotoIcon = (ImageView) findViewById(R.id.add_photo);
        addTextIcon = (ImageView) findViewById(R.id.add_text);
        stickerIcon = (ImageView) findViewById(R.id.sticker);
        textureIcon = (ImageView) findViewById(R.id.texture);
        brushIcon = (ImageView) findViewById(R.id.brush);
        photoView = (PhotoView) findViewById(R.id.img_photo);
        backgroundList = (RecyclerView) findViewById(R.id.list_back);

        Intent i = getIntent();
        // Click 1 opens the background list through testCamera, and 2 starts a gallery pick
        // through testGallery. Any other value, including the default 0, opens no tool. Both calls
        // also count toward actionCount.
        int clickId = i.getExtras().getInt("click");
        initialText = i.getExtras().getString("Text");

        settings = new PreferenceHelper(getApplicationContext());

        backgroundImage = (ImageView) findViewById(R.id.background_img);
        brushPage = (CustomPage) findViewById(R.id.page_brush);

        stickerView = (StickerView) findViewById(R.id.sticker_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Runs after stickerView is bound, because addTextSticker adds straight to it.
        if (initialText != null && !initialText.isEmpty())
            addTextSticker(initialText);

        for (int j = 1; j <= 30; j++) {
            pageNumbers.add(j);
        }

        // Starts with backgrounds[6] as the background resource; a picked image later set by URI
        // is drawn above it until a listed background is tapped.
        backgroundImage.setBackgroundResource(backgrounds[6]);

        // Each StickerIcon pairs a drawable with an action: delete, scale, flip and copy. setIcons
        // below hands all four to the view.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_delete_sticker), 0);
        deleteIcon.setIconAction(new DeleteStickerAction());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_scale), 3);
        zoomIcon.setIconAction(new ScaleStickerAction());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_flip), 2);
        flipIcon.setIconAction(new FlipStickerAction());
        StickerIcon copyIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_copy), 1);
        copyIcon.setIconAction(new CopyStickerAction());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, copyIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        // Unlocked at start; testMagicBrush sets the lock and every other tool clears it.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Default for the static font field, loaded from the app assets.
        font = Typeface.createFromAsset(getAssets(), "font1.ttf");

        logoView = (ImageView) findViewById(R.id.img_logo);

        // load the animation
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.blink);

        logoView.startAnimation(blinkAnimation);

        // One Random is shared by all logo taps.
        final Random random = new Random();

        logoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // nextInt(4) gives 0 to 3, and after the +1 each tap picks 1 to 4 with equal
                // chance: 1 opens RecommendedApp, 2 opens NewOffersActivity, 3 tries the
                // interstitial, and 4 reaches the default case, the share dialog.
                int randomInt = random.nextInt(4);
                randomInt = randomInt + 1;
                Intent intent;
                switch (randomInt) {
                    case 1:
                        intent = new Intent(MainActivity.this, RecommendedApp.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(MainActivity.this, NewOffersActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        // When isAdLoaded() is false, case 3 shows nothing; only the analytics event
                        // below is logged.
                        if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                        break;
                    default:
                        showShareDialog();
                        break;
                }

                // Logged on every tap, whichever case ran.
                Bundle bundle = new Bundle();
                bundle.putString("Click", "Gift");
                analytics.logEvent("Main_Gift_Suprise", bundle);
            }

        });

        stickerScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        // These launch actions come after stickerScroll, backgroundList and brushPage are bound,
        // because both tool methods change those views.
        if (clickId == 1) {
            testCamera(stickerView);
        } else if (clickId == 2) {
            testGallery(stickerView);
        }

        // Only the double tap does real work; every other callback just logs.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(BaseSticker sticker) {
                Log.d(logTag, "onStickerAdded");
            }

            @Override
            public void onStickerClicked(BaseSticker sticker) {
                Log.d(logTag, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(BaseSticker sticker) {
                Log.d(logTag, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(BaseSticker sticker) {
                Log.d(logTag, "onStickerDragFinished");
            }

            @Override
            public void onStickerTouchedDown(BaseSticker sticker) {
                Log.d(logTag, "onStickerTouchedDown");
            }

            @Override
            public void onStickerZoomFinished(BaseSticker sticker) {
                Log.d(logTag, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(BaseSticker sticker) {
                Log.d(logTag, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(BaseSticker sticker) {
                Log.d(logTag, "onDoubleTapped: double tap will be with two click");

                // Captured before EditTextActivity opens, so updateTextSticker knows which sticker
                // to rewrite when 111 returns; an image sticker is captured too but opens nothing.
                editingSticker = stickerView.getCurrentSticker();
                if (stickerView.getCurrentSticker() instanceof StyledTextSticker) {
                    String txt = ((StyledTextSticker) stickerView.getCurrentSticker()).getText();
                    // Shader and typeface go into static fields, while the text and color travel
                    // as intent extras.
                    textShader = ((StyledTextSticker) stickerView.getCurrentSticker()).getShader();
                    int color = ((StyledTextSticker) stickerView.getCurrentSticker()).getTextColor();
                    font = ((StyledTextSticker) stickerView.getCurrentSticker()).getTypeface();
                    Log.d("color : ", String.valueOf(font));

                    Intent intent = new Intent(MainActivity.this, EditTextActivity.class);
                    intent.putExtra("textEdit", txt);
                    intent.putExtra("colorEdit", color);
                    // Number 1 marks an edit; a returned number_id of 1 sends the result to
                    // updateTextSticker.
                    intent.putExtra("number", 1);

                    startActivityForResult(intent, 111);

                    Bundle bundle = new Bundle();
                    bundle.putString("Click", "sticker_edit");
                    analytics.logEvent("Main_Sticker_Edit", bundle);

                }
            }
        });

        // The save menu is set up only when the layout has a toolbar.
        if (toolbar != null) {
            toolbar.setTitle(R.string.app_name);
            toolbar.inflateMenu(R.menu.menu_save);

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if (menuItem.getItemId() == R.id.item_save) {

                        // Save needs both storage permissions. If either one is missing, only the
                        // write permission is requested under code 110, and nothing is saved on
                        // this tap.
                        if ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                                (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                            if (stickerView.getStickerCount() > 0) {
                                // A null file from StorageUtils falls through to the blank-image
                                // toast, the same as an empty canvas.
                                File file = StorageUtils.createImageFile(MainActivity.this, getString(R.string.app_name));
                                if (file != null) {
                                    // The canvas is written into the new file, and
                                    // FullImageActivity receives its absolute path as path and the
                                    // value 1 as activity.
                                    stickerView.save(file);
                                    Intent fullIntent = new Intent(MainActivity.this, FullImageActivity.class);
                                    fullIntent.putExtra("path", file.getAbsolutePath());
                                    fullIntent.putExtra("activity", "1");
                                    startActivity(fullIntent);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Click", "Save");
                                    analytics.logEvent("Main_Image_Save", bundle);
                                    return false;
                                }
                            }
                            Toast.makeText(MainActivity.this, "Can't save blank image", Toast.LENGTH_SHORT).show();
                        } else {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    110);
                        }
                    }
                    return false;
                }

            });
        }

        //show tutorial
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted through a Handler created on the main thread with a 1000 ms delay, so the
                // tour starts after onCreate has returned.
                showTutorial();
            }
        }, 1000);

    }

    /**
     * Releases the interstitial; the null check covers the case where it was never created.
     */
    @Override
    public void onDestroy() {
        if(interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * The toolbar home button goes through onBackPressed, so the exit dialog rule applies there
     * too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 110: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                } else {
                }
                return;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens EditTextActivity for a new text with number 0 under request 111, after hiding the
     * category row and the bottom list.
     */
    public void testAddText(View view) {

        actionCount++;
        // With an interval of 5, taps 5, 10, 15 and so on reach the interstitial, and show() runs
        // only when isAdLoaded() is true. adInterval must not be 0, or the % throws
        // ArithmeticException.
        // The same block opens every tool method below.
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }


        // Clears the sticker lock and pen mode that testMagicBrush sets.
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        stickerScroll.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
        Intent intent = new Intent(MainActivity.this, EditTextActivity.class);
        intent.putExtra("number", 0);
        startActivityForResult(intent, 111);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Add_text");
        analytics.logEvent("Main_Btn_AddText", bundle);

    }

    /**
     * Category buttons such as this one share one pattern: count the tap, maybe show the ad, clear
     * the lock and pen mode, hide the bottom list, then open the picker with their own array and
     * log their own event.
     */
    public void testBirthDay(View view) {
        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(birthdayStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_BirthDay");
        analytics.logEvent("Main_Sticker_BirthDay", bundle);


    }

    /**
     * Same pattern as testBirthDay, with bubbleStickers.
     */
    public void testBubble(View view) {
        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(bubbleStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Bubble");
        analytics.logEvent("Main_Sticker_Bubble", bundle);

    }

    /**
     * Toggles backgroundList in background mode (1) and fills it with smallBackgrounds through a
     * new BackgroundAdapter; a tap there sets the matching entry of backgrounds.
     */
    public void testCamera(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Bg");
        analytics.logEvent("Main_Btn_BG", bundle);
        stickerScroll.setVisibility(View.GONE);
        // If the list is hidden, show it and set mode 1. If it is visible in mode 1, hide it. If
        // it is visible in another mode, such as 6 after the brush tool, keep it visible and
        // switch to mode 1. In all three cases the adapter below is replaced, even when the list
        // is being hidden.
        if (backgroundList.getVisibility() == View.GONE) {
            backgroundList.setVisibility(View.VISIBLE);
            bottomListMode = 1;

        } else if (bottomListMode == 1) {
            backgroundList.setVisibility(View.GONE);

        } else {
            bottomListMode = 1;
        }

        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<Integer> backgroundList1 = new ArrayList<>(smallBackgrounds.length);
        for (int id : smallBackgrounds) {
            backgroundList1.add(id);
        }

        backgroundList.setAdapter(new MainActivity.BackgroundAdapter(backgroundList1, this));
    }

    /**
     * Same pattern as testBirthDay, with expressionStickers.
     */
    public void testExpression(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(expressionStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Expression");
        analytics.logEvent("Main_Sticker_Expression", bundle);


    }

    /**
     * Starts the add-photo path: pendingAction 3, a gallery pick under 100, the crop, then effects
     * under 108. Without both storage permissions it only requests write permission, and
     * pendingAction stays 3 until another action sets it.
     */
    public void testGallery(View view) {
        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        // Set before the picker opens because the crop result reads it to choose the effects
        // branch.
        pendingAction = 3;
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        stickerScroll.setVisibility(View.GONE);
        backgroundList.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Add_Photo");
        analytics.logEvent("Main_Btn_AddPhoto", bundle);
        if ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

            Intent intent1 = new Intent("android.intent.action.PICK",
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent1, 100);

        } else {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    110);
        }

    }

    /**
     * Same pattern as testBirthDay, with loveStickers.
     */
    public void testLove(View view) {
        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }

        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(loveStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Love");
        analytics.logEvent("Main_Sticker_Love", bundle);


    }

    /**
     * Shows the brush list in mode 6 with the same toggle rule as testCamera, then sets the
     * sticker lock and turns pen mode on. It leaves the lock and pen mode on even when this tap
     * hides the list.
     */
    public void testMagicBrush(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerScroll.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Brush");
        analytics.logEvent("Main_Btn_Brush", bundle);

        int visibility = backgroundList.getVisibility();
        if (visibility == View.GONE) {
            backgroundList.setVisibility(View.VISIBLE);
            bottomListMode = 6;

        } else if (bottomListMode == 6) {
            backgroundList.setVisibility(View.GONE);

        } else {
            bottomListMode = 6;
        }

        stickerView.setLocked(true);
        brushPage.setPenModeSelected(true);

        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<Integer> brushList = new ArrayList<>(magicBrushes.length);
        for (int id : magicBrushes) {
            brushList.add(id);
        }

        backgroundList.setAdapter(new MainActivity.MagicBrushAdapter(brushList, this));
    }

    /**
     * Same pattern as testBirthDay, with primeStickers.
     */
    public void testPrime(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(primeStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Prime");
        analytics.logEvent("Main_Sticker_Prime", bundle);


    }

    /**
     * Toggles the row of category buttons and hides the bottom list; it opens no dialog itself,
     * and it clears the lock and pen mode like the category buttons.
     */
    public void testSticker(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        backgroundList.setVisibility(View.GONE);
        if (stickerScroll.getVisibility() == View.GONE) {
            stickerScroll.setVisibility(View.VISIBLE);
        } else {
            stickerScroll.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker");
        analytics.logEvent("Main_Btn_Sticker", bundle);

        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);

    }

    /**
     * Same pattern as testBirthDay, with strokeStickers.
     */
    public void testStroke(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(strokeStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Stroke");
        analytics.logEvent("Main_Sticker_Stroke", bundle);


    }

    /**
     * Same pattern as testBirthDay, with textStickers.
     */
    public void testText(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        backgroundList.setVisibility(View.GONE);

        showStickerPicker(textStickers);

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Sticker_Text");
        analytics.logEvent("Main_Sticker_Text", bundle);

    }

    /**
     * Textures need a selected text sticker. With one, the texture list toggles in mode 4 by the
     * testCamera rule; without one, the list is hidden and a toast asks for text.
     */
    public void testTexture(View view) {

        actionCount++;
        if(actionCount % HomeActivity.adInterval == 0)
        {
            if(interstitialAd.isAdLoaded())
            {
                interstitialAd.show();
            }
        }
        stickerView.setLocked(false);
        brushPage.setPenModeSelected(false);
        stickerScroll.setVisibility(View.GONE);

        if (stickerView.getCurrentSticker() instanceof StyledTextSticker) {
            Bundle bundle = new Bundle();
            bundle.putString("Click", "Texture");
            analytics.logEvent("Main_Btn_Texture", bundle);
            int visibility = backgroundList.getVisibility();
            if (visibility == View.GONE) {
                backgroundList.setVisibility(View.VISIBLE);
                bottomListMode = 4;

            } else if (bottomListMode == 4) {
                backgroundList.setVisibility(View.GONE);

            } else {
                bottomListMode = 4;
            }

            backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            List<Integer> textureList = new ArrayList<>(textures.length);
            for (int id : textures) {
                textureList.add(id);
            }

            backgroundList.setAdapter(new MainActivity.TextureAdapter(textureList, this));
        } else {
            backgroundList.setVisibility(View.GONE);
            Toast.makeText(MainActivity.this, "Please Select Text..", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Lists texture drawables. A tap at position 0 starts a gallery pick for a custom texture with
     * pendingAction 4; any other position decodes that resource and sets it as the selected text
     * sticker's texture.
     */
    class TextureAdapter extends RecyclerView.Adapter<MainActivity.TextureAdapter.TextureViewHolder> {

        private final List<Integer> stickers;
        private final Context context;
        private final LayoutInflater inflater;

        TextureAdapter(List<Integer> stickers, Context context) {
            this.stickers = stickers;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private int getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(MainActivity.TextureAdapter.TextureViewHolder holder, int position) {
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        @Override
        public MainActivity.TextureAdapter.TextureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The texture, brush and background adapters all inflate backgrount_item and bind its
            // sticker_image view.
            return new MainActivity.TextureAdapter.TextureViewHolder(inflater.inflate(R.layout.backgrount_item, parent, false));
        }

        class TextureViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            TextureViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Negative values from getAdapterPosition() are ignored.
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            // Acts only while a text sticker is selected; with any other selection
                            // nothing is applied, though the index and effect mode below still
                            // change.
                            if ((stickerView.getCurrentSticker() instanceof StyledTextSticker)) {

                                if (((StyledTextSticker) stickerView.getCurrentSticker()) != null) {
                                    // Position 0 is the gallery tile and follows the same
                                    // permission check as testGallery.
                                    if (position == 0) {
                                        pendingAction = 4;
                                        if ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                                                (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                                            Intent intent = new Intent("android.intent.action.PICK",
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(intent, 100);

                                        } else {
                                            ActivityCompat.requestPermissions(MainActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    110);
                                        }
                                    } else {

                                        // Decodes the full drawable at tap time: position 5
                                        // decodes texture5, because entry 0 is the gallery tile.
                                        Bitmap textureBitmap = BitmapFactory.decodeResource(getResources(), stickers.get(position));
                                        ((StyledTextSticker) stickerView.getCurrentSticker()).setTextureBitmap(textureBitmap);
                                        stickerView.invalidate();
                                    }
                                }
                                else {
                                    Toast.makeText(MainActivity.this, "Please Select Text", Toast.LENGTH_SHORT).show();
                                }

                            }

                            // Recorded for every valid position, whatever is selected; resetting
                            // textEffectMode to 0 stops updateTextSticker from clearing the shader
                            // on the next edit.
                            selectedTextureIndex = position;
                            textEffectMode = 0;

                        }
                    }
                });
            }
        }
    }

    /**
     * Lists brush drawables; a tap hands the resource id to brushPage and sets the brush size.
     */
    class MagicBrushAdapter extends RecyclerView.Adapter<MainActivity.MagicBrushAdapter.BrushViewHolder> {

        private final List<Integer> brushIds;
        private final Context context;
        private final LayoutInflater inflater;

        MagicBrushAdapter(List<Integer> backgrounds, Context context) {
            this.brushIds = backgrounds;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private int getItem(int position) {
            return brushIds.get(position);
        }

        @Override
        public int getItemCount() {
            return brushIds.size();
        }

        @Override
        public void onBindViewHolder(MainActivity.MagicBrushAdapter.BrushViewHolder holder, int position) {
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        @Override
        public MainActivity.MagicBrushAdapter.BrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainActivity.MagicBrushAdapter.BrushViewHolder(inflater.inflate(R.layout.backgrount_item, parent, false));
        }

        class BrushViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            BrushViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position >= 0) {

                            brushPage.setPenArray(brushIds.get(position));
                            // Every brush tap resets the size to 100, replacing any earlier size.
                            brushPage.setPenBrushSize(100);
                        }
                    }
                });
            }
        }
    }

    /**
     * Lists background thumbnails. A tap at 0 starts a gallery pick for the background with
     * pendingAction 2; any other position sets the matching full-size entry of the outer
     * backgrounds array.
     */
    class BackgroundAdapter extends RecyclerView.Adapter<MainActivity.BackgroundAdapter.BackgroundViewHolder> {

        private final List<Integer> backgrounds;
        private final Context context;
        private final LayoutInflater inflater;

        BackgroundAdapter(List<Integer> pageNumbers, Context context) {
            this.backgrounds = pageNumbers;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private int getItem(int position) {
            return backgrounds.get(position);
        }

        @Override
        public int getItemCount() {
            return backgrounds.size();
        }

        @Override
        public void onBindViewHolder(MainActivity.BackgroundAdapter.BackgroundViewHolder holder, int position) {
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        @Override
        public MainActivity.BackgroundAdapter.BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MainActivity.BackgroundAdapter.BackgroundViewHolder(inflater.inflate(R.layout.backgrount_item, parent, false));
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            BackgroundViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position >= 0) {

                            if (position == 0) {
                                pendingAction = 2;
                                if ((ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                                        (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                                    Intent intent = new Intent("android.intent.action.PICK",
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, 100);

                                } else {
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            110);
                                }
                            } else {
                                // Clearing the image URI first removes any picked image, which
                                // would otherwise be drawn over the new background resource.
                                backgroundImage.setImageURI(null);
                                // MainActivity.this.backgrounds names the outer array of full-size
                                // drawables, because this adapter's own backgrounds field holds
                                // the thumbnails; thumbnail n maps to entry n.
                                backgroundImage.setBackgroundResource(MainActivity.this.backgrounds[position]);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Grid of sticker thumbnails inside the shared dialog; a tap closes the dialog and adds that
     * sticker to the canvas through addSticker.
     */
    class StickerAdapter extends RecyclerView.Adapter<MainActivity.StickerAdapter.StickerViewHolder> {

        private final List<Integer> stickers;
        private final Context context;
        private final LayoutInflater inflater;

        StickerAdapter(List<Integer> stickers, Context context) {
            this.stickers = stickers;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        private int getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(MainActivity.StickerAdapter.StickerViewHolder holder, int position) {
            holder.image.setImageDrawable(ContextCompat.getDrawable(context, getItem(position)));
        }

        @Override
        public MainActivity.StickerAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates raw_item, unlike the three list adapters, which inflate backgrount_item.
            return new MainActivity.StickerAdapter.StickerViewHolder(inflater.inflate(R.layout.raw_item, parent, false));
        }

        class StickerViewHolder extends RecyclerView.ViewHolder {

            ImageView image;

            StickerViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = getAdapterPosition();
                        if (position >= 0) {
                            stickerDialog.dismiss();
                            addSticker(getItem(position));
                        }
                    }
                });
            }
        }
    }
}
