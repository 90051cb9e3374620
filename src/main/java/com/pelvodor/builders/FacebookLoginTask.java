/*
 * Logs in through Facebook on a background thread and, on success, stores the account locally and
 * opens the game list. onPreExecute shows a spinner and keeps it in the activity's progressDialog
 * field. doInBackground calls GameApi.loginFacebook, and onPostExecute reads the JSON reply on the
 * UI thread, then closes that spinner. onCancelled closes the same spinner if the task is
 * cancelled, as LoginTimeoutTask does after a timeout.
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

final class FacebookLoginTask extends AsyncTask {
    private LoginActivity activity;

    FacebookLoginTask(LoginActivity loginactivity) {
        super();
        activity = loginactivity;
    }

    /**
     * params must be a String[] at runtime because it is cast directly. Only its first element is
     * sent to loginFacebook.
     */
    protected final Object doInBackground(Object params[]) {
        String args[] = (String[]) params;
        GameApi gameapi = new GameApi();
        return gameapi.loginFacebook(args[0]);
    }

    protected final void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so on that path the spinner
        // is closed only here.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    protected final void onPostExecute(Object result) {
        JSONObject jsonobject;
        jsonobject = (JSONObject) result;
        try {
            if (jsonobject != null) {
                // A missing success key makes getString throw JSONException. Here the catch only
                // prints the trace, so no message is shown and just the spinner closes.
                if (jsonobject.getString(LoginActivity.KEY_SUCCESS) != null) {
                    // Any success value other than 1 falls to the default branch. For example, "0"
                    // shows the errorlogin text.
                    switch (Integer.parseInt(jsonobject
                            .getString(LoginActivity.KEY_SUCCESS))) {
                        default:
                            activity.showMessage(activity.getResources().getString(
                                    R.string.errorlogin));
                            break;
                        // Usuario lista
                        case 1:
                            LoginDatabase db = new LoginDatabase(
                                    activity.getApplicationContext());
                            JSONObject user = jsonobject
                                    .getJSONObject("user");
                            // Runs before saveUser, so whatever it does to local storage happens
                            // before the new user record is written.
                            GameApi.resetLocalStore(activity
                                    .getApplicationContext());
                            // Name, email and creation date come from the nested user object, but
                            // the uid comes from the top-level reply.
                            db.saveUser(user
                                    .getString(LoginActivity.KEY_NAME),
                                    user.getString(LoginActivity.KEY_EMAIL),
                                    jsonobject
                                            .getString(LoginActivity.KEY_UID),
                                    user.getString(LoginActivity.KEY_CREATED_AT),
                                    0);

                            String idFacebook = user
                                    .getString(LoginActivity.KEY_FACEBOOK_ID);
                            String nameFacebook = user
                                    .getString(LoginActivity.KEY_FACEBOOK_NAME);

                            SharedPreferences.Editor editor = activity.preferences.edit();
                            // The password and guest logins write empty strings here; this task
                            // stores the Facebook id and name taken from the reply. commit writes
                            // synchronously.
                            editor.putString("facebookId", idFacebook);
                            editor.putString("facebookname", nameFacebook);
                            editor.commit();

                            Intent intent = new Intent(
                                    activity.getApplicationContext(),
                                    ListadoPartidasActivity.class);
                            // CLEAR_TOP removes any activities above an existing game-list
                            // instance. finish removes the login screen so Back does not return to
                            // it.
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
