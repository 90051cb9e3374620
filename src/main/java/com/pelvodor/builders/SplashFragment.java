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
        View view = inflater.inflate(2130903103, container, false);
        LoginButton loginButton = (LoginButton)view.findViewById(2131231244);
        // Requests only the user_friends read permission, which the friends request in
        // SelectionFragment relies on.
        loginButton.setReadPermissions(Arrays.asList(new String[] {"user_friends"}));
        return view;
    }
}
