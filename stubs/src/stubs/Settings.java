/* Shared by the SDK stand-ins: reads their settings, a System property first, else the file named by
   -Dstubs.settings (default stubs/settings.properties), read as UTF-8. */
package stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class Settings {

	private Settings() {
	}

	/** The value of key, or null when it is set nowhere or the file can't be read. */
	public static String get(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		Properties properties = new Properties();
		String path = System.getProperty("stubs.settings", "stubs/settings.properties");
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty(key);
	}
}
