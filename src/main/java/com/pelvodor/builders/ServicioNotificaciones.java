/*
 * IntentService that takes the user id from the "idUs" extra, fetches pending notifications
 * through GameApi and posts a system notification for each recognised type. The reminder check
 * runs first, and only when the response's success field parses to 1. It posts a reminder once 30
 * or more days have passed since the stored last-access day, then stores today. Every notification
 * uses id 0, so each one replaces the previous one and only the last message of a run stays
 * visible. Intents are handled one at a time on the service's worker thread.
 */
package com.pelvodor.builders;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalvirio.GameApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicioNotificaciones extends IntentService
{
	private SharedPreferences preferences;
	
	// Key del mensaje de éxito
	private static String notificationSuccessKey = "success";
	
	// Key del objeto de la lista de notificaciones
	private static String notificationsKey = "notificaciones";
	
	// Key de la propiedad uid del objeto notificaciones
	private static String notificationUidKey = "uid";
	
	// Key del tipo de notificación
	private static String notificationTypeKey = "notificacion";
	
	// Key del nombre del contrincante
	private static String opponentKey = "contrincante";


	public ServicioNotificaciones()
	{
		super("ServicioNotificaciones");
	}

	private void remindIfInactive()
	{

		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String lastAccess = this.preferences.getString("ultimoAcceso", "2014-01-01");
		Calendar now = Calendar.getInstance();
		Calendar lastAccessDate = Calendar.getInstance();
		// Clearing first means a failed parse leaves the date at the epoch, so elapsedDays becomes
		// very large and the reminder fires.
		lastAccessDate.clear();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		try
		{
			lastAccessDate.setTime(format.parse(lastAccess));
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		
		long elapsedMillis = now.getTimeInMillis() - lastAccessDate.getTimeInMillis();
		// Truncating division counts whole days. The parsed day starts at midnight, so a last
		// access 30 days ago, checked at 10:00, gives 30 days and 10 hours, which counts as 30 and
		// fires.
		int elapsedDays = (int)(elapsedMillis / 1000 / 60 / 60 / 24);
		
		if(elapsedDays >= 30)
		{
			this.showNotification("Construidos te extraña");
			Calendar today = Calendar.getInstance();
			// MONTH is zero-based, hence +1. No zero padding is added, e.g. "2020-3-7", which the
			// lenient parse above still reads.
			String todayText = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.putString("ultimoAcceso", todayText);
			// commit writes synchronously; that is done here on the service's worker thread, not
			// the main thread.
			editor.commit();
		}
	}

	private void showNotification(String message)
	{
		// A tap opens ListadoPartidasActivity; CLEAR_TOP finishes the activities above an existing
		// instance instead of stacking a new one.
		Intent intent = new Intent(this.getApplicationContext(), ListadoPartidasActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and flags 0 make repeated calls reuse the matching PendingIntent for this
		// same intent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);
		// Both actions fire the same PendingIntent as tapping the notification.
		Notification notification = new Notification.Builder(this.getApplicationContext()).setContentTitle("Construidos").setContentText(message)
				.setSmallIcon(R.drawable.notification_icon).setContentIntent(pendingIntent).addAction(R.drawable.notification_icon, "View", pendingIntent).addAction(0, "Remind", pendingIntent).build();
		NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
		// The notification is removed when tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 0 for every call: each call replaces the notification currently shown.
		notificationManager.notify(0, notification);
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Log.d("servicioarruletados", "ejecucion");
		String userId = intent.getStringExtra("idUs");
		JSONObject response = (new GameApi()).getNotifications(userId);

		try
		{
			// If the success key is missing, getString throws JSONException and the catch skips
			// everything, including the reminder check.
			if(response != null && response.getString(notificationSuccessKey) != null && Integer.parseInt(response.getString(notificationSuccessKey)) == 1)
			{
				this.remindIfInactive();
				// An entry that lacks a field throws out of the loop, so no entry after it is
				// posted.
				JSONArray notifications = response.getJSONArray(notificationsKey);
				int index = 0;
				
				while(index < notifications.length())
				{
					JSONObject notification = notifications.getJSONObject(index);
					int type = notification.getInt(notificationTypeKey);
					String opponent = notification.getString(opponentKey);
					// Reading uid throws JSONException when the field is absent, which ends the
					// loop.
					notification.getInt(notificationUidKey);
				
					// Type 0, and any type outside 1 to 9, posts nothing. Types 1 to 8 name the
					// opponent; type 9 posts the reminder text without one.
					if(type != 0)
					{
						if(type == 1)
						{
							this.showNotification("Te toca jugar contra " + opponent);
						}
						else if(type == 2)
						{
							this.showNotification("Has ganado la ronda contra " + opponent);
						}
						else if(type == 3)
						{
							this.showNotification("Has perdido la ronda contra " + opponent);
						}
						else if(type == 4)
						{
							this.showNotification("Has ganado la partida contra " + opponent);
						}
						else if(type == 5)
						{
							this.showNotification("Has perdido la partida contra " + opponent);
						}
						else if(type == 6)
						{
							this.showNotification("Se ha creado una partida contra " + opponent);
						}
						else if(type == 7)
						{
							this.showNotification("Ha expirado la partida contra " + opponent);
						}
						else if(type == 8)
						{
							this.showNotification("El contrincante " + opponent + " se ha rendido");
						}
						else if(type == 9)
						{
							this.showNotification("Construidos te extraña");
						}
					}
					++index;
				}
			}
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
	}
}
