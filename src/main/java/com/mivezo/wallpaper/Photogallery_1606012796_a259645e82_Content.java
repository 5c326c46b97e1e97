/*
 * Shows a swipeable gallery of photos bundled as app assets, one fragment per page, and lets the
 * user share the current photo, toggle captions or set it as wallpaper. A page index becomes an
 * asset path through one string-array resource, which the pager adapter and the share, export and
 * wallpaper paths all read. Setting a wallpaper first passes a storage permission check. It then
 * either streams the asset into WallpaperManager, or exports it to a public Pictures folder,
 * registers it with the media store and offers an attach-data chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows a success toast only while the wallpaperChanging
 * flag is set, and caption visibility is saved across restarts and pushed to live page fragments.
 */
package com.mivezo.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1606012796_a259645e82_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so one helper is shared by every instance; only isParentReachable uses it.
   */
  private static AndromoActivity.FeatureHelper parentHelper = new AndromoActivity.FeatureHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int lastPosition = -1;
  /**
   * When true, onCreate jumps to the page given by the launching intent's index_position extra.
   */
  private boolean scrollToIntentIndex = true;
  /**
   * Evaluated once per instance; it gates the wallpaper menu and context items and both wallpaper
   * paths.
   */
  private boolean wallpaperSupported = !DeviceCheck.isWallpaperDisabled();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  /**
   * The same instance must be passed to registerReceiver and unregisterReceiver, hence final.
   */
  private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
  /**
   * Set just before a direct setStream call and cleared on failure or by the receiver after its
   * toast, so only this activity's own wallpaper changes produce the success message.
   */
  private boolean wallpaperChanging = false;
  /**
   * Only a starting value; onCreate overwrites it from saved state or captionsEnabled.
   */
  private boolean captionsVisible = captionsEnabled;
  private ImageCache imageCache = null;

  private static String uniqueFileUrl(String directory, String filePrefix, String fileType) {
    String fileName = filePrefix + fileType;

    File imageFile = new File(directory, fileName);

    for (int i = 1; imageFile.exists(); i++) {
      fileName = filePrefix + i + fileType;
      imageFile = new File(directory, fileName);
    }

    return "file://" + directory + File.separator + fileName;
  }

  /**
   * Looks up the media-store row whose DATA column equals the file's absolute path and builds a
   * content URI from its _ID. If there is no row but the file exists, a new row is inserted.
   * Returns null when neither works.
   */
  private static Uri findOrInsertMediaUri(Context context, File image) {
    String path = image.getAbsolutePath();
    ContentResolver resolver = context.getContentResolver();
    String[] projection = {MediaStore.Images.Media._ID};
    String selection = MediaStore.Images.Media.DATA + "=? ";
    String[] selectionArgs = {path};
    Uri queryResult = null;
    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
    if (cursor != null && cursor.moveToFirst()){
      int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
      // Example: _ID 42 gives EXTERNAL_CONTENT_URI with /42 appended.
      queryResult = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(idx)));
    } else if (image.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, path);
      queryResult = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    // Closed whichever branch ran, including when a row was found.
    if (cursor != null) {
      cursor.close();
    }
    return queryResult;
  }

  /**
   * Returns null when sharing is off or the share intent could not be built; callers then skip
   * startActivity.
   */
  private Intent createShareChooser(int photoIndex) {
    if (shareEnabled) {
      Intent intent = buildShareIntent(photoIndex);
      if (intent != null) {
        return Intent.createChooser(intent, getString(R.string.share_using));
      }
    }
    return null;
  }

  /**
   * Copies the asset into the app's private files directory and exposes the copy through the
   * FileProvider authority packageName + ".provider". Any exception during the copy or URI lookup
   * yields null.
   */
  private Intent buildShareIntent(int photoIndex) {
    if (shareEnabled) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String path = getPhotoAssetPath(photoIndex);
      if (path != "") {
        // The extension keeps its dot, so photo.png gives ".png" and the copy is named <current
        // millis>.png, a fresh name on each share.
        String fileType = path.substring(path.lastIndexOf("."));
        String fileName = System.currentTimeMillis() + fileType;

        try {
          File cacheFile = new File(getFilesDir(), fileName);
          InputStream in = getAssets().open(path);
          byte[] buffer = new byte[1024];
          int len;

          try {
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
              // Stops when read returns 0 or -1.
              while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, len);
              }
            } finally {
              out.close();
            }
          } finally {
            in.close();
          }

          Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", cacheFile);
          // The receiving app cannot read the private files directory, so the read grant on the
          // content URI is what lets it open the image.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, contentUri);

          return intent;
        } catch (Exception e) {
          // sharing is not possible without the copied file
        }
      }
    }
    return null;
  }

  private Uri exportPhoto(int photoIndex, boolean wallpaperExport) {
    String photoPath = getPhotoAssetPath(photoIndex);
    Uri fileUri = null;

    if (photoPath != "") {
      Uri uri = Uri.parse(photoPath);

      if (uri != null) {
        String photoName = uri.getLastPathSegment();
        String extension = photoName.substring(photoName.lastIndexOf("."));
        File destination = null;
        String prefix;

        // With wallpaperExport the prefix is "wallpaper" plus the photo's extension
        // (wallpaper.jpg, wallpaper1.jpg, ...). Otherwise the whole photo name, extension
        // included, is the prefix and the extension is added again, so sunset.jpg yields
        // sunset.jpg.jpg.
        if (wallpaperExport) {
          if ((photoName != null) && !"".equals(photoName)) {
            extension = photoName.substring(photoName.lastIndexOf("."));
            prefix = "wallpaper";
          } else {
            extension = ".jpg";
            prefix = "wallpaper";
          }
        } else {
          if ((photoName != null) && !"".equals(photoName)) {
            prefix = photoName;
          } else {
            prefix = "image";
            extension = ".jpg";
          }
        }

        File externalStorageLoc;
        // getExternalStoragePublicDirectory exists from API 8; older builds assemble the same
        // Pictures path by hand under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          externalStorageLoc = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD");
        } else {
          externalStorageLoc = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD");
        }

        // mkdirs also creates any missing parent directories.
        if (!externalStorageLoc.exists())
          externalStorageLoc.mkdirs();

        String storageURL = externalStorageLoc.getAbsolutePath();
        if (storageURL != null)
          storageURL = uniqueFileUrl(storageURL, prefix, extension);

        if (storageURL != null) {
          fileUri = Uri.parse(storageURL);

          if (fileUri != null) {
            destination = new File(fileUri.getPath());
          }
        }

        if (destination != null) {
          try {
            // openFd requires the asset to be stored uncompressed in the package; otherwise it
            // throws an IOException that lands in the catch below.
            AssetFileDescriptor asset = getResources().getAssets().openFd(photoPath);
            copyAssetToFile(asset, destination);
            // The scan broadcast makes the new file visible to gallery apps and the media store.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            sendBroadcast(intent);
          } catch (IOException ioe) {
            ioe.printStackTrace();
            // Removes the partly written file so a failed export leaves nothing behind.
            destination.delete();
            return null;
          }
        }
      }
    }

    return fileUri;
  }

  /**
   * Copies through an 8 KB buffer, closing both streams in finally. IOExceptions are logged and
   * rethrown so exportPhoto can delete the destination. The caller keeps ownership of the
   * descriptor.
   */
  private static void copyAssetToFile(AssetFileDescriptor asset, File destination) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(asset.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(destination));

      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (in != null) in.close();
        if (out != null) out.close();
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  /**
   * onRequestPermissionsResult matches the literal 2, so this value and that case must stay equal.
   */
  private int permissionRequestCode;

  /**
   * If storage permission is already granted, sets the current page as wallpaper at once.
   * Otherwise it either shows a rationale or requests directly, and the grant continues in
   * onRequestPermissionsResult.
   */
  private void ensureStoragePermission() {
    permissionRequestCode = 2;
    String wantPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    int permissionCheck = ContextCompat.checkSelfPermission(this, wantPermission);
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, wantPermission)) {
        String message = getString(R.string.file_save_permission_request);
        showPermissionRationale(message, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Both dialog buttons share this listener, so Cancel does nothing.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              ActivityCompat.requestPermissions(Photogallery_1606012796_a259645e82_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
          }
        });
      } else {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
      }
    } else {
      applyWallpaper(viewPager.getCurrentItem());
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch(requestCode) {
      case 2: {
        // An empty result array means the request was interrupted, so nothing happens. The page
        // used is the one current when the result arrives.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          applyWallpaper(viewPager.getCurrentItem());
        }
        break;
      }
      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }
    }
  }

  private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
    new AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, listener)
        .setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Photogallery_1606012796_a259645e82_activity_title);
    // Key "CaptionState" with default true; a fresh start uses captionsEnabled.
    captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
    imageCache = ImageCache.getInstance(this);

    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Stays registered for the activity's whole life; onDestroy unregisters it.
    registerReceiver(wallpaperChangedReceiver, wallpaperFilter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    viewPager = findViewById(R.id.pager);
    // Converts 16 dp to pixels for the current density, e.g. 32 px at density 2.0.
    int interPageMarginInPx = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    viewPager.setPageMargin(interPageMarginInPx);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    if (scrollToIntentIndex) {
      Bundle extras = getIntent().getExtras();
      // -1 marks a missing extra. ViewPager clamps out-of-range indices to the first or last page.
      int startIndex = (extras != null ? extras.getInt("index_position", -1) : -1);
      if (startIndex != -1) {
        // false jumps straight to the page with no scroll animation.
        viewPager.setCurrentItem(startIndex, false);
      }
    }

    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdType.CONTENT);
  }

  @Override
  protected int getDetailOverridesResId() {
    int superId = super.getDetailOverridesResId();
    if (superId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      return R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if (superId == R.style.DetailOverrides_UnpinnedNoImage) {
      return R.style.DetailOverrides_PinnedNoImage;
    } else {
      return superId;
    }
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Photogallery_1606012796_a259645e82_activity_title);
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Removes the captions and wallpaper items when those features are off, then adds a share
    // action that always shows in the bar.
    getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      if (captionsEnabled == false) menu.removeItem(R.id.captions);
      if (wallpaperSupported == false) menu.removeItem(R.id.set_as_wallpaper);
    }

    if (shareEnabled) {
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if (item != null) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (item != null) {
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch  (item.getItemId()) {
      case R.id.share: {
        Intent intent = createShareChooser(viewPager.getCurrentItem());
        if (intent != null) {
          startActivity(intent);
        }
        return true;
      } case R.id.captions: {
        // The current page toggles with animation. Other live pages, reached through the adapter's
        // weak references, switch without animation, and pages whose fragment is gone are skipped.
        // Those pages pick up captionsVisible when getItem recreates them.
        captionsVisible = !captionsVisible;

        int currentItem = viewPager.getCurrentItem();
        updateFragmentCaptions(currentItem, captionsVisible, true);

        int len = pagerAdapter.getCount();
        for (int i=0; i<len; ++i) {
          Fragment cached = null;
          WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
          if (reference != null) {
            cached = reference.get();
          }
          PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
          if (i != currentItem && fragment != null) {
            fragment.setCaptionVisible(captionsVisible, false);
          }
        }
        return true;
      } case R.id.set_as_wallpaper: {
        ensureStoragePermission();
        return true;
      } default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int currentItem = viewPager.getCurrentItem();
    if (currentItem != -1) {
      // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share. 2 is consumed with no
      // action.
      switch (item.getGroupId()) {
        case 3: {
          if (shareEnabled) {
            Intent intent = createShareChooser(currentItem);
            if (intent != null) {
              startActivity(intent);
            }
          }
          return true;
        }
        case 1: {
          if (wallpaperSupported) {
             ensureStoragePermission();
          }
          return true;
        }
        case 2: {
          return true;
        }
        default: {
          return super.onContextItemSelected(item);
        }
      }
    } else {
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    // Every item uses item id 0, so only the group id tells them apart.
    if (wallpaperSupported) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  @Override
  public void onPageScrollStateChanged(int position) {
  }

  @Override
  public void onPageScrolled(int position, float percentOffset, int offsetPixels) {
    // Updates both the page being dragged from and its right neighbour, so both show the current
    // caption state mid-swipe. position+1 past the last page is dropped by the range check.
    updateFragmentCaptions(position, captionsVisible, false);
    updateFragmentCaptions(position+1, captionsVisible, false);
  }

  @Override
  public void onPageSelected(int position) {
    viewPager.currentView = null;
    updateFragmentCaptions(position, captionsVisible, false);
  }

  /**
   * instantiateItem returns the fragment already at that position or creates one through getItem,
   * and records it in fragmentCache. Positions outside 0..count-1 are ignored.
   */
  private void updateFragmentCaptions(int position, boolean captionsVisible, boolean animate) {
    if (position >= 0 && position < pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
      if (fragment != null) {
        fragment.setCaptionVisible(captionsVisible, animate);
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // Reads the same key and default as onCreate.
      captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (outState != null) {
      // The key must match the reads in onCreate and onRestoreInstanceState.
      outState.putBoolean("CaptionState", captionsVisible);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected boolean isParentReachable() {
    return parentHelper.isParentReachable(this, "material");
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Matches the registration made in onCreate, so the receiver is not leaked past the activity.
    unregisterReceiver(wallpaperChangedReceiver);
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();
    // Loads the content ad into the same layout as onCreate.
    AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdType.CONTENT);
  }

  /**
   * Inner class, so it reads and clears the activity's wallpaperChanging flag. A wallpaper change
   * while the flag is false produces no toast. The chooser path in attachAsWallpaper sets the flag
   * only in its direct-stream fallback.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (wallpaperChanging) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperChanging = false;
      }
    }
  }

  private void applyWallpaper(int photoIndex) {
    if (wallpaperSupported) {
      // On API 9 and above, or when WallpaperHelper.prefersChooser() is true, this hands off to
      // attachAsWallpaper. Only older builds without the chooser set the wallpaper directly from
      // the asset stream.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
        attachAsWallpaper(photoIndex);
        return;
      }

      // The flag goes up before setStream so the resulting wallpaper-changed broadcast shows the
      // success toast. On IOException it is lowered and a failure toast appears.
      String assetPath = getPhotoAssetPath(photoIndex);
      if (assetPath != "") {
        try {
          wallpaperChanging = true;
          AssetManager assetManager = getResources().getAssets();
          InputStream assetInputStream = assetManager.open(assetPath);
          WallpaperManager wm = WallpaperManager.getInstance(this);
          try {
            wm.setStream(assetInputStream);
          } finally {
            assetInputStream.close();
          }
          getActivityTitleForAnalytics();
        } catch (IOException ioe) {
          wallpaperChanging = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  /**
   * Exports the photo to public storage, which is why ensureStoragePermission runs first. It then
   * resolves a media-store URI and offers an ACTION_ATTACH_DATA chooser. A failed export shows a
   * failure toast, and a null media-store URI ends the method with no action.
   */
  private void attachAsWallpaper(int photoIndex) {
    if (wallpaperSupported) {
      String assetPath = getPhotoAssetPath(photoIndex);

      if (assetPath != "") {
        Uri chosenImageUri = exportPhoto(photoIndex, wallpaperSupported);
        if (chosenImageUri == null) {
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
        File imageFile = new File(chosenImageUri.getPath());
        Uri contentUri = findOrInsertMediaUri(this, imageFile);

        if (contentUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(contentUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // Grants the chosen app read and write access to the media-store URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          // Starts the chooser in a new task.
          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          getActivityTitleForAnalytics();

          try {
            startActivity(chooser);
          } catch (ActivityNotFoundException ex) {
            // Reached only when no activity can handle the chooser. It uses the helper's fallback
            // when one exists, otherwise it streams the asset straight into WallpaperManager as
            // applyWallpaper does.
            if (WallpaperHelper.hasFallback()) {
              WallpaperHelper.showFallback(this);
            } else {
              try {
                if (assetPath != "") {
                  wallpaperChanging = true;
                  AssetManager assetManager = getResources().getAssets();
                  InputStream assetInputStream = assetManager.open(assetPath);
                  WallpaperManager wm = WallpaperManager.getInstance(this);
                  try {
                    wm.setStream(assetInputStream);
                  } finally {
                    assetInputStream.close();
                  }
                  getActivityTitleForAnalytics();
                }
              } catch (IOException ioe) {
                wallpaperChanging = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              } catch (NullPointerException npe) {
              }
            }
          }
        }
      }
    }
  }

  private String getPhotoAssetPath(int photoIndex) {
    String[] filePaths = getResources().getStringArray(R.array.Photogallery_1606012796_a259645e82_photo_files);
    String photoName = (photoIndex >= 0 && photoIndex < filePaths.length ? filePaths[photoIndex] : "");

    String photoPath = "";
    if (!"".equals(photoName)) {
      photoPath = "Photogallery_1606012796_a259645e82/gallery_1/" + photoName;
    }

    return photoPath;
  }

  /**
   * FragmentStatePagerAdapter destroys off-screen fragments and keeps their saved state.
   * fragmentCache maps each position to a weak reference, so caption toggles can reach live
   * fragments without keeping them alive.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

    public PhotoPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      // Read from resources on every call, so the page count always equals the length of the files
      // array.
      String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1606012796_a259645e82_photo_files);
      return photoFiles.length;
    }

    @Override
    public Fragment getItem(int position) {
      Resources resources = getResources();
      if (resources != null) {
        String[] photoFiles = resources.getStringArray(R.array.Photogallery_1606012796_a259645e82_photo_files);
        String[] photoTitles = resources.getStringArray(R.array.Photogallery_1606012796_a259645e82_photo_titles);
        String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1606012796_a259645e82_photo_captions);

        // Titles and captions are indexed by the same position as files, so both arrays must be at
        // least as long.
        if (photoFiles != null && photoTitles != null && photoCaptions != null) {
          String filePrefix = "Photogallery_1606012796_a259645e82/gallery_1/";

          // No bounds check here, since the pager asks only for positions below getCount.
          String photoPath = filePrefix + photoFiles[position];
          String photoTitle = photoTitles[position];
          String photoCaption = photoCaptions[position];

          return PhotoViewerFragment.newInstance(photoPath, photoTitle, photoCaption, captionsVisible, imageCache);
        }
      }
      return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);

      // Clears the reference so later caption updates skip the destroyed fragment; the map entry
      // itself stays.
      WeakReference<Fragment> existingWeakReference = fragmentCache.get(position);
      if (existingWeakReference != null) {
        existingWeakReference.clear();
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // super returns the existing fragment or calls getItem. The cast below assumes every page is
      // a PhotoViewerFragment.
      Object instance = super.instantiateItem(container, position);
      if (instance != null) {
        PhotoViewerFragment photoFragment = (PhotoViewerFragment) instance;

        WeakReference<Fragment> existingWeakReference = fragmentCache.get(position);
        // Any older reference for this position is cleared before being replaced.
        if (existingWeakReference != null) {
          existingWeakReference.clear();
        }

        fragmentCache.put(position, new WeakReference<Fragment>(photoFragment));
      }
      return instance;
    }
  }
}
