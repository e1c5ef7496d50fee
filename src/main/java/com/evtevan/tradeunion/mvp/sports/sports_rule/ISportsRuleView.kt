/*
 * Empty view contract for the sports rule screen.
 */
package com.evtevan.tradeunion.mvp.sports.sports_rule

interface ISportsRuleView {

}
