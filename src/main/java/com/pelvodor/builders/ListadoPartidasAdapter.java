/*
 * Fills each row of a match list from a MatchState in the list the activity passes in, and reads
 * the user id, preferences and inflater from that activity. getView reuses or inflates an
 * items_match row, then branches on the match state. States 0 to 3 show the rival's photo or name,
 * a state line and the time since the last move, while state 4 shows an invitation line that
 * depends on whether the user is player one or two. The photo helpers decide when a rival has a
 * picture and start an ImageLoaderTask for the row's image. Rows matching none of these cases keep
 * what the reused view held, apart from the strip colour.
 */
package com.pelvodor.builders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirio.MatchState;

import java.util.ArrayList;

public final class ListadoPartidasAdapter extends BaseAdapter {

	// Activity which is used to create the layout views
	private ListadoPartidasActivity listadoActivity;
	// List of the matches we are holding
	private ArrayList<MatchState> matches;

	/**
	 * Keeps the caller's raw list itself rather than a copy, so getCount and getView read it as it
	 * stands; every element must be a MatchState.
	 */
	public ListadoPartidasAdapter(ListadoPartidasActivity cActivity,
			ArrayList cMatches) {
		super();
		this.listadoActivity = cActivity;
		this.matches = cMatches;
	}

	/**
	 * Creates a view given some layout parameters.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A reused row keeps values from its earlier match in any field that a branch below does
		// not set.
		View view = convertView;

		if (view == null) {
			view = listadoActivity.inflater.inflate(R.layout.items_match, parent,
					false);
		}

		// Sound stays on unless prefSound is saved as false; when the key is missing, the default
		// true applies.
		if (!listadoActivity.preferences.getBoolean("prefSound", true)) {

			view.setSoundEffectsEnabled(false);

		}

		ImageView userImage = (ImageView) view.findViewById(R.id.imgItemMatch);
		View colorActive = view.findViewById(R.id.layoutActiveState);

		// The strip is set to azul_clarito for every state.
		colorActive.setBackgroundColor(listadoActivity.getResources().getColor(
				R.color.azul_clarito));

		// States 0 to 3 share the rival, state and time lines; every other state falls to the
		// invitation branch.
		if (matches.get(position).getState() == 0
				|| matches.get(position).getState() == 1
				|| matches.get(position).getState() == 2
				|| matches.get(position).getState() == 3) {

			// The user is player one here, so the row shows player two; otherwise it shows player
			// one.
			if (matches.get(position).getPlayer1Id().equals(listadoActivity.userId)) {

				TextView nameView = (TextView) view
						.findViewById(R.id.tvItemMatchNombre);

				// Use the Facebook picture when a Facebook id and name are
				// known
				if (hasPlayerTwoPhoto(position)) {

					bindPlayerTwo(nameView, userImage, position);

				} else {

					// Without a photo the name gets a capital first letter, so "ana" becomes
					// "Ana". The default avatar is set only for a non-empty name; a null or empty
					// name is shown as it is.
					String initialLetter = "";

					if (matches.get(position).getPlayerTwoName() != null
							&& matches.get(position).getPlayerTwoName().length() != 0) {

						initialLetter = matches.get(position).getPlayerTwoName().substring(0,
								1);

						initialLetter = initialLetter.toUpperCase();

						ListadoPartidasActivity.showDefaultAvatar(userImage);

						nameView.setText(initialLetter
								+ matches.get(position).getPlayerTwoName()
										.substring(1,
												matches.get(position).getPlayerTwoName()
														.length()));

					} else {

						nameView.setText(matches.get(position).getPlayerTwoName());

					}

				}

			} else {

				TextView nameView = (TextView) view
						.findViewById(R.id.tvItemMatchNombre);

				// Use the Facebook picture when a Facebook id and name are
				// known
				if (hasPlayerOnePhoto(position)) {

					bindPlayerOne(nameView, userImage, position);

				} else {

					// Same capitalising rule, applied to player one's name.
					String initialLetter = "";

					if (matches.get(position).getPlayerOneName() != null
							&& matches.get(position).getPlayerOneName().length() != 0) {

						initialLetter = matches.get(position).getPlayerOneName().substring(0,
								1);

						initialLetter = initialLetter.toUpperCase();

						ListadoPartidasActivity.showDefaultAvatar(userImage);

						nameView.setText(initialLetter
								+ matches.get(position).getPlayerOneName()
										.substring(1,
												matches.get(position).getPlayerOneName()
														.length()));

					} else {

						nameView.setText(matches.get(position).getPlayerOneName());

					}

				}

			}

			// Modes pick the label and icon: 1 wordtime, 3 dictionarytime, 4 leveltime, 5
			// simpletime, 6 myownweordtime, anything else gottime. Mode 4, for example, shows
			// leveltxt, a space, leveltime and a colon.
			if ((matches.get(position).getState() == 0)
					|| (matches.get(position).getState() == 1)
					|| (matches.get(position).getState() == 2)) {

				TextView smallState = (TextView) view.findViewById(R.id.smallState);
				ImageView smallIcon = (ImageView) view
						.findViewById(R.id.imgSmallIcon);

				String stateLabel = null;

				if (matches.get(position).getMode() == 1) {
					stateLabel = listadoActivity.getResources().getString(
							R.string.wordtime);
					smallIcon.setBackgroundResource(R.drawable.word);
				} else if (matches.get(position).getMode() == 4) {
					stateLabel = listadoActivity.getResources().getString(
							R.string.leveltime);
					smallIcon.setBackgroundResource(R.drawable.level);
				} else if (matches.get(position).getMode() == 5) {
					stateLabel = listadoActivity.getResources().getString(
							R.string.simpletime);
					smallIcon.setBackgroundResource(R.drawable.puzzle);
				} else if (matches.get(position).getMode() == 6) {
					stateLabel = listadoActivity.getResources().getString(
							R.string.myownweordtime);
					smallIcon.setBackgroundResource(R.drawable.dictionary);
				} else if (matches.get(position).getMode() == 3) {
					stateLabel = listadoActivity.getResources().getString(
							R.string.dictionarytime);
					smallIcon.setBackgroundResource(R.drawable.bubbles);
				} else {
					stateLabel = listadoActivity.getResources().getString(
							R.string.gottime);
					smallIcon.setBackgroundResource(R.drawable.gotchallenge);
				}

				smallState.setText(listadoActivity.getResources().getString(
						R.string.leveltxt)
						+ " " + stateLabel + ":");

			} else if (matches.get(position).getState() == 3) {

				// State 3 shows how the match ended: the user's outcomes in the activeblack colour,
				// the rival's in red. A complete board and the last case use size 18 instead of 15.
				TextView smallState = (TextView) view.findViewById(R.id.smallState);

				// Tests run in order and the first true one wins, so a match won by the user shows
				// rounds1 even if the board is also complete; the rival's surrender reuses
				// rounds2, but in red.
				if (ListadoPartidasActivity.isWonByUser(matches.get(position),
						listadoActivity.userId)) {
					smallState.setText(listadoActivity.getResources()
							.getString(R.string.rounds1));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.activeblack));
					smallState.setTextSize(15);
				} else if (ListadoPartidasActivity.isSurrenderedByUser(
						matches.get(position), listadoActivity.userId)) {
					smallState.setText(listadoActivity.getResources()
							.getString(R.string.rounds2));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.activeblack));
					smallState.setTextSize(15);
				} else if (listadoActivity.isMyBoardComplete(matches.get(position))) {
					smallState.setText(listadoActivity.getResources()
							.getString(R.string.rounds3));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.activeblack));
					smallState.setTextSize(18);
				} else if (ListadoPartidasActivity.isWonByRival(
						matches.get(position), listadoActivity.userId)) {
					smallState.setText(listadoActivity.getResources()
							.getString(R.string.rounds4));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.red));
					smallState.setTextSize(15);
				} else if (ListadoPartidasActivity.isSurrenderedByRival(
						matches.get(position), listadoActivity.userId)) {
					smallState.setText(listadoActivity.getResources()
							.getString(R.string.rounds2));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.red));
					smallState.setTextSize(15);
				} else {
					smallState.setText(listadoActivity.getResources()
							.getString(R.string.rounds5));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.red));
					smallState.setTextSize(18);
				}

			}

			TextView timeMatch = (TextView) view.findViewById(R.id.time);

			// Both times come from the match record, and the result follows the time_match text
			// after a space.
			String timeSince = listadoActivity.formatTimeSince(
					matches.get(position).getLastMoveTime(),
					matches.get(position).getCurrentTime());

			timeMatch.setText(listadoActivity.getResources().getString(
					R.string.time_match)
					+ " " + timeSince);

		} else {

			// User is player two of a state-4 match: the row starts with the badge,
			// pending_challenge_sent at size 14 and pending_rival as the name, then the branches
			// below replace the name and state text.
			if (matches.get(position).getState() == 4
					&& matches.get(position).getPlayer2Id().equals(listadoActivity.userId)) {

				userImage.setImageResource(R.drawable.badge);

				TextView smallState = (TextView) view.findViewById(R.id.smallState);
				smallState.setText(listadoActivity.getResources().getString(
						R.string.pending_challenge_sent));
				smallState.setTextColor(listadoActivity.getResources()
						.getColor(R.color.challenge_text));
				smallState.setTextSize(14);

				TextView nameView = (TextView) view
						.findViewById(R.id.tvItemMatchNombre);
				nameView.setText(listadoActivity.getResources().getString(
						R.string.pending_rival));

				if (hasPlayerOnePhoto(position)) {

					bindPlayerOne(nameView, userImage, position);

					smallState.setText(listadoActivity.getResources()
							.getString(R.string.pending_waiting));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.challenge_text));
					smallState.setTextSize(12);

				} else if (matches.get(position).getState() == 4
						&& matches.get(position).getPlayer2Id().equals(listadoActivity.userId)) {

					// This test repeats the outer one, so it holds whenever player one has no
					// photo: default avatar, player one's plain name without capitalising, and the
					// same waiting text at size 12.
					ListadoPartidasActivity.showDefaultAvatar(userImage);

					nameView.setText(matches.get(position).getPlayerOneName());

					smallState.setText(listadoActivity.getResources()
							.getString(R.string.pending_waiting));
					smallState.setTextColor(listadoActivity.getResources()
							.getColor(R.color.challenge_text));
					smallState.setTextSize(12);

				}

			} else if (matches.get(position).getState() == 4
					&& matches.get(position).getPlayer1Id().equals(listadoActivity.userId)) {

				// User is player one of a state-4 match: the rival is shown by the same photo or
				// capitalised-name rule, then invitation_received at size 14.
				TextView nameView = (TextView) view
						.findViewById(R.id.tvItemMatchNombre);

				if (hasPlayerTwoPhoto(position)) {

					bindPlayerTwo(nameView, userImage, position);

				} else {

					// Holds the capitalised name, or the name as it is when null or empty, and is
					// set once below.
					String nameLabel;

					if (matches.get(position).getPlayerTwoName() != null
							&& matches.get(position).getPlayerTwoName().length() != 0) {

						String initialLetter = matches.get(position).getPlayerTwoName()
								.substring(0, 1).toUpperCase();

						ListadoPartidasActivity.showDefaultAvatar(userImage);

						nameLabel = initialLetter
								+ matches.get(position).getPlayerTwoName()
										.substring(1,
												matches.get(position).getPlayerTwoName()
														.length());

					} else {

						nameLabel = matches.get(position).getPlayerTwoName();

					}

					nameView.setText(nameLabel);

				}

				TextView smallState = (TextView) view.findViewById(R.id.smallState);
				smallState.setText(listadoActivity.getResources().getString(
						R.string.invitation_received));
				smallState.setTextColor(listadoActivity.getResources()
						.getColor(R.color.challenge_text));
				smallState.setTextSize(14);

			}

		}

		return view;

	}

	/**
	 * True only when the name is non-null and non-empty and the id is neither empty nor "0"; a
	 * name with id "0" returns false, so the plain-name path is used.
	 */
	private boolean hasPlayerTwoPhoto(int position) {
		String facebookId = matches.get(position).getPlayer2FacebookId();
		String facebookName = matches.get(position).getPlayer2FacebookName();

		return facebookName != null && facebookName.length() != 0 && !facebookId.equals("") && !facebookId.equals("0");
	}

	private void bindPlayerTwo(TextView text, ImageView image, int position) {
		String facebookId = matches.get(position).getPlayer2FacebookId();

		// Starts an ImageLoaderTask on the 200 by 200 picture URL built from the id, with the
		// image view given both to the constructor and to execute.
		String pictureUrl = "https://graph.facebook.com/" + facebookId
				+ "/picture?width=200&height=200";

		new ImageLoaderTask(listadoActivity, pictureUrl, image).execute(image);

		// Shows the Facebook name when it is non-null, otherwise player two's plain name.
		if (matches.get(position).getPlayer2FacebookName() != null) {

			text.setText(matches.get(position).getPlayer2FacebookName());

		} else {

			text.setText(matches.get(position).getPlayerTwoName());

		}

	}

	/**
	 * Same rule as hasPlayerTwoPhoto, but for player one's Facebook id and name.
	 */
	private boolean hasPlayerOnePhoto(int position) {
		String facebookId = matches.get(position).getPlayer1FacebookId();
		String facebookName = matches.get(position).getPlayer1FacebookName();

		return facebookName != null && facebookName.length() != 0 && !facebookId.equals("") && !facebookId.equals("0");
	}

	/**
	 * Same as bindPlayerTwo, but for player one.
	 */
	private void bindPlayerOne(TextView text, ImageView image, int position) {
		String facebookId = matches.get(position).getPlayer1FacebookId();

		String pictureUrl = "https://graph.facebook.com/" + facebookId
				+ "/picture?width=200&height=200";

		new ImageLoaderTask(listadoActivity, pictureUrl, image).execute(image);

		if (matches.get(position).getPlayer1FacebookName() != null) {

			text.setText(matches.get(position).getPlayer1FacebookName());

		} else {

			text.setText(matches.get(position).getPlayerOneName());

		}

	}

	/**
	 * One row per match, read from the shared list on every call.
	 */
	@Override
	public final int getCount() {

		return matches.size();

	}

	/**
	 * Returns the position boxed, not the MatchState, so it equals getItemId.
	 */
	@Override
	public final Object getItem(int position) {

		return position;

	}

	@Override
	public final long getItemId(int position) {

		return position;

	}

}
