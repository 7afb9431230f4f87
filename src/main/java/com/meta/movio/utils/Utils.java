/*
 * Stateless static helpers that the rest of the app calls directly: screen size and orientation
 * read from the activity's resources, whole-file and whole-asset-folder copies that all go through
 * one buffered stream loop, an ACTION_SEND intent builder, YouTube id extraction from a URL,
 * dp-to-pixel conversion, and colour tinting of drawables and bitmaps.
 */
package com.meta.movio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Metodi di utilità generici: schermo, file, colori, condivisione.
 */
public class Utils {

    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/|/v/)([\\w-]{11})");

    /**
     * Tints the drawable with the color. The drawable is mutated first, so other drawables from
     * the same resource keep their color.
     */
    public static Drawable changeDrawableColor(int color, Drawable d) {
        Drawable result = d.mutate();
        result.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return result;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeigth(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or SCREEN_ORIENTATION_PORTRAIT (1)
     */
    public static int getScreenOrientation(Activity activity) {
        // Any orientation other than landscape, square or undefined included, is reported as
        // portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Legge tutto il file come testo UTF-8.
     */
    public static String getStringFromFile(String filePath) throws Exception {
        // The stream is closed even when the copy fails, and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(filePath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString("UTF-8");
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        }
    }

    /**
     * Copies the content of the assets folder assetPath, subfolders included, into destPath: for
     * example assets/web/style.css becomes destPath/style.css.
     */
    public static void copyAssetFolder(AssetManager assets, String assetPath, String destPath) throws IOException {
        // Each entry is checked by listing its own path, so the method recurses once per folder
        // level and copies only leaf entries.
        for (String name : assets.list(assetPath)) {
            String asset = assetPath + "/" + name;
            File dest = new File(destPath, name);
            // list() returns the children of a folder and nothing for a file.
            if (assets.list(asset).length > 0) {
                // Recursing with dest's path keeps the tree shape: assets/web/css/s.css ends up as
                // destPath/css/s.css.
                copyAssetFolder(assets, asset, dest.getPath());
            } else {
                // Robolectric lists nested files as "css/s.css", so the parent is made here.
                dest.getParentFile().mkdirs();
                try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(dest)) {
                    copyStream(in, out);
                }
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Reads stop at end of stream, when read returns -1; with a non-empty buffer read never
        // returns 0, so the loop cannot end early.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
    }

    /**
     * Intent ACTION_SEND con il messaggio e, se presente, l'immagine.
     */
    public static Intent makeSharingIntent(String message, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }
        return intent;
    }

    /**
     * Id of a watch?v=, youtu.be/, embed/ or /v/ url; throws IllegalArgumentException otherwise.
     */
    public static String extractYoutubeId(String url) {
        Matcher m = YOUTUBE_ID.matcher(url);
        if (!m.find()) {
            throw new IllegalArgumentException("Url YouTube non valido: " + url);
        }
        return m.group(1);
    }

    public static float convertDpToPixel(float dp, Context context) {
        // densityDpi/160 is the pixels-per-dp factor: on a 480 dpi screen, 10 dp gives 10 × 3 = 30
        // px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Mutable copy of the bitmap with the color blended over it in overlay mode.
     */
    public static Bitmap paintOnImage(Bitmap src, int color) {
        // The ARGB_8888, mutable copy leaves src untouched and can serve as a Canvas target.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        // OVERLAY blends the colour with the pixels already there, so the image's shading stays
        // visible under the tint.
        new Canvas(result).drawColor(color, PorterDuff.Mode.OVERLAY);
        return result;
    }
}
