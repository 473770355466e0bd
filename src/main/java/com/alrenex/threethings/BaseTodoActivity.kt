/*
 * An open subclass of BaseActivity that declares no members of its own.
 */
package com.alrenex.threethings

open class BaseTodoActivity : BaseActivity() {
}
