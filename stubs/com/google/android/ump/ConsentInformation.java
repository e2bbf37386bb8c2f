// Stand-in for Google's User Messaging Platform (com.google.android.ump, not served by Maven Central): the consent state of this device; only the members the app calls. No consent is required here.
package com.google.android.ump;

/** The device's consent state for ads. */
public interface ConsentInformation {
  /** One of {@link ConsentStatus}. */
  int getConsentStatus();

  boolean isConsentFormAvailable();

  /** The consent states. */
  final class ConsentStatus {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    private ConsentStatus() {}
  }
}
