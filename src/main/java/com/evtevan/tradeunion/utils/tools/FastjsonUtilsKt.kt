/*
 * Declares an empty top-level main that does nothing when run.
 */
package com.evtevan.tradeunion.utils.tools

fun main() {

}
