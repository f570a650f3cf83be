package unnamed;

import androidx.activity.ComponentActivity;

// The activity that hosts menu providers; kind 3 of DispatchRunnable rebuilds its options menu.
public class MenuHostActivity extends ComponentActivity {
}
