package com.meta.movio.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Metodi di utilità per la configurazione dei VideoView
 *
 */
@SuppressWarnings("deprecation")
public class VideoUtils {
    private static final String TAG = VideoUtils.class.getCanonicalName();

    /**
     * Configura un videoview per riprodurre il video indicato dall'url o dal path.
     */
    public static void setupVideoFromUrl(Context ctx, VideoView videoView, final String url) {
        setupVideoFromUrl(ctx, videoView, url, null, null);
    }

    /**
     * Configura un videoview per riprodurre il video indicato dall'url o dal path.
     * Se contenitoreController è null il controller viene ancorato al videoview.
     * In caso di errore di riproduzione il videoview viene nascosto.
     */

    public static void setupVideoFromUrl(Context ctx,
                                         final VideoView videoView,
                                         final String url,
                                         MediaPlayer.OnPreparedListener onPrepared,
                                         ViewGroup contenitoreController) {
        // Accepts either a local file path or a URL.
        videoView.setVideoPath(url);

        MediaController mediaController = new MediaController(ctx);
        // A null container anchors the controller to the VideoView itself.
        if (contenitoreController == null)
            mediaController.setAnchorView(videoView);
        else
            mediaController.setAnchorView(contenitoreController);


        mediaController.setMediaPlayer(videoView);
        // The top padding of -50 pixels pulls the controller content upward.
        mediaController.setPadding(0, -50, 0, 0);
        videoView.setMediaController(mediaController);
        // onPrepared may be null, in which case no prepared callback is set.
        videoView.setOnPreparedListener(onPrepared);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // On any playback error the VideoView is hidden.
                videoView.setVisibility(View.GONE);

                Log.e(TAG, "Impossibile riprodurre il video" + url);
                // Returning true marks the error handled. The VideoView then shows no error dialog
                // and does not call its completion listener.
                return true;
            }
        });
    }


    /**
     * Configura un videoview per riprodurre file da un input stream. I video
     * presenti in questo caso sono memorizzati all'interno della cartella degli assets
     *
     * @throws IOException
     */
    public static void setupVideoFromAssets(Context ctx, String assetsFileName, VideoView videoView) throws IOException {
        setupVideoFromAssets(ctx, assetsFileName, videoView, null);
    }

    /**
     * Configura un videoview per riprodurre file da un input stream. I video
     * presenti in questo caso sono memorizzati all'interno della cartella degli assets
     *
     * @throws IOException
     */
    public static void setupVideoFromAssets(Context ctx, String assetsFileName, VideoView videoView, MediaPlayer.OnPreparedListener onPrepared) throws IOException {
        AssetManager am = ctx.getAssets();
        // The asset is copied to a real file because playback here takes a path, not a stream.
        File f = copyVideoFromInputStream(ctx, am.open(assetsFileName));
        setupVideoFromUrl(ctx, videoView, f.getAbsolutePath(), onPrepared, null);
    }


    /**
     * Salva il file all'interno della cartella privata dell'applicazione.
     *
     * @throws IOException
     */
    public static File copyVideoFromInputStream(Context ctx, InputStream inputStream) throws IOException {
        // The file name is fixed, so each call overwrites the previous copy and only the latest
        // video is kept.
        String filename = "tmp.vid";
        Log.d(TAG, "createFileFromInputStream(), " + filename);
        OutputStream outputStream = ctx.openFileOutput(filename, Context.MODE_PRIVATE);

        try {
            byte buf[] = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
        // This is the same file openFileOutput wrote, inside getFilesDir().
        return new File(ctx.getFilesDir(), filename);
    }
}
