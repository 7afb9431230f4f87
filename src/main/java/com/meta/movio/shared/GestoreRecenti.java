/*
 * Persists the most recently opened pages as one colon-separated string in a private
 * SharedPreferences file. addElement decodes the stored string, moves the new entry to the front
 * without duplicates, caps the list at MAX_RECENTI_ELEMENT, then encodes and commits it.
 * getListaRecenti decodes the string back into RecentiElement objects, newest first. Each entry
 * comes from RecentiElement.convertToString, and because split uses ':' as the separator, an entry
 * holding a colon would come back as several entries.
 */
package com.meta.movio.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.meta.movio.pages.statics.recenti.RecentiElement;
import com.meta.movio.utils.Log;

import java.util.ArrayList;

public class GestoreRecenti {

	private static final String TAG = GestoreRecenti.class.getCanonicalName();
	private static final String LISTA_RECENTI_TAG = "recentilist";
	private static final String RECENTI_SHARED_NAME = "RECENTI";
	private static final int MAX_RECENTI_ELEMENT = 20;

	/**
	 * Passing null to putString removes the key, so getListaRecenti returns null afterwards rather
	 * than an empty list.
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				RECENTI_SHARED_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LISTA_RECENTI_TAG, encodeLista(null));
		editor.commit();
	}

	public static void addElement(Context context, int menuId, int documentId) {
		SharedPreferences sp = context.getSharedPreferences(
				RECENTI_SHARED_NAME, Context.MODE_PRIVATE);
		RecentiElement re = new RecentiElement(documentId, menuId);
		String listaStringa = sp.getString(LISTA_RECENTI_TAG, null);
		ArrayList<String> lista = decodeString(listaStringa);
		// A missing key decodes to null, so a fresh list is started.
		if (lista == null) {
			lista = new ArrayList<String>();
		}
		lista = addElementOnList(lista, re.convertToString());

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LISTA_RECENTI_TAG, encodeLista(lista));
		editor.commit();
	}

	/**
	 * Returns null when nothing is stored, not an empty list.
	 */
	public static ArrayList<RecentiElement> getListaRecenti(Context context) {
		ArrayList<RecentiElement> listaRecenti = null;
		SharedPreferences sp = context.getSharedPreferences(
				RECENTI_SHARED_NAME, Context.MODE_PRIVATE);
		String listaStringa = sp.getString(LISTA_RECENTI_TAG, null);
		Log.w(TAG, "Stringa in sp: " + listaStringa);
		ArrayList<String> lista = decodeString(listaStringa);
		if (lista != null) {
			listaRecenti = new ArrayList<RecentiElement>();
			for (int i = 0; i < lista.size(); i++) {
				Log.i(TAG, lista.get(i));
				listaRecenti.add(new RecentiElement(lista.get(i)));
			}
		}
		return listaRecenti;
	}

	private static ArrayList<String> decodeString(String listaStringa) {
		ArrayList<String> lista;
		if (listaStringa == null) {
			lista = null;
		} else {
			// The inverse of encodeLista: "a:b" splits into two entries.
			String[] tmp = listaStringa.split(":");
			lista = new ArrayList<String>();
			for (int i = 0; i < tmp.length; i++) {
				lista.add(tmp[i]);
			}
		}
		return lista;
	}

	/**
	 * Joins with ':' and no trailing separator, e.g. [a, b] becomes a:b; a null list gives null.
	 */
	private static String encodeLista(ArrayList<String> lista) {
		String encodedString = "";
		if (lista == null) {
			encodedString = null;
		} else {
			for (int i = 0; i < lista.size(); i++) {
				encodedString = encodedString + lista.get(i);
				if (i != lista.size() - 1) {
					encodedString = encodedString + ":";
				}
				Log.w(TAG, "Elementi: " + lista.get(i));
			}
			Log.w(TAG, "Stringa appena codificata " + encodedString);
		}
		return encodedString;
	}

	/**
	 * Moves element to index 0, removing its earlier copy. E.g. with 20 entries, a new element
	 * makes 21 and the oldest (last) one is dropped, while re-adding the entry at index 5 keeps
	 * the size at 20.
	 */
	private static ArrayList<String> addElementOnList(ArrayList<String> list,
			String element) {
		int indice = -1;
		for (int i = 0; i < list.size() && indice == -1; i++) {
			if (list.get(i).equals(element)) {
				indice = i;
			}
		}

		if (indice != -1) {
			list.remove(indice);
		}

		list.add(0, element);
		if (list.size() > MAX_RECENTI_ELEMENT) {
			list.remove(list.size() - 1);
		}
		return list;
	}
}
