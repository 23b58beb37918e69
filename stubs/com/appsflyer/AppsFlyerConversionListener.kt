// Stand-in for the AppsFlyer SDK's conversion listener (install attribution, an analytics service
// that is not rebuilt). The app hands one to AppsFlyerLib.init; nothing calls a member of it.
package com.appsflyer

interface AppsFlyerConversionListener
