/*
 * Shows a swipeable gallery of photos bundled as app assets, with one fragment per photo, and lets
 * the user toggle captions, share a photo or set it as the wallpaper. The pager adapter builds
 * each page from three parallel string-array resources and keeps weak references to live
 * fragments, so a caption toggle can reach every page. Setting a wallpaper starts with a
 * storage-permission check. It then either streams the asset straight into WallpaperManager, or
 * copies it into the public Pictures folder, registers it with MediaStore and offers an
 * ATTACH_DATA chooser. A receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only while wallpaperPending is set by a direct stream, and caption visibility
 * survives recreation under the "CaptionState" key.
 */
package com.mivezo.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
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

public class Photogallery_1606011854_191e6503ae_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
   /**
    * Static, so every instance shares it; only isParentReachable uses it.
    */
   private static AndromoActivity.FeatureHelper parentHelper = new AndromoActivity.FeatureHelper();
   int selectedPosition = -1;
   PhotoPagerAdapter pagerAdapter;
   PhotoViewPager pager;
   /**
    * When true, onCreate reads the "index_position" intent extra to choose the first page shown.
    */
   private boolean readPositionExtra = true;
   /**
    * Computed once per instance at construction; it gates the wallpaper menu entries and both
    * wallpaper paths.
    */
   private boolean wallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
   private boolean shareEnabled = true;
   private boolean captionsEnabled = true;
   /**
    * Registered in onCreate and unregistered in onDestroy, so it listens only for this activity's
    * lifetime.
    */
   private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
   /**
    * Set to true just before a direct setStream call and cleared on failure or by the receiver
    * after its toast, so the success toast is shown once per direct attempt.
    */
   private boolean wallpaperPending = false;
   /**
    * Current caption state shared by all pages; getItem reads it so newly built fragments start in
    * the same state.
    */
   private boolean captionsVisible;
   private ImageCache imageCache;
   /**
    * Set to 2 before the rationale dialog uses it, which matches the case handled in
    * onRequestPermissionsResult.
    */
   private int permissionRequestCode;

   /**
    * captionsVisible starts from captionsEnabled and onCreate may overwrite it from saved state;
    * imageCache stays null until onCreate fetches it.
    */
   public Photogallery_1606011854_191e6503ae_Content() {
      this.captionsVisible = this.captionsEnabled;
      this.imageCache = null;
   }

   private Uri exportPhoto(int position, boolean asWallpaper) {
      String assetPath = this.getPhotoPath(position);
      File targetFile = null;
      if(assetPath != "") {
         Uri assetUri = Uri.parse(assetPath);
         if(assetUri != null) {
            String baseName = assetUri.getLastPathSegment();
            // The extension keeps its dot: "beach.jpg" gives ".jpg".
            String extension = baseName.substring(baseName.lastIndexOf("."));
            if(asWallpaper) {
               if(baseName != null && !"".equals(baseName)) {
                  extension = baseName.substring(baseName.lastIndexOf("."));
                  baseName = "wallpaper";
               } else {
                  baseName = "wallpaper";
                  extension = ".jpg";
               }
            } else if(baseName == null || "".equals(baseName)) {
               baseName = "image";
               extension = ".jpg";
            }

            File directory;
            // From API 8 the platform helper gives the public Pictures folder; older builds
            // assemble the same path by hand.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
               directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD");
            } else {
               directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD");
            }

            // If the folder cannot be created, opening the output file below throws an IOException
            // and the method returns null.
            if(!directory.exists()) {
               directory.mkdirs();
            }

            String targetPath = directory.getAbsolutePath();
            if(targetPath != null) {
               targetPath = uniqueFileName(targetPath, baseName, extension);
            }

            Uri targetUri;
            if(targetPath != null) {
               targetUri = Uri.parse(targetPath);
               if(targetUri != null) {
                  targetFile = new File(targetUri.getPath());
               }
            } else {
               targetUri = null;
            }

            if(targetFile != null) {
               try {
                  // openFd fails for assets stored compressed in the package; that IOException
                  // also ends in the catch and gives null.
                  copyAsset(this.getResources().getAssets().openFd(assetPath), targetFile);
                  this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
               } catch (IOException e) {
                  e.printStackTrace();
                  // Removes the partly written file so no truncated image is left behind and the
                  // name is free for the next attempt.
                  targetFile.delete();
                  return null;
               }
            }

            return targetUri;
         }
      }

      return null;
   }

   /**
    * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
    * returns its content URI, so a row with _ID 42 gives EXTERNAL_CONTENT_URI/42. With no row and
    * an existing file, it inserts a row holding only DATA and returns the inserted URI. With no
    * row and no file, it returns null.
    */
   private static Uri findMediaUri(Context context, File file) {
      String absolutePath = file.getAbsolutePath();
      Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
      // The cursor is closed on both branches before returning.
      if(cursor != null && cursor.moveToFirst()) {
         Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
         cursor.close();
         return uri;
      } else {
         if(cursor != null) {
            cursor.close();
         }

         Uri uri;
         if(file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absolutePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
         } else {
            uri = null;
         }

         return uri;
      }
   }

   private static String uniqueFileName(String directory, String baseName, String extension) {
      String fileName = baseName + extension;
      File file = new File(directory, fileName);

      int counter;
      for(counter = 0; file.exists(); file = new File(directory, fileName)) {
         ++counter;
         fileName = baseName + counter + extension;
      }

      return "file://" + directory + File.separator + fileName;
   }

   /**
    * Entry point for both wallpaper menu items. With write-external-storage already granted it
    * goes straight to setWallpaper for the current page. Otherwise it requests the permission with
    * code 2, first through a rationale dialog when the system asks for one. The answer arrives in
    * onRequestPermissionsResult, which then calls setWallpaper.
    */
   private void ensureStoragePermission() {
      this.permissionRequestCode = 2;
      if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialog, int which) {
                  // Only the positive button goes on to request the permission.
                  if(which == DialogInterface.BUTTON_POSITIVE) {
                     ActivityCompat.requestPermissions(Photogallery_1606011854_191e6503ae_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1606011854_191e6503ae_Content.this.permissionRequestCode);
                  }

               }
            });
            // Returns here so that, on this branch, only the dialog's OK button makes the request.
            return;
         }

         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      } else {
         this.setWallpaper(this.pager.getCurrentItem());
      }

   }

   /**
    * instantiateItem returns the fragment the FragmentManager already holds, or builds one, and
    * records a weak reference to it. Out-of-range positions, such as position+1 on the last page,
    * are ignored by the bounds check.
    */
   private void updateFragmentCaption(int position, boolean visible, boolean animate) {
      if(position >= 0 && position < this.pagerAdapter.getCount()) {
         PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
         if(fragment != null) {
            fragment.setCaptionVisible(visible, animate);
         }
      }

   }

   /**
    * Streams the asset into the file in 8 KB chunks. Both streams are closed in finally whether
    * the copy succeeds or not, and any IOException is logged and rethrown so exportPhoto can
    * delete the file.
    */
   private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
      InputStream input = null;
      OutputStream output = null;

      try {
         byte[] buffer = new byte[8192];
         input = new BufferedInputStream(descriptor.createInputStream());
         output = new BufferedOutputStream(new FileOutputStream(file));

         while(true) {
            int read = input.read(buffer);
            if(read == -1) {
               break;
            }

            // Writes only the bytes just read, so the final short chunk is not padded with stale
            // buffer contents.
            output.write(buffer, 0, read);
         }
      } catch (IOException e) {
         e.printStackTrace();
         throw e;
      } finally {
         try {
            if(input != null) {
               input.close();
            }

            if(output != null) {
               output.close();
            }
         } catch (IOException e) {
            e.printStackTrace();
            throw e;
         }
      }
   }

   /**
    * The same listener handles OK and Cancel; it tells them apart by the which argument.
    */
   private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
      new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
   }

   /**
    * Copies the asset into the app's private files directory under a name made of the current
    * milliseconds plus the original extension. It then exposes the copy through FileProvider with
    * the authority packageName + ".provider" and returns an ACTION_SEND intent carrying it as
    * EXTRA_STREAM. It returns null when sharing is disabled, the path is empty, or any step
    * throws.
    */
   private Intent createShareIntent(int position) {
      if(this.shareEnabled) {
         Intent intent = new Intent(Intent.ACTION_SEND);
         intent.setType("image/*");
         String assetPath = this.getPhotoPath(position);
         if(assetPath != "") {
            String extension = assetPath.substring(assetPath.lastIndexOf("."));
            File file = new File(this.getFilesDir(), System.currentTimeMillis() + extension);

            InputStream input = null;
            FileOutputStream output = null;
            try {
               input = this.getAssets().open(assetPath);
               byte[] buffer = new byte[1024];
               output = new FileOutputStream(file);

               int read;
               do {
                  // Reads in 1 KB chunks, and any result of zero or less is treated as the end of
                  // the asset.
                  read = input.read(buffer, 0, 1024);
                  if(read <= 0) {
                     output.close();
                     input.close();
                     Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                     // Lets the receiving app read the provider URI.
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     intent.putExtra(Intent.EXTRA_STREAM, uri);
                     return intent;
                  }

                  output.write(buffer, 0, read);
               } while(true);
            } catch (Exception e) {
               // Any failure, whether opening the asset, writing or building the provider URI,
               // closes whichever streams were opened and yields null.
               try {
                  if(output != null) {
                     output.close();
                  }
                  if(input != null) {
                     input.close();
                  }
               } catch (IOException closeException) {
               }
               return null;
            }
         }
      }

      return null;
   }

   /**
    * Wraps the share intent in a chooser titled share_using; a null from createShareIntent passes
    * through so callers skip startActivity.
    */
   private Intent createShareChooser(int position) {
      if(this.shareEnabled) {
         Intent intent = this.createShareIntent(position);
         if(intent != null) {
            return Intent.createChooser(intent, this.getString(R.string.share_using));
         }
      }

      return null;
   }

   /**
    * Maps a page position to an asset path inside the gallery_0 folder, so an entry "a.jpg"
    * becomes that folder path plus "/a.jpg". Out-of-range positions and blank entries give "",
    * which every caller checks before going on.
    */
   private String getPhotoPath(int position) {
      String[] files = this.getResources().getStringArray(R.array.Photogallery_1606011854_191e6503ae_photo_files);
      if(position >= 0 && position < files.length && !"".equals(files[position])) {
         return "Photogallery_1606011854_191e6503ae/gallery_0/" + files[position];
      }

      return "";
   }

   /**
    * Below API 9, unless WallpaperHelper prefers a chooser, the asset is streamed straight into
    * WallpaperManager; in every other case the work goes to startSetAsWallpaper. An empty path on
    * the direct branch does nothing.
    */
   private void setWallpaper(int position) {
      if(this.wallpaperEnabled) {
         if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
            String assetPath = this.getPhotoPath(position);
            if(assetPath != "") {
               try {
                  // Set before setStream so the WALLPAPER_CHANGED broadcast that follows finds it
                  // and shows the success toast.
                  this.wallpaperPending = true;
                  InputStream input = this.getResources().getAssets().open(assetPath);
                  try {
                     WallpaperManager.getInstance(this).setStream(input);
                  } finally {
                     // The asset stream is closed even if setStream throws.
                     input.close();
                  }
                  this.getActivityTitleForAnalytics();
                  return;
               } catch (IOException e) {
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
               }
            }
         } else {
            this.startSetAsWallpaper(position);
         }
      }

   }

   /**
    * Exports the photo, resolves a MediaStore content URI for the copy and offers it through an
    * ATTACH_DATA chooser. A failed export shows the failure toast; a null media URI ends the
    * method without any message.
    */
   private void startSetAsWallpaper(int position) {
      if(this.wallpaperEnabled) {
         String assetPath = this.getPhotoPath(position);
         if(assetPath != "") {
            // wallpaperEnabled is always true on this path, so the exported copy is named as a
            // wallpaper.
            Uri exportedUri = this.exportPhoto(position, this.wallpaperEnabled);
            if(exportedUri == null) {
               Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               return;
            }
            Uri mediaUri = findMediaUri(this, new File(exportedUri.getPath()));
            if(mediaUri != null) {
               Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
               intent.setDataAndType(mediaUri, "image/*");
               // The "mimeType" extra repeats the type already set on the intent.
               intent.putExtra("mimeType", "image/*");
               // The grant flags let the chosen app open the media URI.
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
               Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
               // Starts the chooser as a new task.
               chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               this.getActivityTitleForAnalytics();

               try {
                  this.startActivity(chooser);
               } catch (ActivityNotFoundException e) {
                  // With no activity to start, WallpaperHelper's fallback is tried first;
                  // otherwise the asset is streamed straight into WallpaperManager as setWallpaper
                  // does.
                  if(WallpaperHelper.hasFallback()) {
                     WallpaperHelper.showFallback(this);
                     return;
                  }

                  // No app handles ATTACH_DATA: set the wallpaper directly
                  try {
                     if(assetPath != "") {
                        try {
                           this.wallpaperPending = true;
                           InputStream input = this.getResources().getAssets().open(assetPath);
                           try {
                              WallpaperManager.getInstance(this).setStream(input);
                           } finally {
                              input.close();
                           }
                           this.getActivityTitleForAnalytics();
                           return;
                        } catch (IOException ioException) {
                           this.wallpaperPending = false;
                           Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                     }
                  } catch (NullPointerException nullPointerException) {
                     return;
                  }
               }
            }
         }
      }

   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   /**
    * While a swipe is in progress, both the page at position and the next page can be on screen,
    * so both get the current caption state without animation.
    */
   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
      this.updateFragmentCaption(position, this.captionsVisible, false);
      this.updateFragmentCaption(position + 1, this.captionsVisible, false);
   }

   @Override
   public final void onPageSelected(int position) {
      this.pager.currentView = null;
      this.updateFragmentCaption(position, this.captionsVisible, false);
   }

   @Override
   protected String getActivityTitleForAnalytics() {
      return this.getString(R.string.Photogallery_1606011854_191e6503ae_activity_title);
   }

   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo";
   }

   @Override
   protected int getDetailOverridesResId() {
      // Maps the two unpinned detail styles to their pinned versions; any other style id passes
      // through unchanged.
      int resId = super.getDetailOverridesResId();
      if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
         resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
      } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
         resId = R.style.DetailOverrides_PinnedNoImage;
      }

      return resId;
   }

   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }

   @Override
   public String[] getParentClassNamesArray() {
      // The possible parent activities are listed in the activity_000_classes array.
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean isDetailActivity() {
      return true;
   }

   @Override
   protected boolean isParentReachable() {
      return parentHelper.isParentReachable(this, "material");
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public boolean onContextItemSelected(MenuItem item) {
      // The pager's current page is the photo the context-menu action applies to.
      int currentItem = this.pager.getCurrentItem();
      if(currentItem != -1) {
         // Group ids match those added in onCreateContextMenu
         switch(item.getGroupId()) {
         case 1:
            if(this.wallpaperEnabled) {
               this.ensureStoragePermission();
            }
            break;
         case 2:
            break;
         case 3:
            if(this.shareEnabled) {
               Intent intent = this.createShareChooser(currentItem);
               if(intent != null) {
                  this.startActivity(intent);
               }
            }
            break;
         default:
            return super.onContextItemSelected(item);
         }

         return true;
      } else {
         return super.onContextItemSelected(item);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setToolbarTitle(R.string.Photogallery_1606011854_191e6503ae_activity_title);
      boolean showCaptions;
      if(savedInstanceState != null) {
         // Defaults to showing captions when the key is absent.
         showCaptions = savedInstanceState.getBoolean("CaptionState", true);
      } else {
         showCaptions = this.captionsEnabled;
      }

      this.captionsVisible = showCaptions;
      this.imageCache = ImageCache.getInstance(this);
      IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      // Must stay paired with unregisterReceiver in onDestroy, which throws
      // IllegalArgumentException for a receiver that was never registered.
      this.registerReceiver(this.wallpaperReceiver, filter);
      this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
      this.pager = this.findViewById(R.id.pager);
      // The margin is 16 dp. At density 2.0 that is 32 px.
      this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
      // The adapter must exist before it is attached here, since the pager asks it for getCount
      // and pages at once.
      this.pager.setAdapter(this.pagerAdapter);
      this.pager.setOnPageChangeListener(this);
      if(this.readPositionExtra) {
         Bundle extras = this.getIntent().getExtras();
         int startPosition;
         if(extras != null) {
            // -1 marks a missing extra, which leaves the pager on its first page.
            startPosition = extras.getInt("index_position", -1);
         } else {
            startPosition = -1;
         }

         if(startPosition != -1) {
            // Jumps to the requested page without a scroll animation.
            this.pager.setCurrentItem(startPosition, false);
         }
      }

      // Loads the content ad into the layout's ad slot.
      AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdType.CONTENT);
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, view, menuInfo);
      menu.setHeaderTitle(R.string.photo_context_menu_title);
      if(this.wallpaperEnabled) {
         // Group ids 1 and 3 are the ones onContextItemSelected dispatches on.
         menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
      }

      if(this.shareEnabled) {
         menu.add(3, 0, 0, R.string.photo_context_menu_share);
      }

   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // The inflated menu holds captions and wallpaper items, and those not enabled are removed;
      // the share item is added in code instead.
      this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      if(menu != null) {
         if(!this.captionsEnabled) {
            menu.removeItem(R.id.captions);
         }

         if(!this.wallpaperEnabled) {
            menu.removeItem(R.id.set_as_wallpaper);
         }
      }

      if(this.shareEnabled) {
         // R.id.share is the id onOptionsItemSelected routes to the share chooser.
         MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
         if(shareItem != null) {
            // Share stays on the toolbar rather than in the overflow menu.
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if(shareItem != null) {
               shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
               shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      // Reloads the content ad when the superclass triggers a delayed load.
      AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdSettings.AdType.CONTENT);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Balances the registration made in onCreate.
      this.unregisterReceiver(this.wallpaperReceiver);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      if(itemId != R.id.captions) {
         switch(itemId) {
         case R.id.set_as_wallpaper:
            this.ensureStoragePermission();
            return true;
         case R.id.share:
            Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
            if(shareChooser != null) {
               this.startActivity(shareChooser);
            }
            return true;
         default:
            return super.onOptionsItemSelected(item);
         }
      } else {
         // Flips the state and animates the change on the current page, then applies it without
         // animation to every other fragment still reachable through its weak reference. Fragments
         // already released are skipped; they pick the state up from captionsVisible when getItem
         // rebuilds them.
         this.captionsVisible = !this.captionsVisible;
         int currentItem = this.pager.getCurrentItem();
         this.updateFragmentCaption(currentItem, this.captionsVisible, true);

         for(int position = 0; position < this.pagerAdapter.getCount(); position++) {
            Fragment fragment = null;
            WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(position);
            if(reference != null) {
               fragment = reference.get();
            }

            PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
            if(position != currentItem && photoFragment != null) {
               photoFragment.setCaptionVisible(this.captionsVisible, false);
            }
         }

         return true;
      }
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch(requestCode) {
      // Code 2 is the one used by ensureStoragePermission.
      case 2:
         // An empty grantResults array means the request was interrupted. Only PERMISSION_GRANTED
         // proceeds, and a denial does nothing further.
         if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.setWallpaper(this.pager.getCurrentItem());
            return;
         }
         break;
      default:
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      if(savedInstanceState != null) {
         // Reads the same key written in onSaveInstanceState, again defaulting to visible.
         this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
      }

      super.onRestoreInstanceState(savedInstanceState);
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if(outState != null) {
         // Read back in onCreate and onRestoreInstanceState.
         outState.putBoolean("CaptionState", this.captionsVisible);
      }
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   protected void setContentView() {
      this.setContentView(R.layout.photo_main);
   }

   /**
    * Builds one PhotoViewerFragment per photo. The fragments map holds weak references by position
    * so the activity can reach live pages without keeping them alive, and destroyItem clears the
    * reference when a page is dropped.
    */
   public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
      Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

      public PhotoPagerAdapter(FragmentManager manager) {
         super(manager);
      }

      @Override
      public final void destroyItem(ViewGroup container, int position, Object object) {
         super.destroyItem(container, position, object);
         WeakReference<Fragment> reference = this.fragments.get(position);
         if(reference != null) {
            reference.clear();
         }

      }

      @Override
      public final int getCount() {
         // The count is the length of the files array, re-read on each call; getItem indexes the
         // titles and captions arrays by the same position, so all three arrays must be at least
         // this long.
         return Photogallery_1606011854_191e6503ae_Content.this.getResources().getStringArray(R.array.Photogallery_1606011854_191e6503ae_photo_files).length;
      }

      @Override
      public final Fragment getItem(int position) {
         Resources resources = Photogallery_1606011854_191e6503ae_Content.this.getResources();
         if(resources != null) {
            String[] files = resources.getStringArray(R.array.Photogallery_1606011854_191e6503ae_photo_files);
            String[] titles = resources.getStringArray(R.array.Photogallery_1606011854_191e6503ae_photo_titles);
            String[] captions = resources.getStringArray(R.array.Photogallery_1606011854_191e6503ae_photo_captions);
            if(files != null && titles != null && captions != null) {
               // Each new page receives the activity's current caption state and the shared image
               // cache.
               return PhotoViewerFragment.newInstance("Photogallery_1606011854_191e6503ae/gallery_0/" + files[position], titles[position], captions[position], Photogallery_1606011854_191e6503ae_Content.this.captionsVisible, Photogallery_1606011854_191e6503ae_Content.this.imageCache);
            }
         }

         return null;
      }

      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
         // super returns either the fragment the FragmentManager already holds or one made by
         // getItem. Any earlier reference for the position is cleared and replaced, so the map
         // holds the latest fragment.
         Object item = super.instantiateItem(container, position);
         if(item != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)item;
            WeakReference<Fragment> reference = this.fragments.get(position);
            if(reference != null) {
               reference.clear();
            }

            this.fragments.put(position, new WeakReference<Fragment>(fragment));
         }

         return item;
      }
   }

   /**
    * Fires on every WALLPAPER_CHANGED broadcast but acts only while a direct wallpaper set is
    * pending.
    */
   final class WallpaperSetReceiver extends BroadcastReceiver {
      private WallpaperSetReceiver() {
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // Clearing the flag after the toast keeps later wallpaper changes from showing it again.
         if(Photogallery_1606011854_191e6503ae_Content.this.wallpaperPending) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            Photogallery_1606011854_191e6503ae_Content.this.wallpaperPending = false;
         }
      }
   }
}
