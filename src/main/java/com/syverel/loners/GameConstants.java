/*
 * Holds the game id and game key constants for the MZ game platform.
 */
package com.syverel.loners;

/**
 * @function 游戏相关的常量
 */

public class GameConstants {
	/**魅族游戏*/
	public static final String MZ_GAME_ID = "YOUR_MZ_GAME_ID";
	public static final String MZ_GAME_KEY = "YOUR_MZ_GAME_KEY";
}
