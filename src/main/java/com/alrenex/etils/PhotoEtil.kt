/*
 * Declares a singleton object that has no members.
 */
package com.alrenex.etils

object PhotoEtil {

}
