/*
 * Sends two credential strings to GameApi.login on a background thread and, on success, stores the
 * user locally and opens the game list. onPreExecute shows a spinner kept in the activity's
 * progressDialog field. onPostExecute parses the JSON reply on the UI thread, shows an error
 * message on any failure, and closes the spinner. onCancelled closes it instead when the task is
 * cancelled, for example by LoginTimeoutTask.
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

final class LoginTask extends AsyncTask {
    private LoginActivity activity;

    LoginTask(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    protected final Object doInBackground(Object params[]) {
        // params must be a String[] with at least two elements at runtime, since it is cast
        // directly. Elements 0 and 1 are passed to login in that order.
        String credentials[] = (String[]) params;
        GameApi gameapi = new GameApi();
        return gameapi.login(credentials[0], credentials[1]);
    }

    protected final void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so the spinner must be
        // closed here on that path.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    protected final void onPostExecute(Object result) {
        JSONObject jsonobject;
        jsonobject = (JSONObject) result;
        try {
            if (jsonobject != null) {
                // getString throws JSONException when the key is missing, so that case goes to the
                // catch below, which shows the unexpected-error message.
                if (jsonobject.getString(LoginActivity.KEY_SUCCESS) != null) {
                    // Any success value other than 1 lands in the default branch. For example, "0"
                    // shows the errorlogin text.
                    switch (Integer.parseInt(jsonobject.getString(LoginActivity.KEY_SUCCESS))) {
                        default:
                            activity.showMessage(
                                activity.getResources()
                                .getString(
                                    R.string.errorlogin));
                            break;

                        case 1:
                            // Usuario ok
                            LoginDatabase db = new LoginDatabase(
                                activity.getApplicationContext());
                            JSONObject user = jsonobject
                                    .getJSONObject("user");
                            // Runs before saveUser, so whatever it does to local storage happens
                            // before the new user record is written.
                            GameApi.resetLocalStore(activity
                                    .getApplicationContext());

                            // The uid is read from the top-level reply, while the other fields
                            // come from the nested user object.
                            db.saveUser(user
                                    .getString(LoginActivity.KEY_NAME),
                                user.getString(LoginActivity.KEY_EMAIL),
                                jsonobject.getString(LoginActivity.KEY_UID),
                                user.getString(LoginActivity.KEY_CREATED_AT),
                                0);

                            SharedPreferences.Editor editor = activity.preferences.edit();
                            // Empty Facebook values replace any left by an earlier Facebook login.
                            // commit writes them synchronously.
                            editor.putString("facebookId", "");
                            editor.putString("facebookname", "");
                            editor.commit();

                            Intent intent = new Intent(activity.getApplicationContext(),
                                    ListadoPartidasActivity.class);
                            // CLEAR_TOP removes any activities above an existing game-list
                            // instance. finish takes the login screen off the back stack.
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
            // A parse failure shows the unexpected-error message here, then falls through to close
            // the spinner. The Facebook and guest tasks only print the trace.
            activity.showMessage(activity.getResources().getString(R.string.errorinesperado));
        }
        activity.progressDialog.dismiss();
    }

    protected final void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.msgdlgvalidandologin), true);
    }

    protected final void onProgressUpdate(Object params[]) {
    }
}
