/*
 * String constants holding the uuid and first_login_millis keys.
 */
package com.alrenex.threethings

object PreferenceConstants {
          const val UUID = "uuid"
          const val FIRST_LOGIN_MILLIS = "first_login_millis"
        }
