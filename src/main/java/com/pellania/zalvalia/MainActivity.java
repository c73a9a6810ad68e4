package com.pellania.zalvalia;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.appure.zalvalia.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import app.zalvalia.ui.ViewHelpers;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.pellania.zalvalia.views.ProgressCircle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.fragments.MediaBaseFragment;
import app.history.HistoryAction;
import app.zalvalia.ui.AdEventCallback;
import app.zalvalia.ui.AdLoadCallback;
import app.zalvalia.ui.ConsentAction;
import app.zalvalia.ui.ConsentManager;
import app.zalvalia.ui.ImageEditorViewModel;
import app.zalvalia.ui.ImageEntry;
import app.zalvalia.ui.MainActivityTask;
import app.zalvalia.ui.PermissionRequester;
import app.zalvalia.ui.PermissionResultForwarder;
import app.zalvalia.ui.SaveFramebufferJob;
import app.zalvalia.ui.ShareImagesCoroutine;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import media.PictureFiles;

/**
 * The one activity: toolbar, drawer, navigation host and the please-wait overlay; it keeps the
 * editor's view model, the settings, the permission requester and the ads.
 */
public class MainActivity extends AppCompatActivity {
    public static final String displayNameColumn = MediaStore.MediaColumns.DISPLAY_NAME;
    /** Undo steps kept; older strokes are baked into the picture (see pushHistory). */
    public static final int HISTORY_SIZE = 20;
    public static final long INTERSTITIAL_INTERVAL = 60_000L;
    public static final String INTERSTITIAL_UNIT = "ca-app-pub-3940256099942544/1033173712";
    public static final String NATIVE_UNIT = "ca-app-pub-3940256099942544/2247696110";

    public static int screenWidth;
    public static int screenHeight;
    /** Minimum finger travel, in screen px, between recorded brush points. */
    public static int margin;
    /** Set before the app starts an activity of another app. */
    public static boolean resumeFromBackground;
    public static boolean keepScreenOn;

    private ImageEditorViewModel viewModel;
    public PermissionRequester permissionRequester;
    public ConsentManager consentManager;
    public DrawerLayout drawerLayout;
    public View pleaseWaitOverlay;
    public ProgressCircle progressCircle;
    public DrawerArrowDrawable homeIndicator;

    public boolean isPleaseWaitActive;
    /** A picture came from outside (pendingImagePath) and must be opened in the editor. */
    public boolean pendingRefresh;
    /** The last editing session is to be restored. */
    public boolean freshStart;
    public String pendingImagePath;
    /** False after an export, while the picker should show the result page. */
    public boolean firstLaunch = true;
    /** No stroke yet on this picture: rubber and export are disabled. */
    public boolean rubberDisabled = true;
    public int blurRadius = 10;
    public int pixelRadius = 10;
    public float defaultBlur;
    public int backgroundColor = 0xFF545959;
    /** Set to ignore the next search query event. */
    public boolean ignoreNextQuery;

    /** The loaded native ad, shown in the exit dialog. */
    public NativeAd nativeAd;
    public boolean nativeAdLoading;
    public InterstitialAd interstitialAd;
    public boolean interstitialLoading;
    public Function0 afterInterstitialLoad;
    public long lastInterstitialTime;
    /** Ads may be loaded and shown (consent flow finished). */
    public boolean adsAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        homeIndicator = new DrawerArrowDrawable(toolbar.getContext());
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(homeIndicator);
        drawerLayout = findViewById(R.id.drawer_layout);
        pleaseWaitOverlay = findViewById(R.id.please_wait_overlay);
        progressCircle = findViewById(R.id.progress_circle);

        viewModel = new ViewModelProvider(this).get(ImageEditorViewModel.class);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        margin = ViewHelpers.dpToPx(this, 2);
        applySettings();

        permissionRequester = new PermissionRequester(this);
        permissionRequester.onGranted = new PermissionResultForwarder(this, 1);
        permissionRequester.onDenied = new PermissionResultForwarder(this, 0);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            MediaBaseFragment fragment = findImageFragment(false);
            if (fragment != null) {
                fragment.onMenuItem(item);
            }
            return false;
        });
        getNavController().addOnDestinationChangedListener((controller, destination, arguments) -> {
            boolean top = destination.getId() == R.id.destination_image_picker;
            homeIndicator.setProgress(top ? 0f : 1f);
            if (top) {
                setTitle(R.string.app_name);
            }
        });
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    return;
                }
                MediaBaseFragment fragment = findImageFragment(false);
                if (fragment != null) {
                    fragment.navigateBack();
                } else {
                    navigateBack();
                }
            }
        });

        consentManager = new ConsentManager(this, new ConsentAction(this, 0));

        // A new process (a cold start, or a return after the process was ended) has no picture yet.
        if (savedInstanceState == null || ImageEditorViewModel.currentImage == null) {
            // A session left in the project folder is restored in the editor.
            File[] files = projectFolder().listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().startsWith("photo")) {
                        freshStart = true;
                        break;
                    }
                }
            }
        }
        if (savedInstanceState == null) {
            openSharedImages(getIntent());
        }
    }

    private File projectFolder() {
        return PictureFiles.projectDir(this);
    }

    /** Settings kept in the preferences (written by ViewHelpers.putBoolean/B). */
    public void applySettings() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        viewModel.active = preferences.getBoolean("show_sc", true);
        ImageEditorViewModel.maxBlur = preferences.getFloat("stk_w", 2.4f);
        ImageEditorViewModel.minBlur = preferences.getFloat("stk_blu", 0.4f);
        ImageEditorViewModel.enableZoom = preferences.getBoolean("stk_los", true);
        ImageEditorViewModel.enablePan = preferences.getBoolean("stk_lsw", true);
        setRequestedOrientation(ImageEditorViewModel.enableZoom ? 14 : 4);
        drawerLayout.setDrawerLockMode(ImageEditorViewModel.enablePan
                ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openSharedImages(intent);
    }

    /** A picture shared into the app is copied into the project and opened in the editor. */
    public void openSharedImages(Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())
                || intent.getType() == null || !intent.getType().startsWith("image/")) {
            return;
        }
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        showPleaseWait(this);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new ShareImagesCoroutine(this, uris, null));
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveSession();
    }

    /** Writes the editor's picture state (framebuffer.png and session.txt) to the project folder. */
    public void saveSession() {
        if (ImageEditorViewModel.currentImage == null) {
            return;
        }
        Bundle session = new Bundle();
        session.putBoolean("shouldDisableRubber", rubberDisabled);
        session.putInt("blurRadius", blurRadius);
        session.putInt("pixelRadius", pixelRadius);
        android.graphics.RectF rect = viewModel.dstRect;
        session.putString("dstRectF", rect.left + ";" + rect.top + ";" + rect.right + ";" + rect.bottom);
        session.putBoolean("saveChanges", ImageEditorViewModel.saved);
        try (OutputStream out = new FileOutputStream(new File(projectFolder(), "session.txt"))) {
            out.write(bundleToJson(session).toString().getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SaveFramebufferJob(this, null));
    }

    public ImageEditorViewModel getViewModel() {
        return viewModel;
    }

    public NavController getNavController() {
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getNavController();
    }

    /** The fragment shown in the navigation host, when it is one of the app's media screens. */
    public MediaBaseFragment findImageFragment(boolean any) {
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (host == null) {
            return null;
        }
        Fragment fragment = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return fragment instanceof MediaBaseFragment ? (MediaBaseFragment) fragment : null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        NavDestination destination = getNavController().getCurrentDestination();
        if (item.getItemId() == android.R.id.home && destination != null
                && destination.getId() == R.id.destination_image_picker) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    /** The default back step: leave the current screen; at the first screen, close the app. */
    public void navigateBack() {
        if (!getNavController().popBackStack()) {
            finish();
        }
    }

    public static void showPleaseWait(MainActivity activity) {
        activity.progressCircle.setIndeterminate(true);
        activity.pleaseWaitOverlay.setVisibility(View.VISIBLE);
        activity.isPleaseWaitActive = true;
    }

    public void hidePleaseWait() {
        pleaseWaitOverlay.setVisibility(View.GONE);
        progressCircle.setIndeterminate(true);
        isPleaseWaitActive = false;
    }

    public void setPleaseWaitProgress(int percent) {
        progressCircle.setIndeterminate(false);
        progressCircle.setProgress(percent);
    }

    public void showErrorToast() {
        Toast toast = Toast.makeText(this, getString(R.string.error_occurred), Toast.LENGTH_SHORT);
        toast.setGravity(android.view.Gravity.TOP, 0, ViewHelpers.dpToPx(this, 56));
        toast.show();
    }

    /**
     * True when the permission is granted already; otherwise asks for it and the answer goes to the
     * current screen's onPermissionGranted(code) (granted) or onPermissionDenied(code) (denied).
     */
    public boolean requestPermission(int code, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionRequester.pendingPermission = permission;
        permissionRequester.pendingResults.put(permission, code);
        permissionRequester.permissionLauncher.launch(permission);
        return false;
    }

    public void clearHistory() {
        viewModel.undoHistory.clear();
        viewModel.redoHistory.clear();
    }

    /**
     * Puts the action on the undo list and empties the redo list. Returns the oldest action when
     * the list outgrows HISTORY_SIZE (it can no longer be undone), else null.
     */
    public HistoryAction pushHistory(HistoryAction action) {
        viewModel.redoHistory.clear();
        viewModel.undoHistory.add(action);
        if (viewModel.undoHistory.size() > HISTORY_SIZE) {
            return viewModel.undoHistory.remove(0);
        }
        return null;
    }

    /** Brush width in picture pixels: the stroke-width setting as a share of the picture's longer side. */
    public float computeScale() {
        int size = 100;
        if (ImageEditorViewModel.currentImage != null) {
            size = Math.max(ImageEditorViewModel.currentImage.getWidth(), ImageEditorViewModel.currentImage.getHeight());
        }
        return Math.max(1f, ImageEditorViewModel.maxBlur * size / 100f);
    }

    // Opens the image in the editor: back to the picker, which goes on to the editor with it.
    public void viewImage(ImageEntry entry) {
        pendingImagePath = entry.filePath;
        pendingRefresh = true;
        new MainActivityTask(this, 1).run();
    }

    public void shareImage(ImageEntry entry) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, entry.getUri(this));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    /**
     * Writes the bitmap to the file (PNG, WEBP or JPEG by the file's extension). When toGallery is
     * true, also adds a MediaStore row for it and returns that row's Uri. mask is the Kotlin default
     * mask: bit 3 defaults toGallery to false.
     */
    public static Uri saveBitmap(Context context, File file, String title, Bitmap bitmap, boolean toGallery, int mask) {
        if ((mask & 8) != 0) {
            toGallery = false;
        }
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        Bitmap.CompressFormat format;
        String mimeType;
        if (extension.equals("png")) {
            format = Bitmap.CompressFormat.PNG;
            mimeType = "image/png";
        } else if (extension.equals("webp")) {
            format = Bitmap.CompressFormat.WEBP;
            mimeType = "image/webp";
        } else {
            format = Bitmap.CompressFormat.JPEG;
            mimeType = "image/jpeg";
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 90, out)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!toGallery) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.TITLE, title != null ? title : name);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.DESCRIPTION, "Zalvalia");
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The session JSON as a Bundle, with booleans, ints and strings kept as such. */
    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    public static JSONObject bundleToJson(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            json.put(key, bundle.get(key));
        }
        return json;
    }

    /** Ads are allowed (consent flow finished): start the SDK and load both ads. */
    public void loadAds() {
        if (adsAllowed) {
            return;
        }
        adsAllowed = true;
        MobileAds.initialize(this);
        loadInterstitial();
        loadNativeAd();
    }

    /** Ads are not allowed: drop the loaded ones and load no more. */
    public void hideAds() {
        adsAllowed = false;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        interstitialAd = null;
        afterInterstitialLoad = null;
    }

    public void loadInterstitial() {
        if (!adsAllowed || interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        InterstitialAd.load(this, INTERSTITIAL_UNIT, new AdRequest.Builder().build(), new AdLoadCallback(this));
    }

    public void loadNativeAd() {
        if (!adsAllowed || nativeAdLoading) {
            return;
        }
        nativeAdLoading = true;
        new AdLoader.Builder(this, NATIVE_UNIT)
                .forNativeAd(ad -> {
                    nativeAd = ad;
                    nativeAdLoading = false;
                })
                .withAdListener(new AdEventCallback(this, 0))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /** Shows the interstitial when one is loaded and the last one is long enough ago; else loads one. */
    public void maybeShowInterstitial() {
        if (!adsAllowed) {
            return;
        }
        InterstitialAd ad = interstitialAd;
        if (ad == null) {
            loadInterstitial();
            return;
        }
        if (System.currentTimeMillis() - lastInterstitialTime < INTERSTITIAL_INTERVAL) {
            return;
        }
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                lastInterstitialTime = System.currentTimeMillis();
                loadInterstitial();
            }
        });
        ad.show(this);
    }
}
