/*
 * Loads board questions for four letters and opens the question dialog once they are copied into
 * the activity. The task shows a progress dialog before it runs, fetches with GameApi.getQuestions
 * on a worker thread, then on the main thread reads a separate list per letter and keeps only each
 * list's first entry. Failures show the consolidation error, both outcomes then dismiss the
 * dialog, and cancellation dismisses it through onCancelled.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

/**
 * Fetches board questions off the main thread and copies one entry per letter into activity
 * fields. It then shows the board for the given category and cell.
 */
final class TableroPartialLoadTask extends AsyncTask {

    private TableroActivity activity;
    /**
     * Passed on unchanged to showQuestionDialog after a successful load.
     */
    private BoardCell cell;
    private int category;

    public TableroPartialLoadTask(TableroActivity activity, int category, BoardCell cell) {
        this.activity = activity;
        this.category = category;
        this.cell = cell;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only this call runs off the main thread; all writes to the activity happen in
        // onPostExecute.
        return new GameApi().getQuestions();
    }

    @Override
    protected final void onCancelled() {
        // A cancelled task does not reach onPostExecute, so the dialog is closed here on cancel,
        // after checking that it was set and is still showing.
        if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject reply = (JSONObject) obj;
        try {
            if (reply != null) {
                // A missing key throws JSONException, which shows the error dialog in the catch.
                if (reply.getString(activity.SUCCESS_KEY) != null) {
                    // Only a parsed value of exactly 1 counts as success; e.g. "0" shows the
                    // error.
                    int success = Integer.parseInt(reply.getString(activity.SUCCESS_KEY));
                    if (success == 1) {
                        JSONObject questionB;
                        // Tablero
                        // Letter A
                        JSONArray jsonArray = reply.getJSONArray(activity.PREGUNTAS1_KEY);
                        // An empty list leaves that letter's fields at their previous values, and
                        // the dialog still opens.
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            // Only entry 0 is read; any further entries in the list are ignored.
                            JSONObject questionA = jsonArray.getJSONObject(0);
                            activity.question1 = questionA.getString(activity.TEXTO_KEY);
                            activity.answer1 = questionA.getString(activity.RESPUESTA_KEY);
                            activity.letters1 = questionA.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            // Unlike the full load, each letter also records its category text.
                            activity.category1 = questionA.getString(activity.CATEGORIA_KEY);
                            // numeric1 is true only when the field parses to exactly 1; any other
                            // integer gives false.
                            if (Integer.parseInt(questionA.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric1 = true;
                            } else {
                                activity.numeric1 = false;
                            }
                        }

                        // Letra B
                        jsonArray = reply.getJSONArray(activity.PREGUNTAS2_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            questionB = jsonArray.getJSONObject(0);
                            activity.question2 = questionB.getString(activity.TEXTO_KEY);
                            activity.answer2 = questionB.getString(activity.RESPUESTA_KEY);
                            activity.letters2 = questionB.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category2 = questionB.getString(activity.CATEGORIA_KEY);
                            if (Integer.parseInt(questionB.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric2 = true;
                            } else {
                                activity.numeric2 = false;
                            }
                        }

                        // Letra C
                        jsonArray = reply.getJSONArray(activity.PREGUNTAS3_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            JSONObject questionC = jsonArray.getJSONObject(0);
                            activity.question3 = questionC.getString(activity.TEXTO_KEY);
                            activity.answer3 = questionC.getString(activity.RESPUESTA_KEY);
                            activity.letters3 = questionC.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category3 = questionC.getString(activity.CATEGORIA_KEY);
                            if (Integer.parseInt(questionC.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric3 = true;
                            } else {
                                activity.numeric3 = false;
                            }
                        }

                        // Letra D
                        jsonArray = reply.getJSONArray(activity.PREGUNTAS4_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            JSONObject questionD = jsonArray.getJSONObject(0);
                            activity.question4 = questionD.getString(activity.TEXTO_KEY);
                            activity.answer4 = questionD.getString(activity.RESPUESTA_KEY);
                            activity.letters4 = questionD.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category4 = questionD.getString(activity.CATEGORIA_KEY);
                            if (Integer.parseInt(questionD.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric4 = true;
                            } else {
                                activity.numeric4 = false;
                            }
                        }
                        // Opens the dialog with the stored category and cell only after all four
                        // letters were read without an exception.
                        TableroActivity.showQuestionDialog(activity, category, cell);
                    } else {
                        // Error success != 1
                        activity.showMessage(
                                activity.getResources().getString(
                                        R.string.error_consolidation));
                    }
                } else {
                    // Same message as the other failure paths.
                    activity.showMessage(
                            activity.getResources().getString(R.string.error_consolidation));
                }
            } else {
                activity.showMessage(
                        activity.getResources().getString(R.string.error_consolidation));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
        }
        // Placed after the try/catch so both the success and JSONException paths close the
        // progress dialog.
        activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        // Stored on the activity so onPostExecute and onCancelled can reach it; the true argument
        // makes the progress indeterminate.
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.cargando_preguntas), true);
    }
}
