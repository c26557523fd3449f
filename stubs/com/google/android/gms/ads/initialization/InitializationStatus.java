// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README): a plain
// ad service that loads at once and whose full-screen ads are closed by the user at once.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
