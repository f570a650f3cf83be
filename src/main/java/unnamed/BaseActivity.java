/*
 * Shared activity base. onCreate picks the theme from the night-mode bits of the current
 * configuration before the window exists, and subclasses may override getThemeRes to choose other
 * styles. The toolbar helpers pass straight through to AppCompat.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evrevia.acr.helper.R;

/**
 * Base of every screen. The theme comes from getThemeRes, dark when the system is in night mode.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Masking uiMode keeps only the night bits, so both UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED give the light theme.
        int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Set before super.onCreate, which builds the window from the theme.
        setTheme(getThemeRes(night == Configuration.UI_MODE_NIGHT_YES));
        super.onCreate(savedInstanceState);
    }

    public int getThemeRes(boolean blackTheme) {
        return blackTheme ? R.style.AppThemeDark : R.style.AppTheme;
    }

    public void setSupportToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar getSupportBar() {
        return getSupportActionBar();
    }
}
