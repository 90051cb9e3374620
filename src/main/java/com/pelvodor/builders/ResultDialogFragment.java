/*
 * Shows a result popup and tells the host activity when it closes. newInstance stores every
 * argument in the fragment's Bundle under string keys, and onCreateView reads them back, fills the
 * inflated layout, and hides each section whose value is zero or empty. The close icon dismisses
 * the dialog through ResultDialogClickListener. onDismiss then calls TableroActivity or
 * InfoPartidaActivity, depending on the stored activity tag. onResume sizes the window whenever
 * the dialog is resumed.
 */
package com.pelvodor.builders;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ResultDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * onCreateView fills these fields from the arguments. onDismiss reads origin, finPartida and
     * activityOrigin, so it depends on onCreateView having run first.
     */
    private int titleRes;
    private int imageRes;
    private int backgroundRes;
    private int backDrawableRes;
    private String punt2Text;
    private int background2Res;
    private int infoRes;
    private String origin;
    private Boolean finPartida;
    private String activityOrigin;
    private View view;

    /**
     * The system recreates fragments through this empty public constructor, so all state is
     * carried in the arguments Bundle.
     */
    public ResultDialogFragment() {
    }

    /**
     * Each parameter is stored under its own key and read back by the same key in onCreateView.
     * Renaming a key means changing both places.
     */
    static ResultDialogFragment newInstance(int title, int image, int background, int backDrawable,
            String punt2, int background2, int info, String originCall, Boolean endOfGame,
            String originActivity) {
    	ResultDialogFragment fragment = new ResultDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("titletext", title);
        bundle.putInt("imgDrawable", image);
        bundle.putInt("backgroundDrawable", background);
        bundle.putInt("backDrawableRL", backDrawable);
        bundle.putString("textPunt2", punt2);
        bundle.putInt("backgroundDrawable2", background2);
        bundle.putInt("textInfo", info);
        bundle.putString("origenLlamada2", originCall);
        // endOfGame is auto-unboxed for putBoolean, so a null value throws NullPointerException
        // here.
        bundle.putBoolean("finPartidaBoolean", endOfGame);
        bundle.putString("activityOrigen", originActivity);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void dismissDialog() {
        dismiss();
    }

    public final View onCreateView(LayoutInflater layoutinflater,
            ViewGroup viewgroup, Bundle bundle) {
        view = layoutinflater
                .inflate(R.layout.fragment_resultdialog, viewgroup);
        // A window feature must be requested before the dialog window installs its content, so the
        // title bar is removed while the view is being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        titleRes = getArguments().getInt("titletext");
        imageRes = getArguments().getInt("imgDrawable");
        backgroundRes = getArguments().getInt("backgroundDrawable");
        backDrawableRes = getArguments().getInt("backDrawableRL");
        punt2Text = getArguments().getString("textPunt2");
        background2Res = getArguments().getInt("backgroundDrawable2");
        infoRes = getArguments().getInt("textInfo");
        origin = getArguments().getString("origenLlamada2");
        finPartida = Boolean
                .valueOf(getArguments().getBoolean("finPartidaBoolean"));
        activityOrigin = getArguments().getString("activityOrigen");
        ImageView imagenCerrar = (ImageView) view
                .findViewById(R.id.imgViewCloseResult);
        RelativeLayout relLayCerrar = (RelativeLayout) view
                .findViewById(R.id.linLayClose);
        TextView textCerrar = (TextView) view.findViewById(R.id.txtResult);
        RelativeLayout relLay = (RelativeLayout) view
                .findViewById(R.id.relLayImageResult);
        ImageView imagen = (ImageView) view.findViewById(R.id.imgViewResult);
        ImageView imagenFondo = (ImageView) view
                .findViewById(R.id.imgViewBkandBk);
        RelativeLayout relLayPunt = (RelativeLayout) view
                .findViewById(R.id.relLayRemPuntos);
        TextView textPunt = (TextView) view.findViewById(R.id.txtMenosPuntos);
        RelativeLayout relLayInfo = (RelativeLayout) view
                .findViewById(R.id.linLayInfo);
        TextView textInfo = (TextView) view.findViewById(R.id.infoText);
        TextView textBtnAdd = (TextView) view.findViewById(R.id.txtBtnAdd);
        // Zero is treated as "no resource id" and hides the title row instead of calling getString
        // with it.
        if (titleRes == 0)
            relLayCerrar.setVisibility(View.GONE);
        else
            textCerrar.setText(getResources().getString(titleRes));
        // With no image, the image container is hidden. Otherwise the image, its background and
        // the backdrop image are set from the stored ids.
        if (imageRes == 0) {
            relLay.setVisibility(View.GONE);
        } else {
            imagen.setImageResource(imageRes);
            imagen.setBackgroundResource(backgroundRes);
            imagenFondo.setImageResource(backDrawableRes);
        }
        // punt2Text must not be null, because equals is called on it. An empty string hides the
        // points row; any other text is shown on the background2Res drawable.
        if (punt2Text.equals("")) {
            relLayPunt.setVisibility(View.GONE);
        } else {
            textPunt.setText(punt2Text);
            textPunt.setBackgroundResource(background2Res);
        }
        // An info id of 0 hides the info row instead of looking up a string.
        if (infoRes == 0)
            relLayInfo.setVisibility(View.GONE);
        else
            textInfo.setText(getResources().getString(infoRes));
        imagenCerrar.setOnClickListener(new ResultDialogClickListener(this));
        // The add-button label is set to "+1" whatever the arguments contain.
        textBtnAdd.setText("+1");
        return view;
    }

    public final void onDismiss(DialogInterface dialoginterface) {
        super.onDismiss(dialoginterface);
        // activityOrigin must be non-null. "TABLERO" needs a TableroActivity host and
        // "INFOPARTIDA" an InfoPartidaActivity host, or the cast fails. Any other tag closes the
        // dialog without a callback.
        if (activityOrigin.equals("TABLERO")) {
            ((TableroActivity) getActivity()).handleResultDialogClosed(origin,
                    finPartida.booleanValue());
        } else {
            if (activityOrigin.equals("INFOPARTIDA"))
                ((InfoPartidaActivity) getActivity()).closeScreen();
        }
    }

    public final void onResume() {
        int width = getResources().getDimensionPixelSize(
                R.dimen.resultdialog_width);
        int height = getResources().getDimensionPixelSize(
                R.dimen.resultdialog_height);
        // The height comes from resultdialog_height. The width set here is overwritten below by
        // the MATCH_PARENT written into the attributes.
        getDialog().getWindow().setLayout(width, height);
        WindowManager.LayoutParams layoutparams = getDialog()
                .getWindow().getAttributes();
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutparams);
        // super.onResume runs only after the window layout and attributes have been applied.
        super.onResume();
    }
}
