package uk.co.valroro.application

import com.appsflyer.AppsFlyerConversionListener

/** The application's listener for AppsFlyer's install attribution. */
class AppsFlyerListener : AppsFlyerConversionListener
