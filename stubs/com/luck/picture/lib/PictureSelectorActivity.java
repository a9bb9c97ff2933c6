// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: the screen
// behind PictureSelectionModel.forResult. It has no view of its own: it opens the system picker
// (ACTION_GET_CONTENT for the chosen mime types) or the system camera (ACTION_IMAGE_CAPTURE, or
// ACTION_VIDEO_CAPTURE for PictureMimeType.ofVideo(); the camera writes into the app's external
// Pictures folder through the app's FileProvider, authority "<package>.fileprovider"), turns what
// comes back into LocalMedia (picked content is copied into the app's cache so that it has a file
// path), crops and compresses images when asked, and hands the list back to the caller.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.util.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_CAMERA = "camera";
    static final String EXTRA_CHOOSE_MODE = "chooseMode";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_RECORD_SECOND = "recordVideoSecond";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_CROP_WIDTH = "cropWidth";
    static final String EXTRA_CROP_HEIGHT = "cropHeight";
    private static final String TAG = "PictureSelector";
    private static final int REQUEST_PICK = 1;
    private static final int COMPRESS_MAX_SIDE = 1920;

    /** The file the camera was asked to write, kept across a restart of this screen. */
    private File captureFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String capture = savedInstanceState.getString("captureFile");
            captureFile = capture == null ? null : new File(capture);
            return;
        }
        Intent in = getIntent();
        int mode = in.getIntExtra(EXTRA_CHOOSE_MODE, PictureMimeType.ofAll());
        Intent request;
        if (in.getBooleanExtra(EXTRA_CAMERA, false)) {
            boolean video = mode == PictureMimeType.ofVideo();
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            captureFile = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile);
            request = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            int seconds = in.getIntExtra(EXTRA_RECORD_SECOND, 0);
            if (video && seconds > 0) request.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
        } else {
            // PictureSelector itself lists the device's media in its own album grid. Here the
            // choice goes to whichever app answers ACTION_GET_CONTENT, so the look of the picker
            // and whether it allows multiple selection depend on that app.
            request = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(mimeFilter(mode))
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, in.getIntExtra(EXTRA_MAX, 1) > 1);
            if (mode == PictureMimeType.ofAll()) {
                request.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
        }
        startActivityForResult(request, REQUEST_PICK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) outState.putString("captureFile", captureFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (captureFile != null) {
            if (captureFile.length() > 0) result.add(fromFile(captureFile));
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) addFromUri(result, clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                addFromUri(result, data.getData());
            }
        }
        // The system picker is not told maxSelectNum, so this stub lets the user pick any number
        // of items and then drops the extras from the end of the list. The library instead stops
        // selection in its own grid once the limit is reached.
        int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        while (result.size() > max) result.remove(result.size() - 1);
        int mode = getIntent().getIntExtra(EXTRA_CHOOSE_MODE, PictureMimeType.ofAll());
        for (LocalMedia media : result) {
            media.setChooseModel(mode);
            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureMimeType.ofImage()) process(media);
        }
        setResult(result.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureSelector.EXTRA_RESULT, result));
        finish();
    }

    private LocalMedia fromFile(File file) {
        LocalMedia media = new LocalMedia();
        media.setId(file.lastModified());
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setOriginalPath(file.getPath());
        media.setFileName(file.getName());
        media.setMimeType(MimeType.getImageMimeType(file.getName()));
        return media;
    }

    private void addFromUri(ArrayList<LocalMedia> result, Uri uri) {
        String name = null;
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        }
        if (name == null) name = uri.getLastPathSegment();
        long id;
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException notNumeric) {
            id = System.currentTimeMillis();
        }
        File copy = new File(new File(getCacheDir(), "picture_selector"), id + "_" + name);
        copy.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException | NullPointerException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return;
        }
        LocalMedia media = fromFile(copy);
        media.setId(id);
        media.setPath(uri.toString());
        media.setAndroidQToPath(copy.getPath());
        media.setFileName(name);
        String type = getContentResolver().getType(uri);
        if (type != null) media.setMimeType(type);
        result.add(media);
    }

    /** Crops the image to the centre at the asked size, then compresses it, as the options say. */
    private void process(LocalMedia media) {
        String source = media.getRealPath();
        int width = getIntent().getIntExtra(EXTRA_CROP_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_CROP_HEIGHT, 0);
        if (width > 0 && height > 0) {
            // PictureSelector crops on an interactive uCrop screen. This stub shows no screen: it
            // centre-crops and scales the image to exactly width by height.
            Bitmap bitmap = decode(source, Math.max(width, height) * 2);
            if (bitmap == null) return;
            File cut = writeJpeg(ThumbnailUtils.extractThumbnail(bitmap, width, height), "CUT_" + media.getId(), 90);
            if (cut == null) return;
            media.setCutPath(cut.getPath());
            media.setCut(true);
            source = cut.getPath();
        }
        if (getIntent().getBooleanExtra(EXTRA_COMPRESS, false)) {
            // The library compresses with Luban. This stub only downsamples by powers of two until
            // the longest side is about 1920 pixels, then re-encodes the image as JPEG at quality
            // 80.
            Bitmap bitmap = decode(source, COMPRESS_MAX_SIDE);
            File compressed = bitmap == null ? null : writeJpeg(bitmap, "CMP_" + media.getId(), 80);
            if (compressed == null) return;
            media.setCompressPath(compressed.getPath());
            media.setCompressed(true);
        }
    }

    /** The mime type filter the system picker is asked for, for a PictureMimeType kind. */
    private static String mimeFilter(int mode) {
        if (mode == PictureMimeType.ofImage()) return "image/*";
        if (mode == PictureMimeType.ofVideo()) return "video/*";
        if (mode == PictureMimeType.ofAudio()) return "audio/*";
        return "*/*";
    }

    /** Decodes the image file, halving it until its longest side is at most about maxSide. */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private File writeJpeg(Bitmap bitmap, String name, int quality) {
        File file = new File(new File(getCacheDir(), "picture_selector"), name + ".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return null;
        }
    }
}
