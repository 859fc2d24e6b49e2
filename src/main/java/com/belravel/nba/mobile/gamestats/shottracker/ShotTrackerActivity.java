package com.belravel.nba.mobile.gamestats.shottracker;

/**
 * The shot tracker screen's helpers; the shot chart itself is drawn by the game's shot chart card
 * and the game center's shot tracker tab. Only the name formatting is used.
 */
public class ShotTrackerActivity {

	/**
	 * "HOUSTON ROCKETS" becomes "Houston Rockets": each word keeps its first letter and lowers the
	 * rest.
	 */
	public static String upperCaseToInitialCase(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(text.length());
		boolean wordStart = true;
		for (char c : text.toCharArray()) {
			result.append(wordStart ? c : Character.toLowerCase(c));
			wordStart = Character.isWhitespace(c);
		}
		return result.toString();
	}
}
