/*
 * Handles clicks in the action menu by rebuilding the same filtered action list as
 * ActionMenuAdapter and mapping the clicked position onto it. Bookmarking and sharing are
 * delegated to the activity, and MI_PIACE opens the account address through a VIEW intent. A
 * separate helper fetches an account id from the Graph endpoint over a blocking HTTP request.
 */
package com.meta.movio.menu.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.meta.movio.MovioActivity;
import com.meta.movio.menu.action.ActionTypes;
import com.meta.movio.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionMenuItemClickListener  implements AdapterView.OnItemClickListener{
	private static final String TAG_SHARE_DIALOG = "share_dialog"	;
	private static final String TAG = ActionMenuItemClickListener.class.getCanonicalName();
	private MovioActivity movioActivity;
	private FragmentManager fm;
	private String facebookAccount;
	private ArrayList<ActionTypes> azioni;

	public ActionMenuItemClickListener(FragmentManager fm,MovioActivity movioActivity, String facebookAccount){
		this.movioActivity = movioActivity;
		this.fm=fm;
		azioni=new ArrayList<ActionTypes>();
		this.facebookAccount=facebookAccount;
		// The filter and order must stay identical to ActionMenuAdapter's, or a click would run a
		// different action than the row shows.
		for(ActionTypes action: ActionTypes.values()){
			if(action==ActionTypes.MI_PIACE){
				if(facebookAccount!=null && facebookAccount.length()>0)
					azioni.add(action);
			}else if(action==ActionTypes.AGGIUNGI_PREFERITI){
				if(movioActivity.canBeBookmark())
				azioni.add(action);
			}else{
				azioni.add(action);
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long menuId) {
		// Only the position is used to pick the action, and menuId is ignored.
		ActionTypes azione=azioni.get(position);
		switch (azione){

			case AGGIUNGI_PREFERITI:
				movioActivity.addToBookmark(movioActivity.getSelectedPage());
				break;
			case SHARE:
				movioActivity.shareOnSocial();
				break;
			case MI_PIACE:
				// MI_PIACE is listed only when facebookAccount is non-empty, so the account is
				// never null here.
				Intent i = getOpenFacebookIntent();
				movioActivity.startActivity(i);
				break;
		}


	}


	public Intent getOpenFacebookIntent() {

		String facebookId=facebookAccount;
		if(!facebookId.startsWith("http://") && !facebookId.startsWith("https://")){
			facebookId="http://"+facebookId;
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse(facebookId));

	}

	public String getFacebookIdFromUrl(String url){

		String checkUrl= url.substring(url.lastIndexOf("/") + 1);

		String connectUrl="https://graph.facebook.com/"+checkUrl;
		String id=null;
		try{
			// The request blocks, so Android requires this method to run off the main thread.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(connectUrl));


			StatusLine statusLine = response.getStatusLine();
			// Only a 200 response is parsed. Any other status closes the content stream and throws
			// IOException, which the catch below logs.
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();
				String responseString = out.toString();

				JSONObject json_data = new JSONObject(responseString);

				try{
					id=json_data.getString("id");
				}catch (JSONException je){
					id =null;
				}


			} else{
				//Closes the connection.
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}
		}catch (ClientProtocolException ce){
			Log.e(TAG, "Errore controllo aggiornabilit\ufffd", ce);
		}catch (IOException ie){
			Log.e(TAG, "Errore controllo aggiornabilit\ufffd", ie);
		}catch (JSONException je){
			Log.e(TAG, "Errore controllo aggiornabilit\ufffd", je);
		}



		// The result is null for a non-200 status, any caught exception, or a missing id.
		return id;
	}

}
