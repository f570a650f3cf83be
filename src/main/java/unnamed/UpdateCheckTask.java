/*
 * Checks for a newer app version and tells the user about it. onPreExecute cancels early when the
 * context or listener is gone, the device is offline, an automatic check is turned off in
 * preferences, or the source and URL fail validation, and for some of these it reports a failure
 * code through UpdateListener. doInBackground fetches an UpdateInfo from url for sources 5 and 6,
 * or from a store lookup otherwise, and cancels on failure. onPostExecute compares the installed
 * and fetched versions and shows a notification, snackbar or dialog as the checker's display mode
 * selects.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.app.NotificationCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.evrevia.acr.helper.R;
import com.evrevia.acr.ui.activities.MainActivity;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public final class UpdateCheckTask extends AsyncTask<Void, Void, UpdateInfo> {
	/**
	 * Picks the update source: 5 and 6 are fetched from url, 2 is rejected in onPreExecute, and
	 * other values go to the store lookup.
	 */
	public int source;
	public String url;
	/**
	 * Held weakly, so a cleared reference cancels the task in onPreExecute or in the store branch
	 * of doInBackground.
	 */
	public WeakReference<Context> contextRef;
	public UpdateListener listener;
	public UpdaterPreferences settings;
	/**
	 * Unboxed in onPreExecute, so it must be set before execution; when false, a stored false
	 * prefAppUpdaterShow stops the check.
	 */
	public Boolean userInitiated;

	@Override
	public final UpdateInfo doInBackground(Void... params) {
		int from = source;
		if (from == 5 || from == 6) {
			try {
				UpdateInfo updateInfo = UpdateUtils.fetchFromUrl(from, url);
				if (updateInfo != null) {
					return updateInfo;
				} else {
					// Failures are reported only when a listener is set, with code 5 for source 5
					// and 7 for source 6, in this branch and in the catch.
					if (listener != null) {
						if (from == 5) {
							UpdateListener.onFailed(5);
						} else {
							UpdateListener.onFailed(7);
						}
					}
					// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so this
					// null never reaches the version comparison.
					cancel(true);
					return null;
				}
			} catch (Exception e) {
				// A fetch that throws fails the same way as one that finds nothing.
				if (listener != null) {
					UpdateListener.onFailed(from == 5 ? 5 : 7);
				}
				cancel(true);
				return null;
			}
		} else {
			try {
				// The context may have been collected since onPreExecute; unlike the URL branch,
				// failures here report nothing to the listener.
				Context context = contextRef.get();
				if (context != null) {
					UpdateInfo updateInfo = UpdateUtils.fetchFromStore(context, from);
					return updateInfo;
				} else {
					cancel(true);
					return null;
				}
			} catch (Exception e) {
				cancel(true);
				return null;
			}
		}
	}

	@Override
	public final void onPostExecute(UpdateInfo updateInfo) {
		super.onPostExecute(updateInfo);

		UpdateListener listener = this.listener;
		if (listener != null) {
			// A fetched version with no digit cannot be compared, so nothing is shown and only an
			// error is logged.
			if (updateInfo.latestVersion.matches(".*\\d+.*")) {
				UpdateChecker checker = listener.owner;
				MainActivity activity = (MainActivity) checker.context;
				String titleNoUpdate = checker.titleNoUpdate;
				Boolean cancelable = checker.isDialogCancelable;
				int duration = checker.duration;
				int iconResId = checker.iconRes;
				String titleUpdate = checker.titleUpdateAvailable;
				UpdaterPreferences settings = checker.preferences;
				if (!activity.isFinishing()) {
					Boolean show = null;

					// Get current version and current version code.
					// This will be useful later.
					String installedVersion;
					try {
						installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						// The placeholder marks an unknown installed name and turns off the name
						// comparison below.
						installedVersion = "0.0.0.0";
					}

					// Stays 0 if the package lookup fails, so any positive remote code then counts
					// as newer.
					Integer installedVersionCode = 0;
					try {
						installedVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e2) {
						e2.printStackTrace();
					}

					// These are used to determine if we should show the update dialogs.
					if (updateInfo.latestVersionCode != null && updateInfo.latestVersionCode > 0) {
						// A positive remote code takes precedence over names; for example, remote
						// 42 against installed 41 shows the update.
						show = updateInfo.latestVersionCode > installedVersionCode;
					}
					else if (!TextUtils.equals(installedVersion, "0.0.0.0") && !TextUtils.equals(updateInfo.latestVersion, "0.0.0.0")) {
						try {
							String org1 = installedVersion;
							String org2 = updateInfo.latestVersion;

							// Keeps only digits, dots, ? and !, so 1.2.3-beta becomes 1.2.3; a
							// leftover ? or ! then fails the format check.
							String ver1 = org1.replaceAll("[^0-9?!\\.]", "");
							// Fills empty parts with 0: 1..2 becomes 1.0.2, and the trailing dot
							// in 1.2. gives 1.2.0.
							ver1 = ver1.replaceAll("\\.(\\.|$)", "\\.0$1");
							// Anything still malformed, such as an empty string or a leading dot,
							// throws and is caught below, which hides the update.
							if (!ver1.matches("[0-9]+(\\.[0-9]+)*")) {
								throw new Exception("Invalid version format. Original: `" + org1 + "` trimmed: `" + ver1 + "`");
							}

							String ver2 = org2.replaceAll("[^0-9?!\\.]", "");
							ver2 = ver2.replaceAll("\\.(\\.|$)", "\\.0$1");
							if (!ver2.matches("[0-9]+(\\.[0-9]+)*")) {
								throw new Exception("Invalid version format. Original: `" + org2 + "` trimmed: `" + ver2 + "`");
							}

							String[] a1 = ver1.split("\\.");
							String[] a2 = ver2.split("\\.");

							int maxLength = Math.max(a1.length, a2.length);

							Boolean result = false;

							// Compares parts numerically from the left and pads the shorter
							// version with zeros. For example, 1.2 against 1.10 finds 2 < 10 at
							// index 1 and shows the update, while equal versions leave result
							// false. A part too large for int throws into the catch.
							for (int i = 0; i < maxLength; i++) {
								Integer v1 = i < a1.length ? Integer.parseInt(a1[i]) : 0;
								Integer v2 = i < a2.length ? Integer.parseInt(a2[i]) : 0;
								if (v1 < v2) {
									result = true;
									break;
								} else if (v1 > v2) {
									result = false;
									break;
								}
							}

							show = result;
						} catch (Exception e) {
							e.printStackTrace();
							show = false;
						}
					} else {
						show = false;
					}

					if (show) {
						// The counter starts at 0, so with showEvery 3 the notice appears on the
						// 1st, 4th, 7th and later matching checks.
						int successfulChecks = settings.sharedPreferences.getInt("prefSuccessfulChecks", 0);
						if (successfulChecks % checker.showEvery == 0) {
							int updateFrom = checker.updateFrom;
							// The display ordinal picks the channel: 2 posts a notification, 1 a
							// snackbar and 0 a dialog.
							switch (CommonUtils.ordinalOf(checker.display)) {
								case 2: {
									String message = AppUpdaterDialogs.getUpdateMessage(activity, updateInfo, 3);
									URL downloadUrl = updateInfo.downloadUrl;
									NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
									NotificationUtils.createChannel(activity, notificationManager);
									// Tapping the notification opens the app's launch intent, and
									// its action button fires the update intent built for
									// updateFrom and downloadUrl.
									PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
									PendingIntent updateIntent = PendingIntent.getActivity(activity, 0, UpdateUtils.getUpdateIntent(activity, updateFrom, downloadUrl), PendingIntent.FLAG_CANCEL_CURRENT);

									NotificationCompat.Builder mBuilder2 = NotificationUtils.createBuilder(activity, pendingIntent, titleUpdate, message, iconResId);
									String updateText = activity.getResources().getString(R.string.appupdater_btn_update);
									mBuilder2.addAction(R.drawable.ic_system_update_white_24dp, updateText, updateIntent);
									// Notification id 0 is also used by the no-update notice, so a
									// newer post replaces the older one.
									notificationManager.notify(0, mBuilder2.build());
									break;
								}
								case 1: {
									String msg = AppUpdaterDialogs.getUpdateMessage(activity, updateInfo, 2);
									// A duration ordinal of 1 keeps the snackbar until it is
									// dismissed; any other value shows it for the long duration.
									Boolean dismissable = CommonUtils.ordinalOf(duration) == 1 ? true : false;
									URL downloadUrl = updateInfo.downloadUrl;

									int length = dismissable ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG;
									UpdateSnackbar snackbar = UpdateSnackbar.make(activity.findViewById(android.R.id.content), msg, length);

									String actionText = activity.getResources().getString(R.string.appupdater_btn_update);
									UpdateActionClickListener clickListener = new UpdateActionClickListener(activity, updateFrom, downloadUrl);
									Button actionView = ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView();
									// An empty label hides the action button and clears its
									// listener instead of showing a blank button.
									if (!TextUtils.isEmpty(actionText)) {
										snackbar.hasAction = true;
										actionView.setVisibility(View.VISIBLE);
										actionView.setText(actionText);
										actionView.setOnClickListener(new SnackbarActionClickListener(snackbar, clickListener));
									} else {
										actionView.setVisibility(View.GONE);
										actionView.setOnClickListener(null);
										snackbar.hasAction = false;
									}

									snackbar.show();
									break;
								}
								case 0: {
									UpdateActionClickListener updateClickListener = new UpdateActionClickListener(activity, updateFrom, updateInfo.downloadUrl);

									DialogInterface.OnClickListener disableClickListener = checker.updateCallback;

									// A caller-supplied updateCallback replaces the
									// DisableClickListener default on the neutral button.
									if (disableClickListener == null) {
										disableClickListener = new DisableClickListener(activity);
									}

									String message = AppUpdaterDialogs.getUpdateMessage(activity, updateInfo, 1);
									AlertDialogBuilder builder = new AlertDialogBuilder(activity);
									AlertParams params = builder.P;
									params.title = titleUpdate;
									params.message = message;
									params.positiveButtonText = checker.buttonUpdate;
									params.positiveButtonListener = updateClickListener;
									params.negativeButtonText = checker.buttonDismiss;
									params.negativeButtonListener = null;
									params.neutralButtonText = checker.buttonDoNotShowAgain;
									params.neutralButtonListener = disableClickListener;

									checker.alertDialog = builder.create();

									checker.alertDialog.setCancelable(cancelable);

									checker.alertDialog.show();
									break;
								}
							}
						}

						// The counter advances on every check that found an update, whether or not
						// this one was shown, and commit writes it synchronously.
						successfulChecks += 1;

						SharedPreferences.Editor editor = settings.editor;
						editor.putInt("prefSuccessfulChecks", successfulChecks);
						editor.commit();
					} else if (checker.showAppUpdated) {
						switch (CommonUtils.ordinalOf(checker.display)) {
							case 2: {
								String message = AppUpdaterDialogs.getNoUpdateMessage(activity);
								PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);

								NotificationManager mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
								NotificationUtils.createChannel(activity, mNotifyManager);
								NotificationCompat.Builder mBuilder = NotificationUtils.createBuilder(activity, pendingIntent, titleNoUpdate, message, iconResId);
								// Unlike the update notification, this one clears itself when
								// tapped.
								mBuilder.setAutoCancel(true);
								mNotifyManager.notify(0, mBuilder.build());
								break;
							}
							case 1: {
								String snackbarMessage = AppUpdaterDialogs.getNoUpdateMessage(activity);
								Boolean dismissable = CommonUtils.ordinalOf(duration) == 1 ? true : false;
								int length = dismissable ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG;
								UpdateSnackbar snackBar = UpdateSnackbar.make(activity.findViewById(android.R.id.content), snackbarMessage, length);
								snackBar.show();
								break;
							}
							case 0: {
								String msg = AppUpdaterDialogs.getNoUpdateMessage(activity);
								AlertDialogBuilder builder = new AlertDialogBuilder(activity);
								AlertParams params = builder.P;
								params.title = titleNoUpdate;
								params.message = msg;
								params.positiveButtonText = activity.getResources().getString(android.R.string.ok);
								params.positiveButtonListener = new DismissClickListener();

								checker.alertDialog = builder.create();

								checker.alertDialog.setCancelable(cancelable);

								checker.alertDialog.show();
								break;
							}
						}
					}
				}
			} else {
				// The update version doesn't appear to have a number...
				Log.e("AppUpdater", "UpdateFrom.GOOGLE_PLAY isn't valid: update varies by device.");
			}
		}

	}

    @Override
    public final void onPreExecute() {

		String url = this.url;
		int updateFrom = source;
		UpdateListener listener = this.listener;

        super.onPreExecute();

		Context context = contextRef.get();

		// A missing context or listener cancels the task silently, with no failure reported.
		if (context != null && listener != null) {
			Boolean isNetworkConnected = false;

			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				if (activeNetwork != null)
					isNetworkConnected = activeNetwork.isConnected();
			}

			// A missing connectivity service or active network also counts as offline, which
			// reports code 3.
			if (!isNetworkConnected) {
				UpdateListener.onFailed(3);
				cancel(true);
				return;
			}

			// Automatic checks stop when prefAppUpdaterShow is stored false; user-initiated checks
			// ignore that preference.
			if (!userInitiated && !settings.sharedPreferences.getBoolean("prefAppUpdaterShow", true)) {
				cancel(true);
				return;
			}


			// Source 2 is always rejected here with failure code 2.
			if (updateFrom == 2) {
				UpdateListener.onFailed(2);
				cancel(true);
				return;
			} else if (updateFrom == 5) {
				// Source 5 needs a parseable URL; a missing or malformed one reports code 4.
				if (url == null) {
					UpdateListener.onFailed(4);
					cancel(true);
					return;
				} else {
					Boolean isUrl = false;

					try {
						// The URL is built only to test that it parses, and the object is
						// discarded.
						new URL(url);
						isUrl = true;
					} catch (MalformedURLException ignored) {
						// Intentionally blank
					}

					if (!isUrl) {
						UpdateListener.onFailed(4);
						cancel(true);
						return;
					}
				}
			}

			// Source 6 is validated the same way but reports code 6, and a null URL counts as
			// malformed.
			if (updateFrom == 6) {
				Boolean isUrl = false;
				if (url != null) {
					try {
						new URL(url);
						isUrl = true;
					} catch (MalformedURLException ignored) {
						// Intentionally blank
					}
				}
				if (!isUrl) {
					UpdateListener.onFailed(6);
					cancel(true);
				}
			}
		} else {
			cancel(true);
		}
	}

}
