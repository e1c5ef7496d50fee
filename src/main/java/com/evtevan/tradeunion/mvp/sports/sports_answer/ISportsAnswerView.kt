/*
 * Marker view contract for the prize-guess screen; it declares no callbacks.
 */
package com.evtevan.tradeunion.mvp.sports.sports_answer

interface ISportsAnswerView {
}
