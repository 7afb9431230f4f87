package com.meta.movio.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.meta.movio.menu.treenode.Node;
import com.meta.movio.menu.treenode.Tree;
import com.meta.movio.menu.vo.MovioMenuItem;
import com.meta.movio.pages.common.dynamics.ContentTypes;
import com.meta.movio.pages.vo.MovioDbItemVO;
import com.meta.movio.utils.Log;

import java.util.ArrayList;

/**
 * Oggetto con il compito di implementare come le interrogazioni riguardanti la lettura della tabella dei contenuti
 * 
 */
public class MovioContentsTable implements BaseColumns {

    /**
     * <pre>
     * Nome relativo alla tabella 
     * </pre>
     */
    public static final String TABLE_NAME                 = "mobilecontents_tbl";

    /**
     * <pre>
     * Nome relativo all'attributi nella tabella contenente il menu. La colonna rappresenta l'id (chiave)
     * </pre>
     */
    public static final String CONTENT_ID_COLUMN          = "content_id";

    /**
     * <pre>
     * Nome relativo all'attributi nella tabella contenente il menu. La colonna rappresenta il menu id
     * </pre>
     */
    public static final String CONTENT_MENUID_COLUMN      = "content_menuId";

    /**
     * <pre>
     * Nome relativo all'attributi nella tabella contenente il menu. La colonna rappresenta il documento id
     * </pre>
     */
    public static final String CONTENT_DOCUMENTID_COLUMN  = "content_documentId";

    /**
     * <pre>
     * Nome relativo all'attributi nella tabella contenente il menu. La colonna rappresenta il documento parent id
     * </pre>
     */
    public static final String CONTENT_PARENT_COLUMN      = "content_parent";

    /**
     * <pre>
     * Nome relativo all'attributi nella tabella contenente il menu. La colonna rappresenta il tipo dell'item
     * </pre>
     */
    public static final String CONTENT_TYPE_COLUMN        = "content_type";

    /**
     * <pre>
     * Nome relativo all'attributi nella tabella contenente il menu. La colonna rappresenta il titolo dell'item
     * </pre>
     */
    public static final String CONTENT_TITLE_COLUMN       = "content_title";

    /**
     * <pre>
     * Nome relativo all'attributo nella tabella contenente le informazioni riguardanti il contenuto che non sono
     * assocciabili ad altri campi
     * </pre>
     */
    public static final String CONTENT_BODY_COLUMN        = "content_content";

    /**
     * <pre>
     * Nome relativo all'attributo della tabella indicante il tipo di pagina
     * </pre>
     */
    public static final String CONTENT_PAGETYPE_COLUMN    = "content_pageType";

    // Tag per il log
    private static final String TAG = MovioContentsTable.class.getCanonicalName();

    /**
     * <pre>
     * Estrae e ritorna l'albero che descrive il menu a partire dalla homepage.
     * </pre>
     * 
     * @param db
     *            il {@link SQLiteDatabase} utilizzato per l'esecuzione delle interrogazioni
     */
    public static Tree<MovioMenuItem> getMenuTree (SQLiteDatabase db) {

        // The tree starts without a root. extractMenuNode sets it to the first node it builds,
        // which is the home node when its row passes the type checks, because a parent node is
        // created before any of its children.
        final Tree<MovioMenuItem> treeMenu = new Tree<MovioMenuItem>();

        // Lista impostata con lo zero come path
        final ArrayList<Integer> path = new ArrayList<Integer>();
        // Every path starts with 0, the home node's position. Each level below appends the child's
        // position among the children actually kept. Example: home [0], its second kept child [0,
        // 1], and that child's first kept child [0, 1, 0].
        path.add(0);

        // Eseguo la funzione ricorsiva partendo dal padre
        MovioContentsTable.extractMenuNode(db, treeMenu, getHomePageMenuId(db), path);

        // The root stays null when no home id is found or no node is built, so callers must handle
        // a tree without a root.
        return treeMenu;
    }

    /**
     * 
     * <pre>
     * Estrae l'id del menu relativo all'homepage
     * </pre>
     * 
     * @param db
     * @return l'id del menu o -1 se il cursore è null o vuoto
     */
    public static int getHomePageMenuId (SQLiteDatabase db) {
        int contentMenuId;
        // The home row is found by comparing the page type column with Home.toString().
        // extractItemFromPagetype uses name() and type parsing uses valueOf, so these lookups
        // agree only while the enum's toString returns its name.
        Cursor cursor;

        // Query
        cursor = db.query(TABLE_NAME, null, CONTENT_PAGETYPE_COLUMN + "=" + "'" + ContentTypes.Home.toString() + "'",
                null, null, null, null);

        // Estrazione dei dati a partire dalla colonna
        if (cursor != null) {
            try {
                // Mi posiziono sul primo elemento e leggo il menu id
                // Only the first matching row is read. If several rows have page type Home, the
                // rest are ignored.
                contentMenuId = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(CONTENT_MENUID_COLUMN)) : -1;

            } finally {
                cursor.close();
            }
        } else {
            // -1 means no home id was found. extractMenuNode and the extract methods treat any
            // negative id as disabled and return null without querying.
            contentMenuId = -1;
            Log.e(TAG, "Impossibile estrarre il nodo di root per la costruzione del menu" + ": Cursor \ufffd null");
        }

        return contentMenuId;
    }

    /**
     * <pre>
     * Estrae il contenuto homebookmarks in formato Json dal parent
     * </pre>
     * 
     * @param db
     * @return Il contenuto in formato Json
     */
    public static String getHomeContent (SQLiteDatabase db) {
        String homebookmars = null;
        Cursor cursor;

        // Query
        cursor = db.query(TABLE_NAME, null, CONTENT_PAGETYPE_COLUMN + "=" + "'" + ContentTypes.Home.toString() + "'",
                null, null, null, null);

        // Estrazione dei dati a partire dalla colonna
        if (cursor != null) {
            try {
                // Mi posiziono sul primo elemento e analizzo i risultati nel body del parent
                // The home bookmarks are kept as Json text in the body column of the home row.
                // They are returned unparsed, or null when the cursor is null or empty.
                if (cursor.moveToFirst())
                    homebookmars = cursor.getString(cursor.getColumnIndex(CONTENT_BODY_COLUMN));
            } finally {
                cursor.close();
            }
        } else {
            Log.e(TAG, "Impossibile estrarre i contenuti della homebookmarks:" + " Cursor \ufffd null");
        }

        return homebookmars;
    }

    /**
     * <pre>
     * Metodo che estrae i nodi relativi ad un menu. La logica e' che i figli vengono inseriti nella lista rispettando
     * l'ordine di inserimento
     * </pre>
     * 
     * @param contentMenuId
     *            l'id del nodo dal quale si vogliono estrarre i figli
     * @return Il nodo creato o null se il nodo non deve essere inserito nel menu
     */
    private static Node<MovioMenuItem> extractMenuNode (SQLiteDatabase db, Tree<MovioMenuItem> tree,
            int contentMenuId, ArrayList<Integer> nodePath) {
        // Depth-first build. There is one query for the node, one for its children, a recursive
        // call per child, and two more queries for Entity nodes, so the number of queries grows
        // with the size of the menu.
        Cursor cursor;
        Node<MovioMenuItem> menuNode = null;
        ContentTypes contentType;

        // A negative menu id or a missing tree ends the recursion before any query.
        if (tree == null || contentMenuId < 0) {
            return null;
        }

        // Esecuzione della prima query, rappresentante il contenuto stesso
        cursor = db.query(TABLE_NAME, null, CONTENT_MENUID_COLUMN + "=" + contentMenuId + " AND " + CONTENT_TYPE_COLUMN
                + "<> 'SYSTEM'", null, null, null, null);

        // Estrazione dei dati a partire dalla colonna
        if (cursor != null) {

            // The node query skips rows whose content type is 'SYSTEM'. The node's type itself is
            // read from the page type column, not from the content type column.
            try {
                // Mi posiziono sul primo elemento e analizzo i risultati nel body del parent
                cursor.moveToFirst();
                // Estraggo il contenuto per verificare se correttamente parsabile
                contentType = extractContentTypeFromCursor(cursor);

                // An unknown page type, or one of the three excluded types, drops the node
                // together with its whole subtree, since children are only visited after these
                // checks.
                if (contentType == null) {
                    // Tabella corrotta
                    return null;
                } else if (contentType == ContentTypes.Exhibition || contentType == ContentTypes.DigitalExhibition
                        || contentType == ContentTypes.Credits) {
                    // Questi tipi non vengono inseriti nel menu
                    return null;
                }

                // The path is copied into the item, so the item does not share its list with the
                // caller.
                String title = cursor.getString(cursor.getColumnIndex(CONTENT_TITLE_COLUMN));

                // Creo il primo oggetto valido, ovvero il parent
                menuNode = new Node<MovioMenuItem>(new MovioMenuItem(contentType, contentMenuId, title, new ArrayList<Integer>(
                        nodePath)));

                // Verifico se la radice non esiste
                if (tree.getRootElement() == null) {
                    // Imposto il nodo come radice
                    tree.setRootElement(menuNode);
                }
            } finally {
                // The early returns above also pass through this close. The variable is then
                // reused for the children cursor.
                cursor.close();
            }

            // Esecuzione della seconda query, rappresentante i figli
            cursor = db.query(TABLE_NAME, null, CONTENT_PARENT_COLUMN + "=" + contentMenuId + " AND "
                    + CONTENT_TYPE_COLUMN + "<>'HOMEPAGE'", null, null, null, null);

            // Estrazione dei dati a partire dalla colonna
            if (cursor != null) {

                // Children are the rows whose parent column equals this node's menu id. Rows with
                // content type 'HOMEPAGE' are never descended into.
                try {
                    // The index counts only the children that were kept, so positions stay
                    // contiguous. If the second child row is dropped, the third row gets index 1.
                    int index = 0;
                    // Scorro tutti i figli
                    while (cursor.moveToNext()) {

                        // Prendo il valore del menuId
                        int childrenMenuId = cursor.getInt(cursor.getColumnIndex(CONTENT_MENUID_COLUMN));

                        // GEnerazione del path relativo ai figli
                        ArrayList<Integer> childrenNodePath = new ArrayList<Integer>(nodePath);
                        // Each child gets its own copy of the path with its position appended, and
                        // the parent's list is never modified.
                        childrenNodePath.add(index);

                        // aggiungo il figlio in modo ricorsivo
                        Node<MovioMenuItem> childNode = extractMenuNode(db, tree, childrenMenuId, childrenNodePath);
                        // A null result means the child, and with it its whole subtree, was
                        // filtered out.
                        if (childNode != null) {
                            menuNode.addChild(childNode);
                            index++; // Computo i numero di bambini effettivamente
                            // inseriti
                        }
                    }
                } finally {
                    cursor.close();
                }
            } else {
                Log.e(TAG, "Impossibile estrarre i figli relativi al nodo con id " + contentMenuId
                        + ": Cursor \ufffd null");
            }

            // Cancella l'attuale padre se non ha figli
            if (menuNode.getData().getContentType() == ContentTypes.Empty && menuNode.getChildren().size() == 0) {
                // Pruning happens only after the children are built. An Empty node survives only
                // with at least one kept child.
                return null;
            } else if (menuNode.getData().getContentType() == ContentTypes.Entity) {
                // Se e' un entity si verifica quanti entity ha. Se zero si cancella
                ArrayList<MovioDbItemVO> list = extractChildrenOfContentId(db, extractItemFromMenuId(db, contentMenuId)
                        .getContentId());
                // For an Entity node, the row is read again by menu id to get its content id. The
                // node is kept only if that content id has at least one child that passes the
                // filters of extractChildrenOfContentId; both null and an empty list drop it.
                if (list == null || list.size() == 0) {
                    return null;

                }
            }

        } else {
            Log.e(TAG, "Impossibile estrarre i dati relativi al nodo con id " + contentMenuId
                    + ": Cursor \ufffd null");
        }

        // Still null when the node cursor was null, so the caller does not add this child.
        return menuNode;
    }

    /**
     * 
     * <pre>
     * Estrae il padre di un dato item
     * </pre>
     * 
     * @param db
     * @param documentId
     * @return null se non esiste il padre, MovioDbItemVO con contenuto il padre
     */
    public static MovioDbItemVO extractFather (SQLiteDatabase db, int documentId) {
        // The child is found by document id. Its parent is the row whose content id equals the
        // child's parent value.
        MovioDbItemVO item = null;

        // Estraggo il figlio
        item = extractItemFromDocumentId(db, documentId);
        if (item == null) {
            return null;
        }

        // Esecuzione della query sul padre
        Cursor cursor = db.query(TABLE_NAME, null, CONTENT_ID_COLUMN + "=" + item.getParentId(), null, null, null, null);

        // Estrazione dei dati a partire dalla colonna
        if (cursor != null) {
            try {
                // Mi posiziono sul primo elemento ed estraggo i dati del padre
                if (cursor.moveToFirst()) {
                    // Only the first row with that content id is used. The result is null if its
                    // page type is unknown.
                    return extractItemData(cursor);
                } else {
                    Log.e(TAG, "Non \ufffd possibile trovare il padre dell'elemento con documenti id " + documentId);
                    return null;
                }
            } finally {
                cursor.close();
            }
        } else {
            Log.e(TAG, "Non \ufffd possibile trovare il padre dell'elemento con documenti id " + documentId);
            return null;
        }
    }

    /**
     * <pre>
     * Estrae un {@link MovioDbItemVO} a partire dall'id del menu
     * </pre>
     * 
     * @param contentMenuId
     *            il menu id relativo all'item che si desidera cercare
     * @return Un {@link MovioDbItemVO} valorizzato con i campi del cursore. Nel caso di problemi con il database o
     *         problemi nel parsing dei dati ritorna null
     */
    public static MovioDbItemVO extractItemFromMenuId (SQLiteDatabase db, int contentMenuId) {
        // A negative id is treated as disabled and gives null without any query.
        MovioDbItemVO itemData = null;

        // Controllo se disabilitato il menuId
        if (contentMenuId < 0) {
            return null;
        }

        // Invio della query
        final Cursor itemCursor = db.query(TABLE_NAME, null, CONTENT_MENUID_COLUMN + "=" + contentMenuId, null, null,
                null, null);

        // Estraggo il valore dal cursore
        if (itemCursor != null) {
            // Se il risultato della query contiene qualche valore ritornato estraggo i dati svolgendo le altre
            // procedure di controllo
            try {
                // Only the first row with this menu id is read. Null also results when its page
                // type is not a ContentTypes name.
                if (itemCursor.moveToFirst()) {
                    // Creo una istanza relativa l'oggetto da ritornare
                    itemData = extractItemData(itemCursor);
                } else {
                    Log.e(TAG, "L'elemento con Menu id uguale a " + contentMenuId + " non \ufffd stato trovato");
                }
            } finally {
                itemCursor.close();
            }
        } else {
            Log.e(TAG, "Impossibile estrarre i dati relativi all'item con id " + contentMenuId + ": Cursor \ufffd null");
        }
        return itemData;
    }

    /**
     * <pre>
     * Estrae i figli relativi ad un dato menu id.
     * Gli elementi di tipo Empty o Entity vengono inseriti solo se hanno a loro volta dei figli.
     * </pre>
     * 
     * @param db
     * @param menuId
     *            Estrae i figli a partire dal menu id
     * @return null in caso di problemi o una lista di figli
     */
    public static ArrayList<MovioDbItemVO> extractChildrenOfMenuId (SQLiteDatabase db, int menuId) {
        // Returns null, not an empty list, when the id is negative or no row has this parent. An
        // empty list means rows existed but none were kept, so callers must check for both.
        MovioDbItemVO itemData;
        Cursor cursor;
        // Inizializzo la lista da ritornare
        ArrayList<MovioDbItemVO> childrenList = null;

        // Controllo se disabilitato il menuId
        if (menuId < 0) {
            return childrenList;
        }

        // Interrogo il database
        cursor = db.query(TABLE_NAME, null, CONTENT_PARENT_COLUMN + "=" + menuId, null, null, null, null);

        // Estraggo il valore dal cursore
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // Istanzio la lista
            childrenList = new ArrayList<MovioDbItemVO>();
            try {
                // Finche vi sono elementi all'interno del cursore vado ad interrogare il database
                while (cursor.moveToNext()) {
                    // Estraggo i dati dal cursore e li inserisco in un oggetto valido
                    itemData = extractItemData(cursor);

                    // Rows with an unknown page type are skipped.
                    if (itemData != null) {
                        // Empty and Entity items are kept only if they have at least one kept
                        // child of their own. The check recurses through this method, so a chain
                        // of Empty items costs one query per level, and the inner lists are only
                        // counted.
                        if (itemData.getContentType() == ContentTypes.Empty
                                || itemData.getContentType() == ContentTypes.Entity) {

                            // Inserisco l'elemento solo se ha dei figli
                            ArrayList<MovioDbItemVO> aux = extractChildrenOfMenuId(db, itemData.getMenuId());
                            if (aux != null && aux.size() > 0) {
                                childrenList.add(itemData);
                            }
                        } else {
                            childrenList.add(itemData);
                        }
                    }
                }
            } finally {
                // Chiudo il cursore
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.e(TAG, "Impossibile estrarre gli oggetti di tipo " + MovioDbItemVO.class.getCanonicalName()
                    + " dei figli relativi all'item con nmenu id " + menuId + ": Cursor \ufffd null o vuoto");

            // Chiudo il cursore
            if (cursor != null) {
                cursor.close();
            }
        }

        return childrenList;
    }

    /**
     * <pre>
     * Estrae i figli del primo figlio relativo ad un dato menu id.
     * </pre>
     * 
     * @param db
     * @param menuId
     *            Estrae i figli a partire dal menu id
     * @return null in caso di problemi o una lista di figli
     */
    public static ArrayList<MovioDbItemVO> extractChildrenOfMenuIdOld (SQLiteDatabase db, int menuId) {
        // Finds the first row whose parent column equals menuId. It then returns that row's own
        // children, matched against its content id.
        Cursor cursor;
        // Inizializzo la lista da ritornare
        ArrayList<MovioDbItemVO> childrenList = null;

        // Controllo se disabilitato il menuId
        if (menuId < 0) {
            return childrenList;
        }

        // Estraggo il content id del figlio
        cursor = db.query(TABLE_NAME, null, CONTENT_PARENT_COLUMN + "=" + menuId, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {

            // Only the first child row is used, and any other children of menuId are ignored.
            int contentId = cursor.getInt(cursor.getColumnIndex(CONTENT_ID_COLUMN));
            cursor.close();

            // Interrogo il database per estarre i figli del figlio
            cursor = db.query(TABLE_NAME, null, CONTENT_PARENT_COLUMN + "=" + contentId, null, null, null, null);

            // Istanzio la lista
            childrenList = new ArrayList<MovioDbItemVO>();
            // There is no type filtering here. Every row is added as returned by extractItemData,
            // so the list can hold null for unknown page types, and Empty items are kept even
            // without children.
            try {
                // Finche vi sono elementi all'interno del cursore vado ad interrogare il database
                while (cursor.moveToNext()) {
                    // Estraggo i dati dal cursore e li inserisco in un oggetto valido
                    MovioDbItemVO itemData = extractItemData(cursor);

                    // Inserisco l'elemento all'interno della lista.
                    childrenList.add(itemData);
                }
            } finally {
                cursor.close();
                // Chiudo il cursore
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.e(TAG, "Impossibile estrarre gli oggetti di tipo " + MovioDbItemVO.class.getCanonicalName()
                    + " dei figli relativi all'item con id " + menuId + ": Cursor \ufffd null o vuoto");
            // Chiudo il cursore
            if (cursor != null) {
                cursor.close();
            }
        }

        return childrenList;
    }

    /**
     * <pre>
     * Estrae i figli relativi ad un dato documento. Li inserisce all'interno di un ArrayList e li ritorna al chiamante.
     * Nel caso di problemi con il database ritorna null
     * </pre>
     * 
     * @param db
     * @param documentId
     * @return la lista dei figli o null
     */
    public static ArrayList<MovioDbItemVO> extractChildrenOfDocumentId (SQLiteDatabase db, int documentId) {
        // The parent column is compared with the given value as is. The nested check for Empty and
        // Entity items searches by the item's own menu id, as in extractChildrenOfMenuId. Returns
        // null for a negative id or when no rows match.
        MovioDbItemVO itemData;
        Cursor cursor;
        // Inizializzo la lista da ritornare
        ArrayList<MovioDbItemVO> childrenList = null;

        // Controllo se disabilitato il documentId
        if (documentId < 0) {
            return childrenList;
        }

        // Interrogo il database
        cursor = db.query(TABLE_NAME, null, CONTENT_PARENT_COLUMN + "=" + documentId, null, null, null, null);

        // Estraggo il valore dal cursore
        if (cursor != null && cursor.getCount() != 0) {
            // Istanzio la lista
            childrenList = new ArrayList<MovioDbItemVO>();
            try {
                // Finche vi sono elementi all'interno del cursore vado ad interrogare il database
                while (cursor.moveToNext()) {
                    // Estraggo i dati dal cursore e li inserisco in un oggetto valido
                    itemData = extractItemData(cursor);
                    // Rows with an unknown page type are skipped, not added as null.
                    if (itemData == null) {
                        continue;
                    }

                    if (itemData.getContentType() == ContentTypes.Empty || itemData.getContentType() == ContentTypes.Entity) {

                        // Inserisco l'elemento solo se ha dei figli
                        ArrayList<MovioDbItemVO> aux = extractChildrenOfMenuId(db, itemData.getMenuId());
                        if (aux != null && aux.size() > 0) {
                            childrenList.add(itemData);
                        }
                    } else {
                        childrenList.add(itemData);
                    }
                }
            } finally {
                // Chiudo il cursore
                cursor.close();
            }
        } else {
            Log.e(TAG, "Impossibile estrarre gli oggetti di tipo " + MovioDbItemVO.class.getCanonicalName()
                    + " dei figli relativi all'item con content_parent uguale a " + documentId
                    + ": Cursor \ufffd null o vuoto");

            // Chiudo il cursore
            if (cursor != null) {
                cursor.close();
            }
        }

        return childrenList;
    }

    /**
     * <pre>
     * Metodo che isola l'operazione di estrazione. Lo scopo è verificare se il tipo è valido. In caso contrario ritorna
     * null
     * </pre>
     * 
     * @return l'item estratto o null se il tipo è sconosciuto
     */
    private static MovioDbItemVO extractItemData (Cursor itemCursor) {
        // Shared row mapper. It reads only the current row and never moves the cursor, so the
        // caller must position the cursor first.
        MovioDbItemVO itemData;
        // Estraggo il tipo di contenuto
        ContentTypes contentType = extractContentTypeFromCursor(itemCursor);
        // The page type is checked before any other column is read, so an unknown type drops the
        // row instead of producing an item without a type.
        if (contentType == null) {
            return null;
        }
        int contentId = itemCursor.getInt(itemCursor.getColumnIndex(CONTENT_ID_COLUMN));
        int contentMenuId = itemCursor.getInt(itemCursor.getColumnIndex(CONTENT_MENUID_COLUMN));
        int contentDocumentId = itemCursor.getInt(itemCursor.getColumnIndex(CONTENT_DOCUMENTID_COLUMN));
        int contentParentId = itemCursor.getInt(itemCursor.getColumnIndex(CONTENT_PARENT_COLUMN));
        String contentTitle = itemCursor.getString(itemCursor.getColumnIndex(CONTENT_TITLE_COLUMN));
        String contentText = itemCursor.getString(itemCursor.getColumnIndex(CONTENT_BODY_COLUMN));

        // Creo una istanza relativa l'oggetto da ritornare
        itemData = new MovioDbItemVO(contentId, contentMenuId, contentDocumentId, contentParentId, contentType,
                contentTitle, contentText);

        return itemData;
    }

    /**
     * <pre>
     * Cicla una lista estraendo tutti i {@link MovioDbItemVO} con pagetype pageTypes
     * </pre>
     * 
     * @param db
     * @param pageType
     *            il tipo di pagina da cercare
     * @return la lista degli item o null se non ne esistono
     */
    public static ArrayList<MovioDbItemVO> extractItemFromPagetype (SQLiteDatabase db, ContentTypes pageType) {
        // Returns null when no row has this page type (matched with pageType.name()). Returns an
        // empty list when rows exist but none has a recognized page type.
        MovioDbItemVO movioDbItem;
        Cursor cursor;
        ArrayList<MovioDbItemVO> exibithionPages = new ArrayList<MovioDbItemVO>();

        cursor = db.query(TABLE_NAME, null, MovioContentsTable.CONTENT_PAGETYPE_COLUMN + "=" + "'" + pageType.name()
                + "'", null, null, null, null);

        if ((cursor == null) || (cursor.getCount() <= 0)) {
            Log.e(TAG, "Impossibile estrarre gli oggetti di tipo " + MovioDbItemVO.class.getCanonicalName()
                    + " con pagetype " + pageType.name() + ": Cursor \ufffd null o vuoto");

            // Chiudo il cursore
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            try {
                while (cursor.moveToNext()) {
                    // Estraggo i dati dal cursore e li inserisco in un oggetto valido
                    movioDbItem = extractItemData(cursor);

                    if (movioDbItem != null) {
                        // Inserisco l'elemento all'interno della lista.
                        exibithionPages.add(movioDbItem);
                    }
                }

            } finally {
                // Chiudo il cursore
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return exibithionPages;
    }

    /**
     * <pre>
     * Estrae un {@link MovioDbItemVO} a partire dal content id
     * </pre>
     * 
     * @param contentId
     *            il content id relativo all'item che si desidera cercare
     * @return Un {@link MovioDbItemVO} valorizzato con i campi del cursore. Nel caso di problemi con il database o
     *         problemi nel parsing dei dati ritorna null
     */
    public static MovioDbItemVO extractItemFromContentId (SQLiteDatabase db, int contentId) {
        MovioDbItemVO item = null;

        // Controllo se disabilitato il contentId
        if (contentId < 0) {
            return item;
        }

        // Invio della query
        final Cursor itemCursor = db.query(TABLE_NAME, null, CONTENT_ID_COLUMN + "=" + contentId, null, null, null,
                null);

        // Estraggo il valore dal cursore
        if (itemCursor != null) {
            // Se il risultato della query contiene qualche valore ritornato estraggo i dati svolgendo le altre
            // procedure di controllo
            try {
                // Only the first row with this content id is read.
                if (itemCursor.moveToFirst()) {
                    // Creo una istanza relativa l'oggetto da ritornare
                    item = extractItemData(itemCursor);
                } else {
                    Log.e(TAG, "L'elemento con Content id uguale a " + contentId + " non \ufffd stato trovato");
                }
            } finally {
                itemCursor.close();
            }
        } else {
            Log.e(TAG, "Impossibile estrarre i dati relativi all'item con id " + contentId + ": Cursor \ufffd null");
        }

        return item;
    }

    /**
     * <pre>
     * Estrae i figli relativi ad un dato content id.
     * Gli elementi di tipo Empty o Entity vengono inseriti solo se hanno a loro volta dei figli.
     * </pre>
     * 
     * @param db
     *            il database
     * @param parentId
     *            l'id con il quale vado ad estrarre i figli
     * @return La lista per i figli o null
     */
    public static ArrayList<MovioDbItemVO> extractChildrenOfContentId (SQLiteDatabase db, int parentId) {
        // Same filtering as extractChildrenOfMenuId, but the parent column is compared with a
        // content id. extractMenuNode uses it to decide whether an Entity node is kept.
        MovioDbItemVO itemData;
        Cursor cursor;
        // Inizializzo la lista da ritornare
        ArrayList<MovioDbItemVO> childrenList = null;

        // Controllo se disabilitato il contentId
        if (parentId < 0) {
            return childrenList;
        }

        // Interrogo tutti i figli per data base
        cursor = db.query(TABLE_NAME, null, CONTENT_PARENT_COLUMN + "=" + parentId, null, null, null, null);

        // Estraggo il valore dal cursore
        if (cursor != null && cursor.getCount() > 0) {
            // Istanzio la lista
            childrenList = new ArrayList<MovioDbItemVO>();
            try {
                // Finche vi sono elementi all'interno del cursore vado ad interrogare il database
                while (cursor.moveToNext()) {
                    // Estraggo i dati dal cursore e li inserisco in un oggetto valido
                    itemData = extractItemData(cursor);
                    if (itemData == null) {
                        continue;
                    }

                    if (itemData.getContentType() == ContentTypes.Empty || itemData.getContentType() == ContentTypes.Entity) {

                        // Inserisco l'elemento solo se ha dei figli
                        ArrayList<MovioDbItemVO> aux = extractChildrenOfMenuId(db, itemData.getMenuId());
                        if (aux != null && aux.size() > 0) {
                            childrenList.add(itemData);
                        }
                    } else {
                        childrenList.add(itemData);
                    }
                }
            } finally {
                // Chiudo il cursore
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            Log.e(TAG, "Impossibile estrarre gli oggetti di tipo " + MovioDbItemVO.class.getCanonicalName()
                    + " dei figli relativi all'item con id " + parentId + ": Cursor \ufffd null o vuoto");

            // Chiudo il cursore
            if (cursor != null) {
                cursor.close();
            }
        }

        return childrenList;
    }

    /**
     * Estre l'enumeratore relativo al tipo di contenuto con cui definito il docuemnto.
     * 
     * @param cursor
     *            il {@link Cursor} su cui operare
     * @return il valore dell'enumeratore o null in caso di problemi
     */
    private static ContentTypes extractContentTypeFromCursor (Cursor cursor) {
        ContentTypes contentType = null;
        String type = null;
        // Le estrazioni possono fallire se il tipo non è tra quelli conosciuti
        try {
            type = cursor.getString(cursor.getColumnIndex(CONTENT_PAGETYPE_COLUMN));
            // valueOf needs an exact, case-sensitive match with a constant name. A value matching
            // none throws IllegalArgumentException, and a null column value throws
            // NullPointerException. Both are caught, so the method returns null.
            contentType = ContentTypes.valueOf(type);
        } catch (Exception e) {
            // Logged only at debug level, and callers then skip the row.
            Log.d(TAG, "L'item di tipo " + type + " non \ufffd stato considerato");
        }

        return contentType;
    }

    /**
     * <pre>
     * Per un dato id restituisce la lista dei fratelli di questo.
     * </pre>
     * 
     * @param documentId
     *            l'item relativo al quale si vogliono estrarre i fratelli.
     * @return Un ArrayList contenente tutti i fratelli. Se l'item non esiste restituisce null.
     */
    public static ArrayList<MovioDbItemVO> extractBrothersFromDocumentId (SQLiteDatabase db, int documentId) {
        ArrayList<MovioDbItemVO> brotherList = null;
        MovioDbItemVO movioItem;

        // Estraggo i dati dal document id dato
        movioItem = extractItemFromDocumentId(db, documentId);
        if (movioItem == null) {
            return brotherList;
        }

        // Estraggo i figli del parent
        brotherList = extractChildrenOfDocumentId(db, movioItem.getParentId());

        // The siblings are all children of the item's parent, so the list normally includes the
        // item itself. Empty and Entity siblings without children are left out. Returns null when
        // the item is missing or the parent has no matching rows.
        return brotherList;
    }

    /**
     * <pre>
     * Estrae i dati per un {@link MovioDbItemVO} a partire dal document id.
     * </pre>
     * 
     * @param contentDocumentId
     *            il document id relativo all'item che si desidera cercare
     * @return Un {@link MovioDbItemVO} valorizzato con i campi del cursore. Nel caso di problemi con il database o
     *         problemi nel parsing dei dati ritorna null
     */
    public static MovioDbItemVO extractItemFromDocumentId (SQLiteDatabase db, int contentDocumentId) {
        MovioDbItemVO itemData = null;

        // The start time is taken on entry, so the logged time covers the query and the row
        // mapping.
        long timestapm = System.currentTimeMillis();

        // Controllo se disabilitato il documentId
        if (contentDocumentId < 0) {
            return itemData;
        }

        // Invio della query
        final Cursor itemCursor = db.query(TABLE_NAME, null, CONTENT_DOCUMENTID_COLUMN + "=" + contentDocumentId, null,
                null, null, null);

        // Estraggo il valore dal cursore
        if (itemCursor != null) {
            // Se il risultato della query contiene qualche valore ritornato estraggo i dati svolgendo le altre
            // procedure di controllo
            try {
                if (itemCursor.moveToFirst()) {
                    // Creo una istanza relativa l'oggetto da ritornare
                    itemData = extractItemData(itemCursor);
                } else {
                    Log.e(TAG, "L'elemento con content_documentId uguale a " + contentDocumentId + " non \ufffd stato trovato");
                }
            } finally {
                itemCursor.close();
                // Logged at warning level on every lookup that got a cursor, whether or not the
                // row was found.
                Log.w(TAG, "Estrazione dal database del documenti id: " + contentDocumentId + " tempo: "
                        + (System.currentTimeMillis() - timestapm));
            }
        } else {
            Log.e(TAG, "Impossibile estrarre i dati relativi all'item con content_documentId uguale a "
                    + contentDocumentId + ": Cursor \ufffd null");
        }
        return itemData;
    }
}
