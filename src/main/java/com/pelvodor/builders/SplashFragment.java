/*
 * Inflates the splash layout and sets its Facebook LoginButton to ask only for the user_friends
 * read permission at login; the fragment keeps no state of its own.
 */
package com.pelvodor.builders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.widget.LoginButton;

import java.util.Arrays;

public class SplashFragment extends android.support.v4.app.Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        LoginButton loginButton = (LoginButton)view.findViewById(R.id.login_button);
        loginButton.setReadPermissions(Arrays.asList(new String[] {"user_friends"}));
        return view;
    }
}
