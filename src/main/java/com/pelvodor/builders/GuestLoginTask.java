/*
 * Creates an anonymous guest account on a background thread and signs into it. doInBackground
 * ignores its parameters and calls GameApi.registerAnonymous. onPostExecute reads the success and
 * error codes from the JSON reply, then on success saves the guest locally and opens the game
 * list. The spinner lives in the activity's progressDialog field: it is shown in onPreExecute and
 * closed in onPostExecute, or in onCancelled when a timeout cancels the task.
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

final class GuestLoginTask extends AsyncTask {
    private LoginActivity activity;

    GuestLoginTask(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    protected final Object doInBackground(Object params[]) {
        GameApi gameapi = new GameApi();
        return gameapi.registerAnonymous();
    }

    /**
     * Runs instead of onPostExecute once the task is cancelled, so it must close the spinner
     * itself. The checks skip a dialog that is absent or already hidden.
     */
    protected final void onCancelled() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    protected final void onPostExecute(Object result) {
        JSONObject jsonobject;
        jsonobject = (JSONObject) result;
        try {
            if (jsonobject != null) {
                // If the success key is missing, getString throws JSONException, which is only
                // printed, so the user sees no message.
                if (jsonobject.getString(LoginActivity.KEY_SUCCESS) != null) {
                    // Only a success value of 1 signs in; every other number goes to the default
                    // branch.
                    switch (Integer.parseInt(jsonobject
                            .getString(LoginActivity.KEY_SUCCESS))) {
                        default:
                            // The error code then picks the message: "1" shows the
                            // unexpected-error text, and anything else shows the
                            // registration-failed text. A missing error key throws JSONException
                            // and shows nothing.
                            if (jsonobject.getString(LoginActivity.KEY_ERROR)
                                    .equals("1")) {
                                activity.showMessage(activity.getResources().getString(
                                        R.string.errorinesperado));
                                break;
                            }
                            activity.showMessage(activity.getResources().getString(
                                    R.string.erroralregistrar));
                            break;
                        // Usuario lista
                        case 1:
                            LoginDatabase db = new LoginDatabase(
                                    activity.getApplicationContext());
                            JSONObject user = jsonobject
                                    .getJSONObject("user");
                            // Runs before saveUser, so whatever it does to local storage happens
                            // before the guest record is written.
                            GameApi.resetLocalStore(activity
                                    .getApplicationContext());
                            // The last argument is 1 here, where the password and Facebook logins
                            // pass 0.
                            db.saveUser(user
                                    .getString(LoginActivity.KEY_NAME),
                                    user.getString(LoginActivity.KEY_EMAIL),
                                    jsonobject
                                            .getString(LoginActivity.KEY_UID),
                                    user.getString(LoginActivity.KEY_CREATED_AT),
                                    1);

                            SharedPreferences.Editor editor = activity.preferences.edit();
                            // Empty Facebook values replace any left by an earlier Facebook login.
                            // commit writes them synchronously.
                            editor.putString("facebookId", "");
                            editor.putString("facebookname", "");
                            editor.commit();

                            Intent intent = new Intent(
                                    activity.getApplicationContext(),
                                    ListadoPartidasActivity.class);
                            // CLEAR_TOP removes any activities above an existing game-list
                            // instance. finish drops the login screen from the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                            break;
                        }
                } else {
                    activity.showMessage(activity.getResources().getString(
                            R.string.errorinesperado));
                }
            } else {
                activity.showMessage(activity.getResources().getString(
                        R.string.errorinesperado));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after every branch and after a caught JSONException, closing the spinner created
        // in onPreExecute.
        activity.progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.msgdlgvalidandologin), true);
    }

    protected final void onProgressUpdate(Object params[]) {
    }

}
