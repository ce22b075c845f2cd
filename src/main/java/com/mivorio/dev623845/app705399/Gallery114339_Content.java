/*
 * Shows a swipeable pager of bundled asset photos, one PhotoViewerFragment per entry of the
 * gallery's file array, with parallel title and caption arrays, and offers share, set-as-wallpaper
 * and caption toggling from the options and context menus. PhotoPagerAdapter builds pages on
 * demand and keeps weak references to them, so a caption change can reach pages that are still
 * alive. captionsVisible is the state all pages share, and it is saved across recreation under
 * "CaptionState". A wallpaper request first passes a storage permission check, then either streams
 * the asset into WallpaperManager or copies it to public Pictures, registers it with MediaStore
 * and opens a set-as chooser. Sharing copies the asset into private storage and exposes it through
 * a FileProvider URI.
 */
package com.mivorio.dev623845.app705399;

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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Gallery114339_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so every instance of this activity asks the same policy object whether to show an
	 * interstitial, and its state outlives one activity instance.
	 */
	private static MivorioActivity.InterstitialPolicy interstitialPolicy = new MivorioActivity.InterstitialPolicy();

	int themeId = -1;
	
	private int permissionRequestCode;
	
	@Override
	protected final boolean isAdsEnabled() {
		return true;
	}

	@Override
	public final int getThemeResId() {
		// Maps the two unpinned detail themes to their pinned counterparts so the photo screen
		// always uses a pinned variant; any other theme passes through unchanged.
		int themeId = super.getThemeResId();
		
		if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
			themeId = R.style.DetailOverrides_PinnedNoImage;
		}
				
		return themeId;
	}
	
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean startAtIndexPosition = true;
        
	@Override
	public final void initAds() {
		super.initAds();

		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.CONTENT);
	}
		
	private boolean wallpaperEnabled = !ShareIntents.isWallpaperDisabled();
        private boolean shareEnabled = true;
        private boolean captionsEnabled = true;
	
	PhotoPagerAdapter adapter;
	PhotoViewPager viewPager;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	/**
	 * Set just before a direct WallpaperManager.setStream call so that the following
	 * ACTION_WALLPAPER_CHANGED broadcast shows a success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts equal to captionsEnabled and is overwritten from saved state in onCreate and
	 * onRestoreInstanceState.
	 */
	private boolean captionsVisible = captionsEnabled;
	private ImageLoader imageLoader = null;
	
	// Confirms a wallpaper that this screen set directly.
	private final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Clearing the flag limits the toast to one per direct set; wallpaper changes made
			// while the flag is false stay silent.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupActivity();
		
		// With no saved state, captions start as captionsEnabled; with saved state but no key, the
		// default is true.
		captionsVisible = ((savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);

		imageLoader = ImageLoader.getInstance(this);
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; registering here without that call would
		// leak the receiver.
		registerReceiver(wallpaperReceiver, intentFilter);
					
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16dp into pixels for the gap between pages, for example 32 px on a display with
		// density 2.0.
		viewPager.setPageMargin( (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()) );
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);

		if (startAtIndexPosition) {
			Bundle intentBundle = this.getIntent().getExtras();

			// -1 marks an absent extra, so the pager stays on page 0 unless a real index was
			// passed.
			int indexPosition = -1;

			if (intentBundle != null) {
				indexPosition = intentBundle.getInt("index_position", -1);
			}

			if (indexPosition != -1) {
				// false jumps straight to the page with no smooth scroll from page 0.
				viewPager.setCurrentItem(indexPosition, false);
			}
		}

		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdType.CONTENT);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected final boolean shouldShowInterstitial() {
		return interstitialPolicy.shouldShow(this, "none");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		
		if (state != null) {
			state.putBoolean("CaptionState", captionsVisible);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 2 is the one requestWallpaperPermission uses; on a grant the wallpaper is
			// applied to the page showing now, and a denial or empty result does nothing.
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(viewPager.getCurrentItem());
				}
				
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);			
			}
		}
		// The share item is added in code and always shown as an action, rather than coming from
		// the inflated menu resource.
		if (shareEnabled) {
			MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (menuItem != null) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menuItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				requestWallpaperPermission();
				return true;
			case R.id.captions:
				// The current page animates its caption toggle. Other live pages switch without
				// animation, and pages not yet created pick up captionsVisible when getItem builds
				// them.
				captionsVisible = !captionsVisible;
				int index = viewPager.getCurrentItem();
				setCaptionState(index, captionsVisible, true);

				// getFragmentAt returns null for pages never built or already destroyed, and those
				// are skipped.
				for (int i = 0; i < adapter.getCount(); i++) {
					PhotoViewerFragment fragment = (PhotoViewerFragment) adapter
						.getFragmentAt(i);
					if (i != index && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				
				return true;
			case R.id.share:
				Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Indexes outside 0..getCount()-1 are ignored, which lets onPageScrolled pass position + 1 on
	 * the last page. instantiateItem returns the fragment the adapter holds for that position or
	 * builds one through getItem.
	 */
	private void setCaptionState(int index, boolean displayCaption, boolean animate) {
		if (index >= 0 && index < adapter.getCount()) {
			PhotoViewerFragment pv = (PhotoViewerFragment)adapter
					.instantiateItem(viewPager, index);
			if (pv != null) {
				pv.setCaptionVisible(displayCaption, animate);
			}
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled){
			// Every context item has item id 0, so the group id (1 wallpaper, 3 share) is what
			// onContextItemSelected switches on.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled){
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
		
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = viewPager.getCurrentItem();
		if (index == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled)
					requestWallpaperPermission();
				break;
			// Group 2 is consumed without any action; no item in that group is added by
			// onCreateContextMenu.
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareChooser(index);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Returns null when sharing is off or the asset copy in createShareIntent failed; callers then
	 * start nothing.
	 */
	private Intent createShareChooser(int index){
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(index);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
			else{ return null;}
		}
		else {return null;}
			
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag both the left page and the one entering from the right are visible, so
		// both get the current caption state without animation.
		setCaptionState(position, captionsVisible, false);
		setCaptionState(position + 1, captionsVisible, false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references keep this map from holding fragments alive after the FragmentManager
		 * lets them go. A destroyed position keeps its map entry with a cleared reference.
		 */
		Map<Integer,WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragments.get(position);
				if (ref!= null) {
				ref.clear();
			}
		}
		
		@Override
		public final int getCount() {
			// Rereads the resource array on each call. The title and caption arrays are indexed by
			// the same position, so each must have at least this many entries.
			String[] photoList = getResources().getStringArray(R.array.Gallery114339_photo_files);
			return photoList.length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources == null) {
				return null;
			}
			
			String[] files = resources.getStringArray(R.array.Gallery114339_photo_files);
			String[] title = resources.getStringArray(R.array.Gallery114339_photo_titles);
			String[] captions = resources.getStringArray(R.array.Gallery114339_photo_captions);

			if (files == null || title == null || captions == null) {
				return null;
			}
			
			// The page gets the caption state current at build time; later toggles reach it
			// through setCaptionVisible.
			Fragment fragment = PhotoViewerFragment.newInstance("Gallery114339/gallery_705399_623845_114339/" + files[position], title[position], captions[position], captionsVisible, imageLoader);
			
			return fragment;
		}
		
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);

			if (obj != null) {                 
			    PhotoViewerFragment photoViewer = (PhotoViewerFragment) obj;

			    // A page rebuilt at a position replaces the older reference, which is cleared
			    // first.
			    WeakReference<Fragment> ref = fragments.get(position);
				if (ref!=null) {
					ref.clear();
				}
				
			    fragments.put( position , new WeakReference<Fragment>(photoViewer) );
			}

			return obj;
		}
		
		public final Fragment getFragmentAt(int position){
			Fragment fragment = null;
			WeakReference<Fragment> reference = fragments.get(position);
			if (reference != null) {
				fragment = reference.get();
			}
			
			return fragment;
		}
	}
@Override
    public final void onPageSelected(int position) {
		// Clears the pager's photoViewAttacher field on each page change, then syncs the new
		// page's caption without animation.
		viewPager.photoViewAttacher = null;
		setCaptionState(position, captionsVisible, false);
    }

@Override
    public final void onPageScrollStateChanged(int state) {
    	
    }
	
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getScreenTitle() {
		return "Photo";
	}
	
	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery114339_activity_title);
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_main);
	}

	private void requestWallpaperPermission() {
		// The request code is stored so the rationale dialog's OK button can reuse it; both
		// request paths use 2, which onRequestPermissionsResult handles.
		permissionRequestCode = 2; // Permission request code used for the wallpaper action.
		
		// Write access to external storage is needed because the chooser path copies the image
		// into the public Pictures directory.
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			// When a rationale should be shown, a dialog explains the request first; OK starts the
			// system prompt and Cancel drops the request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						switch (id) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery114339_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								break;
							default:
								break;
						}
					}
				};

				new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		} else {
			// With the permission already held, the wallpaper is applied at once, with no round
			// trip through onRequestPermissionsResult.
			applyWallpaper(viewPager.getCurrentItem());
		}
	}
	
	private void applyWallpaper(int index) {
		if (!wallpaperEnabled) return;
				
		// Before Gingerbread with no chooser support, the asset is streamed straight into
		// WallpaperManager; otherwise the image is handed to a set-as chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
			String assetPath = assetPathAt(index);
			if (assetPath != "") {
				try {
					wallpaperPending = true;
					InputStream ims = getResources().getAssets().open(assetPath);
					WallpaperManager wallManager = WallpaperManager.getInstance(this);
					wallManager.setStream(ims);
					ims.close();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
        	if (wallpaperEnabled) {
        		String assetPath = assetPathAt(index);
        		
        		if (assetPath != "") {
        			Uri imageUri = copyToPictures(index,wallpaperEnabled);
        			File file = new File(imageUri.getPath());
	
                    final String filePath = file.getAbsolutePath();
                    Uri imageFileUri = null;
                    // Looks up an existing MediaStore row whose DATA column equals the copied
                    // file's path, so repeated requests for the same file reuse its row.
                    Cursor cur = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { filePath }, null);
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        // Builds a content URI from the row id, for example id 42 gives
                        // EXTERNAL_CONTENT_URI with "/42" appended.
                        imageFileUri = Uri.withAppendedPath(baseUri, "" + id);
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        // With no matching row but a file on disk, a new MediaStore row is
                        // inserted for that path.
                        imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null) {
                        cur.close();
                    }
                    
                    if (imageFileUri != null) {
            	        Intent choosingIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        choosingIntent.setDataAndType(imageFileUri, "image/*");
                        choosingIntent.putExtra("mimeType", "image/*");
                        // Read and write grants let the receiving app open the content URI.
                        choosingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            	        Intent chooserIntent = Intent.createChooser(choosingIntent, getString(R.string.set_as_chooser_title));
            	        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            	        try {			            
            	    	    startActivity(chooserIntent);
            	    	} catch (ActivityNotFoundException ex) {
            	    		// When no activity can handle the chooser, WallpaperHelper's
            	    		// alternative is shown if present, else the asset is set directly like
            	    		// the old-platform path.
            	    		if (WallpaperHelper.hasAlternative()) {
            	    			WallpaperHelper.showAlternative(this);
            	    		} else {
            	    			try {
                        			if (assetPath != "") {
                            			try {
                            				wallpaperPending = true;
                            				InputStream ims = getResources().getAssets().open(assetPath);
               			        	    	WallpaperManager wallManager = WallpaperManager.getInstance(this);
               			        	    	wallManager.setStream(ims);
               			        	    	ims.close();
            			        	    } catch (IOException e) {
            			        	    	wallpaperPending = false;
            			        			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            			        	    }
                        		}
            	    		} catch (NullPointerException e){}
            	    	}
            	    }
        		}
        	}
        }
    	}
	}
	
	// Appends a counter to the name until no file with that name exists.
	private static String uniqueFileUri(String parentDir, String name, String extension) {
		File parent = new File(parentDir);
		String fullName = name + extension;
		File file = new File(parent, fullName);
		int i = 0;

		while (file.exists()) {
			i++;
			fullName = name + i + extension;
			file = new File(parent, fullName);
		}
		return "file://" + parentDir + File.separator + fullName;
	}
	private Uri copyToPictures(int pos, boolean generateFilename){
		String assetPath = assetPathAt(pos);
		
		if (assetPath != "") {
	        Uri assetUri = Uri.parse(assetPath);
	        if (assetUri != null) {
		        String filename = assetUri.getLastPathSegment();
		        // Takes everything from the last dot, for example "photo.png" gives ".png".
		        String fileExt = filename.substring(filename.lastIndexOf("."));
		        // With generateFilename, the base name becomes "wallpaper" and the asset's extension
		        // is kept. The visible name therefore does not depend on the asset name.
		        if (generateFilename) {
			        if (filename != null && !"".equals(filename)) {
			        	fileExt = filename.substring(filename.lastIndexOf("."));
			        	filename = "wallpaper";
			        } else {
			        	filename = "wallpaper";
			        	fileExt = ".jpg";
			        }
		        } else {
		        	if (filename == null || "".equals(filename)) {
		        		filename = "image";
			        	fileExt = ".jpg";
		        	}
		        }
		        File wallpaperDirectory;
		        String uri;
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		        	// The copy goes into a fixed subfolder of the public Pictures directory,
		        	// created below if absent.
		        	wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Snowman Wallpapers");
		        } else {
		        	wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Snowman Wallpapers");
		        }
		        if (!wallpaperDirectory.exists()){
		        	wallpaperDirectory.mkdirs();
		        }
	            String dest = wallpaperDirectory.getAbsolutePath();
	            if (dest != null) { uri = uniqueFileUri(dest, filename, fileExt);} else  { uri = null; }
	            Uri fileUri = null;
	            if (uri != null) {
	            	fileUri = Uri.parse(uri);
	            }
	            File destinationFile = null;
	            if (fileUri != null) {
		            destinationFile = new File(fileUri.getPath());
	            }
	
	            if (destinationFile != null) {
	                 try {
					copyAsset(getResources().getAssets().openFd(assetPath), destinationFile);
	                // Asks the media scanner to index the new file so gallery apps and the
	                // MediaStore lookup in applyWallpaper can see it.
	                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Deletes the partial file and shows the wallpaper failure toast.
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	            }
	            // Returned even when the copy failed; the partial file is then gone, so
	            // applyWallpaper finds no file and offers nothing.
	            return fileUri;
	         }
		}
		return null;
	}
	
	private Intent createShareIntent(int index) {
		if (shareEnabled) {
			Intent share = new Intent(Intent.ACTION_SEND);
	    
	    	share.setType("image/*");

	    	String assetPath = assetPathAt(index);
			
			if (assetPath != "") {
				String fileExt = assetPath.substring(assetPath.lastIndexOf("."));			
				// Names the private copy with a millisecond timestamp plus the asset's extension,
				// so each share call writes a new file.
				String filename = System.currentTimeMillis() + fileExt;
				File file = new File(getFilesDir(), filename);
			
				try {
					InputStream inputStream = getAssets().open(assetPath);
					byte[] buf = new byte[1024];
					int len;
					OutputStream out = new FileOutputStream(file);
					while ((len = inputStream.read(buf, 0, buf.length)) > 0) {
						out.write(buf, 0, len);
					}
					out.close();
					inputStream.close();

					// The file is exposed through the FileProvider with authority package name
					// plus ".provider", and the read grant lets the target app open it.
					Uri uriToImage = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					share.putExtra(Intent.EXTRA_STREAM, uriToImage);

					return share;
				} catch (Exception e) {
					// Any failure in copying or in building the URI yields null, so no share is
					// started.
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns an empty path when the index is out of range or the entry is blank; callers compare
	 * against that result and skip their work.
	 */
	private String assetPathAt(int index) {
		String path = "";
		String[] files = getResources().getStringArray(R.array.Gallery114339_photo_files);
		
		if (index >= 0 && index < files.length && !"".equals(files[index]))
			path = "Gallery114339/gallery_705399_623845_114339/" + files[index];

		return path;
	}
	private static void copyAsset(AssetFileDescriptor asset, File destination) throws IOException {
		InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream; any IOException is
            // logged and rethrown to copyToPictures.
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(asset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));
            int bytesRead = 0;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes to the file, and a failure there
            // is also rethrown.
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

}
