// Stand-in for PictureSelector 2.x's PictureSelector (the library is not served): opens the
// system picker, turns its result into LocalMedia files and previews a picture in a dialog.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static final String TAG = "PictureSelector";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** Shows the picture at position full screen; a tap closes it. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        // An out-of-range position or a missing file does nothing but return or show a Toast, and
        // only the one picture at position is shown; the library's external preview opens its own
        // activity that pages through all the medias, starting at position.
        if (activity == null || medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        LocalMedia media = medias.get(position);
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        Bitmap bitmap = path == null || !new File(path).isFile() ? null : decode(path);
        if (bitmap == null) {
            Toast.makeText(activity, "Cannot show " + path, Toast.LENGTH_SHORT).show();
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.show();
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= dm.widthPixels && bounds.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The files the picker returned (data uri and/or clip data), as LocalMedia with real file paths. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library returns the list it stored in the result intent's extras; this stub instead
        // rebuilds LocalMedia from the system picker's clip data and data uri, copying content
        // uris into the cache directory.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                ClipData.Item item = clip.getItemAt(i);
                if (item.getUri() != null) {
                    uris.add(item.getUri());
                } else if (item.getText() != null) {
                    uris.add(Uri.parse(item.getText().toString()));
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            LocalMedia media = toMedia(uri);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri) {
        String path;
        String type = null;
        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.toString();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Context context = application();
            if (context == null) {
                return null;
            }
            type = contentType(context, uri);
            path = copyToCache(context, uri, type);
        } else {
            Log.w(TAG, "unsupported uri " + uri);
            return null;
        }
        if (path == null) {
            return null;
        }
        String byName = PictureMimeType.fromFileName(path);
        String pictureType = byName != null ? byName : (type != null ? type : "image/jpeg");
        // Duration is always 0 here, even for video or audio, where the library records the
        // media's length.
        LocalMedia media = new LocalMedia(path, 0, PictureMimeType.pictureToVideo(pictureType), pictureType);
        // compressPath is set to the plain file path although nothing was compressed, and
        // isCompressed stays false; the library fills compressPath when it compresses.
        media.setCompressPath(path);
        return media;
    }

    private static String copyToCache(Context context, Uri uri, String type) {
        String name = displayName(context, uri);
        if (PictureMimeType.fromFileName(name) == null) {
            name += type != null && type.startsWith("image/") && !type.equals("image/*")
                    ? "." + type.substring(6).replace("jpeg", "jpg") : ".jpg";
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + name.replaceAll("[/\\\\]", "_"));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot copy " + uri, e);
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }

    private static String contentType(Context context, Uri uri) {
        try {
            return context.getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot get type of " + uri, e);
            return null;
        }
    }

    private static String displayName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot query name of " + uri, e);
        }
        String last = uri.getLastPathSegment();
        return last != null ? last : "picture";
    }

    private static Context application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no application", e);
            return null;
        }
    }
}
