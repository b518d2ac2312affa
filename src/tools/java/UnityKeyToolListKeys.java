/*
 * Loads the JKS keystore named by the first argument, using the password in the second, and prints
 * each alias on its own line.
 */
import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.Collections;

public class UnityKeyToolListKeys {
	public static void main(final String[] args) throws Exception {
		final KeyStore keyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(args[0])) {
			keyStore.load(in, args[1].toCharArray());
		}
		for (String alias : Collections.list(keyStore.aliases())) {
			System.out.println(alias);
		}
	}
}
