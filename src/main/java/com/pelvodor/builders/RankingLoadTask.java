/*
 * Loads the ranking for the activity's user off the main thread and fills the activity's ranking
 * list from the reply. onPreExecute shows a progress dialog stored on the activity, doInBackground
 * asks GameApi for the ranking with the user id and point total, and onPostExecute either builds
 * PlayerEntry rows and a UserListAdapter or shows the consolidation error, then dismisses the
 * dialog. onCancelled dismisses the dialog instead, since a cancelled task does not reach
 * onPostExecute.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;
import com.dalvirio.PlayerEntry;
import com.dalvirio.StatsSummary;
import com.dalvirio.UserListAdapter;
import com.dalvirio.UserStats;

final class RankingLoadTask extends AsyncTask {

    private RankingActivity activity;
    private Context context;

    public RankingLoadTask(RankingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        final GameApi api = new GameApi();
        // Runs on a worker thread and reads userId and userStats from the activity, so both must
        // be set before execute.
        return api.getRanking(activity.userId, activity.userStats.getPoints());
    }

    @Override
    protected final void onCancelled() {
        // Checks first, since the dialog may never have been set or may already be closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        final JSONObject reply = (JSONObject) result;
        String success = "";
        try {
            if (reply != null) {
                if (reply.getString(RankingActivity.successKey) != null) {
                    success = reply.getString(RankingActivity.successKey);
                    // Only a parsed value of exactly 1 builds the list; any other number shows the
                    // error.
                    final int successInt = Integer.parseInt(success);
                    if (successInt == 1) {
                        // Datos para cargar la lista de ranking
                        final JSONArray jsonArray = reply.getJSONArray(RankingActivity.playerKey);
                        // Ranks count up from the reply's lower-position field: with a value of
                        // 41, rows 0, 1 and 2 get positions 41, 42 and 43.
                        final int pos = RankingActivity.parseIntOrZero(reply.getString(RankingActivity.posicionInferiorKey));
                        // A fresh list replaces the previous one on each successful load, so rows
                        // do not pile up across reloads.
                        activity.players = new ArrayList<PlayerEntry>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Objeto playerEntry para construir la lista
                            final JSONObject row = jsonArray.getJSONObject(i);
                            // The title stored for each row comes from the local stats summary,
                            // not from the row's JSON.
                            final StatsSummary userStats = new UserStats().summarize(context);
                            activity.players.add(new PlayerEntry(row.getString(RankingActivity.idUsKey),
                                    RankingActivity.parseIntOrZero(row.getString(RankingActivity.scoreKey)), pos + i, row
                                    .getString(RankingActivity.nameKey), row.getString(RankingActivity.facebookIdKey), userStats.title, row
                                    .getString(RankingActivity.facebookNameKey)));
                        }
                        // The adapter gets the current user's id, and setting it on the list
                        // replaces any earlier adapter.
                        activity.rankingTable = new UserListAdapter(activity.getApplicationContext(), activity.players, activity.userId);
                        activity.rankingList.setAdapter(activity.rankingTable);
                        // Acaba de construir la tabla de ranking
                    } else {
                        // No success = 1: error
                        activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
                    }
                } else {
                    // Sin campo success: error
                    activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
                }

            } else {
                // No hay resultado
                activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
            }

        } catch (JSONException e) {
            // A reply that cannot be read, before or after its success field, shows the error.
            activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
            activity.progressDialog.dismiss();
            e.printStackTrace();
        }
        // Do not forget to dismiss the dialog
        activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        activity.progressDialog = ProgressDialog.show(activity, "", activity
                .getResources().getString(R.string.loading), true);
    }
}
