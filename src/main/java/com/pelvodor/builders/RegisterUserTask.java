/*
 * Sends a Facebook-linked registration on a worker thread and, back on the UI thread, either
 * stores the new account and opens the match list or shows an error. onPreExecute opens a progress
 * dialog, doInBackground calls GameApi with the activity's userId and the parsed Facebook id, and
 * onPostExecute or onCancelled closes it. Success also saves the Facebook id and name the server
 * returns.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.dalvirio.GameApi;
import com.dalvirio.LoginDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account linked to Facebook. It expects four params: name, email, password and the
 * Facebook id.
 */
final class RegisterUserTask extends AsyncTask<String, Integer, JSONObject> {
    private RegisterAnonimousActivity activity;

    RegisterUserTask(RegisterAnonimousActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final JSONObject doInBackground(String[] strings) {
        String name = strings[0];
        String email = strings[1];
        String password = strings[2];
        String facebook_id = strings[3];

        GameApi userFunctions = new GameApi();
        
        // The fourth param must be a base-10 number such as "12345", giving 12345L; any other text
        // throws NumberFormatException.
        Long facebookId = Long.parseLong(facebook_id, 10);
        
        return userFunctions.registerAnonymousWithFacebook(activity.userId,
                 name, email, password, facebookId);
    }

    @Override
    protected final void onCancelled() {
    	// A cancelled task skips onPostExecute, so the dialog is closed here; the checks skip a
    	// dialog never shown or already closed.
    	if(activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPostExecute(JSONObject json) {

        try {
            // A null response gets the timeout message; a missing key makes getString throw
            // JSONException, which jumps to the catch.
            if (json != null) {
                if (json.getString(RegisterAnonimousActivity.KEY_SUCCESS) != null) {
                    activity.errorText.setText("");
                    String res = json.getString(RegisterAnonimousActivity.KEY_SUCCESS);
                    // KEY_SUCCESS must hold an integer string; 1 means success and any other
                    // number goes to the error branch.
                    if(Integer.parseInt(res) == 1){
                        // registration succeeded
                        LoginDatabase db = new LoginDatabase(activity.getApplicationContext());
                        JSONObject json_user = json
                                .getJSONObject("user");

                        GameApi.resetLocalStore(activity.getApplicationContext());

                        /**
                         * Removes all the previous data in the sqlite database
                         * Store user details in database
                         * */
                        db.deleteUser();
                        // The uid comes from the top level of the response, while name, email and
                        // created date come from its user object.
                        db.saveUser(json_user.getString(RegisterAnonimousActivity.KEY_NAME), json_user.getString(RegisterAnonimousActivity.KEY_EMAIL), json.getString(RegisterAnonimousActivity.KEY_UID), json_user.getString(RegisterAnonimousActivity.KEY_CREATED_AT), 0);
                        
                        // The Facebook id and name saved to preferences are read back from the
                        // response's user object, not taken from the values sent.
                        String fIdRecuperado = json_user.getString(RegisterAnonimousActivity.KEY_FACEBOOK_ID);
                        String fNameRecuperado = json_user.getString(RegisterAnonimousActivity.KEY_FACEBOOK_NAME);
                        
                        SharedPreferences.Editor editor = activity.preferences.edit();
                        editor.putString("facebookId", fIdRecuperado);
                        editor.putString("facebookname", fNameRecuperado);
                        editor.commit();
                        
                        // Launch the match list
                        Intent i = new Intent(activity.getApplicationContext(), ListadoPartidasActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing ListadoPartidasActivity
                        // forward and removes activities above it, and finish closes this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(i);
                        activity.finish();
                    }else{
                    	// An error value of "1" gets the timeout message, any other value the
                    	// Facebook-name-used message.
                    	if(json.getString(RegisterAnonimousActivity.KEY_ERROR).equals("1")) {
                    		activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
                    	} else {
                    		activity.showMessage(activity.getResources().getString(R.string.register_facebook_name_used));
                    	}
                    }
                }else{
                	activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
                }
            } else {
            	activity.showMessage(activity.getResources().getString(R.string.register_timeout_error));
            }
        } catch (JSONException e) {
            // Here a JSONException is only printed and no message is shown.
            e.printStackTrace();
        }
		// Reached after the success, error and JSONException paths alike.
		activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
    	activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.msg_saving_puzzle), true);
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
    }
}
