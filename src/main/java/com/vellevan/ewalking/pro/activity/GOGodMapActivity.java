package com.vellevan.ewalking.pro.activity;

/**
 * 地图闯关赛页面. 与答题闯关地图是同一个页面, 排名页、菜单页通过它的 MAP_HIDE_TITLE /
 * MAP_START_MENU / MAP_START_RANK 广播与地图页通信.
 */
public class GOGodMapActivity extends GOGodMapQuestionActivity {
}
