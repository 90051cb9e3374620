package com.pelvodor.builders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;

/**
 * Tab 2 of AmigosActivity, opened from the menu while tab 1 shows: its button logs out of Facebook.
 * The closed session reaches AmigosActivity.onSessionStateChange, which shows tab 0 again.
 */
public class LogoutFragment extends android.support.v4.app.Fragment implements View.OnClickListener
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);
        view.findViewById(R.id.logout_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view)
    {
        Session.getActiveSession().closeAndClearTokenInformation();
    }
}
