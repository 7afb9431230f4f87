package com.meta.movio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.meta.movio.utils.Log;

/**
 * <pre>
 * Classe che definisce tutte le interrogazioni verso le tabelle contenenti i recordi riguardanti i qrcode
 * </pre>
 * 
 */
public class QrcodeTableResolver implements BaseColumns {


    /**
     * <pre>
     * Nome relativo alla tabella devota a contenere i codici mobile
     * </pre>
     */
    public static final String TABLE_NAME           = "mobilecodes_tbl";
    
    /**
     * <pre>
     * Il nome relativo all'attributo della tabella riguardante l'id del codice.
     * </pre>
     */
    public static final String CONTENT_ID_COLUMN    = "mobilecode_id";

    /**
     * <pre>
     * Il nome relativo all'attributo della tabella riguardante il codice.
     * </pre>
     */
    public static final String CONTENT_CODE_COLUMN  = "mobilecode_code";

    /**
     * <pre>
     * Il nome relativo all'attributo della tabella riguardante il link.
     * </pre>
     */
    public static final String CONTENT_LINK_COLUMN  = "mobilecode_link";

    // Tag per il log
    private static final String TAG = QrcodeTableResolver.class.getCanonicalName();

    /**
     * 
     * <p>
     * Estrae il link a partire dal codice.
     * </p>
     * 
     * @param db
     * @param code
     * @return il link associato al codice o null se il cursore è null o vuoto
     */
    public static String getLinkFromCode (SQLiteDatabase db, String code) {
        // A numeric code is looked up by id, and any other code by the code column. "42" searches
        // the id column for 42; "AB-7" fails parseInt and searches the code column. "007" parses
        // to 7, so leading zeros are lost.
        String link = null;
        Cursor cursor;

        // Cerco per id se il codice e' un numero, altrimenti per codice.
        try {
            int id = Integer.parseInt(code);
            cursor = db.query(TABLE_NAME, null, CONTENT_ID_COLUMN + "=" + "'" + id + "'", null, null, null, null);
        } catch (Exception e) {
            // The code is passed as a bound argument, so quotes inside it are matched literally.
            cursor = db.query(TABLE_NAME, null, CONTENT_CODE_COLUMN + "=?", new String[] { code }, null, null, null);
            // Every non-numeric code reaches this branch, so this error is also logged for
            // ordinary code lookups.
            Log.e(TAG,"problema queryt",e);
        }

        // Estrazione dei dati a partire dalla colonna
        if (cursor != null) {
            try {
                // Mi posiziono sul primo elemento e leggo il link
                // Only the link of the first matching row is read.
                if (cursor.moveToFirst())
                    link = cursor.getString(cursor.getColumnIndex(CONTENT_LINK_COLUMN));
            } finally {
                cursor.close();
            }
        } else {
            Log.e(TAG, "Impossibile estrarre il nodo di root per la costruzione del menu" + ": Cursor \ufffd null");
        }

        return link;
    }
    
    
}
