package com.belralia.tamilsms.Provider;

/**
 * Turns romanized Tamil into Tamil script, one key at a time: each key looks only at the end of
 * what is already written, and Tamil letters are kept as they are. So converting a text that was
 * converted before and one more key gives what converting the whole typed text at once gives,
 * which UploadQuoteActivity needs, as it converts the whole field after every key.
 */
public class Typetamil {

	private static final char PULLI = '\u0BCD';

	private static final String CONSONANT_KEYS = "kctdwnNpbmyrlvLRjsh";
	private static final String CONSONANTS = "கசடடநனணபபமயரலவளறஜஸஹ";

	private static final String VOWEL_KEYS = "aAiIuUeEoO";
	private static final String VOWELS = "அஆஇஈஉஊஎஏஒஓ";
	// The sign that a vowel key puts on a consonant; "a" only drops the pulli.
	private static final String[] SIGNS = {"", "ா", "ி", "ீ", "ு", "ூ", "ெ", "ே", "ொ", "ோ"};

	// What the text ends with, the key, and what replaces that ending: long vowels, ai, au and the
	// two-letter consonants.
	private static final String[][] JOINED = {
			{"அ", "a", "ஆ"}, {"அ", "i", "ஐ"}, {"அ", "u", "ஔ"}, {"இ", "i", "ஈ"}, {"உ", "u", "ஊ"},
			{"எ", "e", "ஏ"}, {"ஒ", "o", "ஓ"}, {"ி", "i", "ீ"}, {"ு", "u", "ூ"}, {"ெ", "e", "ே"},
			{"ொ", "o", "ோ"}, {"ட்", "h", "த்"}, {"ச்", "h", "ச்"}, {"ஸ்", "h", "ஷ்"}, {"z", "h", "ழ்"},
			{"ன்", "g", "ங்"}, {"ன்", "j", "ஞ்"}};

	public static String TamilString(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			type(out, text.charAt(i));
		}
		return out.toString();
	}

	private static void type(StringBuilder out, char key) {
		String end = out.toString();
		for (String[] joined : JOINED) {
			if (joined[1].charAt(0) == key && end.endsWith(joined[0])) {
				out.replace(out.length() - joined[0].length(), out.length(), joined[2]);
				return;
			}
		}
		int vowel = VOWEL_KEYS.indexOf(key);
		char last = end.isEmpty() ? 0 : end.charAt(end.length() - 1);
		if (vowel >= 0 && last == PULLI) {
			out.setLength(out.length() - 1);
			out.append(SIGNS[vowel]);
		} else if (isConsonant(last) && (key == 'a' || key == 'i' || key == 'u')) {
			// A consonant without a sign already holds an a: a, i and u after it make aa, ai and au.
			out.append(key == 'a' ? "ா" : key == 'i' ? "ை" : "ௌ");
		} else if (vowel >= 0) {
			out.append(VOWELS.charAt(vowel));
		} else if (CONSONANT_KEYS.indexOf(key) >= 0) {
			out.append(CONSONANTS.charAt(CONSONANT_KEYS.indexOf(key))).append(PULLI);
		} else {
			out.append(key);
		}
	}

	private static boolean isConsonant(char c) {
		return c >= '\u0B95' && c <= '\u0BB9';
	}
}
