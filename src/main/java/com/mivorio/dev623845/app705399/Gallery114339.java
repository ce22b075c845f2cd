/*
 * Shows a grid of bundled photo thumbnails from an asset folder and lets the user open, share or
 * set each one as wallpaper. PhotoAdapter builds one view holder per entry in a thumbnail string
 * array. A tap calls openPhoto with the adapter position. A long press builds a context menu whose
 * item id is that same position, and onContextItemSelected then uses it as an index into a second,
 * full-size photo array. Setting a wallpaper first secures storage write permission; setWallpaper
 * then either streams the asset to WallpaperManager or copies it to the public Pictures folder and
 * offers a "set as" chooser. The pendingItemId and wallpaperPending fields carry state across the
 * permission callback and the wallpaper-changed broadcast.
 */
package com.mivorio.dev623845.app705399;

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

public class Gallery114339 extends MivorioActivity implements OnPhotoClickListener {
    /**
     * Fixed once per process from DeviceCheck. When false, the wallpaper menu entry is never added
     * and setWallpaper does nothing. It is static so the static nested view holder can read it.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();

    /**
     * Static so PhotoViewHolder can read it. Together with wallpaperEnabled it decides whether
     * items get a context menu at all.
     */
    private static boolean shareEnabled = true;

    /**
     * -1 marks the theme as not yet loaded; onCreate fills it from AppSettings only in that case.
     */
    int themeId = -1;

    /**
     * Static, so one policy object is shared by every instance of this screen.
     */
    private static MivorioActivity.InterstitialPolicy interstitialPolicy = new MivorioActivity.InterstitialPolicy();

    private int lastSelected = -1;
    /**
     * Set true just before a wallpaper is written directly through WallpaperManager, and false
     * again if that write fails. WallpaperReceiver shows the success toast only while it is true,
     * then clears it.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens only while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate and passed to
     * PhotoAdapter.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a grid with columnCount columns plus spacing; 0 or any other value selects a
     * single vertical list.
     */
    private int layoutType = 1;
    /**
     * Request code used when the rationale dialog asks for permission. It is set to 2, the same
     * code the direct request uses, so both reach the same branch in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Photo index waiting for the storage permission result; onRequestPermissionsResult passes it
     * to setWallpaper once granted.
     */
    private int pendingItemId;

    @Override
    protected final boolean isAdsEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Gallery114339_activity_title);
    }

    @Override
    protected final boolean shouldShowInterstitial() {
        return interstitialPolicy.shouldShow(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void initAds() {
        super.initAds();
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position added in onCreateContextMenu, and the group id picks
        // the action: 1 for wallpaper, 3 for share. A position of -1, meaning no adapter position,
        // falls through to the superclass.
        int photoId = item.getItemId();
        if (photoId != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Remember the request code and the photo so the permission callback can
                    // resume with the same item.
                    permissionRequestCode = 2;
                    pendingItemId = photoId;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the user has refused before, explain why in a dialog and request
                        // only after OK; Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery114339.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // Either the first request or the user chose not to be asked again;
                            // the result arrives in onRequestPermissionsResult under code 2.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setWallpaper(pendingItemId);
                    }
                }
                // Consumed even when wallpaper is disabled, so the superclass never sees group 1.
                return true;
            // Group 2 is consumed with no action; onCreateContextMenu never adds items to it.
            case 2:
                return true;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    // Shares the full-size asset through a content URI made of the app's provider
                    // authority followed by the asset path from getPhotoPath. An empty path leaves
                    // no intent, and nothing is started.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String path = getPhotoPath(photoId);
                    if (path != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app705399.provider.FileAssetProvider/" + path));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // The theme setting is loaded only when no theme has been chosen yet.
        if (themeId == -1) {
            themeId = AppSettings.getThemeId(this);
        }

        setupScreen();

        recyclerView = findViewById(R.id.recycler);

        // If the layout has no recycler view, no layout manager or adapter is attached.
        if (recyclerView != null) {
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter display side, then fits a whole number of columns
            // that fill the width exactly. For 1080x1920: 360, 3 columns, ratio 3.0, stays 3, size
            // 360. For 1000x1200: 333, 3 columns, ratio about 3.003, becomes 4, size 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            double ratio = (double)display.getWidth() / thumbnailSize;
            // A remainder means the columns would not fill the width, so one column is added and
            // each cell shrinks instead.
            if (columnCount < ratio) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Tells the RecyclerView that its own size does not depend on adapter contents, so
            // item changes need not re-measure it.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity passes itself as the click listener, so taps reach openPhoto.
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public final void openPhoto(int position) {
        Intent intent;
        try {
            // Looks up the detail screen by name and opens it with the tapped position under
            // "index_position"; if the class cannot be found, nothing happens.
            Class<?> cls = Class.forName("com.mivorio.dev623845.app705399.Gallery114339_Content");
            intent = new Intent(this, cls);
            // Reuses an existing content activity in the task rather than stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.open(this, intent);
        } catch (ClassNotFoundException ignored) { }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            // Proceeds only if the first result is a grant. An empty result array, as when the
            // request is interrupted, does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pendingItemId);
            }
            return;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Maps a photo index to its full-size asset path, or to "" when the array entry is empty. The
     * index comes straight from the adapter position, so this array must line up with the
     * thumbnail array PhotoAdapter reads; an index past its end throws.
     */
    private String getPhotoPath(int photoId) {
        String[] photos = getResources().getStringArray(R.array.Gallery114339_photo_files);
        if (!"".equals(photos[photoId])) {
            return "Gallery114339/gallery_705399_623845_114339/" + photos[photoId];
        }
        return "";
    }

    private Uri copyToPictures(int photoId, boolean generateFilename) {
        String photoPath = getPhotoPath(photoId);
        if (photoPath != "") {
            Uri result = null;
            File file = null;
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its leading dot, so "photo.png" gives ".png".
                String ext = filename.substring(filename.lastIndexOf("."));
                if (generateFilename) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }
                File wallpaperDirectory = null;
                // Older releases lack getExternalStoragePublicDirectory, so on those the Pictures
                // path is built by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                            File.separator + "Snowman Wallpapers");
                } else {
                    wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Snowman Wallpapers");
                }
                // Creates the folder and any missing parents on first use.
                if (!wallpaperDirectory.exists()) {
                    wallpaperDirectory.mkdirs();
                }
                String folderPath = wallpaperDirectory.getAbsolutePath();
                if (folderPath != null) {
                    String path = uniqueFileUri(folderPath, filename, ext);
                    if (path != null) {
                        result = Uri.parse(path);
                        if (result != null)
                            file = new File(result.getPath());
                    }
                }
                // The copy runs only when a target file was resolved.
                if (file != null) {
                    try {
                        AssetManager am = getResources().getAssets();
                        AssetFileDescriptor afd = am.openFd(photoPath);
                        copyAsset(afd, file);
                        // Asks the media scanner to index the new file so it appears in MediaStore
                        // and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so setWallpaper offers no broken file.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return result;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String parentDir, String fileName, String ext) {
        File file = new File(parentDir, fileName + ext);
        int i = 0;
        while (file.exists()) {
            file = new File(parentDir, fileName + (++i) + ext);
        }

        return "file://" + parentDir + File.separator + file.getName();
    }

    /**
     * Streams the asset into dest through an 8 KB buffer, replacing any existing content. Both
     * streams are closed in finally, and any IOException is logged and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];

            is = new BufferedInputStream(source.createInputStream());

            os = new BufferedOutputStream(new FileOutputStream(dest));

            int length;

            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Does nothing unless wallpaperEnabled. Before Gingerbread, when WallpaperHelper reports no
     * chooser support, the asset goes straight to WallpaperManager. Otherwise the photo is copied
     * to Pictures, found in or added to MediaStore, and offered to "set as" handlers through
     * ACTION_ATTACH_DATA.
     */
    private void setWallpaper(int photoId) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
                String photoPath = getPhotoPath(photoId);
                if (photoPath != "") {
                    try {
                        // Set before writing, so the wallpaper-changed broadcast that follows
                        // triggers the success toast in WallpaperReceiver.
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(photoPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(is);
                        is.close();
                        return;
                    } catch (IOException e1) {
                        wallpaperPending = false;
                        Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        t.show();
                        return;
                    }
                }
                return;
            }
            String photoPath = getPhotoPath(photoId);
            if (photoPath != "") {
                // Passes wallpaperEnabled, which is true here, so the copy is named from
                // "wallpaper".
                Uri uri = copyToPictures(photoId, wallpaperEnabled);
                File file = new File(uri.getPath());
                String data = file.getAbsolutePath();
                ContentResolver cr = getContentResolver();
                // Looks for a MediaStore row whose DATA column equals the copy's absolute path, so
                // repeated calls reuse its content URI. If none is found, a new row is inserted,
                // but only if the file exists.
                Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { data } , null);
                Uri imageUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else {
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, data);
                        imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (imageUri != null) {
                    // ACTION_ATTACH_DATA with a MediaStore image URI lets another app use the
                    // image, for example as wallpaper. The grant flags give that app access to the
                    // URI.
                    Intent intent = new Intent (Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String selectOption = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, selectOption);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        // With no matching activity, WallpaperHelper's alternative is used if it
                        // has one; otherwise the asset is streamed directly, as in the
                        // pre-Gingerbread branch.
                        if (WallpaperHelper.hasAlternative()) {
                            WallpaperHelper.showAlternative(this);
                            return;
                        }
                        // No "set as" handler: set the wallpaper directly from the asset
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream is = this.getResources().getAssets().open(photoPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(is);
                                    is.close();
                                    return;
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                    t.show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e1) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds one square thumbnail per entry of the thumbnail array, and its positions match the
     * indexes of the full-size array used by getPhotoPath. Being static, it reaches the activity
     * only through the listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private OnPhotoClickListener listener;
        /**
         * Thumbnail file names; their order defines the positions that openPhoto and the context
         * menu report.
         */
        int photoArrayRes = R.array.Gallery114339_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, OnPhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // Read once at construction, so getItemCount stays fixed for the adapter's life.
            this.photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    String assetName = "Gallery114339/gallery_705399_623845_114339/" +
                            photoFiles[position];
                    // The tag records which asset this view should show. When loadDrawable returns
                    // a drawable, it is shown at once and the tag is cleared; otherwise the view
                    // keeps the tag and the task handed to the loader.
                    ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail,
                            assetName);
                    photoViewHolder.thumbnail.setTag(assetName);
                    BitmapDrawable drawable = imageLoader.loadDrawable(assetName, task);
                    if (drawable != null) {
                        photoViewHolder.thumbnail.setImageDrawable(drawable);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the square size and the listener; the size is applied to the
            // thumbnail's layout params.
            PhotoViewHolder vh = new PhotoViewHolder(itemView, thumbSize, listener);
            return vh;
        }

        /**
         * Routes taps to openPhoto and builds the long-press menu, both keyed by the holder's
         * current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private OnPhotoClickListener clickListener;

            public PhotoViewHolder (View view, int thumbSize, OnPhotoClickListener listener) {
                super(view);
                this.clickListener = listener;
                view.setOnClickListener(this);
                // With neither action enabled there is nothing to offer, so no context menu
                // listener is set.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a thumbSize square, so every cell matches the column
                    // width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize,
                            thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // The current adapter position, which is -1 when the item has none, is passed
                    // on unchanged.
                    int position = getAdapterPosition();
                    this.clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id, which onContextItemSelected reads back as
                // the photo index; group 1 means wallpaper and group 3 means share.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Reacts to the system wallpaper-changed broadcast and shows the success toast only for a
     * change this screen started. The flag is then cleared, so later changes stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast t = Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG);
                t.show();
                wallpaperPending = false;
            }
        }
    }
}
