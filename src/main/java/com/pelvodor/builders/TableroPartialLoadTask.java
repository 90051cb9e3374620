package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

/**
 * Fetches board questions off the main thread and copies one entry per letter into activity
 * fields. It then shows the board in the given mode with callback.
 */
final class TableroPartialLoadTask extends AsyncTask {

    private TableroActivity activity;
    private BoardCell callback;
    private int mode;

    public TableroPartialLoadTask(TableroActivity activity, int mode, BoardCell callback) {
        this.activity = activity;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        GameApi api2 = new GameApi();
        // onPostExecute expects a JSONObject or null.
        return api2.getQuestions();
    }

    @Override
    protected final void onCancelled() {
        if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject object = (JSONObject) obj;
        try {
            if (object != null) {
                // A missing key throws JSONException, which shows the error dialog in the catch.
                if (object.getString(activity.SUCCESS_KEY) != null) {
                    int sucess = Integer.parseInt(object.getString(activity.SUCCESS_KEY));
                    if (sucess == 1) {
                        JSONObject object2;
                        // Tablero
                        // Letter A
                        JSONArray jsonArray = object.getJSONArray(activity.PREGUNTAS1_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            JSONObject object3 = jsonArray.getJSONObject(0);
                            activity.question1 = object3.getString(activity.TEXTO_KEY);
                            activity.answer1 = object3.getString(activity.RESPUESTA_KEY);
                            activity.letters1 = object3.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category1 = object3.getString(activity.CATEGORIA_KEY);
                            // The flag is true only when the field parses to 1. Any other integer
                            // clears it, and a non-integer throws NumberFormatException.
                            if (Integer.parseInt(object3.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric1 = true;
                            } else {
                                activity.numeric1 = false;
                            }
                        }

                        // Letra B
                        jsonArray = object.getJSONArray(activity.PREGUNTAS2_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            object2 = jsonArray.getJSONObject(0);
                            activity.question2 = object2.getString(activity.TEXTO_KEY);
                            activity.answer2 = object2.getString(activity.RESPUESTA_KEY);
                            activity.letters2 = object2.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category2 = object2.getString(activity.CATEGORIA_KEY);
                            if (Integer.parseInt(object2.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric2 = true;
                            } else {
                                activity.numeric2 = false;
                            }
                        }

                        // Letra C
                        jsonArray = object.getJSONArray(activity.PREGUNTAS3_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            JSONObject object6 = jsonArray.getJSONObject(0);
                            activity.question3 = object6.getString(activity.TEXTO_KEY);
                            activity.answer3 = object6.getString(activity.RESPUESTA_KEY);
                            activity.letters3 = object6.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category3 = object6.getString(activity.CATEGORIA_KEY);
                            if (Integer.parseInt(object6.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric3 = true;
                            } else {
                                activity.numeric3 = false;
                            }
                        }

                        // Letra D
                        jsonArray = object.getJSONArray(activity.PREGUNTAS4_KEY);
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            JSONObject object8 = jsonArray.getJSONObject(0);
                            activity.question4 = object8.getString(activity.TEXTO_KEY);
                            activity.answer4 = object8.getString(activity.RESPUESTA_KEY);
                            activity.letters4 = object8.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            activity.category4 = object8.getString(activity.CATEGORIA_KEY);
                            if (Integer.parseInt(object8.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric4 = true;
                            } else {
                                activity.numeric4 = false;
                            }
                        }
                        // Reached only when all four lists parsed without an exception.
                        TableroActivity.showQuestionDialog(activity, mode, callback);
                    } else {
                        // Error success != 1
                        activity.showMessage(
                                activity.getResources().getString(
                                        R.string.error_consolidation));
                    }
                } else {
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
        // The progress dialog is dismissed after every path that does not throw, including the
        // error dialogs.
        activity.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        // Stored on the activity so onCancelled can dismiss it.
        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.cargando_preguntas), true);
    }
}
