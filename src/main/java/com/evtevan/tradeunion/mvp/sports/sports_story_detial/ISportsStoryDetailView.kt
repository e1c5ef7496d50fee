/*
 * Empty view contract that the sports story detail presenter is typed against.
 */
package com.evtevan.tradeunion.mvp.sports.sports_story_detial

interface ISportsStoryDetailView {

}
