/*
 * Fetches the user's matches on a background thread and rebuilds five on-screen sections from
 * them: my turn, their turn, finished, invitations and pending. onPreExecute shows the shared
 * progress dialog and looks up the five container layouts. onPostExecute parses the reply into the
 * activity's five match lists, on the first run persists which finished matches already have a
 * known result, and then refills each container it found with one row per match. onCancelled only
 * empties the containers and closes the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvirio.GameApi;
import com.dalvirio.MatchState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadPartidasTask extends AsyncTask
{
	private ListadoPartidasActivity activity;
	
	/**
	 * Container layouts for the five sections stay null until onPreExecute finds them, and a
	 * section whose layout is missing is skipped both on success and on cancel.
	 */
	private LinearLayout theirTurnContainer = null;
	private LinearLayout myTurnContainer = null;
	private LinearLayout finishedContainer = null;
	private LinearLayout invitationContainer = null;
	private LinearLayout pendingContainer = null;
	
	public LoadPartidasTask(ListadoPartidasActivity owner, View view)
	{
		activity = owner;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// params must be a String[] with the user id first, so execute must be given at least one
		// string.
		String userId = ((String[])params)[0];
		GameApi api = new GameApi();
		return api.getMatches(userId);
	}

	@Override
	protected final void onCancelled()
	{
		// Clears each section that was found; a header is hidden only when its list is empty, and
		// here it becomes INVISIBLE, keeping its space, whereas onPostExecute uses GONE.
		if (myTurnContainer != null) 
		{
			myTurnContainer.removeAllViews();
			if (activity.myTurnMatches.size() == 0 && activity.myTurnHeader != null) activity.myTurnHeader.setVisibility(View.INVISIBLE);
		}
		
		if (theirTurnContainer != null) 
		{
			theirTurnContainer.removeAllViews();
			if (activity.theirTurnMatches.size() == 0 && activity.theirTurnHeader != null) activity.theirTurnHeader.setVisibility(View.INVISIBLE);
		}
		
		if (finishedContainer != null)
		{
			finishedContainer.removeAllViews();
			if (activity.finishedMatches.size() == 0 && activity.finishedHeader != null) activity.finishedHeader.setVisibility(View.INVISIBLE);
		}
		
		if (invitationContainer != null)
		{
			invitationContainer.removeAllViews();
			if (activity.invitationMatches.size() == 0 && activity.invitationHeader != null) activity.invitationHeader.setVisibility(View.INVISIBLE);
		}
		
		if (pendingContainer != null)
		{
			pendingContainer.removeAllViews();
			if (activity.pendingMatches.size() == 0 && activity.pendingHeader != null) activity.pendingHeader.setVisibility(View.INVISIBLE);
		}
		
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// status stays empty until the status key is read, so the catch can tell a reply missing
		// its status from one that failed later while reading coins, stats or matches.
		String status = "";
		JSONObject reply = (JSONObject)result;
		
		try
		{
			// Only a status that parses to 1 counts as success; on failure the lists are not
			// reset, and the sections below are rebuilt from the lists already held.
			if (reply != null && reply.getString(ListadoPartidasActivity.STATUS_KEY) != null && Integer.parseInt(status = reply.getString(ListadoPartidasActivity.STATUS_KEY)) == 1)
			{
				activity.coins = reply.getInt(ListadoPartidasActivity.COINS_KEY);
				activity.userStats = ListadoPartidasActivity.parseResponse(activity, reply);
				
				activity.resetLists();
				
				JSONArray partidas = reply.getJSONArray(ListadoPartidasActivity.MATCHES_KEY);
				MatchState match = null;
				int finishedCount = 0;
				
				// Each record goes to the first category whose test matches, in the order my turn,
				// their turn, finished, invitation, pending; a record matching none is dropped.
				for (int i = 0; i < partidas.length(); i++)
				{
					JSONObject matchRecord = partidas.getJSONObject(i);
					
					match = new MatchState();
					
					if (ListadoPartidasActivity.isMyTurn(activity ,matchRecord, activity.userId))
					{
						ListadoPartidasActivity.fillMatch(activity, match, matchRecord);
						activity.myTurnMatches.add(match);
					}
					else if (ListadoPartidasActivity.isTheirTurn(activity, matchRecord, activity.userId))
					{
						ListadoPartidasActivity.fillMatch(activity, match, matchRecord);
						activity.theirTurnMatches.add(match);
					}
					else if (ListadoPartidasActivity.isFinished(activity, matchRecord))
					{
						// Only the first five finished records are kept: with eight finished
						// records, the sixth to eighth raise finishedCount to 6, 7 and 8 and are
						// skipped.
						finishedCount++;
						if (finishedCount <= 5)
						{
							ListadoPartidasActivity.fillMatch(activity, match, matchRecord);
							activity.finishedMatches.add(match);
						}
					}
					else if (ListadoPartidasActivity.isInvitation(activity, matchRecord))
					{
						ListadoPartidasActivity.fillMatch(activity, match, matchRecord);
						activity.invitationMatches.add(match);
					}
					else if (ListadoPartidasActivity.isPending(activity, matchRecord))
					{
						ListadoPartidasActivity.fillMatch(activity, match, matchRecord);
						activity.pendingMatches.add(match);
					}
				}
				
				// Runs only while finishedAlreadyLoaded is false. It records every kept finished
				// match, and every my-turn match in state 3, as having a known result, then sets
				// the flag and persists it and the id list.
				if (activity.finishedAlreadyLoaded == false)
				{
					SharedPreferences.Editor editor = activity.preferences.edit();
				
					for (MatchState ms : activity.finishedMatches)
					{
						// add at index 0 puts each id at the front, so ids end up in the reverse
						// of the iteration order.
						activity.knownResultMatches.add(0, ms.getId());
					}
					
					for (MatchState ms : activity.myTurnMatches)
					{
						if (ms.getState() == 3)
						{
							activity.knownResultMatches.add(0, ms.getId());
						}
					}
					
					activity.finishedAlreadyLoaded = true;
					
					editor.putBoolean("terminadasYaCargadas", activity.finishedAlreadyLoaded);
					// commit writes synchronously and returns once the flag is stored.
					editor.commit();
					
					ListadoPartidasActivity.saveIntegerList(activity.getApplicationContext(), "terminadasResultadoYaConocido", activity.knownResultMatches);
				}
			}
			else
			{
				ListadoPartidasActivity.showMessage(activity,
					activity.getResources().getString(R.string.opponent_servers_not_responding));
			}
		}
		catch (JSONException e)
		{
			// When status was already read, the failure came after a valid status and no message
			// is shown; the dialog is still dismissed and the sections are still rebuilt.
			if (status == null || status.equals("") == true) {
			
				ListadoPartidasActivity.showMessage(activity,
						activity.getResources().getString(R.string.opponent_servers_not_responding));
			}
			
			activity.progressDialog.dismiss();
			
			e.printStackTrace();
		}
		
		// Each section follows the same steps: clear the container, then hide the header with GONE
		// if the list is empty, or else show it and inflate one row per match through
		// ListadoPartidasAdapter.
		if (myTurnContainer != null)
		{ 
			myTurnContainer.removeAllViews();
			
			if (activity.myTurnMatches.size() == 0)
			{
				if (activity.myTurnHeader != null)
					activity.myTurnHeader.setVisibility(View.GONE);
			}
			else
			{
				if (activity.myTurnHeader != null)
					activity.myTurnHeader.setVisibility(View.VISIBLE);
				
				ListadoPartidasAdapter adapter = new ListadoPartidasAdapter(
						activity, activity.myTurnMatches);
				View listItem = null;
				
				for (int i = 0; i < adapter.getCount(); i++)
				{
					listItem = adapter.getView(i, null, null);
					myTurnContainer.addView(listItem);
					
					// Only the last row gets a fully transparent LayoutNameLastPos background.
					if (i == adapter.getCount() - 1)
					{
						View nameLastPos = listItem.findViewById(R.id.LayoutNameLastPos);
						nameLastPos.setBackgroundColor(Color.TRANSPARENT);
					}
					
					// The tag holds the section index (0 my turn, 1 their turn, 2 finished, 3
					// invitations, 4 pending) and the row's index within that list.
					listItem.setTag(new SectionPosition(activity, 0, i));
				}
			}
		}
		
		if (theirTurnContainer != null) 
		{ 	
			theirTurnContainer.removeAllViews();
			
			if (activity.theirTurnMatches.size() == 0)
			{
				if (activity.theirTurnHeader != null)
					activity.theirTurnHeader.setVisibility(View.GONE);
			}
			else
			{
				if (activity.theirTurnHeader != null)
					activity.theirTurnHeader.setVisibility(View.VISIBLE);
			
				ListadoPartidasAdapter adapter = new ListadoPartidasAdapter(
						activity, activity.theirTurnMatches);
				View listItem = null;
			
				for (int i = 0; i < adapter.getCount(); i++)
				{
					listItem = adapter.getView(i, null, null);
					theirTurnContainer.addView(listItem);
					
					if (i == adapter.getCount() - 1)
					{
						View nameLastPos = listItem.findViewById(R.id.LayoutNameLastPos);
						nameLastPos.setBackgroundColor(Color.TRANSPARENT);
					}
					
					listItem.setTag(new SectionPosition(activity, 1, i));
				}
			}
		}
		
		if (finishedContainer != null) 
		{ 
			finishedContainer.removeAllViews();
			
			if (activity.finishedMatches.size() == 0)
			{
				if (activity.finishedHeader != null)
					activity.finishedHeader.setVisibility(View.GONE);
			}
			else
			{
				if (activity.finishedHeader != null)
					activity.finishedHeader.setVisibility(View.VISIBLE);
			
				ListadoPartidasAdapter adapter = new ListadoPartidasAdapter(
						activity, activity.finishedMatches);
				View listItem = null;
				
				for (int i = 0; i < adapter.getCount(); i++)
				{
					listItem = adapter.getView(i, null, null);
					finishedContainer.addView(listItem);
					
					if (i == adapter.getCount() - 1)
					{
						View nameLastPos = listItem.findViewById(R.id.LayoutNameLastPos);
						nameLastPos.setBackgroundColor(Color.TRANSPARENT);
					}
					
					listItem.setTag(new SectionPosition(activity, 2, i));
				}
			}
		}
		
		if (invitationContainer != null) 
		{ 
			invitationContainer.removeAllViews();
			
			if (activity.invitationMatches.size() == 0)
			{
				if (activity.invitationHeader != null)
					activity.invitationHeader.setVisibility(View.GONE);
			}
			else
			{
				if (activity.invitationHeader != null)
					activity.invitationHeader.setVisibility(View.VISIBLE);
			
			ListadoPartidasAdapter adapter = new ListadoPartidasAdapter(
					activity, activity.invitationMatches);
			View listItem = null;
			
			for (int i = 0; i < adapter.getCount(); i++)
			{
				listItem = adapter.getView(i, null, null);
				invitationContainer.addView(listItem);
				
				if (i == adapter.getCount() - 1)
				{
					View nameLastPos = listItem.findViewById(R.id.LayoutNameLastPos);
					nameLastPos.setBackgroundColor(Color.TRANSPARENT);
				}
				
				listItem.setTag(new SectionPosition(activity, 3, i));
			}
			}
		}
		
		if (pendingContainer != null) 
		{ 
			pendingContainer.removeAllViews();
			
			if (activity.pendingMatches.size() == 0)
			{
				if (activity.pendingHeader != null)
					activity.pendingHeader.setVisibility(View.GONE);
			}
			else
			{
				if (activity.pendingHeader != null)
					activity.pendingHeader.setVisibility(View.VISIBLE);
				
				ListadoPartidasAdapter adapter = new ListadoPartidasAdapter(
						activity, activity.pendingMatches);
				View listItem = null;
				
				for (int i = 0; i < adapter.getCount(); i++)
				{
					listItem = adapter.getView(i, null, null);
					pendingContainer.addView(listItem);
					
					if (i == adapter.getCount() - 1)
					{
						View nameLastPos = listItem.findViewById(R.id.LayoutNameLastPos);
						nameLastPos.setBackgroundColor(Color.TRANSPARENT);
					}
					
					listItem.setTag(new SectionPosition(activity, 4, i));
				}
			}
		}
		
		// Reached on every path that gets to the end of onPostExecute, including after the catch.
		activity.progressDialog.dismiss();
	}
	
	@Override
	protected final void onPreExecute()
	{
		// The dialog is shown before the containers are looked up; findViewById returns null for
		// an id absent from the current layout, and that section is then skipped.
		activity.progressDialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.opponent_loading_partidas), true);
		
		myTurnContainer = (LinearLayout)activity.findViewById(R.id.eScrollContainerLayout);
		theirTurnContainer = (LinearLayout)activity.findViewById(R.id.fScrollContainerLayout);
		finishedContainer = (LinearLayout)activity.findViewById(R.id.gScrollContainerLayout);
		invitationContainer = (LinearLayout)activity.findViewById(R.id.hScrollContainerLayout);
		pendingContainer = (LinearLayout)activity.findViewById(R.id.iScrollContainerLayout);
	}
}
