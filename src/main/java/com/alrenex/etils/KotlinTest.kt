/*
 * Declares an empty class with no members or behavior.
 */
package com.alrenex.etils

class KotlinTest
