package com.meta.movio.pages.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Value Object for Child Pages */
public class EntityChildPageVO extends PagePageVO {

    /**
     * Child page of an entity. It keeps its relations to other entities grouped by relation type.
     */
    private static String                                   TAG            = EntityChildPageVO.class.getCanonicalName();

    public static final Parcelable.Creator<EntityChildPageVO> CREATOR        = new Parcelable.Creator<EntityChildPageVO>() {
                                                                                 // Creo l'oggetto partendo da un parcel
                                                                                 @Override
                                                                                 public EntityChildPageVO createFromParcel(
                                                                                         Parcel in) {
                                                                                     return new EntityChildPageVO(
                                                                                             in);
                                                                                 }

                                                                                 @Override
                                                                                 public EntityChildPageVO[] newArray(
                                                                                         int size) {
                                                                                     return new EntityChildPageVO[size];
                                                                                 }
                                                                             };

    private static final String                             TAG_SUBTITLE   = "subtitle";
    private static final String                             TAG_GRAPH      = "graph";
    private static final String                             TAG_RELATIONS  = "relations";
    private static final String                             TAG_MEDIAS     = "medias";
    private static final String                             TAG_MEDIALIST  = "medialist";

    private String                                          subtitle;
    private String                                          graphFilename;

    private ArrayList<MediaVO>                              medias         = new ArrayList<MediaVO>();
    private ArrayList<MediaVO>                              medialist      = new ArrayList<MediaVO>();

    // organizzo in strutture di dati differenti i riferimenti dei figli
    private HashMap<String, ArrayList<RelationEntityVO>>    relations      = new HashMap<String, ArrayList<RelationEntityVO>>();

    // Id del documento
    private int                                             documentId;
    private int                                             menuId;

    /**
     * The superclass fields are read first, then the relations map, the ids, the subtitle and the
     * graph file. This order must match writeToParcel.
     */
    public EntityChildPageVO(Parcel in) {
        super(in);
        in.readMap(relations, RelationEntityVO.class.getClassLoader());
        documentId = in.readInt();
        menuId = in.readInt();
        subtitle = in.readString();
        graphFilename = in.readString();
    }

    /**
     * Unlike the base constructor, this one parses the JSON again without a fallback. A malformed
     * string or a missing "relations" array throws JSONException to the caller.
     */
    public EntityChildPageVO(String title, int documentId, int menuId,
            String JSONString) throws JSONException {
        super(title, JSONString);

        this.documentId = documentId;
        this.menuId = menuId;

        String relationsTag = "";
        JSONArray relationArrayObject;
        ArrayList<RelationEntityVO> relationArray;
        JSONObject jObject = new JSONObject(JSONString);
        try {
            // This subtitle field is separate from the one in APageVO. getSubtitle returns this
            // one, which stays null when the key is absent.
            subtitle = jObject.getString(TAG_SUBTITLE);
        } catch (JSONException e) {
        }

        try {
            this.graphFilename = jObject.getString(TAG_GRAPH);
        } catch (Exception e) {
            this.graphFilename = null;
        }

        // Estraggo un oggetto json dei tags a propri riferimenti
        JSONArray array = jObject.getJSONArray(TAG_RELATIONS);
        // Only the first element of "relations" is read. Each of its keys is a relation type that
        // maps to an array of related entities, and any further elements are ignored.
        if (array.length() > 0) {
            JSONObject relationsObject = array.getJSONObject(0);
            Iterator<?> relationsIterator = relationsObject.keys();

            // Ciclo ogni tipo di riferimento che trovo all'interno dei tags di
            // Relations
            while (relationsIterator.hasNext()) {
                relationsTag = (String) relationsIterator.next();
                relationArrayObject = relationsObject
                        .getJSONArray(relationsTag);
                relationArray = new ArrayList<RelationEntityVO>();
                for (int i = 0; i < relationArrayObject.length(); i++) {
                    relationArray.add(new RelationEntityVO(relationArrayObject
                            .getJSONObject(i)));
                }
                // A key that appears twice would replace the earlier list. An empty array still
                // stores an empty list under its key.
                relations.put(relationsTag, relationArray);
            }
        }

    }

    public EntityChildPageVO(HashMap<String, ArrayList<RelationEntityVO>> relations) {
        this.relations = relations;
    }

    /** Getter della variabile grafo */
    public String getGraphFilename() {
        return graphFilename;
    }

    /** Restituisce l'id del documento */
    public int getDocumentId() {
        return documentId;
    }

    /** Restituisce il menuId del documento */
    public int getMenuId() {
        return menuId;
    }

    /** Getter della variabile subtitle */
    @Override
    public String getSubtitle() {
        return subtitle;
    }

    /** Getter della variabile che contiene le relazioni di una determinata EntityChild con le altre */
    public HashMap<String, ArrayList<RelationEntityVO>> getRelations() {
        return relations;
    }

    public static Parcelable.Creator<EntityChildPageVO> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: superclass fields first, then the
        // relations map, the ids, the subtitle and the graph file.
        super.writeToParcel(dest, flags);
        dest.writeMap(relations);
        dest.writeInt(documentId);
        dest.writeInt(menuId);
        dest.writeString(subtitle);
        dest.writeString(graphFilename);
    }

}
