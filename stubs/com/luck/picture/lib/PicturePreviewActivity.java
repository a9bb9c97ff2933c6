// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: the screen
// that previews a list of media (images through the app's ImageEngine, videos and audio in a
// VideoView with playback controls) and plays a single video or audio file or URL. Its view is
// built in code: the item, and on top a "n/total" label; tapping the image or the label shows the
// next item.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.yalantis.ucrop.util.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends Activity {
    private static final String EXTRA_MEDIAS = "medias";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_THEME = "theme";
    /** The image loader of the last openExternalPreview call. */
    static ImageEngine imageEngine;

    private List<LocalMedia> medias;
    private int position;
    private PhotoView imageView;
    private VideoView videoView;
    private TextView indexView;

    static Intent previewIntent(Context context, ArrayList<LocalMedia> medias, int position, int themeStyle) {
        return new Intent(context, PicturePreviewActivity.class)
                .putParcelableArrayListExtra(EXTRA_MEDIAS, medias)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_THEME, themeStyle);
    }

    /** Plays one video or audio file (a path or URL) of the given mime type. */
    public static Intent playIntent(Context context, String path, String mimeType, int themeStyle) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setMimeType(mimeType);
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(media);
        return previewIntent(context, medias, 0, themeStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        medias = getIntent().getParcelableArrayListExtra(EXTRA_MEDIAS);
        if (medias == null || medias.isEmpty()) {
            finish();
            return;
        }
        position = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_POSITION)
                : getIntent().getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new PhotoView(this);
        videoView = new VideoView(this);
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        indexView.setPadding(24, 24, 24, 24);
        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        root.addView(imageView, new FrameLayout.LayoutParams(match, match));
        root.addView(videoView, new FrameLayout.LayoutParams(match, wrap, Gravity.CENTER));
        root.addView(indexView, new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // Tapping the image or the "n/total" label moves to the next item, and after the last item
        // it wraps to the first (index 3 of 3 items gives position 0). Unlike PictureSelector's
        // preview, which pages between items by swiping, this stub has no swiping.
        imageView.setOnClickListener(v -> show(position + 1));
        indexView.setOnClickListener(v -> show(position + 1));
        setContentView(root);
        show(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_POSITION, position);
    }

    private void show(int index) {
        position = (index % medias.size() + medias.size()) % medias.size();
        LocalMedia media = medias.get(position);
        String path = media.getPath();
        indexView.setText((position + 1) + "/" + medias.size());
        String mimeType = media.getMimeType() != null ? media.getMimeType() : MimeType.getImageMimeType(path);
        Uri uri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        if (PictureMimeType.getMimeType(mimeType) == PictureMimeType.ofImage()) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            if (imageEngine != null) {
                imageEngine.loadImage(this, path, imageView);
            } else {
                imageView.setImageURI(uri);
            }
        } else {
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }
}
