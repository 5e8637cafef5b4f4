/*
 * Holds one ad's settings: store link parts, image address, id, a countdown and a packed string of
 * localized texts. The countdown is parsed once, and its starting value is kept so resetCountdown
 * can restore it after the field changes. localize unpacks the text string and picks the entry for
 * the device language.
 */
package app.ads;

import java.util.HashMap;
import java.util.Locale;

public final class AdConfig {
	protected String gpurlPrefix;
	protected String gpurlSuffix;
	protected String imageUrl;
	protected String id;
	protected int countdown;
	private int initialCountdown;
	
	protected String localizedTexts;
	
	protected AdConfig(String gpurlPrefix, String gpurlSuffix, String imageUrl, String id, String countdown, String localizedTexts) {
		this.gpurlPrefix = gpurlPrefix;
		this.gpurlSuffix = gpurlSuffix;
		this.imageUrl = imageUrl;
		this.id = id;
		// Throws NumberFormatException when countdown is null or not a decimal integer; "10" gives
		// 10.
		this.countdown = Integer.parseInt(countdown);
		initialCountdown = this.countdown;
		this.localizedTexts = localizedTexts;
	}
	
	private HashMap<String, String> textMap;
	
	protected final void resetCountdown() {
		countdown = initialCountdown;
	}
	
	protected final String localize() {
		if (localizedTexts == null) { return null; }
		if (localizedTexts.trim().length() == 0) {
			return "";
		}
		textMap = new HashMap<String, String>();
		// Entries are split on ";;;", and each key is split from its value on ":=:". For example,
		// "en:=:Hi;;;default:=:Hello" maps en to Hi. A later duplicate key overwrites an earlier
		// one.
		String[] split = localizedTexts.split(";;;");
		for (int i = 0; i < split.length; i++) {
			String entry = split[i].trim();
			textMap.put(
				entry.split(":=:")[0].trim(),
				entry.split(":=:")[1].trim()
			);
		}
		String language = Locale.getDefault().getLanguage();
		// If there is no entry for the language and no "default" key, the result is null.
		if (textMap.containsKey(language)) { return textMap.get(language); }
		else { return textMap.get("default"); }
	}
}
