/*
 * Builds ranking rows from RankingEntry records. Each row shows the player's name, a default
 * picture, win and loss counts, and two bars whose widths follow the win and loss percentages.
 * Recycled views are reused, and sound effects follow the prefSound preference. Players with no
 * games get blank text and transparent bars. Items and ids are row positions.
 */
package com.pelvodor.builders;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class RankingAdapter extends BaseAdapter {

	private AmigosActivity activity;
	private ArrayList<RankingEntry> entries;

	/**
	 * The raw list must hold only RankingEntry objects, since getView reads each element as one.
	 */
	public RankingAdapter(AmigosActivity activity,ArrayList listEntries) {
		this.activity = activity;
		this.entries=listEntries;
	}

	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater layoutInflater = activity.getLayoutInflater();
		int winBarWidth = 0;
	    int lossBarWidth = 0;
	    int winsPercent = 0;
	    int lossesPercent = 0;
	    int totalPlayed=0;
	    int totalWins=0;
	    ViewGroup.LayoutParams winLayParams = null;
	    ViewGroup.LayoutParams lossLayParams = null;
	    String winsValue="";
	    String lossesValue="";
	    ImageView profileView;
	    TextView nameTextView;
	    TextView wins;
	    TextView loses;
	    TextView winsLabel;
	    TextView losesLabel;
	    
		if (convertView == null) {
	           convertView = layoutInflater.inflate(R.layout.ranking_list_item, parent, false);
		}
		
		// Sound is set on every bind because a recycled row may still carry the previous setting.
		if(!activity.preferences.getBoolean("prefSound", true))
			convertView.setSoundEffectsEnabled(false);
        else
        	convertView.setSoundEffectsEnabled(true);
		
		
		convertView.setTag(Integer.valueOf(position));
			
		profileView = (ImageView) convertView.findViewById(R.id.player_image);
		nameTextView = (TextView) convertView.findViewById(R.id.player_name);

	    wins = (TextView) convertView.findViewById(R.id.wins_text);
	    loses = (TextView) convertView.findViewById(R.id.losses_text);
	    winsLabel = (TextView) convertView.findViewById(R.id.wins_bar);
	    losesLabel = (TextView) convertView.findViewById(R.id.losses_bar);
				
		// These counts drive every number below. If wins exceeds total, the win share goes above
		// 100 and the loss share goes negative.
		totalPlayed = entries.get(position).total ;
		totalWins = entries.get(position).wins ;
		
	    float scale = activity.getResources().getDisplayMetrics().density;
		// Players with no games get empty stats and no bars
		if(totalPlayed==0){
		    wins.setText(" ");
		    loses.setText(" ");
		    winsLabel.setText(" ");
		    losesLabel.setText(" ");
		    winsLabel.setBackgroundColor(Color.TRANSPARENT);
		    losesLabel.setBackgroundColor(Color.TRANSPARENT);
		}
		else{
			
			// Integer division rounds the win share down and losses take the rest, so the two add
			// to 100. For example, 2 wins out of 3 gives 66 and 34.
			winsPercent = totalWins * 100 / totalPlayed;
			lossesPercent = 100 - winsPercent;
			// Set text for labels
			winsValue = activity.getResources().getString(R.string.juegos_ganados) + " " + totalWins;
			lossesValue = activity.getResources().getString(R.string.juegos_perdidos)+ " " + (totalPlayed - totalWins);
			wins.setText(winsValue);
			loses.setText(lossesValue);
			
				winsLabel.setText(winsPercent + "%");
    			losesLabel.setText(lossesPercent + "%");
			
			// Bar widths are two density-scaled pixels per percent
			winBarWidth = (int)(winsPercent * 2 * scale + 0.5);
			lossBarWidth = (int) (lossesPercent * 2 * scale + 0.5);
			
		    // Both bar widths go through the layout params. The loss bar also gets setWidth with
		    // the same value.
		    winLayParams = winsLabel.getLayoutParams();
		    winLayParams.width = winBarWidth;
		    winsLabel.setLayoutParams(winLayParams);
		    lossLayParams = losesLabel.getLayoutParams();
		    lossLayParams.width = lossBarWidth;
		    losesLabel.setLayoutParams(lossLayParams);
		    
		    losesLabel.setWidth(lossBarWidth);
		    
		    winsLabel.setBackgroundResource(R.drawable.green_stroke);
		    losesLabel.setBackgroundResource(R.drawable.red_stroke);
			
		}
		entries.get(position).name.substring(0, 1).toUpperCase();
		// Every row gets the default image, which also resets a recycled row's picture.
		AmigosActivity.setDefaultImage(profileView);
	    
		nameTextView.setText(entries.get(position).name);
		
		
		return convertView;
	}

	

}
