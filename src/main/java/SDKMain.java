/*
 * Runs a named command: the first argument, or the first line of stdin, is mapped through an alias
 * table to a class name. That class is loaded through a JARClassLoader over jar resources found
 * beside this class, and its static main is invoked with the remaining arguments. The new loader
 * becomes the thread's context class loader before the command class loads. Usage errors and
 * unknown or main-less classes end the process with code 64.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMain {
	private static final String[] IN_JAR_RESOURCES = new String[]{
		"unitysdktools.jar",
		"bcprov-jdk15on-147.jar",
	};

	private static final Map<String, String> ALIASES = new HashMap<String, String>() {{
		put("keytool-list", "UnityKeyToolListKeys");
		put("keytool-genkey", "UnityKeyToolGenKey");
		put("keytool-createkeystore", "UnityKeyToolCreateKeyStore");
	}};

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			exit("Usage: sdktools <command> | - (read arguments from stdin)");
		}

		if ("-".equals(args[0])) {
			args = parseStdin();
		}

		// Checked again because stdin may supply no lines.
		if (args.length < 1) {
			exit("Usage: sdktools <command> | - (read arguments from stdin)");
		}

		final List<URL> classpath = new ArrayList<URL>();
		for (String resource : IN_JAR_RESOURCES) {
			URL jarFile = SDKMain.class.getResource(resource);
			// A missing jar only warns; commands that live only in that jar then fail as invalid.
			if (jarFile != null) {
				classpath.add(jarFile);
			} else {
				System.err.println(String.format("Warning: missing resource - %s", resource));
			}
		}

		final Thread thread = Thread.currentThread();
		final ClassLoader sdkClassLoader = new JARClassLoader(classpath.toArray(new URL[0]), thread.getContextClassLoader());
		thread.setContextClassLoader(sdkClassLoader);

		try {
			// Unaliased names are used as class names directly, so "keytool-list" loads
			// UnityKeyToolListKeys while any other name passes through unchanged.
			Class<?> mainClass = Class.forName(ALIASES.containsKey(args[0]) ? ALIASES.get(args[0]) : args[0], true, sdkClassLoader);

			final Method main = mainClass.getMethod("main", STRING_ARRAY_CLASS);
			// Wrapping in Object[] passes the copied array as main's single argument; args
			// {"keytool-list","a"} become {"a"}.
			main.invoke(null, new Object[]{Arrays.copyOfRange(args, 1, args.length)});
		} catch (NoSuchMethodException e) {
			SDKMain.exit("Command class does not contain main function %s", args[0]);
		} catch (ClassNotFoundException e) {
			SDKMain.exit("Invalid command %s", args[0]);
		}
	}

	/**
	 * Every line, empty ones included, becomes one argument, so arguments may contain spaces.
	 */
	private static String[] parseStdin() throws Exception {
		ArrayList<String> args = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

		String line;
		while ((line = reader.readLine()) != null) {
			args.add(line);
		}

		return args.toArray(new String[0]);
	}

	private static void exit(final String message, final Object... args) {
		System.err.println("Error:" + String.format(message, args));
		System.exit(64);
	}

	private static File dir(final String path, final String originmsgfmt, final Object... originmsgargs) {
		return path != null ? dir(new File(path), originmsgfmt, originmsgargs) : null;
	}

	/**
	 * A null path yields null; a non-directory ends the process, naming the path and the formatted
	 * origin.
	 */
	private static File dir(final File path, final String originmsgfmt, final Object... originmsgargs) {
		if (path == null) {
			return null;
		} else if (path.isDirectory()) {
			return path;
		} else {
			exit("%s is not a directory. calculated from %s", path, String.format(originmsgfmt, originmsgargs));
			return null;// unreachable
		}
	}

	@SuppressWarnings("rawtypes")
	private static final Class STRING_ARRAY_CLASS = new String[0].getClass();
}
