/*
 * Shows the photos listed in string-array resources as a grid of square thumbnails loaded from app
 * assets. Tapping a thumbnail opens a detail activity for that position, and a long press opens a
 * context menu to set the photo as wallpaper or share it. Setting a wallpaper first checks storage
 * permission, then either streams the asset into WallpaperManager or copies it to a public
 * Pictures folder, registers it in MediaStore and offers it through an ACTION_ATTACH_DATA chooser.
 * The wallpaperSetPending flag is set before a direct wallpaper change and cleared by a receiver
 * for wallpaper-changed broadcasts, which shows the success toast; that receiver is registered in
 * onCreate and unregistered in onDestroy.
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
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that each thumbnail holder can forward taps to onItemClick.
 */
public class Photogallery_1606012796_a259645e82 extends AndromoActivity implements ItemClickListener {

	/**
	 * Binds each entry of the index array to one grid cell, building the asset path with the same
	 * folder prefix that getPhotoPath uses.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * Registers itself as the cell's click listener and, when wallpaper or sharing is enabled,
		 * as its context-menu listener.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			private ItemClickListener clickListener;
			ImageView thumbnail = null;

			public ThumbnailHolder(final View itemView, final int thumbSize, final ItemClickListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The menu listener is attached only when at least one menu action exists, so a
				// long press does nothing when both flags are false.
				if (allowWallpaperActions || allowSharing) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Makes the thumbnail a square of thumbSize pixels, the size computed in
					// onCreate from the screen width and the column count.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(final View view) {
				if (clickListener != null) {
					// The current adapter position goes straight to onItemClick, which puts it
					// into the detail intent.
					final int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v,
					final ContextMenu.ContextMenuInfo menuInfo) {
				// Each entry's item id is the adapter position and its group id picks the action
				// (1 is wallpaper, 3 is share); onContextItemSelected reads both back.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (allowWallpaperActions) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (allowSharing) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		/**
		 * A shared instance from ImageCache.getInstance; loadDrawable returns a ready drawable or
		 * is handed the load task.
		 */
		private ImageCache imageCache = null;

		/**
		 * Thumbnails are named by this index array, while getPhotoPath reads the separate photo
		 * files array; both are indexed by the same position.
		 */
		int indexArrayId = R.array.Photogallery_1606012796_a259645e82_photo_index_files;

		private final LayoutInflater inflater;

		Resources resources;

		String[] photoFiles;

		// Click listener for context menu
		private ItemClickListener clickListener;

		// Preferred thumbnail size
		private int thumbSize;

		public PhotoAdapter(final Context context, final int thumbSize, final ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(indexArrayId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			ThumbnailHolder photoHolder = (ThumbnailHolder) holder;
			// Holders whose layout has no thumbnail view are left unbound.
			if ((photoHolder == null) || (photoHolder.thumbnail == null)) {
				return;
			}
			final String imagePath = "Photogallery_1606012796_a259645e82/gallery_1/" + photoFiles[position];
			final ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, imagePath);
			// The view is tagged with its path before the cache lookup; a drawable returned at
			// once is shown and the tag cleared, otherwise the tag stays and the image is left to
			// loadTask.
			photoHolder.thumbnail.setTag(imagePath);
			final BitmapDrawable drawable = imageCache.loadDrawable(imagePath, loadTask);
			if (drawable != null) {
				photoHolder.thumbnail.setImageDrawable(drawable);
				photoHolder.thumbnail.setTag(null);
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			// Inflates one index_grid_entry per cell; the holder then resizes its thumbnail.
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(view, thumbSize, clickListener);
		}
	}

	/**
	 * A non-static inner class, so it can read and clear the activity's wallpaperSetPending flag.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			// Wallpaper-changed broadcasts arrive for any change, so the toast appears only while
			// the flag is set, and clearing it keeps a later change from showing it again.
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Evaluated once when the class loads; it gates the holder's context menu and both wallpaper
	 * methods.
	 */
	private static boolean allowWallpaperActions = !DeviceCheck.isWallpaperDisabled();

	private static boolean allowSharing = true;

	/**
	 * Shared by all instances and used only by isParentReachable.
	 */
	private static AndromoActivity.FeatureHelper parentHelper = new AndromoActivity.FeatureHelper();

	PhotoAdapter photoAdapter;
	/**
	 * Copies the photo at position into a public Pictures subfolder under a free name and returns
	 * its file Uri, or null when the photo path is empty or the copy fails. Example: with
	 * asWallpaper true and file a.png, the base is wallpaper and the extension .png, so the result
	 * ends in wallpaper.png, or wallpaper1.png if that file already exists.
	 */
	private Uri prepareWallpaperFile(final int position, final boolean asWallpaper) {
		String imagePath = this.getPhotoPath(position);
		String directory = "";
		File target = null;
		if (imagePath == "") {
			return null;
		}
		final Uri sourceUri = Uri.parse(imagePath);
		if (sourceUri == null) {
			return null;
		}
		final String fileName = sourceUri.getLastPathSegment();
		String baseName = fileName;
		String extension = fileName.substring(fileName.lastIndexOf("."));
		if (asWallpaper) {
			if ((fileName == null) || "".equals(fileName)) {
				baseName = "wallpaper";
				extension = ".jpg";
			} else {
				baseName = "wallpaper";
				extension = fileName.substring(fileName.lastIndexOf("."));
			}
		} else {
			if ((fileName == null) || "".equals(fileName)) {
				baseName = "image";
				extension = ".jpg";
			}
		}
		// Newer releases take the public Pictures directory from the platform, and older ones
		// build it under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator
					+ "Mivezo and Kamen Rider - Wallpaper 4K-HD";
		} else {
			directory = Environment.getExternalStorageDirectory() + File.separator + "Pictures"
					+ File.separator + "Mivezo and Kamen Rider - Wallpaper 4K-HD";
		}
		// Creates the folder and any missing parents before the name search and the copy.
		final File targetDir = new File(directory);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		}
		// Pick a file name that does not exist yet by appending a counter.
		String targetUri = targetDir.getAbsolutePath();
		if (targetUri != null) {
			targetUri = uniqueFileUri(targetUri, baseName, extension);
		}
		Uri resultUri = null;
		if (targetUri != null) {
			resultUri = Uri.parse(targetUri);
			if (resultUri != null) {
				target = new File(resultUri.getPath());
			}
		}
		if (target != null) {
			try {
				// The asset is opened by file descriptor and streamed into target, and the media
				// scanner broadcast for the new Uri is sent only after the copy succeeds.
				copyAsset(getResources().getAssets().openFd(imagePath), target);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
			} catch (IOException e) {
				e.printStackTrace();
				// A failed copy removes the partial file and returns null, which
				// setWallpaperViaChooser reports with a failure toast.
				target.delete();
				return null;
			}
		}
		return resultUri;
	}

	/*
	 * Add the picture as MediaStore content, or return its existing entry.
	 */
	private static Uri insertImageIntoMediaStore(final Context context, final File file) {
		String path = file.getAbsolutePath();
		// Looks up an existing row by absolute DATA path, so repeated calls reuse the same content
		// Uri and do not insert it again.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
		if ((cursor != null) && cursor.moveToFirst()) {
			final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			// The content Uri is the external images Uri with the row id appended.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) {
			cursor.close();
		}
		// Only a file that exists gets a new row, and insert returns that row's content Uri.
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, path);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	/*
	 * Create an unique file name in a specified directory
	 */
	private static String uniqueFileUri(final String directory, final String baseName, final String extension) {
		// Example: base wallpaper and extension .jpg try wallpaper.jpg, then wallpaper1.jpg,
		// wallpaper2.jpg and so on; the first missing name wins.
		String uniqueName = baseName + extension;
		File fileCheck = new File(directory, uniqueName);
		int index = 0;
		while (fileCheck.exists()) {
			index++;
			uniqueName = baseName + index + extension;
			fileCheck = new File(directory, uniqueName);
		}
		return "file://" + directory + File.separator + uniqueName;
	}

	/*
	 * Copy data from an asset file to a target file
	 */
	private static void copyAsset(final AssetFileDescriptor assetfd, final File target) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			// Reads in chunks until read returns -1, writing only the len bytes actually read each
			// pass.
			byte[] buffer = new byte[8192]; // the reader buffer size
			int len;
			input = new BufferedInputStream(assetfd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(target));
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is rethrown after logging, so prepareWallpaperFile can delete the
			// target and return null.
			throw e;
		} finally {
			// The streams are closed in finally whether the copy succeeded or threw.
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	int sourceId = -1;
	protected RecyclerView.LayoutManager layoutManager;

	protected RecyclerView recyclerView;

	/**
	 * Holds the chosen position across the permission request so onRequestPermissionsResult can
	 * resume it.
	 */
	private int pendingPosition;

	private int pendingIndex = -1;

	/**
	 * Set just before a direct setStream, and cleared on IOException or by WallpaperChangeReceiver
	 * after its toast.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * The code handed to the rationale dialog's permission request; onContextItemSelected sets it
	 * to 2, the code onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;

	private int thumbnailSize = 0;

	private int columnCount = 0;

	/**
	 * In onCreate, 1 selects a grid layout with spacing, and 0 or any other value a vertical list.
	 */
	private int layoutMode = 1;

	/**
	 * Maps a position in the photo files array to its asset path, or returns an empty string when
	 * that entry is empty; a position outside the array throws.
	 */
	private String getPhotoPath(final int position) {
		String imagePath = "";
		final String[] fileNames = getResources().getStringArray(R.array.Photogallery_1606012796_a259645e82_photo_files);
		if (!"".equals(fileNames[position])) {
			imagePath = "Photogallery_1606012796_a259645e82/gallery_1/" + fileNames[position];
		}
		return imagePath;
	}

	/**
	 * On GINGERBREAD and later, or when WallpaperHelper.prefersChooser() is true, the work goes to
	 * the chooser path; otherwise the asset is streamed into WallpaperManager here.
	 */
	private void setAsWallpaper(final int position) {
		if (!allowWallpaperActions) {
			return;
		}
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.prefersChooser()) {
			setWallpaperViaChooser(position);
			return;
		}
		String assetName = this.getPhotoPath(position);
		if (assetName == "") {
			return;
		}
		try {
			// The flag is set before setStream so that the wallpaper-changed broadcast that
			// follows shows the success toast.
			wallpaperSetPending = true;
			InputStream inputStream = getResources().getAssets().open(assetName);
			try {
				WallpaperManager.getInstance(this).setStream(inputStream);
			} finally {
				// The asset stream is closed even when setStream throws.
				inputStream.close();
			}
			this.getActivityTitleForAnalytics();
		} catch (IOException e) {
			wallpaperSetPending = false;
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Copies the photo to a file, registers it in MediaStore and offers the content Uri to other
	 * apps, setting the wallpaper directly only if no activity can take it.
	 */
	private void setWallpaperViaChooser(final int position) {
		if (!allowWallpaperActions) {
			return;
		}
		String assetName = this.getPhotoPath(position);
		if (assetName == "") {
			return;
		}
		// allowWallpaperActions is true past the check above, so the copy is named wallpaper plus
		// the asset's extension.
		final Uri tempFileUri = prepareWallpaperFile(position, allowWallpaperActions);
		if (tempFileUri == null) {
			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			return;
		}
		final Uri insertUri = insertImageIntoMediaStore(this, new File(tempFileUri.getPath()));
		// Returns without a message when MediaStore gives back no Uri.
		if (insertUri == null) {
			return;
		}
		// Offer the image to apps that can use it, e.g. as wallpaper.
		final Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		attachIntent.setDataAndType(insertUri, "image/*");
		attachIntent.putExtra("mimeType", "image/*");
		// The grant flags let the chosen app open the MediaStore Uri.
		attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		final Intent chooserIntent = Intent.createChooser(attachIntent,
				this.getString(R.string.set_as_chooser_title));
		chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.getActivityTitleForAnalytics();
		try {
			startActivity(chooserIntent);
		} catch (ActivityNotFoundException e) {
			// With no activity to receive the chooser, the WallpaperHelper fallback is shown if
			// there is one; otherwise the asset is set directly, as in setAsWallpaper.
			if (WallpaperHelper.hasFallback()) {
				WallpaperHelper.showFallback(this);
				return;
			}
			// No activity can take the image, so set it directly.
			try {
				if (assetName != "") {
					try {
						wallpaperSetPending = true;
						InputStream inputStream = getResources().getAssets().open(assetName);
						try {
							WallpaperManager.getInstance(this).setStream(inputStream);
						} finally {
							inputStream.close();
						}
						this.getActivityTitleForAnalytics();
					} catch (IOException e2) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} catch (NullPointerException nullPointerException) {
			}
			return;
		}
	}

	/**
	 * Opens the detail activity by class name, passing the tapped position as index_position with
	 * CLEAR_TOP set; if the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onItemClick(final int position) {
		try {
			final Class<?> detailClass = Class
					.forName("com.mivezo.wallpaper.Photogallery_1606012796_a259645e82_Content");
			final Intent intent = new Intent(this, detailClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1606012796_a259645e82_activity_title);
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
		// Delegates to the shared helper with the material style key.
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
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu, and -1 is passed to the
		// base class.
		final int id = item.getItemId();
		if (id == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1: {
			// Set Wallpaper
			if (!allowWallpaperActions) {
				return true;
			}
			// Stores the request code and position first, because the dialog or the permission
			// callback may finish the action later.
			permissionRequestCode = 2;
			pendingPosition = id;
			// A result other than PERMISSION_GRANTED means write access is missing.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Check if the user denied the app to access external
				// storage
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// Only the OK button requests the permission, since both buttons share one
					// responder; Cancel leaves nothing to resume.
					String message = getString(R.string.file_save_permission_request);
					DialogInterface.OnClickListener responder = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								ActivityCompat.requestPermissions(
										Photogallery_1606012796_a259645e82.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
							}
						}
					};
					new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, responder).setNegativeButton(android.R.string.cancel, responder).create().show();
				} else {
					// No rationale is needed, so the permission is requested at once with code 2,
					// which onRequestPermissionsResult matches.
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
				}
			} else {
				// The permission is already held, so the wallpaper is set straight away.
				setAsWallpaper(pendingPosition);
			}
			return true;
		}
		case 2: {
			return true;
		}
		case 3: {
			// Sharing allowed
			if (allowSharing) {
				Intent shareIntent = null;
				if (allowSharing) {
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String assetPath = getPhotoPath(id);
					if (assetPath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.mivezo.wallpaper.provider.FileAssetProvider/" + assetPath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			return true;
		}
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered right after super.onCreate so wallpaper changes are seen for the activity's
		// whole life.
		registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
		if (sourceId == -1) {
			sourceId = SettingsHelper.getSourceId(this);
		}
		setToolbarTitle(R.string.Photogallery_1606012796_a259645e82_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: a 1080 by 1920 display gives min(360, 640) = 360, exactly 3 columns, and a
			// size of 360. A 1280 by 720 display gives 240; 1280 / 240 is 5.33, so 6 columns and a
			// size of 1280 / 6 = 213.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			/*
			 * If the largest thumbnail size (3 per row) can incur a
			 * non-integral number of columns per row, then add one column. This
			 * adaption is done so there is no empty space at the end of each
			 * row (right edge of the screen).
			 */
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double) display.getWidth() / thumbnailSize) {
				columnCount++;
			}
			// The size is recomputed so the columns span the width, leaving at most columnCount -
			// 1 pixels from integer division.
			thumbnailSize = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutMode == 1) {
				// Insert padding decoration if Grid layout is specified
				float margin = 4f;
				// The spacing decoration is added only in grid mode, with a margin of 4.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, margin));
			}
			recyclerView.setAdapter(photoAdapter);
		}
		// Enable ad loading
		LinearLayout adArea = findViewById(R.id.contentAdLayout);
		// Loads a content ad into contentAdLayout; onDelayedAdLoad repeats the same call.
		AdLoader.loadAd(this, adArea, AdSettings.AdType.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adArea = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adArea, AdSettings.AdType.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// An empty grantResults array means the request was cancelled, so the wallpaper is set
			// only on an explicit grant.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission was granted
				setAsWallpaper(pendingPosition);
			}
			break;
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

	@Override
	protected void setContentView() {
		// Supplies the layout whose recycler and contentAdLayout views onCreate looks up.
		setContentView(R.layout.photo_index_main);
	}
}
