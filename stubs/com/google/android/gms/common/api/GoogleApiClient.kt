// Stand-in for Google Play services' GoogleApiClient and Api (a sign-in service's client): always connected, never fails.
package com.google.android.gms.common.api

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult

class Api<O>

class GoogleApiClient private constructor(val context: Context) {

  fun interface OnConnectionFailedListener {
    fun onConnectionFailed(result: ConnectionResult)
  }

  fun connect() {}

  class Builder(private val context: Context) {
    fun enableAutoManage(activity: FragmentActivity, listener: OnConnectionFailedListener?): Builder = this

    fun <O> addApi(api: Api<O>, options: O): Builder = this

    fun build(): GoogleApiClient = GoogleApiClient(context)
  }
}
