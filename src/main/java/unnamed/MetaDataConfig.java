/*
 * Supplies session settings from the application's manifest meta-data. Each getter returns null
 * when its key is absent, and fetchSettings has nothing to load and returns Unit at once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads session settings from the application's manifest meta-data. */
public final class MetaDataConfig implements ConfigsFetcher {
  public final Bundle metaData;

  public MetaDataConfig(Context context) {
    try {
      Bundle applicationMetaData =
        context.getPackageManager().getApplicationInfo(
          context.getPackageName(),
          PackageManager.GET_META_DATA
        ).metaData;
      // An app with no meta-data gets the empty bundle, so the getters can call containsKey
      // without a null check.
      metaData = applicationMetaData == null ? Bundle.EMPTY : applicationMetaData;
    } catch (Throwable thrown) {
      // Any failure, including the checked NameNotFoundException, is rethrown unchanged rather
      // than wrapped.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final Boolean isSessionsEnabled() {
    if (metaData.containsKey("firebase_sessions_enabled")) {
      return metaData.getBoolean("firebase_sessions_enabled");
    }

    return null;
  }

  @Override
  public final Double getSamplingRate() {
    if (metaData.containsKey("firebase_sessions_sampling_rate")) {
      return metaData.getDouble("firebase_sessions_sampling_rate");
    }

    return null;
  }

  @Override
  public final Object fetchSettings(CoroutineContinuation continuation) {
    return kotlin.Unit.INSTANCE;
  }

  @Override
  public final DurationValue getSessionRestartTimeout() {
    if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
      // The value is read as an int count of seconds; for example, 1800 becomes a 30-minute
      // duration.
      long duration =
        kotlin.time.DurationKt.toDuration(metaData.getInt("firebase_sessions_sessions_restart_timeout"), kotlin.time.DurationUnit.SECONDS);
      return new DurationValue(duration);
    }

    return null;
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
