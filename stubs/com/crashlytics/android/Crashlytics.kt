// Stand-in for the Crashlytics kit (not served): lets Fabric.with take it; reports nothing.
package com.crashlytics.android

class Crashlytics
