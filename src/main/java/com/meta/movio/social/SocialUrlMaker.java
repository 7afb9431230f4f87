package com.meta.movio.social;

import android.content.Context;

import it.evvobex.movio.greek_coins.R;

import java.io.File;

/**
 * Questa classe contiene tutti i metodi statici per generare url condivisibili sui social network.
 *
 */
public class SocialUrlMaker {

    /**
     * Each part is joined with File.separator, which is "/" on Android. For example, contentID 7
     * and "a.html" give base + "go/7/a.html".
     */
    public static String makeStorytellerStoryUrl(Context ctx, int contentID, String storyFileName) {
        String baseUrl = getBaseUrl(ctx);

        return baseUrl + contentID + File.separator + storyFileName;
    }


    public static String makeMenuPageUrl(Context ctx, int menuID) {
        String baseUrl = getBaseUrl(ctx);

        return baseUrl + menuID;
    }

    public static String makeMenuEntityChildUrl(Context ctx, int menuID, int childID) {
        String baseUrl = getBaseUrl(ctx);

        return baseUrl + menuID + File.separator + childID;
    }

    /**
     * Genera il path comune a tutti i link condivisibili
     */
    private static String getBaseUrl(Context ctx) {
        // Every shareable link starts with the update base URL followed by "go/".
        return ctx.getString(R.string.database_update_baseurl) + "go" + File.separator;
    }
}
