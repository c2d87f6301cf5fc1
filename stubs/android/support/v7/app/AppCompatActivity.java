// Stand-in for the Android support library's android.support.v7.app.AppCompatActivity
// (appcompat-v7). The app uses none of its own members (action bar, AppCompat themes); it is the
// support FragmentActivity here.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
