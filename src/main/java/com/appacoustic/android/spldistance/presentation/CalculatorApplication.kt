/*
 * Starts Koin with appModule when the application is created and stops it again in onTerminate,
 * after the module graph is built.
 */
package com.appacoustic.android.spldistance.presentation

import android.app.Application
import app.presentation.appModule
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class CalculatorApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin { modules(appModule) }
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
