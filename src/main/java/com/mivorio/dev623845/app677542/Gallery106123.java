/*
 * Shows a grid of photo thumbnails bundled in the app's assets and lets the user open one in a
 * viewer, set it as wallpaper or share it. onCreate sizes square thumbnails from the display and
 * wires a RecyclerView to PhotoAdapter. Each PhotoViewHolder sends taps to openPhoto and builds a
 * context menu whose item id is the adapter position and whose group id picks the action. A
 * wallpaper choice first passes a storage-permission check, and the position is parked in
 * pendingMenuPosition so onRequestPermissionsResult can resume with setAsWallpaper. The
 * wallpaperPending flag is set before a direct WallpaperManager call and cleared by
 * WallpaperReceiver, and it decides whether a success toast appears.
 */
package com.mivorio.dev623845.app677542;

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

public class Gallery106123 extends MivorioActivity implements
		OnPhotoClickListener {

	/**
	 * Shared by every instance; its only use here is the unlock check in shouldShowAds.
	 */
	private static MivorioActivity.ContentGate menuHelper = new MivorioActivity.ContentGate();

	
	// Photo gallery variables
	PhotoAdapter photoAdapter;
	/**
	 * Stays null when the inflated layout has no R.id.recycler view, in which case onCreate skips
	 * all grid setup.
	 */
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Fetched from Agent once in onCreate, only while it still holds the -1 sentinel.
	 */
	int appKey = -1;

	private int lastPosition = -1;

	// Wallpaper vars
	private static boolean wallpaperEnabled = !WallpaperSupport
			.isAvailable();
	/**
	 * Static, like wallpaperEnabled, so the static PhotoViewHolder can read both flags when it
	 * decides whether to attach a context menu.
	 */
	private static boolean shareEnabled = true;

	/**
	 * True only from the start of a direct setStream until the next wallpaper-changed broadcast or
	 * an IOException; WallpaperReceiver shows its toast only while this is set.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
	 * the activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	// Permission vars
	int permissionRequestCode;
	/**
	 * Holds the photo chosen for wallpaper across the asynchronous permission request, since
	 * onRequestPermissionsResult receives no position of its own.
	 */
	private int pendingMenuPosition;

	// layout vars
	private int thumbnailSize = 0;
	/**
	 * Both values are derived in onCreate from the display width before the layout manager and
	 * adapter are built.
	 */
	private int spanCount = 0;
	/**
	 * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a plain
	 * vertical list.
	 */
	private int layoutMode = 1;

	/**
	 * Copy a photo from assets to a Pictures Subdirectory in the gallery.
	 * 
	 * @param position
	 *            the position of the photo in the files array
	 * @param isWallpaper
	 *            whether the image is a wallpaper
	 * @return a Uri to the target file in the pictures directory, also when
	 *         copying failed; null if no photo path was found
	 */
	private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
		// Remains null when getPhotoPath yields no path, which is the only way the caller gets
		// null back.
		Uri copyUri = null;
		String photoPath = getPhotoPath(position);

		if (photoPath != "") {

			// get the photo file from the assets
			final Uri uri = Uri.parse(photoPath);

			if (uri != null) {
				// We'll need the filename
				String docName = uri.getLastPathSegment();
				// The extension is taken from the last dot onward, e.g. the segment "sunset.jpg"
				// gives ".jpg".
				String extension = docName.substring(docName.lastIndexOf("."));

				// Wallpaper copies are all named "wallpaper" plus the source extension, so
				// repeated copies become wallpaper.jpg, wallpaper1.jpg and so on via
				// uniqueFileUrl.
				if (isWallpaper) {
					if (docName == null || "".equals(docName)) {
						docName = "wallpaper";
						// we'll just assume jpeg
						extension = ".jpg";
					} else {
						extension = docName.substring(docName.lastIndexOf("."));
						docName = "wallpaper";
					}
				} else {
					if (docName == null || "".equals(docName)) {
						docName = "image";
						// we'll just assume jpeg
						extension = ".jpg";
					}
				}

                String folderPath = "";
                File docFolder = null;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    // From API 8 the public Pictures directory is asked for directly; older
                    // releases build the same location by hand under the external storage root.
                    docFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Anchor Wallpapers");

                }
                else
                {
                    docFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Anchor Wallpapers");
                }
                if(!docFolder.exists())
                {
                    // Creates the subfolder and any missing parents on first use so the copy below
                    // has a place to land.
                    docFolder.mkdirs();
                }

                folderPath = docFolder.getAbsolutePath();
                final String fileUriStr =
                        folderPath != null ? uniqueFileUrl(folderPath, docName,
                                extension) : null;

                final Uri fileUri = fileUriStr != null ? Uri.parse(fileUriStr)
                        : null;
                final File file = fileUri != null ? new File(fileUri.getPath())
                        : null;

                copyUri = fileUri;

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which is caught below with copyUri
                        // already set.
                        AssetFileDescriptor fd = getResources().getAssets()
                                .openFd(photoPath);
                        // The scan broadcast follows only a copy that returned normally, so
                        // MediaStore learns of the new file before setAsWallpaper queries it.
                        copyStream(fd, file);

                        // Make MediaScanner aware of the change
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri));
                    } catch (IOException e) {
                        // Failures are only logged; the caller still receives the target URI.
                        e.printStackTrace();
                    }
                }
			}
		}

		return copyUri;
	}

	private static String uniqueFileUrl(String folderPath, String docName,
			String extension) {
		String baseName = docName + extension;
		File file = new File(folderPath, baseName);
		int uniqueNum = 0;

		while (file.exists()) {
			uniqueNum += 1;
			baseName = docName + uniqueNum + extension;
			file = new File(folderPath, baseName);
		}

		return "file://" + folderPath + File.separator + baseName;
	}

	/**
	 * Copies the asset in 8 KB chunks. Errors are logged and rethrown to the caller; both streams
	 * are closed in finally, input first.
	 */
	private static void copyStream(AssetFileDescriptor sourceFD, File destFile)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			is = new BufferedInputStream(sourceFD.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buffer = new byte[8192];
			int bytesRead;

			// read returns -1 at end of stream; only bytesRead bytes are written because the last
			// chunk is usually shorter than the buffer.
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				// Closing the buffered output flushes its last bytes, so the file is complete only
				// once this close succeeds.
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Get the asset path of a photo.
	 * 
	 * @param position
	 *            the position of the photo in the files array
	 * @return the asset path of the photo; an empty string if there is none
	 */

	private String getPhotoPath(int position) {

		// Positions come from the adapter, which lists R.array.Gallery106123_photo_index_files;
		// this array must be in the same order and at least as long, or a position picks the wrong
		// asset or goes out of bounds.
		String[] files = getResources().getStringArray(
				R.array.Gallery106123_photo_files);

		String photoPath = "";

		if (files[position] != "") {
			// Same asset folder prefix that onBindViewHolder uses for thumbnails, so the position
			// maps to the file the user saw.
			photoPath = "Gallery106123/gallery_677542_623845_106123/" + files[position];
		}

		return photoPath;
	}

	private void setAsWallpaper(int position) {

		if (wallpaperEnabled) {

			// The direct setStream path is used only below Gingerbread when WallpaperHelper
			// reports no support. Every other device goes through the ATTACH_DATA chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSupported()) {
                String photoPath = getPhotoPath(position);

                if (photoPath != "") {
					try {
						// Set before setStream because the wallpaper-changed broadcast can arrive
						// as soon as the call completes, and the receiver only toasts while this
						// is true.
						wallpaperPending = true;
						// set the wallpaper directly from the asset stream
						InputStream fis = getResources().getAssets().open(
								photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(fis);
						} finally {
							fis.close();
						}

						getString(R.string.Gallery106123_activity_title);
					} catch (IOException e) {
						// Cleared on failure so a later wallpaper change from elsewhere is not
						// reported as this one succeeding.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// let the user choose an app that handles ATTACH_DATA

				if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);

                    if (photoPath != "") {

						// wallpaperEnabled is true on this path, so the copy is saved under the
						// "wallpaper" name with the source extension.
						final Uri toSet = copyPhotoToGallery(position,
								wallpaperEnabled);
						final File file = new File(toSet.getPath());

						// The absolute path is the form stored in the MediaStore DATA column,
						// which the query below matches against.
						final String path = file.getAbsolutePath();
						// Looks up an existing MediaStore row by file path, so a photo that was
						// already scanned is reused instead of being inserted twice.
						final Cursor cursor = getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID },
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { path }, null);

						// Stays null when neither the lookup nor the insert yields a row, and then
						// no chooser is launched.
						Uri uri = null;
						if (cursor != null && cursor.moveToFirst()) {
							final int id = cursor.getInt(cursor
									.getColumnIndex(MediaStore.MediaColumns._ID));
							uri = Uri.withAppendedPath(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (file.exists()) {
							// A new row is inserted only when the copied file exists; only its
							// DATA path is supplied.
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);

							uri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									values);
						}
						// Closed on both branches before any activity is started.
						if (cursor != null) {
							cursor.close();
						}

						if (uri != null) {
							// ATTACH_DATA with an image MIME type asks other apps to use the
							// image; the read and write grant flags let the chosen app open the
							// MediaStore content URI.
							Intent intent = new Intent(
                                    Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							String title = getString(R.string.set_as_chooser_title);
							Intent chooser = Intent.createChooser(intent,
									title);
							// The chooser is launched as a new task.
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getString(R.string.Gallery106123_activity_title);
                            // With no app able to show the chooser, WallpaperHelper's own chooser
                            // is tried, and failing that the asset is streamed straight to
                            // WallpaperManager as in the older-device branch.
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException error) {
                                if(WallpaperHelper.hasChooser())
                                {
                                    WallpaperHelper.openChooser(this);
                                }
                                else
                                {
                                    try
                                    {
                                        if (photoPath != "")
                                        {
                                            try
                                            {
                                                // Same direct path as the older-device branch,
                                                // including the pending flag and the failure toast.
                                                wallpaperPending = true;
                                                // set the wallpaper directly from the asset stream
                                                InputStream fis = getResources().getAssets().open(photoPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(fis);
                                                } finally {
                                                    fis.close();
                                                }

                                                getString(R.string.Gallery106123_activity_title);
                                            } catch (IOException e)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch(NullPointerException error2)
                                    {
                                        // ignored
                                    }
                                }
                            }
                        }
					}
				}
			}
		}
	}

	// Opens the photo viewer at the given position.
	@Override
	public final void openPhoto(int position) {
        try {

            // The viewer class is loaded by name; if it cannot be found the exception is swallowed
            // and the tap does nothing.
            Class contentActivity = Class.forName("com.mivorio.dev623845.app677542.Gallery106123_Content");
            final Intent intent = new Intent(this, contentActivity);
            // CLEAR_TOP removes activities above an existing viewer instance in the task;
            // index_position tells the viewer which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
        }
        catch (ClassNotFoundException e)
        {

        }
	}

	/**
	 * Binds one asset thumbnail per entry of the index-files array; images come from ImageCache,
	 * with ImageLoadTask used for misses.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		private OnPhotoClickListener clickListener;
		
		Resources resources;
		String[] photoFiles;

		private int thumbnailSizePx = 0;

		/**
		 * Thumbnail file names listed here are joined with the asset folder prefix in
		 * onBindViewHolder; its length is the item count.
		 */
		int photoIndexFilesResId = R.array.Gallery106123_photo_index_files;

		public PhotoAdapter(Context context, int thumbnailSizePx, OnPhotoClickListener clickListener) {

			this.inflater = LayoutInflater.from(context);
			imageCache = ImageCache.from(context);

			this.resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoIndexFilesResId);
			this.thumbnailSizePx = thumbnailSizePx;
			this.clickListener = clickListener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder photoViewHolder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) photoViewHolder;

			// A cache hit sets the drawable at once and clears the tag; on a miss the tag keeps
			// the URL and the view is left to imageTask, handed to the cache with the request.
			if(viewHolder != null && viewHolder.thumbnail != null) {
				String url = "Gallery106123/gallery_677542_623845_106123/" + photoFiles[position];
				ImageLoadTask imageTask = new ImageLoadTask(viewHolder.thumbnail, url);
				viewHolder.thumbnail.setTag(url);
				BitmapDrawable drawable = imageCache.get(url, imageTask);

				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// create a new view
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			// Every holder receives the same pixel size and the activity as click listener.
			return new PhotoViewHolder(v, thumbnailSizePx, clickListener);


		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
				View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private OnPhotoClickListener listener;

			public PhotoViewHolder(View itemView, final int thumbnailSizePx, OnPhotoClickListener listener) {
				super(itemView);

				this.listener = listener;
				itemView.setOnClickListener(this);

				// A context menu is attached only when at least one of its two actions is enabled.
				if(wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);

				if(thumbnail != null) {
					// Square width and height make every grid cell thumbnailSizePx on each side;
					// LinearLayout params are used for the entry's parent layout.
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSizePx, thumbnailSizePx);
					thumbnail.setLayoutParams(params);
				}
			}
			
			@Override
			public final void onClick(View v)
			{
				if(listener != null)
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION while the item is
					// being removed or rebound; the value is passed on unchanged.
					int selectedPosition = getAdapterPosition();
					listener.openPhoto(selectedPosition);
					}
				}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id; onContextItemSelected reads it back and
				// uses group 1 for wallpaper and 3 for share.
				int position = getAdapterPosition();
				
	        	menu.setHeaderTitle(R.string.photo_context_menu_title);

				if(wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
		        if(shareEnabled)
		        {
		        	menu.add(3, position, 0, R.string.photo_context_menu_share);
		        }
			}
		}
		

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		// An id of NO_POSITION names no photo, so the item is handed to the superclass.
		case RecyclerView.NO_POSITION:
			return super.onContextItemSelected(item);
		default:
			// Any other id is the photo position stored in onCreateContextMenu.
			int position = item.getItemId();
			
			switch(item.getGroupId())
			{
			case 1:
				if(wallpaperEnabled)
				{
					// Code 2 matches the wallpaper case in onRequestPermissionsResult, and the
					// position is stored for that later call.
					permissionRequestCode = 2;
					pendingMenuPosition = position;
					if(ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						if(ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);
						
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Cancel or dismissal ends here without asking for the
									// permission.
									if(which != DialogInterface.BUTTON_POSITIVE)
									{
										return;
									}
									
									ActivityCompat.requestPermissions(Gallery106123.this,
											new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
								
							};
							(new android.support.v7.app.AlertDialog.Builder(this))
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.create().show();
							
							// The wallpaper is set later, from onRequestPermissionsResult, if the
							// user grants access.
							return true;
						}
						
						// The literal 2 is the same value as permissionRequestCode set above.
						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);
						return true;
					}
					// Permission already held, so the wallpaper flow runs right away.
					setAsWallpaper(pendingMenuPosition);
				}
				break;
			case 2:
				// Group 2 is never added by onCreateContextMenu and has no action.
				break;
			case 3:
				if(shareEnabled)
				{
					// Stays null when there is no photo path, and then the case falls through to
					// the break and returns true.
					Intent share = null;
					
					if(shareEnabled)
					{
						Intent intent = new Intent(Intent.ACTION_SEND);
						
						intent.setType("image/jpeg");
						
						String photoPath = getPhotoPath(position);

                        if (photoPath != "") {

							intent.putExtra(
									Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev623845.app677542.provider.FileAssetProvider/"
											+ photoPath));

							share = Intent.createChooser(intent,
									getString(R.string.share_using));

						}
					}
					if(share != null)
					{
						startActivity(share);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
		}		
		
		// Reached for handled groups, including wallpaper requests that ran at once and shares
		// with no path.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Non-static inner class so it can read and clear the activity's wallpaperPending; any
	 * wallpaper-changed broadcast arriving while the flag is set triggers the success toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent){
			if(wallpaperPending){

				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected final boolean isBackEnabled()
	{
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Photo Index";
	}

	@Override
	protected final String getActionBarTitle() {
		return getString(R.string.Gallery106123_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		// The result is exactly the shared ContentGate's unlock check for the key "none".
		return menuHelper.isUnlocked(this, "none");
	}


	@Override
	protected final void showLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register to find out when the wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper action can start, so the broadcast from a direct set is
		// not missed.
		registerReceiver(wallpaperReceiver, filter);

		if (appKey == -1) {
			appKey = Agent.getAppKey(this);
		}

		setupActivity();

		recyclerView = this.findViewById(R.id.recycler);

		if(recyclerView != null)
		{
			final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// Worked example on a 1000x700 display: min(333, 233) = 233; 1000 / 233 = 4 columns,
			// but 4 < 4.29 so spanCount becomes 5, and thumbnailSize becomes 1000 / 5 = 200. On
			// 1080x1920: 360, 3 columns, size stays 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;

			// Rounds the column count up rather than down, so the final size never exceeds the
			// first estimate.
			if(spanCount < ((double)display.getWidth() / thumbnailSize))
			{
				spanCount++;
			}

			// Recomputing from the final column count makes the columns fill the width, leaving at
			// most spanCount - 1 pixels unused.
			thumbnailSize = display.getWidth() / spanCount;

			// Tells RecyclerView that adapter changes never alter its own size, letting it skip
			// relayout of the parent.
			recyclerView.setHasFixedSize(true);

			switch(layoutMode)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

			switch(layoutMode)
			{
				case 1:
					// Spacing is added only in grid mode, with a value of 4.0F.
					recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// loadAds repeats this call with the same container.
		AdLoader.showAds(this, adLayout);

	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering twice or never registering would
		// throw.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void loadAds()
	{
		super.loadAds();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.showAds(this, adLayout);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
		case 2: // Set as wallpaper
			// An empty result array means the request was interrupted, so nothing is done.
			if(grantResults.length <= 0
					|| grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				return;
			}
			// Resumes with the position stored when the menu item was chosen.
			setAsWallpaper(pendingMenuPosition);
			break;
		default:
			// Other request codes are left to MivorioActivity.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
