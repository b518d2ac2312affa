import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

// Loads the jars inside the running jar, which URLClassLoader cannot open.
public class JARClassLoader extends ClassLoader {
	// One map, so that each jar's classes see the other's.
	private final Map<String, byte[]> entries = new HashMap<String, byte[]>();

	public JARClassLoader(final URL[] jars, final ClassLoader parent) throws Exception {
		super(parent);
		for (URL jar : jars) {
			try (JarInputStream in = new JarInputStream(jar.openStream())) {
				for (JarEntry entry; (entry = in.getNextJarEntry()) != null;) {
					// readAllBytes stops at the end of the current entry. If a later jar holds the
					// same name, its bytes replace the earlier ones.
					entries.put(entry.getName(), in.readAllBytes());
				}
			}
		}
	}

	/**
	 * Reached only after the parent loader fails to find the class.
	 */
	@Override
	protected Class<?> findClass(final String name) throws ClassNotFoundException {
		final byte[] bytes = entries.get(name.replace('.', '/') + ".class");
		if (bytes == null) {
			throw new ClassNotFoundException(name);
		}
		return defineClass(name, bytes, 0, bytes.length);
	}
}
