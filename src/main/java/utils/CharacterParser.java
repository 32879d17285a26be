package utils;

/**
 * Spells Chinese text for sorting and search by initials: each common (GB2312 level-1) character
 * becomes the first letter of its pinyin, found from its GB2312 area-position code; other
 * characters are kept, letters in lower case.
 */
public class CharacterParser {
	private static final int[] AREA_POSITION = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String text) {
		StringBuilder spelling = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			spelling.append(c < 128 ? Character.toLowerCase(c) : initial(c));
		}
		return spelling.toString();
	}

	private char initial(char c) {
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length == 2) {
				int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
				for (int i = 0; i < LETTERS.length(); i++) {
					if (code >= AREA_POSITION[i] && code < AREA_POSITION[i + 1]) {
						return LETTERS.charAt(i);
					}
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return c;
	}
}
