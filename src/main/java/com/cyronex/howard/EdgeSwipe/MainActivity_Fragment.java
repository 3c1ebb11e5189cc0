package com.cyronex.howard.EdgeSwipe;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Slot picker opened by MainActivity.Btn_edit. It shows MyFragment_Widget, which stores the
 * chosen entry for the slot recorded under "Click" and closes this screen.
 */
public class MainActivity_Fragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, MyFragment_Widget.newInstance("", ""))
                    .commit();
        }
    }
}
