/*
 * Declares an empty class with no fields or behaviour.
 */
package com.evtevan.tradeunion.bean

class MyAcitivity {

}
