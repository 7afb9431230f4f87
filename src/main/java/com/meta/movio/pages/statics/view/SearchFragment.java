/*
 * Shows a full-text search page: a search bar whose submitted query runs through the activity's
 * searchFulltext, and a grid fed by a SearchAdapter that also opens tapped results. The result
 * list travels as a parcelable list under CONTENT_KEYWORD. getInstance places the initial results
 * in the arguments, onSaveInstanceState stores the current ones, and onCreate and onCreateView
 * restore from saved state first, then from the arguments. The constructor starts with an empty
 * list, so the adapter has a list when neither source holds one.
 */
package com.meta.movio.pages.statics.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.models.vo.SearchResult;
import com.meta.movio.pages.dynamics.imagegallery.view.ExpandableHeightGridView;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class SearchFragment extends Fragment {

	public static String CONTENT_KEYWORD = "content";
	private MovioActivity movioActivity;

	// risultati della ricerca
	private ArrayList<SearchResult> risultatiRicerca;
	
	// adapter dei risultati della ricerca
	private SearchAdapter adapter;

	// factory dei fragment
	public static SearchFragment getInstance(
			ArrayList<SearchResult> risultatiRicerca) {

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList(CONTENT_KEYWORD, risultatiRicerca);

		SearchFragment searchFragment = new SearchFragment();
		searchFragment.setArguments(bundle);

		return searchFragment;

	}
	
	/*
	 * Setto la lista di risultati della ricerca
	 */
	public SearchFragment() {

		this.risultatiRicerca = new ArrayList<SearchResult>();
		
	}
	
	/*
	 * Istanzio l'oggetto movioActivity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Saved state comes first, so results from a later query outlive recreation instead of
		// reverting to the ones in the arguments.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(CONTENT_KEYWORD)) {
			this.risultatiRicerca = savedInstanceState
					.getParcelableArrayList(CONTENT_KEYWORD);
		} else if (getArguments() != null
				&& getArguments().containsKey(CONTENT_KEYWORD)) {
			this.risultatiRicerca = getArguments().getParcelableArrayList(
					CONTENT_KEYWORD);
		}
		
		movioActivity = (MovioActivity) getActivity();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// Same order as onCreate, but here any non-null saved state is read, even without the key.
		if (savedInstanceState != null) {
			risultatiRicerca = (ArrayList<SearchResult>) savedInstanceState
					.get(CONTENT_KEYWORD);
		} else if (getArguments() != null
				&& getArguments().containsKey(CONTENT_KEYWORD)) {
			risultatiRicerca = getArguments().getParcelableArrayList(CONTENT_KEYWORD);
		}
		
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_page, null);
		
		// setto il titolo della pagina
		TextView title = (TextView) layout.findViewById(R.id.page_title);
		title.setText(getResources().getString(R.string.fulltext_page_title));
		
		// istanzio la view per la barra di ricerca
		SearchView searchView = (SearchView) layout.findViewById(R.id.searchView);
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Replacing the field, not only the adapter's list, lets onSaveInstanceState save
				// the latest results. adapter is already set, because this runs only after the
				// user submits.
				risultatiRicerca = movioActivity.searchFulltext(query);
				adapter.update(risultatiRicerca);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves typing to the SearchView's default handling; searching
				// happens only on submit.
				return false;
			}

		});
		
		// istanzio l'adapter per i risultati della ricerca
		adapter = new SearchAdapter(getActivity(), risultatiRicerca);
		
		// creo la griglia in cui inserire i risultati
		ExpandableHeightGridView gridView = (ExpandableHeightGridView) layout
				.findViewById(R.id.grd_search);
		
		gridView.setAdapter(adapter);
		// The adapter also acts as the click listener, reading the clicked result by position.
		gridView.setOnItemClickListener(adapter);
		
		return layout;
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current results so a recreated fragment shows them again.
		outState.putParcelableArrayList(CONTENT_KEYWORD, risultatiRicerca);
	}

}
