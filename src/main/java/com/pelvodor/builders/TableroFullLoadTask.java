/*
 * Fetches the star questions off the main thread, copies up to ten clues from one list in the
 * reply into the activity's numbered question, answer, letters and numeric fields, then opens the
 * question dialog for the stored category and cell. onPreExecute shows the progress dialog that
 * onPostExecute dismisses; onCancelled dismisses it on cancellation, because a cancelled task
 * skips onPostExecute. A null reply, a success value other than 1 or a JSONException shows the
 * consolidation error instead of the dialog.
 */
package com.pelvodor.builders;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalvirio.GameApi;

final class TableroFullLoadTask extends AsyncTask {

    /**
     * Every parsed value is written into this activity's fields; the task keeps no parsed data
     * itself.
     */
    private TableroActivity activity;
    /**
     * The cell and category are only passed on to showQuestionDialog after a successful load.
     */
    private BoardCell cell;
    private int category;

    public TableroFullLoadTask(TableroActivity activity, int category, BoardCell cell) {
        this.activity = activity;
        this.category = category;
        this.cell = cell;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Runs on a worker thread and touches no activity state; its result goes to onPostExecute
        // on the main thread.
        return new GameApi().getStarQuestions();
    }

    @Override
    protected final void onCancelled() {
        // Guards against a dialog that was never set or is already closed.
        if ((activity.progressDialog != null) && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        JSONObject reply = (JSONObject) obj;
        try {
            // A null reply skips all parsing and shows the error.
            if (reply != null) {
                // A missing key or clue throws JSONException, which shows the error dialog in the
                // catch.
                if (reply.getString(activity.SUCCESS_KEY) != null) {
                    // The success field is read as text and parsed; only 1 counts as success, and
                    // any other number shows the error.
                    int success = Integer.parseInt(reply.getString(activity.SUCCESS_KEY));
                    if (success == 1) {
                        // Reused for each clue and holds the entry read most recently.
                        JSONObject jsonObject;
                        // Tablero
                        // Clue 1
                        JSONArray jsonArray = reply.getJSONArray(activity.PREGUNTAS1_KEY);
                        // An empty list skips clue 1 and leaves question1 and its related fields
                        // with the values they held before.
                        if ((jsonArray != null) && (jsonArray.length() > 0)) {
                            // With exactly one clue, only index 0 is read here and every later
                            // block is skipped, since each needs more than one entry, so the
                            // dialog opens with only clue 1 refreshed.
                            jsonObject = jsonArray.getJSONObject(0);
                            activity.question1 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer1 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters1 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            // The numeric flag is true only when the field parses to exactly 1;
                            // "0" and "2" both give false.
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric1 = true;
                            } else {
                                activity.numeric1 = false;
                            }
                        }

                        // Clue 2
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            // getJSONObject throws JSONException at the first index past the end
                            // of the list, so a list of 2 to 9 clues shows the error dialog and
                            // no puzzle.
                            jsonObject = jsonArray.getJSONObject(1);
                            activity.question2 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer2 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters2 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            // Clue 2 sets its numeric flag by the same exactly-1 rule as clue 1.
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric2 = true;
                            } else {
                                activity.numeric2 = false;
                            }
                        }

                        // Clue 3
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            // Writes are not rolled back: if a later clue throws, the fields
                            // already filled by earlier clues keep their new values while the
                            // error is shown.
                            jsonObject = jsonArray.getJSONObject(2);
                            activity.question3 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer3 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters3 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric3 = true;
                            } else {
                                activity.numeric3 = false;
                            }
                        }

                        // Clue 4
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            jsonObject = jsonArray.getJSONObject(3);
                            // Clue 4 fills the same fields that the partial load uses for
                            // letter D.
                            activity.question4 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer4 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters4 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric4 = true;
                            } else {
                                activity.numeric4 = false;
                            }
                        }

                        // Clue 5
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            // Clues 5 to 10 fill field sets that only this full load writes; the
                            // partial load stops at the fourth.
                            jsonObject = jsonArray.getJSONObject(4);
                            activity.question5 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer5 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters5 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric5 = true;
                            } else {
                                activity.numeric5 = false;
                            }
                        }

                        // Clue 6
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            // From here each clue follows the clue 1 pattern with an index one
                            // below the clue number, e.g. clue 6 reads index 5 into question6,
                            // answer6, letters6 and numeric6.
                            jsonObject = jsonArray.getJSONObject(5);
                            activity.question6 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer6 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters6 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric6 = true;
                            } else {
                                activity.numeric6 = false;
                            }
                        }

                        // Clue 7
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            jsonObject = jsonArray.getJSONObject(6);
                            activity.question7 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer7 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters7 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric7 = true;
                            } else {
                                activity.numeric7 = false;
                            }
                        }

                        // Clue 8
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            jsonObject = jsonArray.getJSONObject(7);
                            activity.question8 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer8 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters8 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric8 = true;
                            } else {
                                activity.numeric8 = false;
                            }
                        }

                        // Clue 9
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            jsonObject = jsonArray.getJSONObject(8);
                            activity.question9 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer9 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters9 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric9 = true;
                            } else {
                                activity.numeric9 = false;
                            }
                        }

                        // Clue 10
                        if ((jsonArray != null) && (jsonArray.length() > 1)) {
                            // Index 9 is the last one read, so any entries after the tenth are
                            // ignored.
                            jsonObject = jsonArray.getJSONObject(9);
                            activity.question10 = jsonObject.getString(activity.TEXTO_KEY);
                            activity.answer10 = jsonObject.getString(activity.RESPUESTA_KEY);
                            activity.letters10 = jsonObject.getString(activity.LETRAS_A_MOSTRAR_KEY);
                            if (Integer.parseInt(jsonObject.getString(activity.NUMERICA_KEY)) == 1) {
                                activity.numeric10 = true;
                            } else {
                                activity.numeric10 = false;
                            }
                        }
                        // Reached only when every read above succeeded; the stored category and
                        // cell are passed on unchanged.
                        TableroActivity.showQuestionDialog(activity, category, cell);
                    } else {
                        // Error success != 1
                        activity.showMessage(
                                activity.getResources().getString(
                                        R.string.error_consolidation));
                    }
                } else {
                    // Every failure path shows this same message, so the user cannot tell the
                    // causes apart.
                    activity.showMessage(
                            activity.getResources().getString(R.string.error_consolidation));
                }
            } else {
                activity.showMessage(
                        activity.getResources().getString(R.string.error_consolidation));
            }
        } catch (JSONException e) {
            // After the trace is printed and the error shown, the method falls through to the
            // dismissal below.
            e.printStackTrace();
            activity.showMessage(activity.getResources().getString(R.string.error_consolidation));
        }
        // Placed after the try/catch so the success, error and JSONException paths all close the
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
