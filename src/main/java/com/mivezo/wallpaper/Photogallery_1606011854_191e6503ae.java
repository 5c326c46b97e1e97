package com.mivezo.wallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gallery index screen: shows the bundled photos in a grid and offers wallpaper and share actions
 * from a long-press context menu. Wallpaper success is reported through a receiver for
 * ACTION_WALLPAPER_CHANGED.
 */
public class Photogallery_1606011854_191e6503ae extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Evaluated once when the class loads. The view holders read it statically to decide whether a
     * context menu is attached at all.
     */
    private static boolean setWallpaperEnabled = !DeviceCheck.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    int sourceId = -1;
    /**
     * Kept across the permission round trip. The runtime permission result arrives later in
     * onRequestPermissionsResult, which has no other way to know which photo was long-pressed.
     */
    private int pendingPosition;
    PhotoAdapter adapter;

    private int defaultIndex = -1;
    /**
     * Must hold the same code that onRequestPermissionsResult switches on (2). The rationale
     * dialog's listener reads this field when it asks for the permission.
     */
    int permissionRequestCode;
    /**
     * Set just before this activity changes the wallpaper, so the receiver only shows its toast
     * for changes made here. It is cleared on failure so a later change by another app shows no
     * toast.
     */
    private boolean wallpaperSetInProgress = false;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list layout, 1 = grid layout
    private int layoutStyle = 1;
    private static AndromoActivity.FeatureHelper parentHelper = new AndromoActivity.FeatureHelper();

    /**
     * Performs a copy of a file from the assets to external storage.
     * @param index the photo index within the list of photos
     * @param isWallpaper Flag indicating whether saving a wallpaper file.  If false, saving a share file.
     * @return Uri for the saved file, or null if the save could not be completed.
     */
    private Uri saveWallpaperFile(int index, boolean isWallpaper) {
        // load the file from assets
        String assetPath = getPhotoPath(index);

        if (assetPath == "") {
            return null;
        }
        else {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                // get the extension for the file
                String lastPathSegment = assetUri.getLastPathSegment();
                // Takes everything from the last dot onward, including the dot, e.g. "a.jpg" gives
                // ".jpg".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                String prefix = "image";


                if (isWallpaper) {
                    // wallpaper files are named "wallpaper", keeping the original extension if there is one
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        prefix = "wallpaper";
                    }
                    else {
                        prefix = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    // If share, check if file name is not null or empty, else set to default prefix "image"
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        prefix = lastPathSegment;

                    }
                    else {
                        extension = ".jpg";
                    }
                }

                File file;
                // Let's build just the folder to start with.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // getExternalStoragePublicDirectory exists only from API 8. Older devices
                    // build the same Pictures subfolder by hand from the storage root.
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD");
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD");
                }

                // Create Wallpaper folders if they don't exist
                if (!file.exists()) {
                    file.mkdirs();
                }

                // Now let's build the file Uri.  We'll create the file later.
                final String folderPath = file.getAbsolutePath();
                final String fileUriStr;

                // generate the save file uri to save file to
                if (folderPath != null) {
                    // Picks the first free name, so existing files in the folder are never
                    // overwritten.
                    fileUriStr = buildUniqueFileUri(folderPath, prefix, extension);

                }
                else {
                    fileUriStr = null;
                }

                // Parse into Uri and File references.
                final Uri fileUri;
                final File saveFile;

                if (fileUriStr != null) {
                    fileUri = Uri.parse(fileUriStr);

                    if (fileUri != null) {
                        saveFile = new File(fileUri.getPath());
                    }
                    else {
                        saveFile = null;
                    }
                }
                else {
                    fileUri = null;
                    saveFile = null;
                }

                if (saveFile != null) {
                    // actually write the file
                    try {
                        // openFd works only for assets that are stored uncompressed in the APK.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), saveFile);

                        // broadcast the change so that the file will be associated with the media database
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        saveFile.delete();
                        return null;
                    }
                }

                return fileUri;
            }
            else {
                return null;
            }
        }
    }

    /**
     * Finds or inserts media store URI associated with the specified file
     *
     * @param context Context to work in
     * @param file File whose information to work with in media store
     *
     * @return Media store URI associated with the file, or null if it could not be found not created.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        // First look for an existing media URI
        String filePath = file.getAbsolutePath();

        Cursor mediaCursor;

        // Looks the file up by its absolute path in the DATA column. If it is found, the _ID is
        // appended to the images content Uri, e.g. id 42 gives .../images/media/42.
        mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA+"=? ",
                new String[] {filePath},
                null);

        Uri fileUri = null;

        // if media Uri found, create a mock Uri from it
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            int id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.Media._ID));
            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else {

            // insert the file into the media store, if it exists
            if (file.exists()) {
                ContentValues values = new ContentValues();

                values.put(MediaStore.MediaColumns.DATA, filePath);

                fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        if (mediaCursor != null) {
            mediaCursor.close();
        }

        return fileUri;
    }

    /**
     * Builds a unique file uri, giving the filename a number suffix until it does not find a match.
     *
     * @param folderPath The folder to look for the filename match in.
     * @param prefix String for prefix of file name
     * @param extension File extension (including ".")
     *
     * @return A unique file name
     */
    private static String buildUniqueFileUri(String folderPath, String prefix, String extension) {
        // The first candidate has no number. Then the suffix counts up: "wallpaper.jpg",
        // "wallpaper1.jpg", "wallpaper2.jpg", until a name is not taken.
        String testPrefix = prefix + extension;
        File file = new File(folderPath, testPrefix);

        int suffix = 0;

        // increment suffix as long as a matching file name is found
        while (file.exists()) {
            suffix++;
            testPrefix = prefix + suffix + extension;
            file = new File(folderPath, testPrefix);
        }

        return "file://" + folderPath + File.separator + testPrefix;
    }

    /**
     * Copies an Asset to a file.
     *
     * @param assetFd The assetFileDescriptor that was found in the assets folder
     * @param file The File to use for the Output
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException {

        InputStream assetStream = null;
        OutputStream fileStream = null;

        try {
            // Copies in 8 KB chunks. An IOException is logged and rethrown, so the caller decides
            // what a failed copy means.
            byte[] buffer = new byte[8192];
            int bytesRead = 0;

            // read from asset data
            assetStream = new BufferedInputStream(assetFd.createInputStream());

            // write to file data
            fileStream = new BufferedOutputStream( new FileOutputStream(file) );

            // copy all data
            while ((bytesRead = assetStream.read(buffer)) != -1){
                fileStream.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException ex){
            ex.printStackTrace();

            throw(ex);
        }
        finally {
            try {
                if ( assetStream != null ) {
                    assetStream.close();
                }

                if ( fileStream != null ) {
                    fileStream.close();
                }
            }
            catch (IOException ex){
                ex.printStackTrace();

                throw(ex);
            }
        }
    }

    /**
     * Gets the asset path based upon the image index passed in
     *
     * @param index Index of photo to get
     *
     * @return Path to the photo, empty String if it cannot be found
     */
    private String getPhotoPath(int index) {
        // The index is a position in the adapter, which lists photo_index_files, but here it reads
        // photo_files. The two arrays must stay the same length and order. An index outside the
        // array throws.
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1606011854_191e6503ae_photo_files);
        String photoName;

        if (!"".equals(photoFiles[index])){
            photoName = photoFiles[index];
        }
        else {
            return "";
        }

        // Asset paths are relative to the assets folder under this fixed gallery directory. The
        // adapter builds thumbnail paths with the same prefix.
        return "Photogallery_1606011854_191e6503ae/gallery_0/" + photoName;
    }

    private void applyWallpaper(int index) {
        if (setWallpaperEnabled) {
            // From API 9, or when the helper prefers it, the image goes through a saved file and a
            // "set as" chooser. Otherwise the asset stream is handed straight to WallpaperManager,
            // and nothing is written to storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                // set wallpaper with Intent
                setAsWallpaper(index);
            }
            else {
                // set the wallpaper directly from the reference in assets

                // get the path for the given index
                String photoPath = getPhotoPath(index);

                if (photoPath != "") {
                    try {
                        // Set before setStream, because the wallpaper-changed broadcast may arrive
                        // as soon as the stream has been applied.
                        wallpaperSetInProgress = true;

                        InputStream is =  getResources().getAssets().open(photoPath);
                        final WallpaperManager mgr = WallpaperManager.getInstance(this);
                        try {
                            mgr.setStream(is);
                        } finally {
                            is.close();
                        }

                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperSetInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Sets the wallpaper using setAs Intent.
     *
     * @param index Index of photo to set as wallpaper
     */
    private void setAsWallpaper(int index) {
        if (setWallpaperEnabled) {
            // get the path for the given index
            String photoPath = getPhotoPath(index);

            // The save call passes setWallpaperEnabled as isWallpaper. That value is always true
            // here, so the copy is named "wallpaper" plus a number if needed.
            if (photoPath != "") {
                // save photo to external directory so that Media Scanner can index and produce a viable Uri
                Uri saveUri = saveWallpaperFile(index, setWallpaperEnabled);
                if (saveUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The chooser needs a media store content Uri rather than a file Uri, so the saved
                // copy is looked up or inserted there.
                Uri imageUri = findOrInsertMediaUri(this, new File(saveUri.getPath()));

                if (imageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets whichever app the user picks read the media Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Required because the chooser is started with a plain startActivity call from
                    // this activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Chooser not found, open a wallpaper dialog instead
                        if (WallpaperHelper.hasFallback()) {
                            // Fallbacks run in order: the helper's wallpaper dialog if there is
                            // one, otherwise streaming the asset directly, as on older devices.
                            WallpaperHelper.showFallback(this);
                        }
                        else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperSetInProgress = true;

                                        InputStream is =  getResources().getAssets().open(photoPath);
                                        final WallpaperManager mgr = WallpaperManager.getInstance(this);
                                        try {
                                            mgr.setStream(is);
                                        } finally {
                                            is.close();
                                        }

                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ex) {
                                        wallpaperSetInProgress = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex){
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity for the tapped photo. It is looked up by name, so if that class is
     * absent the tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Class<?> cls = null;

        try {
            cls = Class.forName("com.mivezo.wallpaper.Photogallery_1606011854_191e6503ae_Content");

            Intent intent = new Intent(this, cls);
            // If the detail activity is already in the task, the activities above it are cleared
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The receiving activity gets the tapped position under this key.
            intent.putExtra("index_position", position);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1606011854_191e6503ae_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return(parentHelper.isParentReachable(this, "material"));
    }

    @Override
    protected boolean isToolbarEnabled() {
        return (true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handle the selected context menu option from a long press
        int clickedId = item.getItemId();

        // The item id carries the adapter position. It is -1 (INVALID_POSITION, which equals
        // RecyclerView.NO_POSITION) when the holder had no position when the menu opened.
        if (clickedId != ListView.INVALID_POSITION) {
            // support different actions based on group id:
            //   1: set wallpaper
            //   2: no action
            //   3: share image
            switch (item.getGroupId()) {
                case 1:
                    if (setWallpaperEnabled) {
                        // The same request code is used by the direct request below, by the
                        // rationale dialog's listener and by onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = clickedId;

                        // check if this app may write to external storage
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);
                                final PermissionRationaleListener rationaleListener = new PermissionRationaleListener(this);

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();

                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }

                        }
                        else {
                            // Permission is already granted, so the wallpaper is set right away
                            // and no callback is needed.
                            applyWallpaper(pendingPosition);
                        }


                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always image/jpeg, whatever the asset's extension.
                            shareIntent.setType("image/jpeg");

                            // get the path for the given index
                            String photoPath = getPhotoPath(clickedId);

                            // The share Uri points the FileAssetProvider authority at the asset
                            // path, so the asset is shared from the APK without first being copied
                            // to storage.
                            if (photoPath != "") {
                                // actually set Intent stream Uri
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivezo.wallpaper.provider.FileAssetProvider/" + photoPath));

                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                            else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // make sure that receiver is registered when entering activity
        IntentFilter wallpaperSetFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, wallpaperSetFilter);

        // load configuration values
        if (sourceId == -1) {
            sourceId = SettingsHelper.getSourceId(this);
        }

        setToolbarTitle(R.string.Photogallery_1606011854_191e6503ae_activity_title);

        // get recycler for grid view
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            // calculate thumbnail size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Starts with one third of the shorter screen side, then fits whole columns across the
            // width and rounds the column count up. Example: width 1000, height 1920 gives
            // min(333, 640) = 333. Then 1000 / 333 = 3, but 3.003 > 3, so there are 4 columns and
            // the size becomes 1000 / 4 = 250. Width 1080 gives 360 exactly, so 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // determine column count to use
            columnCount = display.getWidth()/ thumbnailSize;

            // determine if one more column can be added to view that does not completely fill
            if (columnCount < (display.getWidth() / (double)thumbnailSize)) {
                // add one more column
                columnCount = columnCount + 1;
            }

            // recalculate thumbnail size based on adjusted column count
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);

                    break;
                case 1:
                    // The column count only applies to the grid style. The list style ignores it.
                    layoutManager = new GridLayoutManager(this, columnCount);

                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutStyle == 1 ) {
                // Spacing is only added in the grid layout.
                GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(this, 4.0F);

                recyclerView.addItemDecoration(spacingDecoration);
            }

            recyclerView.setAdapter(adapter);
        }
        // Also called again from onDelayedAdLoad, so both paths target the same container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdType.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdType.CONTENT);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // make sure receiver is unregistered when destroying activity
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Same code as set in onContextItemSelected. Only a grant for the first permission
            // applies the pending wallpaper. A denial leaves it unapplied.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }

                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the layout of this activity
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    // Adapter class
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        @SuppressWarnings("unused")
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        /**
         * Thumbnails come from this array. getPhotoPath resolves the same positions in
         * photo_files.
         */
        int arrayResId = R.array.Photogallery_1606011854_191e6503ae_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener){

            inflater = LayoutInflater.from( context );

            // Create an instance of ImageCache
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);

            this.thumbnailSize = thumbnailSize;

            clickListener      = listener;
        }

        @Override
        public final int getItemCount(){
            return(photoFiles.length);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                String photoFile = photoFiles[position];

                String assetPath = "Photogallery_1606011854_191e6503ae/gallery_0/" + photoFile;

                // create a background image task to load the image from the asset folder
                ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, assetPath);

                // The tag records which asset this recycled view expects while the load runs. It
                // is cleared when a cached drawable is shown at once.
                photoHolder.thumbnail.setTag(assetPath);

                BitmapDrawable drawable = imageCache.loadDrawable(assetPath, loadTask);

                if (drawable != null) {
                    // a drawable is already available, so show it right away
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Creates the ViewHolder
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View itemView = layoutInflater.inflate( R.layout.index_grid_entry, parent, false);

            return(new PhotoViewHolder(itemView, thumbnailSize, this.clickListener));
        }

        // Standard Android ViewHolder paradigm
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private ItemClickListener listener;

            public PhotoViewHolder( View view, int thumbnailSize, ItemClickListener listener ) {

                super(view);

                this.listener = listener;

                view.setOnClickListener(this);

                // create context menu if we are handling wallpaper or sharing
                if ( Photogallery_1606011854_191e6503ae.setWallpaperEnabled || Photogallery_1606011854_191e6503ae.shareEnabled ) {
                    // Without this listener a long press shows no menu, so both actions are only
                    // reachable when at least one flag was true when the holder was created.
                    view.setOnCreateContextMenuListener(this);
                }

                // get the thumbnail graphic reference
                thumbnail = view.findViewById(R.id.thumbnail);

                // adjust layout size to thumbnail size
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick( View view ) {
                if ( this.listener != null ) {
                    // Can be RecyclerView.NO_POSITION (-1) while a layout is pending. It is passed
                    // on unchecked.
                    final int clickedId = this.getAdapterPosition();

                    this.listener.onItemClick(clickedId);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view,ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id and the action as the group id: 1 for
                // wallpaper, 3 for share. onContextItemSelected decodes them.
                final int clickedId = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (setWallpaperEnabled) {
                    menu.add(1, clickedId, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, clickedId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Defines a BroadcastReceiver for when a wallpaper is set.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The flag limits the toast
            // to changes this activity started, and it is reset so only one toast is shown.
            if ( wallpaperSetInProgress ) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }
}
