// Stand-in for the support library's AppCompatActivity, which can't be had whole: the framework's
// Activity, with findViewById's result not marked nullable, as the code that calls it reads it.
package android.support.v7.app;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

public class AppCompatActivity extends Activity {

    @Override
    @NonNull
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }
}
