/*
 * Shows a screen built only from the fragment_go_chat layout, with no data, requests or listeners
 * attached to it.
 */
package com.vellevan.ewalking.pro.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vellevan.ewalking.pro.R;

public class GoChatFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_go_chat, container, false);
        return v;
    }
}
