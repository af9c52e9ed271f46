// Stand-in for the Crashlytics NDK kit (not served): lets Fabric.with take it; reports nothing.
package com.crashlytics.android.ndk

class CrashlyticsNdk
