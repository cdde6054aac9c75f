package app.device;

/**
 * Flags camera passwords that are easy to guess: short or one repeated character, or a plain run
 * such as "123456" or "fedcba". A null password is checked as "".
 */
public class PasswordChecker {

	public static final int MIN_LENGTH = 6;

	/**
	 * Shorter than MIN_LENGTH, or the same character throughout ("111111").
	 */
	public static boolean isSimple(String pwd) {
		String s = pwd == null ? "" : pwd;
		if (s.length() < MIN_LENGTH) {
			return true;
		}
		for (int i = 1; i < s.length(); i++) {
			if (s.charAt(i) != s.charAt(0)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each character one above the one before it, or each one below ("123456", "987654").
	 */
	public static boolean isSequential(String pwd) {
		String s = pwd == null ? "" : pwd;
		if (s.length() < 2) {
			return false;
		}
		int step = s.charAt(1) - s.charAt(0);
		if (step != 1 && step != -1) {
			return false;
		}
		for (int i = 2; i < s.length(); i++) {
			if (s.charAt(i) - s.charAt(i - 1) != step) {
				return false;
			}
		}
		return true;
	}
}
