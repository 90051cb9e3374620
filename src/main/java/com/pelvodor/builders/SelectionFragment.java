/*
 * Shows the user's Facebook friends, the remaining invites and an invite button, and expects
 * AmigosActivity as its host. onCreate creates a UiLifecycleHelper around sessionCallback, and
 * each lifecycle call and request-code-100 result is forwarded to it. While a session is open,
 * onCreateView and the session callback fetch the user's profile, and onResume batches a friends
 * request with a profile request. loadFriends and addCoins start background tasks and schedule a
 * TaskCancelRunnable 15 seconds later; onStop cancels both tasks.
 */
package com.pelvodor.builders;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.RequestsDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectionFragment extends android.support.v4.app.Fragment
{
	ListView listView;
    TextView loadingText;
    TextView inviteCountText;
    FacebookFriendAdapter friendsAdapter;
    SharedPreferences preferences;
    private AddCoinsTask addCoinsTask;
	private FriendsLoadTask loadFriendsByIdTask;
	
	// Key del indicador de éxito de la respuesta JSON
	static String successKey = "success";
	
	// Key del id de Facebook
	static String facebookIdKey = "facebookid";
	
	// Key del nombre
	static String nameKey = "name";
	
	// Key de la propiedad uid del objeto JSON
	static String uidKey = "uid";
	
	// Key de la propiedad email del objeto JSON
	static String emailKey = "email";
	
	// Key de la lista de usuarios con Facebook
	static String facebookUsersKey = "usuariosConFacebook";
	
	// Key que indica que no hay amigos
	static String noFriendsKey = "noHayAmigos";
	
	static String facebookNameKey = "facebookname";
	
	private UiLifecycleHelper uiLifecycleHelper;
	/**
	 * Created with the fragment so it already exists when onCreate hands it to the
	 * UiLifecycleHelper.
	 */
	private StatusCallback sessionCallback = new FacebookSessionCallback(this);
	
	/**
	 * Counts consecutive keys to[0], to[1] and so on until the first missing one. With to[0] and
	 * to[1] present it returns 2. A gap stops the count, so to[0] and to[2] give 1, and an empty
	 * bundle gives 0.
	 */
	public static int countRecipients(Bundle bundle)
	{
		int count = 0;

		for(String recipient = bundle.getString(new StringBuilder("to[").append(count).append("]").toString()); recipient != null; recipient = bundle.getString(new StringBuilder("to[").append(count).append("]").toString()))
		{
			++count;
		}
		
		return count;
	}
	
	/**
	 * Results follow the order of ids, not friends. An id matching two friends adds both, and a
	 * repeated id adds its friends again. An id that matches nobody adds nothing. The cost is ids
	 * times friends comparisons.
	 */
	public static List<GraphUser> filterFriendsById(List<GraphUser> friends, ArrayList<String> ids)
	{
		List<GraphUser> result = new ArrayList<GraphUser>();

		for(int idIndex = 0; idIndex < ids.size(); ++idIndex)
		{
			for(int friendIndex = 0; friendIndex < friends.size(); ++friendIndex)
			{
				if(ids.get(idIndex).equals(friends.get(friendIndex).getId()))
				{
					result.add(friends.get(friendIndex));
				}
			}
		}

		return result;
	}

	/**
	 * Fetches the current user's profile asynchronously; FacebookUserCallback gets the result
	 * together with the session.
	 */
	private void requestMe(Session session)
	{
		Request request = Request.newMeRequest(session, new FacebookUserCallback(this, session));
		request.executeAsync();
	}

	// Solicita los datos del usuario cuando la sesión de Facebook está abierta
	static void onSessionStateChange(SelectionFragment fragment, Session session, SessionState state, Exception exception)
	{
		if(session != null && session.isOpened())
		{
			fragment.requestMe(session);
		}
	}

	/**
	 * Copies the host's friend ids in list order, so array index i holds friend i's id; an empty
	 * friend list sends an empty array to FriendsLoadTask.
	 */
	public final void loadFriends()
	{
		if(this.getActivity() != null)
		{
			// Muestra el mensaje de carga
			((AmigosActivity)this.getActivity()).showProgress("Cargando amigos. Espere, por favor");
		}
		
		List<GraphUser> friends = ((AmigosActivity)this.getActivity()).getFacebookFriends();
		String[] friendIds = new String[friends.size()];

		for(int index = 0; index < friends.size(); ++index)
		{
			friendIds[index] = friends.get(index).getId();
		}
		
		this.loadFriendsByIdTask = new FriendsLoadTask(this);
		Handler handler = new Handler();
		this.loadFriendsByIdTask.execute(friendIds);
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread. The task is kept in loadFriendsByIdTask so onStop can
		// cancel it too.
		handler.postDelayed(new TaskCancelRunnable(this, this.loadFriendsByIdTask), 15000L);
	}

	@SuppressWarnings("unchecked")
	public final void addCoins()
	{
		this.addCoinsTask = new AddCoinsTask(this);
		Handler handler = new Handler();
		// Runs with an empty argument array; the task is kept in addCoinsTask for the delayed
		// runnable and onStop.
		this.addCoinsTask.execute(new String[0]);
		handler.postDelayed(new TaskCancelRunnable(this, this.addCoinsTask), 15000L);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is forwarded to the helper; any other result stops at the
		// superclass.
		if(requestCode == 100)
		{
			this.uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Opens a Facebook app-request dialog whose message starts with the current user's name, and
	 * InviteRequestListener handles its completion. Nothing happens while the fragment is
	 * detached.
	 */
	@SuppressWarnings("deprecation")
	public void onClickInvitar(View view)
	{
		Bundle params = new Bundle();
		AmigosActivity activity = (AmigosActivity)this.getActivity();

		if(activity != null)
		{
			params.putString("message", new StringBuilder(String.valueOf(activity.getCurrentUser().getName())).append(" te ha invitado a jugar a Construidos. Descárgatelo gratis para Android en http://play.google.com/store/apps/details?id=com.pelvodor.builders").toString());
			params.putString("title", "Invitación");
			WebDialog dialog = (new RequestsDialogBuilder(this.getActivity(), Session.getActiveSession(), params)).setOnCompleteListener(new InviteRequestListener(this)).build();
			dialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.uiLifecycleHelper = new UiLifecycleHelper(this.getActivity(), this.sessionCallback);
		this.uiLifecycleHelper.onCreate(savedInstanceState);
		((AmigosActivity)this.getActivity()).showProgress("Cargando amigos. Espere, porfavor");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_selection, container, false);
		this.preferences = ((BuildersApplication)this.getActivity().getApplication()).getPreferences();
		// The invite count is stored as a string with "0" as default; a non-numeric value makes
		// parseInt throw.
		int invitedCount = Integer.parseInt(this.preferences.getString("invitadosFacebook", "0"));
		
		// The remaining-invites line is set only below 3. For example, a stored 1 gives remaining
		// 2, placed between the two string resources. At 3 or more, inviteCountText stays unset
		// and the layout's text is unchanged.
		if(invitedCount < 3)
		{
			this.inviteCountText = (TextView)view.findViewById(R.id.invite_count);
			Integer remaining = 3 - invitedCount;
			this.inviteCountText.setText(new StringBuilder(String.valueOf(this.getResources().getString(R.string.pending_invites))).append(" ").append(remaining).append(" ").append(this.getResources().getString(R.string.invite_friends)).toString());
		}
		
		this.listView = (ListView)view.findViewById(R.id.friends_list);
		this.loadingText = (TextView)view.findViewById(R.id.no_friends_text);
		// The no-friends text starts hidden.
		this.loadingText.setVisibility(View.GONE);
		// If a session is already open, the profile is requested at once.
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened())
		{
			this.requestMe(session);
		}
		
		TextView inviteButton = (TextView)view.findViewById(R.id.invite_button);
		inviteButton.setOnClickListener(new InviteClickListener(this));
		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		this.uiLifecycleHelper.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.uiLifecycleHelper.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.uiLifecycleHelper.onResume();
		Session session = Session.getActiveSession();
		if(session != null && session.isOpened())
		{
			if(this.getActivity() != null)
			{
				// Muestra el mensaje de carga
				((AmigosActivity)this.getActivity()).showProgress("Cargando amigos. Espere, por favor");
			}
			
			// The friends request asks only for name, first_name and last_name. Both requests run
			// in one batch, so each has its own callback, and FriendsBatchCallback runs once the
			// whole batch completes.
			Request friendsRequest = Request.newMyFriendsRequest(session, new FriendsListCallback3(this, session));
			Bundle params = new Bundle();
			params.putString("fields", "name,first_name,last_name");
			friendsRequest.setParameters(params);
			Request meRequest = Request.newMeRequest(session, new UserInfoCallback(this, session));
			RequestBatch batch = new RequestBatch(new Request[]{friendsRequest, meRequest});
			batch.addCallback(new FriendsBatchCallback(this));
			batch.executeAsync();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		this.uiLifecycleHelper.onSaveInstanceState(outState);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Either task is null if loadFriends or addCoins never ran; cancel(true) allows the
		// running task's thread to be interrupted.
		if(this.loadFriendsByIdTask != null)
		{
			this.loadFriendsByIdTask.cancel(true);
		}
		
		if(this.addCoinsTask != null)
		{
			this.addCoinsTask.cancel(true);
		}
	}
}
