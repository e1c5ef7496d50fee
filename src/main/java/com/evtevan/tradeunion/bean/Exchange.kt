/*
 * Declares an empty serializable type with no fields of its own.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Exchange : Serializable
