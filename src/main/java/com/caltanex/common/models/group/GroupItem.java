package com.caltanex.common.models.group;

import com.caltanex.common.models.profile2.LevelRanking;

/**
 * One entry of a group's ratings (ratings/get): a member with the personal and professional
 * ratings and level that LevelRanking holds.
 */
public class GroupItem extends LevelRanking {
}
