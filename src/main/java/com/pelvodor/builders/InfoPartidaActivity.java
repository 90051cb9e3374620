/*
 * Shows one two-player match passed in through the launching Intent: each side's category progress
 * against the goals, the cards each side holds, names and photos, the mode icon, and the user's
 * level card. onCreate reads the match, user id, turn, coins and stats from the extras, works out
 * which side the user plays, and starts a background request for the rival's stats that a delayed
 * callback cancels after 15 seconds. onResume does most of the work and repeats it on each return
 * to the foreground. For a finished match whose id is not yet in the history list kept in default
 * SharedPreferences, it records the id and shows the outcome; otherwise it wires the board button.
 * onCreate loads that history list and saveHistory rewrites it, so onCreate has to run before
 * onResume reads it.
 */
package com.pelvodor.builders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirio.MatchState;
import com.dalvirio.StatsSummary;
import com.dalvirio.UserStats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are filled in onCreate and read again in onResume, the dialogs and the menu
 * handlers, so the order of those callbacks matters.
 */
public class InfoPartidaActivity extends android.support.v4.app.FragmentActivity{

	/**
	 * onCreate replaces this with the "tablaPartida" extra. That extra must be present, because
	 * the cast of a missing extra yields null and the first getPlayer1Id call would then throw.
	 */
	MatchState partida = new MatchState();  //Tabla con la partida recibida desde el intent
	String userId = ""; //Id del usuario
	/**
	 * Defaults to 2 when the "MiTurno" extra is absent. The value 3 makes onResume remove the
	 * colouring button and its icon.
	 */
	int turn = 0; //Indica el turno del usuario para la partida multiplayer
	int coins = 0; //Indica las monedas que el usuario posee actualmente
	/**
	 * Set to 1 only when the user id equals player 1's id. Any other id, including one that
	 * matches neither player, gives 2.
	 */
	int playerSide = 0; //Indica si somos el lado 1 o el lado 2 de la partida
	/**
	 * Set true by a RESULT_OK result and kept across recreation through the saved instance state.
	 * When it is true, onResume finishes the activity before drawing anything.
	 */
	private boolean cameFromRoulette = false;
	
	//Preferencias
	SharedPreferences prefs;
	
	//Tarea en segundo plano que se cancela al parar la actividad
	SurrenderTask surrenderTask;

	static String successFlag = "success";
				
	/**
	 * Both values are read from preferences with "" as the default. hasFacebookId needs both of
	 * them before the user's own photo is requested.
	 */
	private String facebookId = "";
	private String facebookName = "";
	/**
	 * Dismissed in onStart when showing and again in onStop, so no progress dialog stays attached
	 * while the activity is in the background.
	 */
	ProgressDialog progressDialog;
	/**
	 * Written by showAlert only. showMessage declares a local variable with the same name, which
	 * shadows this field and leaves it untouched.
	 */
	AlertDialog alertDialog;
	
	//Estadísticas del usuario
	private UserStats userStats;
	
	//Tarea en segundo plano que pide las estadísticas del rival
	private JsonRequestTask rivalStatsTask;
    
	//Historial de partidas terminadas cuyo resultado ya se conoce
	private ArrayList<Integer> finishedResults; 

	/**
	 * Cap on the finished-match history. saveHistory drops the oldest entry once the list grows
	 * past this size.
	 */
	private static Integer maxHistory = 40;
	
	//Estas líneas facilitan "traducir" los nombres de campos recibidos desde servidor
		private static String keyJugadas = "jugadas";
		private static String keyGanadas = "ganadas";
		private static String keyTotN1 = "totN1";
		private static String keyAcN1 = "acN1";
		private static String keyTotN2 = "totN2";
		private static String keyAcN2 = "acN2";
		private static String keyTotN3 = "totN3";
		private static String keyAcN3 = "acN3";
		private static String keyTotN4 = "totN4";
		private static String keyAcN4 = "acN4";
		private static String keyTotCat1 = "totCat1";
		private static String keyAcCat1 = "acCat1";
		private static String keyTotCat2 = "totCat2";
		private static String keyAcCat2 = "acCat2";
		private static String keyTotCat3 = "totCat3";
		private static String keyAcCat3 = "acCat3";
		private static String keyTotCat4 = "totCat4";
		private static String keyAcCat4 = "acCat4";
		private static String keyTotCat5 = "totCat5";
		private static String keyAcCat5 = "acCat5";
		private static String keyTotCat6 = "totCat6";
		private static String keyAcCat6 = "acCat6";
		private static String keyTotCat7 = "totCat7";
		private static String keyAcCat7 = "acCat7";
		private static String keyTotCat8 = "totCat8";
		private static String keyAcCat8 = "acCat8";
		private static String keyTotEstrella = "totEstrella";
		private static String keyAcEstrella = "acEstrella";
		private static String keyTotCabanas = "totCabanas";
		private static String keyTotCasas = "totCasas";
		private static String keyTotEdificios = "totEdificios";
		private static String keyTotRascacielos = "totRascacielos";
		private static String keyTotIglesias = "totIglesias";
		private static String keyTotHospitales = "totHospitales";
		/**
		 * parseStats passes these 35 keys to the UserStats constructor in this exact order. Adding
		 * or moving a key means changing both places.
		 */
		private static String keyPuntuacion = "puntuacion";
    
		/**
		 * Runs once per instance. The layout must be set before any findViewById call, and the
		 * history list must be loaded before onResume checks it.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView adds content; Android throws
			// if the order is reversed.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.partidainfolayout);
			
			//Volumen de la aplicación
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			//Parsea el Array del historial de terminadas
			finishedResults = loadIntList(this,"terminadasResultadoYaConocido");

			//Si hay datos recuperados actualiza los campos con la información
			if (savedInstanceState != null) {
				// The key must match the one written in onSaveInstanceState, or the roulette flag
				// is lost when the activity is recreated.
				cameFromRoulette = savedInstanceState.getBoolean("mvieneDeLaRuleta");
			}
			
			//Obtiene todos los datos de la partida
			Intent infoPartidaIntent = getIntent();
			
			//Carga el objeto match con la partida recibida como extra
			partida = (MatchState)infoPartidaIntent.getSerializableExtra("tablaPartida"); 
			// Missing extras fall back to null for the id, 2 for the turn and 0 for the coins.
			userId = infoPartidaIntent.getStringExtra("idUs");
			turn = infoPartidaIntent.getIntExtra("MiTurno", 2);
			coins = infoPartidaIntent.getIntExtra("monedas", 0);
			// Must be present, since onResume passes it directly to showCards, which calls
			// summarize on it.
			userStats = (UserStats)infoPartidaIntent.getSerializableExtra("tablaUserEstad");
	
			//prefs sirve para acceder a las preferencias
			prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// An empty default makes hasFacebookId return false, so the user's name and picture
			// then come from the match data.
			facebookId = prefs.getString("facebookId", "");
			facebookName = prefs.getString("facebookname", "");
			
			//Calcula nuestro lado de la partida
			playerSide = 0;
			// Example: player 1 id "A" with user id "A" gives side 1, and user id "B" gives side
			// 2. A null user id also gives side 2, because equals(null) is false.
			if(partida.getPlayer1Id().equals(userId)){
				playerSide = 1;
			} else {
				playerSide = 2;
			}
			
			//Calcula el id del usuario destino
			String destUserId = "";
			// The rival is whichever player the user is not. Its id goes to the stats request.
			if(playerSide == 1){
				destUserId = partida.getPlayer2Id();
			} else {
				destUserId = partida.getPlayer1Id();
			} 
			
			//Lanza la petición en segundo plano y la cancela a los 15 segundos
			rivalStatsTask = new JsonRequestTask(this, destUserId);
			// The Handler is created on the UI thread, so the cancel callback posted to it also
			// runs on the UI thread.
			Handler rivalStatsTaskHandler = new Handler();
			// The rival id goes in through the constructor, while the user's own id is the execute
			// argument.
			rivalStatsTask.execute(userId);
			// The timeout task and onStop can both cancel rivalStatsTask, and either may happen
			// first.
			rivalStatsTaskHandler.postDelayed(new CancelTaskTimeout(this, rivalStatsTask), 15000);

			//Dependiendo del modo de juego utiliza un icono y un texto distinto
			ImageView iconoModoDeJuego = (ImageView)findViewById(R.id.IconoPartidaVecinos);
			TextView textoModoDeJuego = (TextView)findViewById(R.id.TextoPartidaVecinos);
			// Modes 1, 4, 5, 6 and 3 each get their own icon and suffix. Mode 2, or any other
			// value, falls to the neighbourhood icon and text. Every label starts with the
			// modo_clasico string.
			if(partida.getMode() == 1){
				iconoModoDeJuego.setBackgroundResource(R.drawable.icono_modo_juego_clasico_web);
				textoModoDeJuego.setText(getResources().getString(R.string.modo_clasico) + " " + getResources().getString(R.string.amigos) );
			} else if(partida.getMode() == 4){
				iconoModoDeJuego.setBackgroundResource(R.drawable.icono_modo_juego_urbanizaciones_web);
				textoModoDeJuego.setText(getResources().getString(R.string.modo_clasico) + " " + getResources().getString(R.string.urbanizacion) );
			} else if(partida.getMode() == 5){
				iconoModoDeJuego.setBackgroundResource(R.drawable.fichalevitar);
				textoModoDeJuego.setText(getResources().getString(R.string.modo_clasico) + " " + getResources().getString(R.string.internet) );
			} else if(partida.getMode() == 6){
				iconoModoDeJuego.setBackgroundResource(R.drawable.fichagrande);
				textoModoDeJuego.setText(getResources().getString(R.string.modo_clasico) + " " + getResources().getString(R.string.mancha) );
			} else if(partida.getMode() == 3) {
				iconoModoDeJuego.setBackgroundResource(R.drawable.icono_modo_juego_vacio_web);
				textoModoDeJuego.setText(getResources().getString(R.string.modo_clasico) + " " + getResources().getString(R.string.libre) );
			} else {
				iconoModoDeJuego.setBackgroundResource(R.drawable.icono_modo_juego_vecinos_web);
				textoModoDeJuego.setText(getResources().getString(R.string.modo_clasico) + " " + getResources().getString(R.string.barrio) );
			}

			TextView nombreCategorias = (TextView)findViewById(R.id.NombreCategorias);
			TextView nombreCartas = (TextView)findViewById(R.id.NombreCartas);
			nombreCategorias.setText(getResources().getString(R.string.categorias));
			nombreCartas.setText(getResources().getString(R.string.cartas));
			RelativeLayout MarcoAmarillo1 = (RelativeLayout)findViewById(R.id.MarcoAmarillo1);
			RelativeLayout MarcoAmarillo2 = (RelativeLayout)findViewById(R.id.MarcoAmarillo2);
			// Both yellow frames start hidden, and nothing shown here makes them visible again.
			MarcoAmarillo1.setVisibility(RelativeLayout.INVISIBLE);
			MarcoAmarillo2.setVisibility(RelativeLayout.INVISIBLE);

			TextView monedasARecibir1 = (TextView)findViewById(R.id.MonedasARecibir1);
			// The int is turned into text by concatenation, so 0 coins shows "0".
			monedasARecibir1.setText(coins + "");
		}
		
		/**
		 * Called from onResume before the outcome is shown, so the id is stored even if the dialog
		 * is dismissed at once. It does not check for duplicates, and the caller's contains test
		 * prevents them.
		 */
		final void saveHistory(){
			//Añade el Item seleccionado al inicio de la lista
			finishedResults.add(0, partida.getId());
			//Si hay más de 40 eliminamos el último
			if(finishedResults.size() > maxHistory){
				// The newest id sits at index 0, so removing the last index drops the oldest.
				// Example: 40 stored ids plus one new gives 41, and the 41st, oldest one is
				// removed.
				finishedResults.remove(finishedResults.size() - 1);
			}
			//Guardamos la lista en preferencias
			Context context = getApplicationContext();
	        // The list is kept as a JSON array string under the same key that loadIntList reads in
	        // onCreate.
	        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	        JSONArray list = new JSONArray();        
	        for (int i=0;i<finishedResults.size();i++) {
	            list.put(finishedResults.get(i));
	        }        
	    	if (!finishedResults.isEmpty()) {
	    		editor.putString("terminadasResultadoYaConocido", list.toString());
	    	} else {
	        	editor.putString("terminadasResultadoYaConocido",null);
	    	}
	    	// commit writes synchronously, so the stored list is current before any dialog is
	    	// shown.
	    	editor.commit();	
		}
		
		//parseIntSafe intenta convertir un String a int, pero si salta una excepción simplemente devuelve un 0.
		private static int parseIntSafe(String intString){
			int valor = 0;
			try{
				// Null, empty, non-numeric or out-of-range text all throw here and leave the 0.
				// Example: "7" gives 7, while "abc" or "7.5" gives 0.
				valor = Integer.parseInt(intString);
			}catch( Exception nullInt){
				
			}
			return valor;
		}
		
		/**
		 * org.json getString coerces numbers to text, so both 12 and "12" parse to 12. A missing
		 * key throws JSONException instead, and that discards every field.
		 */
		static UserStats parseStats(JSONObject resultadoJugadas){
			UserStats stats = new UserStats();
			try {
				stats = new UserStats(
						parseIntSafe(resultadoJugadas.getString(keyJugadas)), 
						parseIntSafe(resultadoJugadas.getString(keyGanadas)), 
						parseIntSafe(resultadoJugadas.getString(keyTotN1)), 
						parseIntSafe(resultadoJugadas.getString(keyAcN1)), 
						parseIntSafe(resultadoJugadas.getString(keyTotN2)), 
						parseIntSafe(resultadoJugadas.getString(keyAcN2)), 
						parseIntSafe(resultadoJugadas.getString(keyTotN3)), 
						parseIntSafe(resultadoJugadas.getString(keyAcN3)), 
						parseIntSafe(resultadoJugadas.getString(keyTotN4)), 
						parseIntSafe(resultadoJugadas.getString(keyAcN4)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat1)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat1)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat2)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat2)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat3)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat3)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat4)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat4)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat5)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat5)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat6)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat6)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat7)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat7)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCat8)), 
						parseIntSafe(resultadoJugadas.getString(keyAcCat8)), 
						parseIntSafe(resultadoJugadas.getString(keyTotEstrella)), 
						parseIntSafe(resultadoJugadas.getString(keyAcEstrella)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCabanas)), 
						parseIntSafe(resultadoJugadas.getString(keyTotCasas)), 
						parseIntSafe(resultadoJugadas.getString(keyTotEdificios)), 
						parseIntSafe(resultadoJugadas.getString(keyTotRascacielos)), 
						parseIntSafe(resultadoJugadas.getString(keyTotIglesias)), 
						parseIntSafe(resultadoJugadas.getString(keyTotHospitales)),
						parseIntSafe(resultadoJugadas.getString(keyPuntuacion))
				);
			} catch (Exception stats1) {
				// Any failure, such as a single missing key, yields a default UserStats rather
				// than a partly filled one.
				stats = new UserStats();
			}
			return stats;				
		}
		
		static ArrayList<Integer> loadIntList(Context context, String key){
			// A missing key returns null here, which produces an empty list.
			String jsonList = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
			ArrayList<Integer> list = new ArrayList<Integer>();
			if(jsonList != null){
				try{
					// Malformed JSON throws in this constructor before the loop, so the list stays
					// empty and only a stack trace is printed.
					JSONArray json = new JSONArray(jsonList);
					for(int i=0;i<json.length();i++){
						// optInt gives 0 for an element that is not a number. Example: "[12,7]"
						// gives [12, 7].
						list.add(json.optInt(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return list;
		}
    
		//Muestra la foto y el nombre de Facebook del usuario
		private void showProfile(TextView nombreJugador, ImageView fotoJugador){
			// The picture is requested at 200 by 200 for the stored user id. ImageLoadTask
			// receives both the URL and the target view.
			String fbImageUrl = "https://graph.facebook.com/" + facebookId + "/picture?width=200&height=200";
			ImageLoadTask imageTask = new ImageLoadTask(this, fbImageUrl, fotoJugador);
			imageTask.execute(new ImageView[] {fotoJugador});
			
			//Rellena el nombre de facebook
			nombreJugador.setText(facebookName);			
		}
		
		//Aviso guardado en alertDialog, con botón OK y acción al cancelar
		void showAlert(String mensaje){
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setMessage(mensaje);
			// The OK button and cancelling, by back key or touch outside, each go to a separate
			// listener that holds this activity.
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new FinishDialogClickListener(this));
			alertDialog.setOnCancelListener(new CancelFinishListener(this));
			alertDialog.show();
		}
		
		private boolean hasFacebookId(){
			// True only when the id is non-null, non-empty and not "0", and the name is non-null
			// and non-empty. The inner !(length != 0) is the empty test. Example: id "0" with any
			// name gives false.
			return !(facebookId == null || facebookId.equals("") || facebookId.equals("0") || facebookName == null || !(facebookName.length() != 0));			
		}
    
		private static boolean isFinishedBy(MatchState match, String destUserId){
			// True when the side recorded as finisher is the side holding the given id. Example:
			// finisherSide 2 with player 2 id "B" is true for "B".
			return (match.getFinisherSide() == 1 && match.getPlayer1Id().equals(destUserId)) || (match.getFinisherSide() == 2 && match.getPlayer2Id().equals(destUserId));
		}
		
		private static boolean isLostBy(MatchState match, String destUserId){
			// True when the winner is the other side from the given id. Example: winnerSide 2 with
			// player 1 "A" gives true for "A".
			return (match.getWinnerSide() == 1 && match.getPlayer2Id().equals(destUserId)) || (match.getWinnerSide() == 2 && match.getPlayer1Id().equals(destUserId));
		}
		
		private static boolean isDrawnBy(MatchState match, String destUserId){
			// True when the finisher is the other side from the given id, the reverse of
			// isFinishedBy.
			return (match.getFinisherSide() == 1 && match.getPlayer2Id().equals(destUserId)) || (match.getFinisherSide() == 2 && match.getPlayer1Id().equals(destUserId));
		}

		private static boolean isWonBy(MatchState match, String destUserId){
			// True when the winner side holds the given id. Sides other than 1 or 2 make all four
			// of these tests false.
			return (match.getWinnerSide() == 1 && match.getPlayer1Id().equals(destUserId)) || (match.getWinnerSide() == 2 && match.getPlayer2Id().equals(destUserId));
		}
		
		void callSuperOnBackPressed(){
			// Lets code that holds this activity reach the default back handling.
			super.onBackPressed();
		}
		
		//Pregunta de confirmación con botones de aceptar y cancelar
		private void showConfirmDialog(String mensaje){
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(mensaje);
			// Yes goes to a listener that holds the activity, and No to one that dismisses.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.si), new RequestDialogClickListener(this));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DismissDialogClickListener(this));
			dialog.show();
			// AlertDialog creates its buttons during show(), so getButton must come after it or it
			// returns null.
			Button positivo = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			Button negativo = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			// Sound defaults to on, so click sounds are muted only when "prefSound" is stored as
			// false.
			if(!prefs.getBoolean("prefSound", true)){
				positivo.setSoundEffectsEnabled(false);
			}
			if(!prefs.getBoolean("prefSound", true)){
				negativo.setSoundEffectsEnabled(false);
			}
		}
	
	final void showMessage(String mensaje){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(mensaje);
		// The only button goes to a listener with no action named here. The sound preference is
		// applied after show() for the same reason as in showConfirmDialog.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new EmptyDialogClickListener(this));
		alertDialog.show();
		Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if(!prefs.getBoolean("prefSound", true)){
			 ok.setSoundEffectsEnabled(false);
		}
	}
		
	//Cierra la actividad
	public final void closeScreen(){
		finish();
	}
    
	//Muestra la carta y el nivel del usuario según sus estadísticas
	public final void showCards(UserStats userStats, boolean carta2){
		ImageView cartaNivel;
		TextView textoNivel;
		if(carta2){
			cartaNivel = (ImageView)findViewById(R.id.CartaJugador2);
			textoNivel = (TextView)findViewById(R.id.NivelJugador2);
		} else {
			cartaNivel = (ImageView)findViewById(R.id.CartaJugador1);
			textoNivel = (TextView)findViewById(R.id.NivelJugador1);
		}
		
		// Summary levels 2 to 9 each pick their own card image. Any other level, including 1, falls
		// to the normal card.
		StatsSummary summary = userStats.summarize(this);
		
		if(summary.level == 9){
			cartaNivel.setImageResource(R.drawable.carta_icono_magnifico_web);
		} else if(summary.level == 8){
			cartaNivel.setImageResource(R.drawable.carta_icono_super3_web);
		} else if(summary.level == 7){
			cartaNivel.setImageResource(R.drawable.carta_icono_increible_web);
		} else if(summary.level == 6){
			cartaNivel.setImageResource(R.drawable.carta_icono_super2_web);
		} else if(summary.level == 5){
			cartaNivel.setImageResource(R.drawable.carta_icono_fabuloso_web);
		} else if(summary.level == 4){
			cartaNivel.setImageResource(R.drawable.carta_icono_estupendo_web);
		} else if(summary.level == 3){
			cartaNivel.setImageResource(R.drawable.carta_icono_genial_web);
		} else if(summary.level == 2){
			cartaNivel.setImageResource(R.drawable.carta_icono_feno_web);
		} else {
			cartaNivel.setImageResource(R.drawable.carta_icono_normal_web);
		}
		
		// Points are divided by 100 and rounded for display. Any value below 1, for example 0,
		// is shown as "1" rather than "0".
		float nivel = userStats.getPoints()/100;
		// Math.round on a float returns an int, with halves rounding up.
		int nivelMagnifier = Math.round(nivel);
		if(nivel < 1){
			textoNivel.setText("1");
		} else {
			textoNivel.setText(nivelMagnifier + "");
		}

	}

	/**
	 * Android delivers this just before onResume when returning from a launched activity, so a
	 * flag set here takes effect in that same onResume.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK){
			// The next onResume sees this flag and finishes the activity.
			cameFromRoulette = true;
			data.getIntExtra("monedasGastadas", 0);
		} else if(resultCode == 2) {
			TextView completeText = (TextView)findViewById(R.id.BotonColorearPartida);
			if(!prefs.getBoolean("prefSound", true)){
				completeText.setSoundEffectsEnabled(false);
			}
			ImageView continuarButton = (ImageView)findViewById(R.id.IconoColorearPartida);
			if(!prefs.getBoolean("prefSound", true)){
				continuarButton.setSoundEffectsEnabled(false);
			}
			ImageView mBackground = (ImageView)findViewById(R.id.botonAtras);
			if(!prefs.getBoolean("prefSound", true)){
				mBackground.setSoundEffectsEnabled(false);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//Menú de opciones: ajustes y rendirse
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.info_partida, menu);
		return true;
	}

	//Abre los ajustes cuando el usuario pulsa el botón de settings del menú
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.settings:
				// Request code 2 marks the settings launch. onActivityResult branches on the
				// result code, not on this request code.
				startActivityForResult(new Intent(this, UserSettingActivity.class), 2);
				break;
			case R.id.action_rendirse:
				// Surrender is not sent straight away. It goes through the yes/no dialog first.
				showConfirmDialog(getResources().getString(R.string.confirmar_rendicion));
				break;
			default:
				break;
		}
		// True is returned for every item, including unknown ones, so no item falls through to the
		// default handling.
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		
		// Stored under the key that onCreate reads back.
		outState.putBoolean("mvieneDeLaRuleta", cameFromRoulette);
	}

	@Override
	public void onStart(){
		super.onStart();
		// A progress dialog left showing from before the stop is closed when the activity becomes
		// visible again.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		if(progressDialog != null){progressDialog.dismiss();}
		// Both tasks are cancelled with interruption. The 15-second timeout may cancel
		// rivalStatsTask first, and either order leaves it cancelled.
		if(surrenderTask != null) {surrenderTask.cancel(true);}
		if(rivalStatsTask != null) {rivalStatsTask.cancel(true);}
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		ImageView botonAtras = (ImageView)(findViewById(R.id.botonAtras));
		if(!prefs.getBoolean("prefSound", true)){
			 botonAtras.setSoundEffectsEnabled(false);
		}
		
		botonAtras.setOnClickListener(new BackgroundClickListener(this));
	
		//Muestra las cartas de nivel en función del nivel del usuario
		showCards(userStats, false);

		//Si se vuelve de la ruleta se cierra la actividad
		if(cameFromRoulette){
			// Finishing here skips all the drawing below, because everything else sits in the else
			// branch.
			finish();
		} else {
			//Con turno 3 se quitan el botón y el icono de colorear partida
			if(turn == 3){
				TextView botonColorearPartida = (TextView)findViewById(R.id.BotonColorearPartida);
				RelativeLayout quitarBotonColorear = (RelativeLayout)findViewById(R.id.BotonPartidaInfoColorear);
				// Turn 3 takes the text button and its icon out of their container, so the board
				// cannot be opened.
				quitarBotonColorear.removeView(botonColorearPartida);
				ImageView iconoBotonColorearPartida = (ImageView)findViewById(R.id.IconoColorearPartida);
				quitarBotonColorear.removeView(iconoBotonColorearPartida);
			} else if(partida.getState() == 3 && !finishedResults.contains(partida.getId())){
					//Partida terminada cuyo resultado aún no se había mostrado
					TextView botonColorearPartida = (TextView)findViewById(R.id.BotonColorearPartida);
					botonColorearPartida.setText(getResources().getString(R.string.ver_resultados));
					botonColorearPartida.setOnClickListener(new PaddingClickListener(this));
					// The id is recorded before any message, so leaving the screen at once still
					// counts the result as seen.
					saveHistory();
					// When several outcome tests match, the first in the chain below wins.
					// Example: winnerSide 1 and finisherSide 2 with the user as player 1 make
					// isDrawnBy true before isWonBy is reached, so the draw message shows.
					if(isWonBy(partida, userId) || isLostBy(partida, userId) || isFinishedBy(partida, userId) || isDrawnBy(partida, userId)){
						if(isLostBy(partida, userId)){
							showMessage(getResources().getString(R.string.situacion_perdida));
						} else if(isDrawnBy(partida, userId)){
							showMessage(getResources().getString(R.string.situacion_empatada));
						} else if(isWonBy(partida, userId)){
							showMessage(getResources().getString(R.string.situacion_ganada));
						} else if(isFinishedBy(partida, userId)){
							showMessage(getResources().getString(R.string.situacion_pasada));
						} 
					} else {
						// No recorded outcome mentions the user, so the result is worked out from
						// the board itself.
						int hasWon = 0; //Indica si el usuario cumple las condiciones de victoria
						
						//Calculamos si hemos ganado la partida
						if(partida.getPlayer1Id().equals(userId)){
							// Win rule: every one of the four categories at or above its goal and
							// at least two of the four cards owned. Example: card owners 1, 1, 2,
							// 3 give player 1 a count of 2, since owner 3 is not counted here.
							int winMyBoard = 0;
							if(partida.getCard1Owner() == 1){
								winMyBoard++;
							} 
							if(partida.getCard2Owner() == 1){
								winMyBoard++;
							} 
							if(partida.getCard3Owner() == 1){
								winMyBoard++;
							} 
							if(partida.getCard4Owner() == 1){
								winMyBoard++;
							}
							if(partida.getPlayer1Category1() >= partida.getCategory1Goal() &&
									partida.getPlayer1Category2() >= partida.getCategory2Goal() &&
									partida.getPlayer1Category3() >= partida.getCategory3Goal() &&
									partida.getPlayer1Category4() >= partida.getCategory4Goal() &&
									winMyBoard >= 2){
								hasWon = 1;
							}
						} else if(partida.getPlayer2Id().equals(userId)){
							int winMyBoard = 0;
							if(partida.getCard1Owner() == 2){
								winMyBoard++;
							} 
							if(partida.getCard2Owner() == 2){
								winMyBoard++;
							} 
							if(partida.getCard3Owner() == 2){
								winMyBoard++;
							} 
							if(partida.getCard4Owner() == 2){
								winMyBoard++;
							}
							if(partida.getPlayer2Category1() >= partida.getCategory1Goal() &&
									partida.getPlayer2Category2() >= partida.getCategory2Goal() &&
									partida.getPlayer2Category3() >= partida.getCategory3Goal() &&
									partida.getPlayer2Category4() >= partida.getCategory4Goal() &&
									winMyBoard >= 2){
								hasWon = 1;
							}
						}
						
						//Si ha ganado
						if(hasWon != 0){
							String monedas = "";
							int textoModo = 0;
							int imagen = 0;
							if(partida.getPlayer1Id().equals(userId)){
								// The reward shown is the win reward of the user's side, followed
								// by the sabiduria_magnifica string.
								monedas = partida.getPlayer1WinReward() + " " + getResources().getString(R.string.sabiduria_magnifica);
							} else {
								monedas = partida.getPlayer2WinReward() + " " + getResources().getString(R.string.sabiduria_magnifica);
							}
							
							// Modes 1 to 6 each pick a text and an icon. Any other mode leaves
							// both at 0.
							if(partida.getMode() == 1){
								textoModo = R.string.apostar_partida_sismo;
								imagen = R.drawable.icono_modo_juego_clasico_web;
							} else if(partida.getMode() == 2){
								textoModo = R.string.apostar_partida_vecinos;
								imagen = R.drawable.icono_modo_juego_vecinos_web;
							} else if(partida.getMode() == 3){
								textoModo = R.string.apostar_partida_vacio;
								imagen = R.drawable.icono_modo_juego_vacio_web;
							} else if(partida.getMode() == 4){
								textoModo = R.string.apostar_partida_urbanizacion;
								imagen = R.drawable.icono_modo_juego_urbanizaciones_web;
							} else if(partida.getMode() == 5){
								textoModo = R.string.apostar_partida_app;
								imagen = R.drawable.fichalevitar;
							} else if(partida.getMode() == 6){
								textoModo = R.string.apostar_partida_mancha;
								imagen = R.drawable.fichagrande;
							}
							// The dialog is added through the support fragment manager with the
							// tag "contenedorPreguntas", and "INFOPARTIDA" is passed as its last
							// argument.
							ResultDialogFragment.newInstance(R.string.congratulations,
									imagen, 
									0, 
									0, 
									monedas, 
									R.drawable.creditos,
									textoModo, 
									null, 
									false,
									"INFOPARTIDA").show(getSupportFragmentManager(), "contenedorPreguntas");
						} else {
							//Comprobamos si el rival cumple las condiciones de victoria
							hasWon = 0;
							if(partida.getPlayer1Id().equals(userId)){
								int winHisBoard = 0;
								if(partida.getCard1Owner() == 2){
									winHisBoard++;
								} 
								if(partida.getCard2Owner() == 2){
									winHisBoard++;
								} 
								if(partida.getCard3Owner() == 2){
									winHisBoard++;
								} 
								if(partida.getCard4Owner() == 2){
									winHisBoard++;
								}
								if(partida.getPlayer2Category1() >= partida.getCategory1Goal() &&
										partida.getPlayer2Category2() >= partida.getCategory2Goal() &&
										partida.getPlayer2Category3() >= partida.getCategory3Goal() &&
										partida.getPlayer2Category4() >= partida.getCategory4Goal() &&
										winHisBoard >= 2){
									hasWon = 1;
								}
							} else if(partida.getPlayer2Id().equals(userId)){
								int winHisBoard = 0;
								if(partida.getCard1Owner() == 1){
									winHisBoard++;
								} 
								if(partida.getCard2Owner() == 1){
									winHisBoard++;
								} 
								if(partida.getCard3Owner() == 1){
									winHisBoard++;
								} 
								if(partida.getCard4Owner() == 1){
									winHisBoard++;
								}
								if(partida.getPlayer1Category1() >= partida.getCategory1Goal() &&
										partida.getPlayer1Category2() >= partida.getCategory2Goal() &&
										partida.getPlayer1Category3() >= partida.getCategory3Goal() &&
										partida.getPlayer1Category4() >= partida.getCategory4Goal() &&
										winHisBoard >= 2){
									hasWon = 1;
								}
							}
							if(hasWon != 0){ //Si el contrario ha ganado
								String monedas = "";
								int imagen=0;
								if(partida.getPlayer1Id().equals(userId)){
									// A rival win shows the loss reward for the user's own side.
									monedas = partida.getPlayer1LossReward() + " " + getResources().getString(R.string.sabiduria_magnifica);
								} else {
									monedas = partida.getPlayer2LossReward() + " " + getResources().getString(R.string.sabiduria_magnifica);
								}
								
								if(partida.getMode() == 1){
									imagen = R.drawable.icono_modo_juego_clasico_web;
								} else if(partida.getMode() == 2){
									imagen = R.drawable.icono_modo_juego_vecinos_web;
								} else if(partida.getMode() == 3){
									imagen = R.drawable.icono_modo_juego_vacio_web;
								} else if(partida.getMode() == 4){
									imagen = R.drawable.icono_modo_juego_urbanizaciones_web;
								} else if(partida.getMode() == 5){
									imagen = R.drawable.fichalevitar;
								} else if(partida.getMode() == 6){
									imagen = R.drawable.fichagrande;
								}
								// The loss dialog uses the retirarse text and the
								// influencia_threatened icon in place of a mode text.
								AnimatedResultDialogFragment.newInstance(R.string.you_lose,
										imagen,
										0, 
										0, 
										monedas, 
										R.drawable.influencia_threatened,
										R.string.retirarse, 
										null, 
										false,
										"INFOPARTIDA").show(getSupportFragmentManager(), "contenedorPreguntas");
							}
						} 
					}
				} else {
					// The match is either unfinished or its result was already shown. Its id is
					// marked seen in HistoryDb, which is closed straight away.
					HistoryDb history = new HistoryDb(this);
					history.markSeen(partida.getId());
					history.close();
					TextView botonColorearPartida = (TextView)findViewById(R.id.BotonColorearPartida);
					botonColorearPartida.setBackgroundResource(R.drawable.boton_apostar);
					if(!prefs.getBoolean("prefSound", true)){
						 botonColorearPartida.setSoundEffectsEnabled(false);
					}
					// setFillAfter(true) keeps each animation's end state on the view after it
					// finishes.
					Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.bajada_carta);
					Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.subida_carta);
					anim1.setFillAfter(true);
					anim2.setFillAfter(true);
					botonColorearPartida.setOnTouchListener(new BoardButtonTouchListener(this, anim1, anim2));
					
					ImageView botonColorearPartida2 = (ImageView)findViewById(R.id.IconoColorearPartida);
					if(!prefs.getBoolean("prefSound", true)){
						 botonColorearPartida2.setSoundEffectsEnabled(false);
					}
					// Fresh Animation objects are loaded so the icon does not share the instances
					// handed to the text button's listener.
					anim1 = AnimationUtils.loadAnimation(this, R.anim.bajada_carta);
					anim2 = AnimationUtils.loadAnimation(this, R.anim.subida_carta);
					anim1.setFillAfter(true);
					anim2.setFillAfter(true);
					botonColorearPartida2.setOnTouchListener(new TouchAnimationListener(this,anim1, anim2));
				}
			
			//Datos de los jugadores
			ImageView fotoJugador1 = (ImageView)findViewById(R.id.ImagenJugador1);
			TextView nombreJugador1 = (TextView)findViewById(R.id.NombreJugador1);
			TextView estadoJugador1= (TextView)findViewById(R.id.EstadoJugador1);
			ImageView fotoJugador2 = (ImageView)findViewById(R.id.ImagenJugador2);
			TextView nombreJugador2= (TextView)findViewById(R.id.NombreJugador2);
			
			if(playerSide == 1){
				TextView jugador1Categoria1 = (TextView)findViewById(R.id.TextoCategoria1Jugador1);
				TextView jugador1Categoria2 = (TextView)findViewById(R.id.TextoCategoria2Jugador1);
				TextView jugador1Categoria3 = (TextView)findViewById(R.id.TextoCategoria3Jugador1);
				TextView jugador1Categoria4 = (TextView)findViewById(R.id.TextoCategoria4Jugador1);
				// Each category reads "progress/goal", for example 3 of goal 5 shows "3/5". Side 2
				// swaps which player's numbers go into each slot.
				jugador1Categoria1.setText(partida.getPlayer1Category1() +"/"+ partida.getCategory1Goal());
				jugador1Categoria2.setText(partida.getPlayer1Category2() +"/"+ partida.getCategory2Goal());
				jugador1Categoria3.setText(partida.getPlayer1Category3() +"/"+ partida.getCategory3Goal());
				jugador1Categoria4.setText(partida.getPlayer1Category4() +"/"+ partida.getCategory4Goal());
				
				TextView jugador2Categoria1 = (TextView)findViewById(R.id.TextoCategoria1Jugador2);
				TextView jugador2Categoria2 = (TextView)findViewById(R.id.TextoCategoria2Jugador2);
				TextView jugador2Categoria3 = (TextView)findViewById(R.id.TextoCategoria3Jugador2);
				TextView jugador2Categoria4 = (TextView)findViewById(R.id.TextoCategoria4Jugador2);
				jugador2Categoria1.setText(partida.getPlayer2Category1() +"/"+ partida.getCategory1Goal());
				jugador2Categoria2.setText(partida.getPlayer2Category2() +"/"+ partida.getCategory2Goal());
				jugador2Categoria3.setText(partida.getPlayer2Category3() +"/"+ partida.getCategory3Goal());
				jugador2Categoria4.setText(partida.getPlayer2Category4() +"/"+ partida.getCategory4Goal());
			} else {
				TextView jugador1Categoria1 = (TextView)findViewById(R.id.TextoCategoria1Jugador1);
				TextView jugador1Categoria2 = (TextView)findViewById(R.id.TextoCategoria2Jugador1);
				TextView jugador1Categoria3 = (TextView)findViewById(R.id.TextoCategoria3Jugador1);
				TextView jugador1Categoria4 = (TextView)findViewById(R.id.TextoCategoria4Jugador1);
				jugador1Categoria1.setText(partida.getPlayer2Category1() +"/"+ partida.getCategory1Goal());
				jugador1Categoria2.setText(partida.getPlayer2Category2() +"/"+ partida.getCategory2Goal());
				jugador1Categoria3.setText(partida.getPlayer2Category3() +"/"+ partida.getCategory3Goal());
				jugador1Categoria4.setText(partida.getPlayer2Category4() +"/"+ partida.getCategory4Goal());
				
				TextView jugador2Categoria1 = (TextView)findViewById(R.id.TextoCategoria1Jugador2);
				TextView jugador2Categoria2 = (TextView)findViewById(R.id.TextoCategoria2Jugador2);
				TextView jugador2Categoria3 = (TextView)findViewById(R.id.TextoCategoria3Jugador2);
				TextView jugador2Categoria4 = (TextView)findViewById(R.id.TextoCategoria4Jugador2);
				jugador2Categoria1.setText(partida.getPlayer1Category1() +"/"+ partida.getCategory1Goal());
				jugador2Categoria2.setText(partida.getPlayer1Category2() +"/"+ partida.getCategory2Goal());
				jugador2Categoria3.setText(partida.getPlayer1Category3() +"/"+ partida.getCategory3Goal());
				jugador2Categoria4.setText(partida.getPlayer1Category4() +"/"+ partida.getCategory4Goal());
			}
			
			//Marca las categorías completadas y las cartas ganadas de cada jugador
				//Casillas del usuario
				ImageView greenBoardJugCategoria2 = (ImageView)findViewById(R.id.VerdeTableroCategoria2Jugador1);
				// The four category marks of each player are looked up by id, user in slot 1 and
				// rival in slot 2.
				ImageView greenBoardJugCategoria1 = (ImageView)findViewById(R.id.VerdeTableroCategoria1Jugador1);
				ImageView greenBoardJugCategoria3 = (ImageView)findViewById(R.id.VerdeTableroCategoria3Jugador1);
				ImageView greenBoardJugCategoria4 = (ImageView)findViewById(R.id.VerdeTableroCategoria4Jugador1);
				//Casillas del rival
				ImageView greenBoardRivCategoria2 = (ImageView)findViewById(R.id.VerdeTableroCategoria2Jugador2);
				ImageView greenBoardRivCategoria1 = (ImageView)findViewById(R.id.VerdeTableroCategoria1Jugador2);
				ImageView greenBoardRivCategoria3 = (ImageView)findViewById(R.id.VerdeTableroCategoria3Jugador2);
				ImageView greenBoardRivCategoria4 = (ImageView)findViewById(R.id.VerdeTableroCategoria4Jugador2);
					
					ImageView carta1Jugador = (ImageView)findViewById(R.id.Carta1Jugador);
					ImageView carta2Jugador = (ImageView)findViewById(R.id.Carta2Jugador);
					ImageView carta1Rival = (ImageView)findViewById(R.id.Carta1Rival);
					ImageView carta2Rival = (ImageView)findViewById(R.id.Carta2Rival);
				// All twelve views must exist in the layout, or the whole marking block is
				// skipped.
				if(greenBoardJugCategoria1 != null && greenBoardJugCategoria2 != null &&
					greenBoardJugCategoria3 != null && greenBoardJugCategoria4 != null &&
					greenBoardRivCategoria1 != null && greenBoardRivCategoria2 != null &&
					greenBoardRivCategoria3 != null && greenBoardRivCategoria4 != null &&
					carta1Jugador != null && carta2Jugador != null &&
					carta1Rival != null && carta2Rival != null){
					if(playerSide == 1){
						
						if(partida.getPlayer1Category1() >= partida.getCategory1Goal()){
							// A category is marked once progress reaches its goal. Resource 0
							// clears the mark when it has not.
							greenBoardJugCategoria1.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria1.setImageResource(0);
						}
						if(partida.getPlayer1Category2() >= partida.getCategory2Goal()){
							greenBoardJugCategoria2.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria2.setImageResource(0);
						}
						if(partida.getPlayer1Category3() >= partida.getCategory3Goal()){
							greenBoardJugCategoria3.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria3.setImageResource(0);
						}
						if(partida.getPlayer1Category4() >= partida.getCategory4Goal()){
							greenBoardJugCategoria4.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria4.setImageResource(0);
						}
						
						int LandCategoryCount = 0;
						// Owner code 3 counts for both players. Example: owners 1, 3, 2, 0 give
						// side 1 a count of 2 and side 2 a count of 2.
						if(partida.getCard1Owner() == 1 || partida.getCard1Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard2Owner() == 1 || partida.getCard2Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard3Owner() == 1 || partida.getCard3Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard4Owner() == 1 || partida.getCard4Owner() == 3){
							LandCategoryCount++;
						}
						// A count of 0 matches neither test, so both card images keep whatever
						// they showed before.
						if(LandCategoryCount == 1){
							carta1Jugador.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Jugador.setImageResource(0);
						}
						if(LandCategoryCount >= 2){
							carta1Jugador.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Jugador.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						}
						
						//Tablero Rival
						if(partida.getPlayer2Category1() >= partida.getCategory1Goal()){
							greenBoardRivCategoria1.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria1.setImageResource(0);
						}
						if(partida.getPlayer2Category2() >= partida.getCategory2Goal()){
							greenBoardRivCategoria2.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria2.setImageResource(0);
						}
						if(partida.getPlayer2Category3() >= partida.getCategory3Goal()){
							greenBoardRivCategoria3.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria3.setImageResource(0);
						}
						if(partida.getPlayer2Category4() >= partida.getCategory4Goal()){
							greenBoardRivCategoria4.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria4.setImageResource(0);
						}
						
						LandCategoryCount = 0;
						if(partida.getCard1Owner() == 2 || partida.getCard1Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard2Owner() == 2 || partida.getCard2Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard3Owner() == 2 || partida.getCard3Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard4Owner() == 2 || partida.getCard4Owner() == 3){
							LandCategoryCount++;
						}
						if(LandCategoryCount == 1){
							carta1Rival.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Rival.setImageResource(0);
						}
						if(LandCategoryCount >= 2){
							carta1Rival.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Rival.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						}
					} else {
						// Mirror of the side-1 block, with player 2's numbers as the user's and
						// player 1's as the rival's.
						if(partida.getPlayer2Category1() >= partida.getCategory1Goal()){
							greenBoardJugCategoria1.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria1.setImageResource(0);
						}
						if(partida.getPlayer2Category2() >= partida.getCategory2Goal()){
							greenBoardJugCategoria2.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria2.setImageResource(0);
						}
						if(partida.getPlayer2Category3() >= partida.getCategory3Goal()){
							greenBoardJugCategoria3.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria3.setImageResource(0);
						}
						if(partida.getPlayer2Category4() >= partida.getCategory4Goal()){
							greenBoardJugCategoria4.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardJugCategoria4.setImageResource(0);
						}
						int LandCategoryCount = 0;
						// For side 2 the owner codes 2 and 3 count toward the user's cards.
						if(partida.getCard1Owner() == 2 || partida.getCard1Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard2Owner() == 2 || partida.getCard2Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard3Owner() == 2 || partida.getCard3Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard4Owner() == 2 || partida.getCard4Owner() == 3){
							LandCategoryCount++;
						}
						if(LandCategoryCount == 1){
							carta1Jugador.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Jugador.setImageResource(0);
						}
						if(LandCategoryCount >= 2){
							carta1Jugador.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Jugador.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						}
						
						//Tablero Rival
						if(partida.getPlayer1Category1() >= partida.getCategory1Goal()){
							greenBoardRivCategoria1.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria1.setImageResource(0);
						}
						if(partida.getPlayer1Category2() >= partida.getCategory2Goal()){
							greenBoardRivCategoria2.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria2.setImageResource(0);
						}
						if(partida.getPlayer1Category3() >= partida.getCategory3Goal()){
							greenBoardRivCategoria3.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria3.setImageResource(0);
						}
						if(partida.getPlayer1Category4() >= partida.getCategory4Goal()){
							greenBoardRivCategoria4.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						} else {
							greenBoardRivCategoria4.setImageResource(0);
						}
						LandCategoryCount = 0;
						// Owner codes 1 and 3 count toward the rival's cards when the user plays
						// side 2.
						if(partida.getCard1Owner() == 1 || partida.getCard1Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard2Owner() == 1 || partida.getCard2Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard3Owner() == 1 || partida.getCard3Owner() == 3){
							LandCategoryCount++;
						} 
						if(partida.getCard4Owner() == 1 || partida.getCard4Owner() == 3){
							LandCategoryCount++;
						}
						if(LandCategoryCount == 1){
							carta1Rival.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Rival.setImageResource(0);
						}
						if(LandCategoryCount >= 2){
							carta1Rival.setImageResource(R.drawable.simbolo_categoria_multipantalla);
							carta2Rival.setImageResource(R.drawable.simbolo_categoria_multipantalla);
						}
					}
				}
			// Without stored profile data, slot 1 shows the default picture and the name held in
			// the match.
			if(playerSide == 1){
				//Sin datos de Facebook se muestra la imagen por defecto y el nombre de la partida
				if(hasFacebookId()){
					showProfile(nombreJugador1, fotoJugador1);
				} else {
					// getPlayerOneName must have at least one character, or substring(0, 1) throws.
					String letra_oponente = partida.getPlayerOneName().substring(0, 1);
					letra_oponente = letra_oponente.toUpperCase();
					fotoJugador1.setImageResource(R.drawable.pantalla_jugador_sin_foto);
					nombreJugador1.setText(partida.getPlayerOneName());
				}
				
				// For side 1, turn state 1 shows jugando and any other value shows esperando. Side
				// 2 swaps the two labels.
				if(partida.getTurnState() == 1){
					estadoJugador1.setText(getResources().getString(R.string.jugando));
				} else {
					estadoJugador1.setText(getResources().getString(R.string.esperando));
				}
				
				boolean tengoImagenDestinatario = true;
				// The rival's photo is requested only when its name is non-empty and its id is
				// neither "" nor "0". A non-empty name therefore needs a non-null id, since equals
				// is called on it.
				if(!( partida.getPlayer2FacebookName() != null && partida.getPlayer2FacebookName().length() != 0 && !partida.getPlayer2FacebookId().equals("") && !partida.getPlayer2FacebookId().equals("0"))){
					tengoImagenDestinatario = false;
				}
				
				if(tengoImagenDestinatario){
					// Ve a buscar al jugador y le muestra la información
					String fbRivalImageUrl = "https://graph.facebook.com/" + partida.getPlayer2FacebookId() + "/picture?width=200&height=200";
					// The rival's picture loads into slot 2, in the same size as the user's own.
					ImageLoadTask imageTask2 = new ImageLoadTask(this, fbRivalImageUrl, fotoJugador2);
					imageTask2.execute(new ImageView[] {fotoJugador2});
					if(partida.getPlayer2FacebookName() != null){
						nombreJugador2.setText(partida.getPlayer2FacebookName()); //Nombre del usuario de facebook
					} else {
						nombreJugador2.setText(partida.getPlayerTwoName());
					}
				} else {
					// The same one-character minimum applies to getPlayerTwoName.
					String letra_jugador = partida.getPlayerTwoName().substring(0, 1);
					letra_jugador = letra_jugador.toUpperCase();
					fotoJugador2.setImageResource(R.drawable.pantalla_jugador_sin_foto);
					nombreJugador2.setText(partida.getPlayerTwoName());
				}
			} else { //playerSide == 2
				// Mirror for side 2: the user's fallback name is player two's, and the rival's
				// data comes from player 1.
				if(hasFacebookId()){
					showProfile(nombreJugador1, fotoJugador1);
				} else {
					String letra_oponente = partida.getPlayerTwoName().substring(0, 1);
					letra_oponente = letra_oponente.toUpperCase();
					fotoJugador1.setImageResource(R.drawable.pantalla_jugador_sin_foto);
					nombreJugador1.setText(partida.getPlayerTwoName());
				}
				
				if(partida.getTurnState() == 1){
					estadoJugador1.setText(getResources().getString(R.string.esperando));
				} else {
					estadoJugador1.setText(getResources().getString(R.string.jugando));
				}
				
				boolean tengoImagenDestinatario = true;
				// The same rival-photo rule, applied to player 1's name and id.
				if(!( partida.getPlayer1FacebookName() != null && partida.getPlayer1FacebookName().length() != 0 && !partida.getPlayer1FacebookId().equals("") && !partida.getPlayer1FacebookId().equals("0"))){
					tengoImagenDestinatario = false;
				}
				
				if(tengoImagenDestinatario){
					// Ve a buscar al jugador y le muestra la información
					String fbRivalImageUrl = "https://graph.facebook.com/" + partida.getPlayer1FacebookId() + "/picture?width=200&height=200";
					ImageLoadTask imageTask2 = new ImageLoadTask(this, fbRivalImageUrl, fotoJugador2);
					imageTask2.execute(new ImageView[] {fotoJugador2});
					if(partida.getPlayer1FacebookName() != null){
						nombreJugador2.setText(partida.getPlayer1FacebookName()); //Nombre del usuario de facebook
					} else {
						nombreJugador2.setText(partida.getPlayerOneName());
					}
				} else {
					// getPlayerOneName needs at least one character here, or substring(0, 1)
					// throws.
					String letra_jugador = partida.getPlayerOneName().substring(0, 1);
					letra_jugador = letra_jugador.toUpperCase();
					fotoJugador2.setImageResource(R.drawable.pantalla_jugador_sin_foto);
					nombreJugador2.setText(partida.getPlayerOneName());
				}
			}
			
		}
	}
}
