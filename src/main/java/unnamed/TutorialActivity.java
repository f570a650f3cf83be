/*
 * Declares no members of its own; all behavior comes from BaseActivity.
 */
package unnamed;

public class TutorialActivity extends BaseActivity {
}
