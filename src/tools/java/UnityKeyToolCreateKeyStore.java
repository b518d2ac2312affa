import java.io.FileOutputStream;
import java.security.KeyStore;

public class UnityKeyToolCreateKeyStore {
	public static void main(final String[] args) throws Exception {
		final KeyStore keyStore = KeyStore.getInstance("JKS");
		// Loading from no stream makes an empty keystore.
		keyStore.load(null, null);
		// args[0] is the keystore path and args[1] its password. An existing file is overwritten.
		try (FileOutputStream out = new FileOutputStream(args[0])) {
			keyStore.store(out, args[1].toCharArray());
		}
	}
}
