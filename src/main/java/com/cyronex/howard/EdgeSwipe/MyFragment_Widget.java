/*
 * Offers the two built-in targets as cards and writes the chosen one into a MainActivity slot.
 * Both click handlers read "Click" from the shared "Preference" file, which MainActivity sets to a
 * value from fab1 to fab6 on each tap or long press. They store the 截圖 or 手電筒 marker under the
 * matching appPackageN key, then call onBackPressed on the host activity. MainActivity's onResume
 * rereads the keys and redraws the slot icon. If "Click" is empty or unrecognized, nothing is
 * written, but the back step still runs.
 */
package com.cyronex.howard.EdgeSwipe;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyFragment_Widget extends Fragment {

    SharedPreferences settings;
    /**
     * Read from the "idx" argument; newInstance passes an empty bundle, so in that case it stays
     * 0.
     */
    private int idx = 0;
    CardView CardviewShot, CardviewFlash;

    public static MyFragment_Widget newInstance(String param1, String param2) {
        MyFragment_Widget fragment = new MyFragment_Widget();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public MyFragment_Widget() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            idx = getArguments().getInt("idx");
        }

        // Same file name and mode as MainActivity's settings, so both read and write the same
        // keys.
        settings = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_fragment_widget, container, false);


        CardviewShot = view.findViewById(R.id.cardView);
        CardviewFlash = view.findViewById(R.id.cardView2);

        //CardView動作。
        CardviewShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Click_shot();
            }
        });

        CardviewFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Click_flash();
            }
        });
        return view;
    }

    /**
     * Maps the stored slot name to its key: "fab3", for example, writes 截圖 to appPackage3. apply
     * updates the in-memory value at once, so the new marker is already there when MainActivity's
     * onResume reads it.
     */
    public void Click_shot() {
        switch (settings.getString("Click", "")) {
            case "fab1":
                settings.edit().putString("appPackage1", "截圖").apply();
                break;
            case "fab2":
                settings.edit().putString("appPackage2", "截圖").apply();
                break;
            case "fab3":
                settings.edit().putString("appPackage3", "截圖").apply();
                break;
            case "fab4":
                settings.edit().putString("appPackage4", "截圖").apply();
                break;
            case "fab5":
                settings.edit().putString("appPackage5", "截圖").apply();
                break;
            case "fab6":
                settings.edit().putString("appPackage6", "截圖").apply();
                break;
        }
        // Leaves after writing, and also when no slot matched.
        getActivity().onBackPressed();
    }

    /**
     * Same mapping as Click_shot but with the 手電筒 marker, which callApp later starts as
     * FlashLight.
     */
    public void Click_flash() {
        switch (settings.getString("Click", "")) {
            case "fab1":
                settings.edit().putString("appPackage1", "手電筒").apply();
                break;
            case "fab2":
                settings.edit().putString("appPackage2", "手電筒").apply();
                break;
            case "fab3":
                settings.edit().putString("appPackage3", "手電筒").apply();
                break;
            case "fab4":
                settings.edit().putString("appPackage4", "手電筒").apply();
                break;
            case "fab5":
                settings.edit().putString("appPackage5", "手電筒").apply();
                break;
            case "fab6":
                settings.edit().putString("appPackage6", "手電筒").apply();
                break;
        }
        getActivity().onBackPressed();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
