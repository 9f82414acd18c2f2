package com.dratavex.activityrunner

import android.app.Application

/** The app's Application: it holds the app-wide objects. */
class ActivityManagerApplication : Application()
