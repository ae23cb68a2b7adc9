/*
 * Puts SoundFragment into the activity's content view; the activity adds nothing else.
 */
package com.bralerix.dubking;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bralerix.dubking.fragment.SoundFragment;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SoundFragment())
                    .commitNow();
        }
    }
}
