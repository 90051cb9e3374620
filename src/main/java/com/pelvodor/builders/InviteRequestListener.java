/*
 * Handles the result of a Facebook invite dialog. On success it adds the number of invited
 * recipients to a running count in the fragment's preferences. While that count was under three,
 * it also updates the fragment's invite text, and it adds coins when the count reaches three.
 * Cancels, errors and results without a request id each show a short toast. Every branch reaches
 * the fragment's activity, so the fragment must be attached.
 */
package com.pelvodor.builders;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog.OnCompleteListener;

final class InviteRequestListener implements OnCompleteListener {
	private SelectionFragment fragment;

	InviteRequestListener(SelectionFragment selectionFragment) {
		this.fragment = selectionFragment;
	}

	@Override
	public final void onComplete(Bundle results, FacebookException error) {

		if (error != null) {
			if (error instanceof FacebookOperationCanceledException) {
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						"Request cancelled", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this.fragment.getActivity().getApplicationContext(),
						"Network Error", Toast.LENGTH_SHORT).show();
			}
		} else {
			String messageStr = fragment.getString(R.string.not_request_sent_mes);

			// A missing request id is treated as a cancel, and no count is changed.
			String requestId = results.getString("request");
			int countInvited = SelectionFragment.countRecipients(results);
			if (requestId != null) {
				// The count is stored as a string and defaults to 0 when never saved. A
				// non-numeric stored value makes parseInt throw.
				String oldInvitadosStr = fragment.preferences.getString(
						"invitadosFacebook", "0");
				int oldInvitados = Integer.parseInt(oldInvitadosStr);
				
				SharedPreferences.Editor editor = fragment.preferences.edit();
				editor.putString("invitadosFacebook",
						String.valueOf(oldInvitados + countInvited));
				editor.commit();
				
				// Re-reading right after the commit returns the sum just written.
				String invitadosFacebookStr = fragment.preferences.getString(
						"invitadosFacebook", "0");
				int invitadosFacebook = Integer.parseInt(invitadosFacebookStr);	

				// Only crossing from below three to three or more unlocks. For example, 1 stored
				// plus 2 sent gives 3, which shows success and adds coins. 1 stored plus 1 sent
				// shows 1 pending. Once the count is at three already, only the toast appears.
				if (oldInvitados < 3) {
					if (invitadosFacebook >= 3) {
						fragment.inviteCountText.setText(fragment.getResources().getString(R.string.invite_success));
						// addCoins runs only on the crossing branch, so a count that was already
						// at three or more adds no further coins.
						fragment.addCoins();
						messageStr = fragment
								.getString(R.string.unlock_name_mes);
					} else {
						Integer cantidadPendiente = 3 - invitadosFacebook;
						fragment.inviteCountText.setText(fragment
								.getResources()
								.getString(R.string.pending_invites)
								+ " "
								+ cantidadPendiente
								+ " "
								+ fragment.getResources().getString(
										R.string.invite_friends));
					}
				}
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						messageStr, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						"Request cancelled", Toast.LENGTH_SHORT).show();
			}

		}

	}

}
