/*
 * Tells Hilt how to build two dependencies for the application-wide component. AppPref is created
 * once on the application context and shared, while the app name string is produced fresh for each
 * injection.
 */
package com.sellelor.webviewapp.di

import android.content.Context
import com.sellelor.webviewapp.utils.AppPref
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Singleton scope means every injection point receives the same AppPref instance.
     */
    @Provides
    @Singleton
    fun provideAppPref(@ApplicationContext context: Context): AppPref = AppPref(context)

    /** The app's package name (HomeIndex logs it). */
    @Provides
    fun provideAppName(@ApplicationContext context: Context): String = context.packageName
}
