/*
 * Shows a player's profile: the name, picture, rank badge, level, won and lost counts and
 * per-category win percentages. onCreate draws all of these once, from the UserStats and user
 * fields in the launching Intent. It also hosts a Facebook login. UiLifecycleHelper receives this
 * activity's lifecycle calls and routes session changes to onSessionStateChange. While the screen
 * is resumed, that method either clears the stored Facebook identity and reloads the user with
 * ProfileJsonTask, or requests the Graph "me" user. Background tasks get a TaskTimeoutRunnable
 * posted 15 seconds after they start, and onStop cancels them.
 */
package com.pelvodor.builders;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvirio.StatsSummary;
import com.dalvirio.UserStats;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

public class PerfilActivity extends FragmentActivity {

	private ImageView photoView;
	private TextView nameView;
	

	/**
	 * Created in onCreate, so every lifecycle method that uses it depends on onCreate having run
	 * first.
	 */
	private UiLifecycleHelper facebookHelper;

	/**
	 * Latest account-link task started by linkFacebookAccount; onStop cancels it.
	 */
	private ProfileSecondaryJsonTask pendingTask;
	
	static String successKey = "success";
	
	/**
	 * Read from the "anonimo" extra, with 0 as the default. updateLoginVisibility hides the
	 * sign-in texts when it is 0 and hides the Facebook login button otherwise.
	 */
	private int anonymous=0;
	/**
	 * True between onResume and onPause; onSessionStateChange ignores session changes while it is
	 * false.
	 */
	boolean resumed = false;
	
	
	String userId;
	String userName;
	String facebookId;
	String facebookName;
	ProgressDialog progressDialog;
	UserStats userStats;
	
	SharedPreferences preferences;
	/**
	 * Reload started when the Facebook session closes; onStop cancels it.
	 */
	ProfileJsonTask userTask;
	
	/**
	 * Rounds importe/total to a whole percent. For example, 3 of 8 gives 0.375*100 = 37.5, which
	 * rounds to 38. A total of 0 returns 0 instead of dividing by zero.
	 */
	private static int percentage(float importe, float total){
	    int percent=0;
	    if (total!=0){
	    	percent=Math.round((importe/total)*100);
	    } else {
	    	percent=0;
	    }
	    return percent;
	}

	/**
	 * Built as a field initialiser so it already exists when onCreate hands it to
	 * UiLifecycleHelper.
	 */
	private Session.StatusCallback sessionCallback = new ProfileSessionCallback(this);

	void onSessionStateChange(Session session, SessionState state, Exception exception)
	{
		// Changes that arrive while the screen is paused are dropped, not queued.
		if ( this.resumed )
		{
			if ( state.isClosed() )
			{
				// The preferences and the fields are both blanked before the reload, so later
				// reads, such as the one in onStart, see no linked account.
				SharedPreferences.Editor editor = this.preferences.edit();
				editor.putString("facebookId", "");
				editor.putString("facebookname", "");
				editor.commit();
				this.facebookId = "";
				this.facebookName = "";
				String id = this.userId;
				this.userTask = new ProfileJsonTask(this);
				Handler mHandler = new Handler();
				this.userTask.execute(new String[] { id });
				// Posted after execute, so TaskTimeoutRunnable receives the task that is already
				// running, 15000 ms later, whether or not it has finished.
				mHandler.postDelayed(new TaskTimeoutRunnable(this, this.userTask), 15000L);
			}
			else if ( session != null && session.isOpened() )
			{
				// Asynchronous Graph request for the logged-in user; PerfilUserCallback receives
				// the result together with the session.
				Request.newMeRequest(session, new PerfilUserCallback(this, session)).executeAsync();
			}
		}
	}

	final void loadProfilePicture()
	{
		   // The placeholder is set first, so the view shows it until a download replaces it.
		   this.photoView.setImageResource(R.drawable.fb_launch);
		   String backgroundImage;
		   // The Facebook picture is used only when both the id and the name are non-null and
		   // non-empty; updateName uses the same test to choose which name to show.
		   if ( facebookId != null && facebookName != null && !facebookId.equals("") && !facebookName.equals("") )
		   {
		        // Requests a 200 by 200 picture for the stored Facebook id from the Graph picture
		        // endpoint.
		        String url = "https://graph.facebook.com/" + this.facebookId + "/picture?width=200&height=200";
			    ImageDownloadTask task = new ImageDownloadTask(this, url, this.photoView);
		        task.execute( new ImageView[] {this.photoView} );
		    } 
		    else 
		    {
		        // On this path userName must be non-null and non-empty, because substring(0, 1)
		        // throws on an empty string.
		        backgroundImage = userName.substring(0, 1).toUpperCase();
		        this.photoView.setImageResource(R.drawable.fb_launch);
		    }
	}

	final void updateName()
	{
		  if ( facebookId != null && facebookName != null && !facebookId.equals("") && !facebookName.equals("") )
		  {
			   this.nameView.setText(facebookName);
		  } 
		  else
		  {
		       this.nameView.setText(userName);
		  }
	   // The font is loaded from assets on every call; createFromAsset throws if sabandija.ttf is
	   // not there.
	   Typeface tf = Typeface.createFromAsset(this.getAssets(), "sabandija.ttf");
	   this.nameView.setTypeface(tf);
	}

	void goBack()
	{
		// Gives the helper listener classes access to the default back behaviour, which they
		// cannot reach through super themselves.
		super.onBackPressed();
	}

	void showStatsDialog()
	{
		// Uses the support fragment manager that FragmentActivity provides, with
		// "contenedorPreguntas" as the fragment tag.
		StatsDialogFragment.newInstance(this.userStats).show(getSupportFragmentManager(), "contenedorPreguntas");
	}

	/**
	 * Runs ProfileSecondaryJsonTask with facebookId and facebookName as its parameters. It is kept
	 * in pendingTask so onStop can cancel it, and it is handed to TaskTimeoutRunnable after 15
	 * seconds.
	 */
	public final void linkFacebookAccount(String userId, String facebookId, String facebookName) {
	   this.pendingTask = new ProfileSecondaryJsonTask(this, userId);
	   Handler mHandler = new Handler();
	   this.pendingTask.execute(new String[] { facebookId, facebookName });
	   mHandler.postDelayed(new TaskTimeoutRunnable(this,this.pendingTask), 15000L);
	}

	/**
	 * getButton is called after show() because the dialog builds its buttons when it is shown.
	 */
	public final void showMessage(String message) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setMessage(message);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new PerfilDialogClickListener(this));
		dialog.show();
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// With sound on, which is the default when prefSound is unset, the method returns early;
		// only when sound is off is the OK button silenced.
		if (preferences.getBoolean("prefSound", true)) {
			return;
		}
		ok.setSoundEffectsEnabled(false);
	}
	
	public final void updateLoginVisibility(){
		TextView textoIdentificate = (TextView)findViewById(R.id.textoIdentificate);
		TextView textoOpcio = (TextView)findViewById(R.id.textoOpcio);
		LoginButton buttonLoginFacebook = (LoginButton)findViewById(R.id.buttonLoginFacebook);

		// Only one branch runs, so exactly one group of controls is hidden and the other keeps its
		// layout visibility.
		if (anonymous==0){
			textoIdentificate.setVisibility(View.GONE);
			textoOpcio.setVisibility(View.GONE);
		} else {
			buttonLoginFacebook.setVisibility(View.GONE);
		}
	}
	
	public final void openRanking() {
		Intent intent = new Intent(this,RankingActivity.class);
		intent.putExtra("idUs", this.userId);
		intent.putExtra("nombre", this.userName);
		intent.putExtra("facebookid", this.facebookId);
		intent.putExtra("facebookname", this.facebookName);
		// UserStats travels as a Serializable extra; RankingActivity reads it back under the same
		// key.
		intent.putExtra("tablaUserEstad", this.userStats);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result, including the one from the Facebook login flow, is passed on so the SDK
		// can complete its session handling.
		this.facebookHelper.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_perfil);
		Intent intent = getIntent();
		this.userId = intent.getStringExtra("idUs");
		this.userName = intent.getStringExtra("name");
		this.anonymous = intent.getIntExtra("anonimo", 0);
		this.facebookId = intent.getStringExtra("facebookid");
		this.facebookName = intent.getStringExtra("facebookname");
		// userStats must be present, because the code below dereferences it without a null check.
		this.userStats = (UserStats)intent.getSerializableExtra("tablaUserEstad");
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
		this.photoView = ((ImageView)findViewById(R.id.imageEnfrentamiento1));
		this.nameView = ((TextView)findViewById(R.id.nombreEnfrentamiento1));
		LoginButton loginButton = (LoginButton)findViewById(R.id.buttonLoginFacebook);
		// Only the user_friends read permission is requested at login.
		loginButton.setReadPermissions(Arrays.asList("user_friends"));

		Animation animPulsed = AnimationUtils.loadAnimation(this, R.anim.rotate);
		Animation animUnpulsed = AnimationUtils.loadAnimation(this, R.anim.unrotate); 
		// setFillAfter keeps each animation's end state on the view, so the pressed rotation holds
		// until release.
		animPulsed.setFillAfter(true);
		animUnpulsed.setFillAfter(true);

		this.facebookHelper = new UiLifecycleHelper(this, this.sessionCallback );
		// The saved bundle is passed on so the SDK can restore its session state.
		this.facebookHelper.onCreate(bundle);

		TextView textLinkText = (TextView)findViewById(R.id.textoIdentificate);          
		textLinkText.setOnTouchListener(new PerfilTouchAnimListener(this, animPulsed, animUnpulsed));

		ImageView back = (ImageView)findViewById(R.id.back);
		// Clicks on the back arrow are silenced when prefSound is false; the preference defaults
		// to true.
		if (!this.preferences.getBoolean("prefSound", true)){
			back.setSoundEffectsEnabled(false);
		}
		back.setOnClickListener(new PerfilBackgroundClickListener(this));

	// CALCULANDO DATOS INICIALES
		
		this.loadProfilePicture();
		// The picture and name are drawn from the Intent's Facebook values; onStart loads the
		// stored values only after this.
		this.updateName();
	
	// PINTO LOS DATOS DEL USUARIO
		
		// Ranking
		TextView percentHorde = (TextView)findViewById(R.id.percentHorde);
		TextView percentBuilder = (TextView)findViewById(R.id.percentBuilder);
		TextView percentHordeFooter = (TextView)findViewById(R.id.percentHordeFooter);
		RelativeLayout patate= (RelativeLayout)findViewById(R.id.relativePatate);
		ImageView signo= (ImageView)findViewById(R.id.signoRango);
		TextView textSignoRango = (TextView)findViewById(R.id.textSignoRango);
		LinearLayout datosUser= (LinearLayout)findViewById(R.id.linearlayoutDatosUserScroll);
		
		StatsSummary stadistic=userStats.summarize(this);
		percentHordeFooter.setText(stadistic.title+" :");
		final float scale = this.getResources().getDisplayMetrics().density;
		// Converts the percent to pixels at 3 dp per point. For 40% on a density-2 screen, 40*3*2
		// + 0.5 = 240.5 truncates to 240 px, and the other bar gets 60*3*2 = 360 px, so the two
		// bars always add up to about 300 dp.
		int percentHordeDP = (int) (stadistic.percent*3*scale + 0.5);
		int percentBuilderDP = (int) ((100-stadistic.percent)*3*scale + 0.5);
		ViewGroup.LayoutParams params = percentHorde.getLayoutParams();
		params.width = percentHordeDP;
		percentHorde.setLayoutParams(params);
		percentHorde.setText(stadistic.percent+"%");
		params = percentBuilder.getLayoutParams();
		params.width = percentBuilderDP;
		percentBuilder.setLayoutParams(params);
		percentBuilder.setText((100-stadistic.percent)+"%");
		
		// Levels 2 to 9 each get their own badge; any other level, including 0, 1 or anything
		// above 9, gets the generic badge.
		if (stadistic.level==9){
			signo.setImageResource(R.drawable.signo_winnerb6nd);
		} else if (stadistic.level==8){
			signo.setImageResource(R.drawable.signo_magob6nd);
		} else if (stadistic.level==7){
			signo.setImageResource(R.drawable.signo_prophetb6nd);
		} else if (stadistic.level==6){
			signo.setImageResource(R.drawable.signo_warriorb6nd);
		} else if (stadistic.level==5){
			signo.setImageResource(R.drawable.signo_enginnerb6nd);
		} else if (stadistic.level==4){
			signo.setImageResource(R.drawable.signo_hunterb6nd);
		} else if (stadistic.level==3){
			signo.setImageResource(R.drawable.signo_familyb6nd);
		} else if (stadistic.level==2){
			signo.setImageResource(R.drawable.signo_slaveb6nd);
		} else {
			signo.setImageResource(R.drawable.na_badge);
		}
		
		
		patate.setOnClickListener(new PerfilStatsClickListener(this));
		datosUser.setOnClickListener(new PerfilOpenClickListener(this));
		
	    textSignoRango.setText(this.userStats.getPoints() +" "+getResources().getString(R.string.Perfil_puntos));
	    
	    int puntos = this.userStats.getPoints();
	    TextView nivel= (TextView)findViewById(R.id.nivel);
	    // integer division: the level advances every 100 points
	    float valor = puntos/100;
	    // Rounding a whole float changes nothing, so the level is points/100 with a floor of 1:
	    // 250 points gives 2, and 99 points gives 0, which shows as 1.
	    int redondeado = Math.round(valor);
	    if(valor < 1.0f){
	      nivel.setText("1");	
	    } else {
	      nivel.setText(""+redondeado);
	    }
	    TextView partidasGanadas= (TextView)findViewById(R.id.partidasGanadas);
	    TextView partidasPerdidas= (TextView)findViewById(R.id.partidasPerdidas);
	    partidasGanadas.setText(""+userStats.getGamesWon());
	    // Losses are matches played minus wins, clamped at 0 if wins ever exceed matches.
	    int perdidas=userStats.getMatchesPlayed()-userStats.getGamesWon();
	    if (perdidas<0){
	    	perdidas=0;
	    }
	    partidasPerdidas.setText(""+perdidas);
		
	// PARTE DE PUNTUACION
	    
	// 08
		TextView porcentaje8= (TextView)findViewById(R.id.porcentaje8);
		TextView puntos8= (TextView)findViewById(R.id.puntos8);
	// 07
		TextView porcentaje7= (TextView)findViewById(R.id.porcentaje7);
		TextView puntos7= (TextView)findViewById(R.id.puntos7);
	// 06
		TextView porcentaje6= (TextView)findViewById(R.id.porcentaje6);
		TextView puntos6= (TextView)findViewById(R.id.puntos6);
	// 05
		TextView porcentaje5= (TextView)findViewById(R.id.porcentaje5);
		TextView puntos5= (TextView)findViewById(R.id.puntos5);
	// 04
		TextView porcentaje4= (TextView)findViewById(R.id.porcentaje4);
		TextView puntos4= (TextView)findViewById(R.id.puntos4);
	// 03
		TextView porcentaje3= (TextView)findViewById(R.id.porcentaje3);
		TextView puntos3= (TextView)findViewById(R.id.puntos3);
	// 02
		TextView porcentaje2= (TextView)findViewById(R.id.porcentaje2);
		TextView puntos2= (TextView)findViewById(R.id.puntos2);
	// 01
		TextView porcentaje1= (TextView)findViewById(R.id.porcentaje1);
		TextView puntos1= (TextView)findViewById(R.id.puntos1);
		
	// HALL OF FAME
	
	// PROPHET
		TextView porcentajeProphet= (TextView)findViewById(R.id.porcentajeProphet);
		TextView puntosProphet= (TextView)findViewById(R.id.puntosProphet);
	// FAMILY
		TextView porcentajeFamily= (TextView)findViewById(R.id.porcentajeFamily);
		TextView puntosFamily= (TextView)findViewById(R.id.puntosFamily);
	// BUILDER
		TextView porcentajeBuilder= (TextView)findViewById(R.id.porcentajeBuilder);
		TextView puntosBuilder= (TextView)findViewById(R.id.puntosBuilder);
	// MAGO	
		TextView porcentajeMago= (TextView)findViewById(R.id.porcentajeMago);
		TextView puntosMago= (TextView)findViewById(R.id.puntosMago);
		
		// Each category shows its rounded win percentage and its total; a category with no games
		// shows 0% because percentage guards against a zero total.
		int porcentual;
		porcentual=percentage(userStats.getWins8(), userStats.getTotal8());
		porcentaje8.setText(porcentual+"%");
		puntos8.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal8());
		porcentual=percentage(userStats.getWins7(), userStats.getTotal7());
		porcentaje7.setText(porcentual+"%");
		puntos7.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal7());
		porcentual=percentage(userStats.getWins6(), userStats.getTotal6());
		porcentaje6.setText(porcentual+"%");
		puntos6.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal6());
		porcentual=percentage(userStats.getWins5(), userStats.getTotal5());
		porcentaje5.setText(porcentual+"%");
		puntos5.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal5());
		porcentual=percentage(userStats.getWins4(), userStats.getTotal4());
		porcentaje4.setText(porcentual+"%");
		puntos4.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal4());
		porcentual=percentage(userStats.getWins3(), userStats.getTotal3());
		porcentaje3.setText(porcentual+"%");
		puntos3.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal3());
		porcentual=percentage(userStats.getWins2(), userStats.getTotal2());
		porcentaje2.setText(porcentual+"%");
		puntos2.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal2());
		porcentual=percentage(userStats.getWins1(), userStats.getTotal1());
		porcentaje1.setText(porcentual+"%");
		puntos1.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getTotal1());
	// Prophet
		porcentual=percentage(userStats.getProphetWins(), userStats.getProphetTotal());
		porcentajeProphet.setText(porcentual+"%");
		puntosProphet.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getProphetTotal());
	// Family
		porcentual=percentage(userStats.getFamilyWins(), userStats.getFamilyTotal());
		porcentajeFamily.setText(porcentual+"%");
		puntosFamily.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getFamilyTotal());
	// Builder
		porcentual=percentage(userStats.getBuilderWins(), userStats.getBuilderTotal());
		porcentajeBuilder.setText(porcentual+"%");
		puntosBuilder.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getBuilderTotal());
	// Mago
		porcentual=percentage(userStats.getMagoWins(), userStats.getMagoTotal());
		porcentajeMago.setText(porcentual+"%");
		puntosMago.setText(getResources().getString(R.string.Perfil_total)+" "+userStats.getMagoTotal());
		
	// GAME STATS
		// total
		TextView gsPlayedGames= (TextView)findViewById(R.id.gsPlayedGames);
		int total=userStats.getGamesWon();
		// The sentence is built from three localized fragments around the win count and the number
		// of matches played.
		gsPlayedGames.setText(getResources().getString(R.string.Perfil_partidasGanadasContra) +" "+total +" "+ getResources().getString(R.string.Perfil_hordesDe) +" "+userStats.getMatchesPlayed()+" " + getResources().getString(R.string.Perfil_partidasDisputadas));

		// The font is loaded once here and shared by the eight labels below.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "sabandija.ttf");
		TextView texto1= (TextView)findViewById(R.id.textView1);
		TextView texto6= (TextView)findViewById(R.id.textView6);
		TextView texto8= (TextView)findViewById(R.id.textView8);
		TextView texto11= (TextView)findViewById(R.id.textView11);
		TextView texto15= (TextView)findViewById(R.id.textView15);
		TextView texto17= (TextView)findViewById(R.id.textView17);
		TextView texto19= (TextView)findViewById(R.id.textView19);
		TextView texto16= (TextView)findViewById(R.id.textView16);
		texto1.setTypeface(tf);
		texto6.setTypeface(tf);
		texto8.setTypeface(tf);
		texto11.setTypeface(tf);
		texto15.setTypeface(tf);
		texto17.setTypeface(tf);
		texto19.setTypeface(tf);
		texto16.setTypeface(tf);
		
		
		this.updateLoginVisibility();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The helper's matching onDestroy is relayed after the superclass call.
		this.facebookHelper.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.facebookHelper.onPause();
		// Clearing this flag stops onSessionStateChange from acting while the screen is paused.
		this.resumed = false;
		if ( this.progressDialog != null )
		{
			// The dialog is dismissed so it does not outlive the visible window.
			this.progressDialog.dismiss();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.facebookHelper.onResume();
		this.resumed = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		this.facebookHelper.onSaveInstanceState(bundle);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The stored Facebook values replace the Intent's. They are empty strings when nothing is
		// saved, which loadProfilePicture and updateName treat as no Facebook account.
		this.facebookId = this.preferences.getString("facebookId","");
		this.facebookName = this.preferences.getString("facebookname", "");
		if((this.progressDialog!=null)&&(this.progressDialog.isShowing()))
		{
			this.progressDialog.dismiss();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Each task is cancelled with interruption; the null checks cover a task that was never
		// started.
		if ( this.pendingTask != null )
		{
			this.pendingTask.cancel(true);
		}
		if ( this.userTask != null )
		{
			this.userTask.cancel(true);
		}
		if ( this.progressDialog != null )
		{
			this.progressDialog.dismiss();
		}
	}
}
