/*
 * Shows a user's statistics in a dialog. newInstance packs a UserStats into the fragment
 * arguments; onCreateView reads it back, asks it for a StatsSummary and fills the view. The view
 * gets the rank title, level text, current and next rank images, and seven progress rows of count
 * over limit. Rows below their limit are tinted, rows 4 to 7 are hidden when their limit is zero,
 * and the close image dismisses the dialog.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvirio.StatsSummary;
import com.dalvirio.UserStats;

final class StatsDialogFragment extends DialogFragment {

	/**
	 * Kept so the view lookups in onCreateView go through the inflated layout.
	 */
	private View rootView;

	/**
	 * Read from the arguments on each onCreateView, so it is available again after the fragment is
	 * recreated.
	 */
	private UserStats userStats;

	/**
	 * The framework recreates fragments through this public no-argument constructor, so the stats
	 * travel in the arguments Bundle rather than a constructor parameter.
	 */
	public StatsDialogFragment() {
		super();
	}

	/**
	 * Returns a new fragment carrying the stats in its arguments; it is not shown here.
	 */
	static StatsDialogFragment newInstance(UserStats tablaEstadUser) {
		StatsDialogFragment frag = new StatsDialogFragment();
		
		Bundle args = new Bundle();
		// The key must match the one onCreateView reads, and putSerializable accepts the stats
		// only as a Serializable.
		args.putSerializable("tablaEstadUser", tablaEstadUser);
		frag.setArguments(args);

		return frag;
	}

	/**
	 * Called by CloseClickListener when the close image is tapped.
	 */
	public final void onCloseClicked() {
		this.dismiss();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Every findViewById below searches this inflated view.
		rootView = inflater.inflate(R.layout.dialog_stats, container);
	
		// requestFeature must be called before the dialog's content is set, which DialogFragment
		// does after onCreateView returns, so this call cannot move later.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// Expects arguments set by newInstance; a fragment built with the plain constructor has
		// none, and this line would throw.
		userStats = (UserStats)(this.getArguments().getSerializable("tablaEstadUser"));
		
		ImageView botcerrar = (ImageView)this.rootView.findViewById(R.id.botcerrar);
		
		TextView level = (TextView)this.rootView.findViewById(R.id.level);

		// titleRank shows the summary title, and rank and nextrank hold the current and next badge
		// images.
		TextView titleRank = (TextView)this.rootView.findViewById(R.id.titlerank);
		ImageView rank = (ImageView)this.rootView.findViewById(R.id.rank);
		ImageView nextrank = (ImageView)this.rootView.findViewById(R.id.nextrank);
		
		// Rows 1 to 7 each have a label, a count text and an icon, and they are filled in that
		// order below.
		TextView txtParaProximaInsignia1 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia1);
		TextView txtQueDebeHacer1 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer1);
		ImageView imgProximaInsignia1 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia1);

		TextView txtParaProximaInsignia2 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia2);
		TextView txtQueDebeHacer2 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer2);
		ImageView imgProximaInsignia2 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia2);
		
		TextView txtParaProximaInsignia3 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia3);
		TextView txtQueDebeHacer3 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer3);
		ImageView imgProximaInsignia3 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia3);
		
		TextView txtParaProximaInsignia4 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia4);
		TextView txtQueDebeHacer4 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer4);
		ImageView imgProximaInsignia4 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia4);

		TextView txtParaProximaInsignia5 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia5);
		TextView txtQueDebeHacer5 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer5);
		ImageView imgProximaInsignia5 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia5);

		TextView txtParaProximaInsignia6 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia6);
		TextView txtQueDebeHacer6 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer6);
		ImageView imgProximaInsignia6 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia6);

		
		TextView txtParaProximaInsignia7 = (TextView)this.rootView.findViewById(R.id.txtparaproxinsignia7);
		TextView txtQueDebeHacer7 = (TextView)this.rootView.findViewById(R.id.txtquedebehacer7);
		ImageView imgProximaInsignia7 = (ImageView)this.rootView.findViewById(R.id.imgproxinsignia7);
		
		// These containers are hidden at the end when limits 4 to 7 are zero.
		LinearLayout ll4 = (LinearLayout)this.rootView.findViewById(R.id.ll4);
		LinearLayout ll5 = (LinearLayout)this.rootView.findViewById(R.id.ll5);
		LinearLayout ll6 = (LinearLayout)this.rootView.findViewById(R.id.ll6);
		LinearLayout ll7 = (LinearLayout)this.rootView.findViewById(R.id.ll7);
		
		// The summary supplies the title, the level and limit1 to limit7 for the counts below.
		// summarize is given the activity, so this needs the fragment to be attached.
		StatsSummary summary = userStats.summarize(this.getActivity());
		
		titleRank.setText(summary.title);
		
		// Rank 9 shows no level text and clears the next-rank image (resource 0). Ranks 8 down to
		// 2 each show their badge and the one above. Any other value, including 1, 0 or above 9,
		// takes the last branch.
		if (summary.level == 9) {
			level.setText("");
			rank.setImageResource(R.drawable.inactive);
			nextrank.setImageResource(0);
		}
		else if (summary.level == 8) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_8));
			rank.setImageResource(R.drawable.supreme);
			nextrank.setImageResource(R.drawable.inactive);
		}
		else if (summary.level == 7) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_7));
			rank.setImageResource(R.drawable.blue);
			nextrank.setImageResource(R.drawable.supreme);
		}
		else if (summary.level == 6) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_6));
			rank.setImageResource(R.drawable.fiery);
			nextrank.setImageResource(R.drawable.blue);
		}
		else if (summary.level == 5) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_5));
			rank.setImageResource(R.drawable.black);
			nextrank.setImageResource(R.drawable.fiery);
		}
		else if (summary.level == 4) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_4));
			rank.setImageResource(R.drawable.gold);
			nextrank.setImageResource(R.drawable.black);
		}
		else if (summary.level == 3) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_3));
			rank.setImageResource(R.drawable.silver);
			nextrank.setImageResource(R.drawable.gold);
		}
		else if (summary.level == 2) {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_2));
			rank.setImageResource(R.drawable.muskete);
			nextrank.setImageResource(R.drawable.silver);
		}
		else {
			level.setText(this.getActivity().getResources().getString(R.string.nivel_1));
			rank.setImageResource(R.drawable.chapas);
			nextrank.setImageResource(R.drawable.muskete);
		}
		
		// Example: 3 games won with a limit1 of 5 shows "3/5" and, since 3 < 5, tints the row with
		// R.color.Builders. At 5 of 5 the row keeps the layout's colors.
		txtQueDebeHacer1.setText(userStats.getGamesWon() + "/" + summary.limit1); 
		if (userStats.getGamesWon() < summary.limit1) {
			txtQueDebeHacer1.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia1.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia1.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}
		
		// Huts, houses, buildings, skyscrapers, churches and hospitals follow the same rule with
		// limits 2 to 7. The comparison is strict, so a count equal to its limit counts as
		// reached.
		txtQueDebeHacer2.setText(userStats.getHuts() + "/" + summary.limit2);
		if (userStats.getHuts() < summary.limit2) {
			txtQueDebeHacer2.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia2.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia2.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}

		txtQueDebeHacer3.setText(userStats.getHouses() + "/" + summary.limit3); 
		if (userStats.getHouses() < summary.limit3) {
			txtQueDebeHacer3.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia3.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia3.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}
		
		txtQueDebeHacer4.setText(userStats.getBuildings() + "/" + summary.limit4); 
		if (userStats.getBuildings() < summary.limit4) {
			txtQueDebeHacer4.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia4.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia4.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}
		
		txtQueDebeHacer5.setText(userStats.getSkyscrapers() + "/" + summary.limit5);
		if (userStats.getSkyscrapers() < summary.limit5) {
			txtQueDebeHacer5.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia5.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia5.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}

		txtQueDebeHacer6.setText(userStats.getChurches() + "/" + summary.limit6); 
		if (userStats.getChurches() < summary.limit6) {
			txtQueDebeHacer6.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia6.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia6.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}

		txtQueDebeHacer7.setText(userStats.getHospitals() + "/" + summary.limit7);
		if (userStats.getHospitals() < summary.limit7) {
			txtQueDebeHacer7.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			txtParaProximaInsignia7.setTextColor(this.getActivity().getResources().getColor(R.color.Builders));
			imgProximaInsignia7.setBackgroundColor(this.getActivity().getResources().getColor(R.color.Builders));
		}
		
		// INVISIBLE keeps the row's space in the layout, where GONE would let the rows below move
		// up. Rows 1 to 3 are always shown.
		if (summary.limit4 == 0) {
			ll4.setVisibility(LinearLayout.INVISIBLE);
		}
		
		if (summary.limit5 == 0) {
			ll5.setVisibility(LinearLayout.INVISIBLE);
		}
		
		if (summary.limit6 == 0) {
			ll6.setVisibility(LinearLayout.INVISIBLE);
		}
		
		if (summary.limit7 == 0) {
			ll7.setVisibility(LinearLayout.INVISIBLE);
		}
		
				
		// Passing the fragment lets the listener dismiss it.
		botcerrar.setOnClickListener(new CloseClickListener(this));
		
		return rootView;	
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public final void onResume() {
	    // Sizes the window on each resume. setLayout applies popup_width and popup_height, then
	    // the width is replaced with MATCH_PARENT, so the dialog ends up full width at
	    // popup_height.
	    int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
	    int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
	    getDialog().getWindow().setLayout(width, height);
		android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		getDialog().getWindow().setAttributes(params);
		
		super.onResume();
	}

}
