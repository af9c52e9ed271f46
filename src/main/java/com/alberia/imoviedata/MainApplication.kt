/*
 * Application subclass that starts Fabric with Crashlytics, its NDK crash reporter and Answers
 * when the process creates it.
 */
package com.alberia.imoviedata

import android.app.Application

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.ndk.CrashlyticsNdk

import io.fabric.sdk.android.Fabric

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics(), CrashlyticsNdk(), Answers())
    }
}
